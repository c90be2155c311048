package com.privifen.tvboxhub.sharedMem;

import android.content.Context;

/**
 * The languages the hub and its users speak, and the hub's current one taken from its locale.
 */
public class LanguageManager {
    private static LanguageManager instance;
    private final Context context;

    public enum LANGUAGE {
        LANGUAGE_FA(0, "fa", "فارسی", "Persian"),
        LANGUAGE_EN(1, "en", "انگلیسی", "English");

        private final int value;
        private final String code;
        private final String persianName;
        private final String englishName;

        LANGUAGE(int value, String code, String persianName, String englishName) {
            this.value = value;
            this.code = code;
            this.persianName = persianName;
            this.englishName = englishName;
        }

        public int getValue() {
            return value;
        }

        /**
         * The value clients send and receive: "fa" or "en".
         */
        public String getClientValue() {
            return code;
        }

        /**
         * Null for any other value.
         */
        public static LANGUAGE fromClientValue(String clientValue) {
            for (LANGUAGE language : values())
                if (language.code.equals(clientValue))
                    return language;
            return null;
        }

        public static String getLocaleString(LANGUAGE language) {
            return language == null ? null : language.code;
        }

        /**
         * Null for a null or unknown locale string.
         */
        public static LANGUAGE fromLocaleString(String locale) {
            return fromClientValue(locale);
        }

        /**
         * This language's name written in the given one, e.g. LANGUAGE_EN in LANGUAGE_FA is "انگلیسی".
         */
        public String getLanguageName(LANGUAGE in) {
            return in == LANGUAGE_FA ? persianName : englishName;
        }
    }

    private LanguageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LanguageManager getInstance(Context context) {
        if (instance == null)
            instance = new LanguageManager(context);
        return instance;
    }

    /**
     * English when the app's locale is English, otherwise Persian.
     */
    public LANGUAGE getCurrentLanguage() {
        LANGUAGE language = LANGUAGE.fromLocaleString(context.getResources().getConfiguration().locale.getLanguage());
        return language != null ? language : LANGUAGE.LANGUAGE_FA;
    }
}
