// Stand-in for the device vendor's resource helper (com.htc.lib1.cc.util.res): capitalisation
// that follows the locale of the context's configuration.
package com.htc.lib1.cc.util.res;

import android.content.Context;

import java.util.Locale;

public final class HtcResUtil {

    private HtcResUtil() {
    }

    /**
     * True when the locale's own script has letter case, so that titles may be shown in capitals:
     * tested on the language's name written in that language (English and Russian names have
     * case, Chinese and Arabic ones have none).
     */
    public static boolean isInAllCapsLocale(Context context) {
        Locale locale = locale(context);
        String name = locale.getDisplayLanguage(locale);
        return !name.toUpperCase(locale).equals(name.toLowerCase(locale));
    }

    /** {@code text} in capitals by the rules of the context's locale; null stays null. */
    public static String toUpperCase(Context context, CharSequence text) {
        if (text == null) {
            return null;
        }
        return text.toString().toUpperCase(locale(context));
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
