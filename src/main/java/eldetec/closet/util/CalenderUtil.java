/*
 * Parses a whitespace-separated date-time string into a Calendar, either in Japanese form such as
 * 11月 21日 07:59 or in English form such as Nov 21 07:59. Both methods read up to three tokens in
 * order: month, then day, then either a time or a year. Fields with no token keep their defaults,
 * and seconds are set to zero.
 */
package eldetec.closet.util;

import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * カレンダーに関する便利関数群
 * 
 * 
 */
public class CalenderUtil {
	private CalenderUtil() {
	}

	private static final long serialVersionUID = 1;

	/**
	 * The index in this array is the 0-based Calendar month, so Nov at index 10 means November.
	 */
	private static String mediumMonthsStr[] = new String[] { "Jan", "Feb", "Mar",
            "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/***
	 * 日本語の日付を解析してCalendarにして返します。
	 * 11月21日 水曜日 午前7時59分などの「月」「日」に続くトークンが時刻(HH:mm)または年の場合に解析します。
	 * 
	 * @param datatimeString
	 * @return Calendar
	 */
	public static Calendar jpToTime(String datatimeString) {
		// Year defaults to the current year unless the third token is a year, with or without 年.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = 1;
		int day = 1;
		int hour = 0;
		int minute = 0;
		//StringTokenizerを使って文字列を分割
		StringTokenizer tk = new StringTokenizer(datatimeString);
		//月
        if (tk.hasMoreTokens()) {
        String nm = tk.nextToken();
        int lastIndexOf = nm.lastIndexOf("月");
        // The text before the last 月 is the month number, so 11月 gives 11, and subtracting 1 gives
        // the 0-based value 10. A token without 月 makes substring(0, -1) throw.
        month = Integer.parseInt(nm.substring(0, lastIndexOf)) - 1;
    }
	//日にち
        if (tk.hasMoreTokens()) {
        String dom = tk.nextToken();
        int lastIndexOf = dom.lastIndexOf("日");
        // The text before the last 日 is the day, so 21日 gives 21.
        day = Integer.parseInt(dom.substring(0, lastIndexOf));
        }
//        時間または年
        if (tk.hasMoreElements()) {
        String n = tk.nextToken();
        // A colon marks HH:mm with two-digit fields at fixed offsets, so 07:59 gives hour 7 and
        // minute 59. Otherwise the first four characters are the year, so 2012年 gives 2012.
        if (n.indexOf(":") >= 0) {
            hour = Integer.parseInt(n.substring(0, 2));
            minute = Integer.parseInt(n.substring(3, 5));
        } else {
            year = Integer.parseInt(n.substring(0, 4));
            }
        }
        Calendar c = Calendar.getInstance();
        // Milliseconds are not reset here, so they keep the value taken from the current time.
        c.set(year, month, day, hour, minute, 0);
        return c;
    }
	public static Calendar enToTime(String datatimeString) {
	        int year = Calendar.getInstance().get(Calendar.YEAR);
	        int month = 1;
	        int day = 1;
	        int hour = 0;
	        int minute = 0;
	        //StringTokenizerを使って文字列を分割
	        StringTokenizer tk = new StringTokenizer(datatimeString);
	        //月
	        if (tk.hasMoreTokens()) {
	        String nm = tk.nextToken();
	            for (int i = 0; i < 12; i++) {
	                // Matching is exact and case-sensitive, and an unknown name leaves month at
	                // its default.
	                if (nm.equals(mediumMonthsStr[i])) {
	                    month = i;
	                    break;
	                }
	            }
	        }
	    //日にち
	        if (tk.hasMoreTokens()) {
	        String dom = tk.nextToken();
	        day = Integer.parseInt(dom);
	        }
	        //年時
	        if (tk.hasMoreElements()) {
	        String n = tk.nextToken();
	        // Any five-character token is read as HH:mm, such as 07:59. A token of any other
	        // length is parsed whole as the year, such as 2012.
	        if (n.length()==5) {
	            
	            hour = Integer.parseInt(n.substring(0,2));
	            minute = Integer.parseInt(n.substring(3, 5));
	        } else {
	            year = Integer.parseInt(n);
	            }
	        }
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, 0);
	    return c;
	}
	
}
