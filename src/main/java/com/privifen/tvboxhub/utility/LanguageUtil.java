/*
 * Replaces each ASCII digit in a string with the matching Persian digit and copies every other
 * character unchanged.
 */
package com.privifen.tvboxhub.utility;

public class LanguageUtil {
    /**
     * Indexed by digit value, so persianNumbers[d] is the Persian form of digit d; the array is
     * public and mutable, so changing an entry changes all later conversions.
     */
    public static char[] persianNumbers = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    /**
     * Example: "No 12" becomes "No ۱۲". A null argument throws NullPointerException at
     * str.length().
     */
    public static String convertToPersian(String str) {
        String ans = "";
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
                case '0':
                    ans += String.valueOf(persianNumbers[0]);
                    break;
                case '1':
                    ans += String.valueOf(persianNumbers[1]);
                    break;
                case '2':
                    ans += String.valueOf(persianNumbers[2]);
                    break;
                case '3':
                    ans += String.valueOf(persianNumbers[3]);
                    break;
                case '4':
                    ans += String.valueOf(persianNumbers[4]);
                    break;
                case '5':
                    ans += String.valueOf(persianNumbers[5]);
                    break;
                case '6':
                    ans += String.valueOf(persianNumbers[6]);
                    break;
                case '7':
                    ans += String.valueOf(persianNumbers[7]);
                    break;
                case '8':
                    ans += String.valueOf(persianNumbers[8]);
                    break;
                case '9':
                    ans += String.valueOf(persianNumbers[9]);
                    break;
                default:
                    // Non-ASCII digits, including digits that are already Persian, pass through as
                    // they are.
                    ans += String.valueOf(str.charAt(i));
            }
        }
        return ans;
    }
}
