/*
 * Applies the app's display language to a context's resources, from a saved locale if one is
 * stored, otherwise from the system. On Android N and later the system choice is the first entry
 * of a locale list captured when the class loads; on older versions it is Locale.getDefault().
 * setLanguage saves English or Chinese and applies it at once, and isEnglish reports which one is
 * in effect.
 */
package com.brarono.fishtank.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtil {

    private static LocaleList systemLocales;

    static {
        // Captured once at class load, so later changes to the system locale list are not seen
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLocales = LocaleList.getDefault();
        }
    }

    public static void applyLanguage(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        if (SharedPreferencesUtils.getInstance().getLocale() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(systemLocales.get(0));
            } else {
                configuration.setLocale(Locale.getDefault());
            }
        } else {
            configuration.setLocale(SharedPreferencesUtils.getInstance().getLocale());
        }
        // The resources' own configuration object was changed above; this call pushes it back so
        // strings loaded afterwards use the new locale.
        resources.updateConfiguration(configuration, displayMetrics);
    }


    public static boolean isEnglish(Context context){
        Locale locale = SharedPreferencesUtils.getInstance().getLocale();
        if (locale == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = systemLocales.get(0);
            } else {
                locale = Locale.getDefault();
            }
        }
        // Only the language code is compared, so any English variant such as en_US counts as
        // English.
        return Locale.ENGLISH.getLanguage().equals(locale.getLanguage());
    }

    public static void setLanguage(Context context, boolean english) {
        Locale locale = Locale.ENGLISH;
        if (!english) {
            locale = Locale.CHINESE;
        }
        SharedPreferencesUtils.getInstance().setLocale(locale);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
