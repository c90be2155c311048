/*
 * Provides static helpers for a Persian-language display. They convert digits between Persian and
 * ASCII forms, group phone numbers, and test whether a timestamp lies within optional bounds. They
 * also turn a Gregorian Date into a Solar Hijri year, month and day through the private inner
 * SolarCalendar, which getShamsiDate and getHumanReadableShamsiDate wrap. getSubjectFromTag and
 * createSubjectTag read and write the same id@subject tag format. The class keeps no mutable
 * static state.
 */
package com.privifen.tvboxhub.utility;

import android.content.Context;
import android.util.Pair;

import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.scenarioSwitch.ScenarioSwitchDevice;
import com.privifen.tvboxhub.core.room.Room;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utilities {

    private static final String TAG = ".Utilities";

    /**
     * Index j holds the Persian digit for the value j, so both digit converters map between a
     * digit and its position in this table.
     */
    static final char[] PERSIAN_NUMBER = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    private static final int MONDAY = Calendar.MONDAY;
    private static final int TUESDAY = Calendar.TUESDAY;
    private static final int WEDNESDAY = Calendar.WEDNESDAY;
    private static final int THURSDAY = Calendar.THURSDAY;
    private static final int FRIDAY = Calendar.FRIDAY;
    private static final int SATURDAY = Calendar.SATURDAY;
    private static final int SUNDAY = Calendar.SUNDAY;


    /**
     * Numbers of ten or more characters are split into groups of three, three, three and the rest,
     * and shorter input is returned unchanged. For 09121234567 this gives 091 212 345 67.
     */
    public static String convertToReadablePhoneNumber(String number) {
        String res = number;
        if (number.length() >= 10) {
            res = String.format("%s %s %s %s", number.substring(0, 3), number.substring(3, 6), number.substring(6, 9), number.substring(9));
        }

        return res;
    }

    /**
     * Every timestamp uses dd-MM-yyyy HH:mm:ss. The bounds are inclusive, because a date is
     * rejected only when it is strictly before fromDate or strictly after toDate. A bound that
     * fails to parse is skipped instead of rejecting the date.
     */
    public static boolean isInDatePeriod(String date, boolean hasFromDate, String fromDate, boolean hasToDate, String toDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date firstDate = null;

        try {
            firstDate = simpleDateFormat.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date passes only when neither bound is requested.
            return !hasFromDate && !hasToDate;
        }

        if (hasFromDate) {
            try {
                Date secondDate = simpleDateFormat.parse(fromDate);
                if (firstDate.before(secondDate)) {
                    return false;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (hasToDate) {
            try {
                Date secondDate = simpleDateFormat.parse(toDate);
                if (firstDate.after(secondDate)) {
                    return false;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Replaces each Persian digit with the ASCII digit of its table index and copies every other
     * character as it is, so ۱۲ becomes 12.
     */
    public static String convertNumberToLatin(String number) {
        String res = "";
        boolean isFound = false;
        for (int i = 0; i < number.length(); i++) {
            isFound = false;
            for (int j = 0; j < PERSIAN_NUMBER.length; j++) {
                if (PERSIAN_NUMBER[j] == number.charAt(i)) {
                    res += String.valueOf(j); isFound = true;
                }
            }
            if (!isFound) {
                res += number.charAt(i);
            }
        }

        return res;
    }


    /**
     * Returns true at the first character that is not an ASCII digit, a Persian digit, or a plus
     * sign in the first position. An empty string returns false. For +98 912 the space makes the
     * result true, and a plus anywhere after the start also counts as a non-number character.
     */
    public static boolean hasNonNumberChar(String number) {
        for (int i = 0; i < number.length(); i++) {
            boolean res = false;
            if ((number.charAt(i) == '+') && (i == 0)) { res = true; }
            // The test for characters between '/' and ':' accepts exactly the ASCII digits 0 to 9.
            if ((number.charAt(i) > '/') && (number.charAt(i) < ':')) { res = true; }
            for (int j = 0; j < PERSIAN_NUMBER.length; j++) {
                if (PERSIAN_NUMBER[j] == number.charAt(i)) { res = true; }
            }
            if (!res) { return true; }
        }

        return false;

    }


    /**
     * Holds a Solar Hijri date that the constructor computes once, and the Shamsi formatters read
     * year, month and date directly. Because this is a non-static inner class, creating one needs
     * an enclosing Utilities instance.
     */
    private class SolarCalendar {

        public String strWeekDay = "";
        public String strMonth = "";
        int date = 0;
        int year = 0;
        int month = 0;

        public SolarCalendar() {
            Date today = new Date();
            calcSolarCalendar(today);
        }

        public SolarCalendar(Date gregorianDate) {
            calcSolarCalendar(gregorianDate);
        }

        /**
         * Turns the Gregorian date into a day of the year with a cumulative month table and
         * subtracts the day on which the Solar year starts. The remainder is split into six 31-day
         * months followed by 30-day months. Days on or before that start day fall in months 10 to
         * 12 of the previous Solar year. Fields come from the Date getters, so the default time
         * zone applies.
         */
        private void calcSolarCalendar(Date gregorianDate) {
            int farvardin_day = 79;
            int farvardin_normal = 80;
            int day_of_week = 0;

            // Each entry counts the days before that Gregorian month, one table for non-leap and
            // one for leap years, indexed by month minus one.
            int[] month_farvardin = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            int[] month_farvardin_normal = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

            int x_year = gregorianDate.getYear() + 1900;
            int x_month = gregorianDate.getMonth() + 1;
            int x_day = gregorianDate.getDate();

            day_of_week = gregorianDate.getDay();

            // Years not divisible by four use the non-leap table and a start offset of 79. For 21
            // March 2023 the count is 59 + 21 = 80, which is above 79, so date becomes 1, month
            // becomes 1 and year becomes 2023 - 621 = 1402.
            if ((x_year % 4) != 0) {
                date = month_farvardin[x_month - 1] + x_day;

                if (date > farvardin_day)//farvardin
                {
                    date = date - farvardin_day;
                    // The first 186 days fill six 31-day months. A remainder of zero marks a
                    // month's last day, so day 186 gives month 6, day 31, not month 7, day 0.
                    if (date <= 186)//day<=186
                    {
                        if ((date % 31) != 0) {
                            month = (date / 31) + 1;
                            date = date % 31;
                        } else {
                            month = (date / 31);
                            date = 31;
                        }
                        year = x_year - 621;
                    } else//day>186
                    {
                        // After day 186 the months have 30 days and start at month 7, so day 187
                        // becomes 1, giving month 7, day 1.
                        date = date - 186;
                        if ((date % 30) != 0) {
                            month = (date / 30) + 7;
                            date = date % 30;

                        } else {
                            month = (date / 30) + 6;
                            date = 30;
                        }
                        year = x_year - 621;
                    }
                } else //day<=79
                {
                    // Before the year start, the count is shifted by 10 so it lands in months 10
                    // to 12. The shift is 11 for years after 1996 that are one more than a
                    // multiple of four. For 1 January 2023, 1 + 10 = 11 gives month 10, day 11 of
                    // year 2023 - 622 = 1401.
                    int farvardin_kabise = 10;
                    if (x_year > 1996 && (x_year % 4) == 1) {
                        farvardin_kabise = 11;
                    }

                    date = date + farvardin_kabise;
                    if ((date % 30) != 0) {
                        month = (date / 30) + 10;
                        date = date % 30;
                    } else {
                        month = (date / 30) + 9;
                        date = 30;
                    }

                    year = x_year - 622;
                }
            } else//x_year%4==0
            {
                // Leap years use the leap table, with a start offset of 80 before 1996 and 79 from
                // 1996 on. The branches below repeat the non-leap steps with that offset and a
                // fixed shift of 10.
                date = month_farvardin_normal[x_month - 1] + x_day;

                if (x_year < 1996) {
                    farvardin_normal = 80;
                } else {
                    farvardin_normal = 79;
                }

                if (date > farvardin_normal)//farvardin
                {
                    date = date - farvardin_normal;
                    if (date <= 186)//day<=186
                    {
                        if ((date % 31) != 0) {
                            month = (date / 31) + 1;
                            date = date % 31;
                        } else {
                            month = (date / 31);
                            date = 31;
                        }
                        year = x_year - 621;
                    } else//day>186
                    {
                        date = date - 186;
                        if ((date % 30) != 0) {
                            month = (date / 30) + 7;
                            date = date % 30;

                        } else {
                            month = (date / 30) + 6;
                            date = 30;
                        }
                        year = x_year - 621;
                    }
                } else //day<=farvardin_normal
                {
                    date = date + 10;
                    if ((date % 30) != 0) {
                        month = (date / 30) + 10;
                        date = date % 30;
                    } else {
                        month = (date / 30) + 9;
                        date = 30;
                    }

                    year = x_year - 622;
                }
            }

            // Month numbers 1 to 12 select a Persian month name, and any other value leaves
            // strMonth empty.
            switch (month) {
                case 1:
                    strMonth = "فروردين";
                    break;
                case 2:
                    strMonth = "ارديبهشت";
                    break;
                case 3:
                    strMonth = "خرداد";
                    break;
                case 4:
                    strMonth = "تير";
                    break;
                case 5:
                    strMonth = "مرداد";
                    break;
                case 6:
                    strMonth = "شهريور";
                    break;
                case 7:
                    strMonth = "مهر";
                    break;
                case 8:
                    strMonth = "آبان";
                    break;
                case 9:
                    strMonth = "آذر";
                    break;
                case 10:
                    strMonth = "دي";
                    break;
                case 11:
                    strMonth = "بهمن";
                    break;
                case 12:
                    strMonth = "اسفند";
                    break;
                default:
                    break;
            }

            // getDay gives 0 for Sunday through 6 for Saturday. Each value selects a Persian
            // weekday name, using the same mapping as convertDayOfWeekToPersian.
            switch (day_of_week) {
                case 6:
                    strWeekDay = "شنبه";
                    break;
                case 0:
                    strWeekDay = "\u064a\u06a9\u0634\u0646\u0628\u0647";
                    break;
                case 1:
                    strWeekDay = "دوشنبه";
                    break;
                case 2:
                    strWeekDay = "سه شنبه";
                    break;
                case 3:
                    strWeekDay = "چهارشنبه";
                    break;
                case 4:
                    strWeekDay = "پنج شنبه";
                    break;
                case 5:
                    strWeekDay = "جمعه";
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Formats the Solar date as year/MM/dd, with month and day padded to two digits, so 21 March
     * 2023 gives 1402/01/01.
     */
    public static String getShamsiDate(Date date) {
        Locale FA_IR = new Locale("en_US");

        Utilities util = new Utilities();
        Utilities.SolarCalendar sc = util.new SolarCalendar(date);

        return sc.year + "/" + String.format(FA_IR, "%02d", sc.month) + "/" + String.format(FA_IR, "%02d", sc.date);
    }

    /**
     * Joins the year, the month name and the two-digit day with spaces, using the same
     * SolarCalendar fields.
     */
    public static String getHumanReadableShamsiDate(Date date) {
        Locale FA_IR = new Locale("en_US");

        Utilities util = new Utilities();
        Utilities.SolarCalendar sc = util.new SolarCalendar(date);

        return sc.year + " " + String.format(FA_IR, "%s", sc.strMonth) + " " + String.format(FA_IR, "%02d", sc.date);
    }


    /**
     * Null returns an empty string. Each ASCII digit indexes the table by its code minus 48, the
     * code of '0', so '7' picks entry 7, and other characters are kept.
     */
    public static String convertNumberToPersian(String number) {
        String res = "";
        if (number == null) return "";
        for (int i = 0; i < number.length(); i++) {
            if ((number.charAt(i) > '/') && (number.charAt(i) < ':')) {
                res += PERSIAN_NUMBER[number.charAt(i) - 48];
            } else {
                res += number.charAt(i);
            }
        }
        return res;
    }

    /**
     * Uses the getDay numbering, 0 for Sunday to 6 for Saturday. Values outside 0 to 6 return an
     * empty string, and a null argument throws when the switch unboxes it.
     */
    public static String convertDayOfWeekToPersian(Integer day) {
        String res = "";
        switch (day) {
            case 0:
                res = "\u064a\u06a9\u0634\u0646\u0628\u0647";
                break;
            case 1:
                res = "دوشنبه";
                break;
            case 2:
                res = "سه شنبه";
                break;
            case 3:
                res = "چهارشنبه";
                break;
            case 4:
                res = "پنج شنبه";
                break;
            case 5:
                res = "جمعه";
                break;
            case 6:
                res = "شنبه";
                break;
        }

        return res;
    }


    /**
     * Looks up a drawable resource id by name in the app's own package. Resources.getIdentifier
     * returns 0 when no such drawable exists, and that 0 replaces the initial -1.
     */
    public static Integer getDrawableWithName(String iconStr, Context context) {
        Integer res = -1;

        res = context.getResources().getIdentifier(iconStr, "drawable", context.getPackageName());

        return res;
    }


    /**
     * Reads tags of the form id@subject as written by createSubjectTag. The last piece of the
     * split picks the SubjectType, and all earlier pieces are joined as the id, so abc@automation
     * gives AUTOMATION with abc. Gateway and voice tags return an empty id. Null, an unknown
     * subject or any exception returns MANUAL with an empty id.
     */
    public static Pair<SubjectType, String> getSubjectFromTag(String tag) {

        try {
            if (tag == null) {
                return new Pair<SubjectType, String>(SubjectType.MANUAL, "");
            }

            // The pieces are rejoined with no separator, so an '@' inside the id is lost: a@b@user
            // yields the id ab.
            String[] split = tag.split("@");
            String subjectStr = split[split.length - 1];

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < split.length - 1; i++) {
                builder.append(split[i]);
            }

            int res = -1;
            switch (subjectStr) {
                case "user":
                    res = 0;
                    break;
                case "automation":
                    res = 1;
                    break;
                case "scenario":
                    res = 2;
                    break;
                case "gateway":
                    res  = 3;
                    break;
                case "scenarioSwitch":
                    res = 4;
                    break;
                case "voice":
                    res = 5;
                    break;
                case "room":
                    res = 6;
                    break;
                default:
                    break;
            }

            switch (res) {
                case 0:
                    return new Pair<SubjectType, String>(SubjectType.USER, builder.toString());

                case 1:
                    return new Pair<SubjectType, String>(SubjectType.AUTOMATION, builder.toString());

                case 2:
                    return new Pair<SubjectType, String>(SubjectType.SCENARIO, builder.toString());

                case 3:
                    return new Pair<SubjectType, String>(SubjectType.GATEWAY, "");

                case 4:
                    return new Pair<SubjectType, String>(SubjectType.SCENARIO_SWITCH, builder.toString());

                case 5:
                    return new Pair<SubjectType, String>(SubjectType.VOICE, "");

                case 6:
                    return new Pair<SubjectType, String>(SubjectType.ROOM, builder.toString());

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Pair<SubjectType, String>(SubjectType.MANUAL, "");

    }


    /**
     * Writes the tag that getSubjectFromTag reads, casting object to the type the subject implies,
     * while GATEWAY and VOICE ignore object. A wrong object type or a null object throws inside
     * the try, so the stack trace is printed and null is returned. Any subject not handled here
     * also returns null.
     */
    public static String createSubjectTag(SubjectType subjectType, Object object) {
        String res = null;

        try {
            switch (subjectType) {
                case USER:
                    UserObj userObj = (UserObj) object;
                    res = userObj.getToken() + "@" + "user";
                    break;
                case AUTOMATION:
                    Automation automation = (Automation) object;
                    res = automation.getId() + "@automation";
                    break;
                case SCENARIO:
                    ScenarioObject scenarioObject = (ScenarioObject) object;
                    res = scenarioObject.getId() + "@scenario";
                    break;
                case GATEWAY:
                    res = "hub@gateway";
                    break;
                case SCENARIO_SWITCH:
                    ScenarioSwitchDevice device = (ScenarioSwitchDevice) object;
                    res = device.getUuid() + "@scenarioSwitch";
                    break;
                case VOICE:
                    res = "voice@voice";
                    break;
                case ROOM:
                    Room room = (Room) object;
                    res = room.getId() + "@room";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return res;
    }


    /**
     * Pairs each comparison result with an int code, which getValue returns.
     */
    public enum Comparison {
        LOWER(0),
        EQUAL(1),
        GREATER(2),
        UNKNOWN(-1);

        private final int value;
        private Comparison(int value) {
            this.value = value;
        }

        /**
         * Maps the codes 0, 1 and 2, and every other value, including UNKNOWN's -1, returns LOWER.
         */
        public static Comparison fromValue(int value) {
            switch (value) {
                case 0:
                    return LOWER;
                case 1:
                    return EQUAL;
                case 2:
                    return GREATER;
            }

            return LOWER;
        }

        public int getValue() {
            return this.value;
        }
    }
}
