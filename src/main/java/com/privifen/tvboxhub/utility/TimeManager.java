/*
 * Supplies date and time helpers: static conversions between Date and text with a caller-given
 * pattern, a formatter from seconds to a clock string, and instance methods that read the current
 * time through one lazily created TimeManager. Each current-time method replaces the shared
 * calendar field before reading it, so these methods need no particular call order.
 */
package com.privifen.tvboxhub.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeManager {

    private static final String TAG = ".TimeManager";


    /**
     * Shared by the current-time methods. Each one assigns a fresh Calendar here before reading,
     * so it never returns a time left over from an earlier call.
     */
    Calendar calendar = Calendar.getInstance();

    private static TimeManager instance;

    private TimeManager() { }


    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static TimeManager getInstance() {
        if (instance == null) {
            instance = new TimeManager();
        }
        return instance;
    }

    public static String convertDateToString(Date date, String pattern) {
        String res = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, new Locale("en"));
        res = dateFormat.format(date);
        return res;
    }

    /**
     * Parses with an English-locale formatter and wraps the parsed milliseconds in a
     * java.sql.Date. If parsing fails, the stack trace is printed and null is returned.
     */
    public static Date convertStringToDate(String dateInString, String pattern) {
        Date parsedDate = null;
        Date convertedDate = null;

        SimpleDateFormat formatter = new SimpleDateFormat(pattern, new Locale("en"));

        try {
            parsedDate = formatter.parse(dateInString);
            convertedDate = new java.sql.Date(parsedDate.getTime());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return convertedDate;

    }

    public String getCurrentTime() {
        calendar = Calendar.getInstance();
        return convertToDateFormat(calendar.getTimeInMillis());
    }

    public Date getCurrentTimeWithTime() {
        calendar = Calendar.getInstance();
        return new Date(calendar.getTimeInMillis());
    }

    public long getCurrentTimeMiliSec() {
        calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    /**
     * Builds yyyy-MM-dd HH:mm:ss in the default time zone and pads each single-digit field with a
     * leading zero. Calendar counts months from 0, hence the plus one, so January gives 01.
     */
    public String convertToDateFormat(long timeInMilis) {

        Calendar calendar = Calendar.getInstance ();
        calendar.setTimeInMillis(timeInMilis);

        String year = String.valueOf(calendar.get(Calendar.YEAR));

        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        month = month.length() == 1 ? "0" + month : month;

        String date = String.valueOf(calendar.get(Calendar.DATE));
        date = date.length() == 1 ? "0" + date : date;

        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        hour = hour.length() == 1 ? "0" + hour : hour;

        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        minute = minute.length() == 1 ? "0" + minute : minute;

        String sec = String.valueOf(calendar.get(Calendar.SECOND));
        sec = sec.length() == 1 ? "0" + sec : sec;

        String res = year + "-" + month + "-" + date + " " + hour + ":" + minute + ":" + sec;

        return  res;
    }

    /**
     * Hours appear only when nonzero, while minutes and seconds are padded to two digits for
     * non-negative input. For 3725 seconds, h=1, rest=125, m=2 and s=5, giving 01:02:05. For 65
     * seconds there is no hour part, giving 01:05.
     */
    public static String convertSecondDurationToTimeString(long duration) {
        int h = (int) (duration / (3600));
        int rest = (int) (duration % 3600);
        int m = rest / 60;
        int s = rest % 60;

        String res = "";
        if (h > 9) {
            res += h + ":";
        } else if (h > 0) {
            res += "0" + h + ":";
        }
        if (m > 9) {
            res += m + ":";
        } else if (h >= 0) {
            res += "0" + m + ":";
        }
        if (s > 9) {
            res += s;
        } else if (h >= 0) {
            res += "0" + s;
        }

        return res;
    }
}
