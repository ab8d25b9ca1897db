/*
 * Reads and writes single values in the app's private "preferences_period_major" SharedPreferences
 * file, looked up from BFYConfig.getApp() on every call. Each save uses its own editor and
 * apply(). The new value is visible to later reads at once, while the disk write happens in the
 * background.
 */
package app.period.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public class PreferenceStore {
	/**
	 * A missing key returns defValue. A key stored as another type makes the getter throw
	 * ClassCastException.
	 */
	public static String loadString(String key, String defValue) {
		SharedPreferences preferences = BFYConfig.getApp().getSharedPreferences("preferences_period_major", Context.MODE_PRIVATE);
		return preferences.getString(key, defValue);
	}

	/**
	 * apply() reports no failure, and a later save to the same key replaces the value.
	 */
	public static void saveString(String key, String value) {
		SharedPreferences preferences = BFYConfig.getApp().getSharedPreferences("preferences_period_major", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * A value written here is a float, so loadInt on the same key throws.
	 */
	public static void saveFloat(String key, float value) {
		SharedPreferences preferences = BFYConfig.getApp().getSharedPreferences("preferences_period_major", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.apply();
	}

	public static boolean loadBoolean(String key, boolean defValue) {
		SharedPreferences preferences = BFYConfig.getApp().getSharedPreferences("preferences_period_major", Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defValue);
	}

	public static void saveBoolean(String key, boolean value) {
		SharedPreferences preferences = BFYConfig.getApp().getSharedPreferences("preferences_period_major", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static int loadInt(String key, int defValue) {
		SharedPreferences preferences = BFYConfig.getApp().getSharedPreferences("preferences_period_major", Context.MODE_PRIVATE);
		return preferences.getInt(key, defValue);
	}

	public static void saveInt(String key, int value) {
		SharedPreferences preferences = BFYConfig.getApp().getSharedPreferences("preferences_period_major", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}
}
