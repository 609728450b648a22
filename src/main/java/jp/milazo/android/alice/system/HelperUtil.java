package jp.milazo.android.alice.system;

import android.content.Context;

import com.example.android.trivialdrivesample.util.IabHelper;

/**
 * Keeps one shared in-app billing helper. setup disposes any earlier helper before it builds a new
 * one with the key and starts its asynchronous setup. destroy disposes the helper and clears it,
 * after which getInstance returns null.
 */
public class HelperUtil {

  private final static String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";

  /** アプリ内決済用インスタンス */
  private static IabHelper mHelper;

  /**
   * アプリ内課金のセットアップを行う
   * @param context
   * @param listener
   */
  public static void setup(Context context, IabHelper.OnIabSetupFinishedListener listener) {
    if (mHelper != null) {
      mHelper.dispose();
      mHelper = null;
    }

    mHelper = new IabHelper(context, base64PublicKey);
    mHelper.enableDebugLogging(true);
    mHelper.startSetup(listener);
  }

  public static void destroy() {
    if (mHelper != null) {
      mHelper.dispose();
      mHelper = null;
    }
  }

  /**
   * インスタンスを返す
   * @return
   */
  public static IabHelper getInstance() {
    return mHelper;
  }
}
