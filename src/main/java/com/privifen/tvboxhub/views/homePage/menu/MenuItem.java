/*
 * Defines the six home-page menu sections, each with a fixed number that the menu adapter uses
 * both as its list position and as the row tag, plus a Persian and an English label. valueOf(int)
 * turns a number back into a section, and both label getters switch on the stored number, so the
 * numbers, the switches and the adapter's list order must stay in step.
 */
package com.privifen.tvboxhub.views.homePage.menu;

public enum MenuItem {

    Devices(0),
    Scenario(1),
    Automations(2),
    Reports(3),
    UserManagement(4),
    Setting(5);

    private final int value;

    MenuItem(int value) {
        this.value = value;
    }


    /**
     * Overloads the built-in valueOf(String). Any number outside 0..5, such as -1 or 6, falls back
     * to Devices instead of throwing.
     */
    public static MenuItem valueOf(int position) {
        switch (position) {
            case 0:
                return Devices;
            case 1:
                return Scenario;
            case 2:
                return Automations;
            case 3:
                return Reports;
            case 4:
                return UserManagement;
            case 5:
                return Setting;
            default:
                return Devices;
        }
    }

    /**
     * Switches on the stored number, not the constant, so it returns the label for that number.
     */
    String getPersianName() {
        switch (value) {
            case 0:
                return "دستگاه‌ها";
            case 1:
                return "سناریو‌ها";
            case 2:
                return "اگر-آنگاه\u200cها";
            case 3:
                return "گزارش‌ها";
            case 4:
                return "مدیریت کاربران";
            case 5:
                return "تنظیمات";
        }
        return "دستگاه‌ها";
    }

    String getEnglishName() {
        switch (value) {
            case 0:
                return "Devices";
            case 1:
                return "Scenes";
            case 2:
                return "Automations";
            case 3:
                return "Reports";
            case 4:
                return "Member Management";
            case 5:
                return "Settings";
        }
        return "Devices";
    }



    public int getValue() {
        return value;
    }
}
