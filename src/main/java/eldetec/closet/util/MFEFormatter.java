/*
 * Formats each log record as one line of the form [yyyy/MM/dd HH:mm:ss] LEVEL | message, ending
 * with a newline.
 */
package eldetec.closet.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class MFEFormatter extends Formatter {
	public String format(LogRecord record) {
		StringBuffer msg = new StringBuffer();
		// A new SimpleDateFormat is created on each call, so this class, which is not thread-safe,
		// is never shared between threads.
		SimpleDateFormat dateformatter = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		msg.append("[");
		msg.append(dateformatter.format(new Date(record.getMillis())));
		msg.append("] ");
		// Pads or cuts the level name to seven characters, so INFO gets three trailing spaces and
		// WARNING fits exactly.
		msg.append((new String(record.getLevel().toString() + "       ")
				.substring(0, 7)));
		msg.append(" | ");
		// The raw message is used, with no parameter substitution or localization.
		msg.append(record.getMessage());
		msg.append("\n");
		return msg.toString();
	}
}
