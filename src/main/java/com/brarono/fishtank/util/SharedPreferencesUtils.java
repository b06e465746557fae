/*
 * Reads and writes app settings in the private "fishtank" preferences file through one lazily
 * created instance. That instance keeps a single Editor and reuses it for every write, committing
 * after each one. The stored values are a first-run flag, whether Bluetooth was on at startup, and
 * the chosen interface language.
 */
package com.brarono.fishtank.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarono.fishtank.MyApp;

import java.util.Locale;

public class SharedPreferencesUtils {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static SharedPreferencesUtils instance = null;


    public static synchronized SharedPreferencesUtils getInstance() {
        if (instance == null) {//线程安全的单例.
            instance = new SharedPreferencesUtils();
        }
        return instance;
    }

    public SharedPreferencesUtils() {
        // Needs MyApp.getInstance() to return a usable context the first time this runs.
        preferences = MyApp.getInstance().getSharedPreferences("fishtank", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 是否第一次运行
     *
     * @return
     */
    public boolean isFirstRun() {
        // Reading the flag also clears it, so only the first call ever returns true; every later
        // call just writes false again.
        boolean isFirstRun = preferences.getBoolean("first_run", true);
        if (isFirstRun) {
            editor.putBoolean("first_run", false);
            editor.commit();
            return true;
        } else {
            editor.putBoolean("first_run", false);
            editor.commit();
            return false;
        }
    }

    /**
     * 启动时蓝牙是否已打开（MyBluetoothService.onDestroy 据此恢复蓝牙）
     *
     * @return
     */
    public boolean isBluetoothOnAtStart() {
        // Returns false when the value has never been saved.
        return preferences.getBoolean("sabbio", false);
    }

    public void setBluetoothOnAtStart(boolean enabled) {
        editor.putBoolean("sabbio", enabled);
        editor.commit();
    }


    /**
     * 获取当前语言环境
     *
     * @return
     */
    public Locale getLocale() {
        Locale locale = null;
        // Returns null when nothing is stored or the stored code is neither en nor zh, so callers
        // must handle null.
        String curLan = preferences.getString("current_Lan", "");
        if ("en".equals(curLan)) {
            locale = Locale.ENGLISH;
        } else if ("zh".equals(curLan)) {
            locale = Locale.CHINESE;
        }
        return locale;
    }

    /**
     * 设置当前语言环境
     *
     * @param locale
     */
    public void setLocale(Locale locale) {
        if (null != locale) {
            String language = locale.getLanguage();
            // Matches by substring of the language code, so any language containing zh is stored
            // as zh. Other languages leave the stored value unchanged, and a null locale is
            // ignored.
            if (language.indexOf("zh") != -1) {
                editor.putString("current_Lan", "zh");
                editor.commit();
            } else if (language.indexOf("en") != -1) {
                editor.putString("current_Lan", "en");
                editor.commit();
            }
        }

    }


}
