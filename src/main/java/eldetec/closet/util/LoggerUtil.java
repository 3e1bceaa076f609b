/*
 * Writes log messages to standard error through one shared Logger named stderr, and prefixes each
 * message with the calling class, method and line. getInstance lazily creates the single instance,
 * whose constructor configures that logger. The level methods then pass the prefixed text on to
 * the logger.
 */
package eldetec.closet.util;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerUtil {
	private static LoggerUtil instance = null;
	private static Level msglevel = Level.FINE;
	private static boolean classinfo = true;
	private static Logger log_stderr = Logger.getLogger("stderr");

	private LoggerUtil() {
		initialize();
	}

	private void initialize() {
		// Turning off parent handlers keeps the root logger's handlers from printing each message
		// a second time. Both the logger and the handler are set to FINE, so finer and finest
		// messages are dropped.
		log_stderr.setUseParentHandlers(false);
		ConsoleHandler handler_stderr = new ConsoleHandler();
		handler_stderr.setFormatter(new MFEFormatter());
		handler_stderr.setLevel(msglevel);
		log_stderr.addHandler(handler_stderr);
		log_stderr.setLevel(msglevel);
	}

	public static LoggerUtil getInstance() {
		if (instance == null) {
			instance = new LoggerUtil();
		}
		return instance;
	}

	private String getClassInfo() {
		String classname = new String();
		if (classinfo) {
			// The loop takes the first frame after the last LoggerUtil frame it has seen. That
			// frame is the code that called config, fine or another level method.
			StackTraceElement[] stack = (new Throwable()).getStackTrace();
			int j = -1;
			for (int i = 0; i < stack.length; i++) {
				StackTraceElement frame = stack[i];
				if (frame.getClassName().equals(
						"eldetec.closet.util.LoggerUtil")) {
					j = i + 1;
				}
				if (j == i) {
					int index = frame.getClassName().lastIndexOf(".");
					classname = frame.getClassName().substring(index + 1) + "#"
							+ frame.getMethodName() + "("
							+ frame.getLineNumber() + ")";
					// Pads with spaces and cuts to 42 characters so that the | lines up across
					// lines, and longer text is truncated. For example, PositionUtil#getPoint(276)
					// is followed by spaces up to 42 characters.
					classname = (classname + "                                          ")
							.substring(0, 42) + "|";

				}
			}
			return classname;
		} else {
			// With classinfo false the prefix is an empty string, so each message starts with just
			// the space added by the caller.
			return classname;
		}
	}

	/**
	 * Each level method builds the prefix first and then hands the full text to the logger, which
	 * filters it by level.
	 */
	public void config(String msg) {
		log_stderr.config(getClassInfo() + " " + msg);
	}

	public void finest(String msg) {
		log_stderr.finest(getClassInfo() + " " + msg);
	}

	public void finer(String msg) {
		log_stderr.finer(getClassInfo() + " " + msg);
	}

	public void fine(String msg) {
		log_stderr.fine(getClassInfo() + " " + msg);
	}

	public void info(String msg) {
		log_stderr.info(getClassInfo() + " " + msg);
	}

	public void warning(String msg) {
		log_stderr.warning(getClassInfo() + " " + msg);
	}

	public void severe(String msg) {
		log_stderr.severe(getClassInfo() + " " + msg);
	}
}
