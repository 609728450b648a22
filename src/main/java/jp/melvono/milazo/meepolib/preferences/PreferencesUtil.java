package jp.melvono.milazo.meepolib.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * シェアードプリファレンスを扱うユーティリティクラス
 *
 */
public class PreferencesUtil {

	/**
	 * シェアードプリファレンス用オブジェクト取得
	 * 
	 * @param context
	 * @param prefName
	 * @return
	 */
	public static SharedPreferences getSharedOreferences(Context context,
			String prefName) {
		// Uses MODE_PRIVATE, so the file is readable only by this app; each distinct prefName is a
		// separate preferences file.
		SharedPreferences pref = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return pref;
	}

	/**
	 * int型保存
	 * 
	 * @param context
	 * @param prefName
	 * @param key
	 * @param value
	 */
	public static void insertPreferences(Context context, String prefName,
			String key, int value) {
		SharedPreferences pref = getSharedOreferences(context, prefName);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		// commit() writes synchronously and blocks the calling thread until the file is written;
		// its boolean result is ignored, so a failed write goes unreported.
		editor.commit();
	}

	/**
	 * String型保存
	 * 
	 * @param context
	 * @param prefName
	 * @param key
	 * @param value
	 */
	public static void insertPreferences(Context context, String prefName,
			String key, String value) {
		SharedPreferences pref = getSharedOreferences(context, prefName);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Boolean型保存
	 * 
	 * @param context
	 * @param prefName
	 * @param key
	 * @param value
	 */
	public static void insertPreferences(Context context, String prefName,
			String key, Boolean value) {
		// The value is unboxed for putBoolean, so passing a null Boolean throws
		// NullPointerException.
		SharedPreferences pref = getSharedOreferences(context, prefName);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * long型保存
	 * 
	 * @param context
	 * @param prefName
	 * @param key
	 * @param value
	 */
	public static void insertPreferences(Context context, String prefName,
			String key, long value) {
		SharedPreferences pref = getSharedOreferences(context, prefName);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * int型取得
	 * 
	 * @param context
	 * @param prefName
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int getPreferences(Context context, String prefName,
			String key, int defValue) {
		SharedPreferences pref = getSharedOreferences(context, prefName);
		return pref.getInt(key, defValue);
	}

	/**
	 * Stirng型取得
	 * 
	 * @param context
	 * @param prefName
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getPreferences(Context context, String prefName,
			String key, String defValue) {
		SharedPreferences pref = getSharedOreferences(context, prefName);
		// Returns defValue when the key is absent; reading a key that was stored with a different
		// type throws ClassCastException.
		return pref.getString(key, defValue);
	}

	/**
	 * Boolean型取得
	 * 
	 * @param context
	 * @param prefName
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static Boolean getPreferences(Context context, String prefName,
			String key, Boolean defValue) {
		SharedPreferences pref = getSharedOreferences(context, prefName);
		// The stored primitive is boxed on return; if the key is missing and defValue is null,
		// unboxing it for getBoolean throws NullPointerException.
		return pref.getBoolean(key, defValue);
	}

	/**
	 * long型取得
	 * @param context
	 * @param prefName
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static long getPreferences(Context context, String prefName,
			String key, long defValue) {
		SharedPreferences pref = getSharedOreferences(context, prefName);
		return pref.getLong(key, defValue);
	}

	/**
	 * 指定したキーの情報を削除する
	 * @param context
	 * @param prefName
	 * @param key
	 */
	public static void removePreferences(Context context, String prefName,
			String key) {
		// SharedPreferencesオブジェクトを取得する
		SharedPreferences pref = getSharedOreferences(context, prefName);
		// Editorオブジェクトを生成
		SharedPreferences.Editor editor = pref.edit();
		// 指定したキーを削除
		editor.remove(key);
		// 保存したデータを確定
		editor.commit();
	}
}
