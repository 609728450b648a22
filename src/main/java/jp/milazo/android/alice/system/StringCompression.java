package jp.milazo.android.alice.system;

import android.util.Log;

/**
 * 部隊の文字列化(パスワード)用の符号。
 * 値0..720を1文字ずつに対応させる。UnitManager(保存)、CreateArmyPostWindow(投稿)、
 * EnemyUnitManager(読み込み)が同じ符号を使う。
 */
public class StringCompression {

	/**
	 * The alphabet is the contiguous run of CJK ideographs U+4E00..U+50D0: value n is the
	 * character FIRST + n. They are single BMP chars, printable, unchanged by Unicode
	 * normalisation, and none is whitespace, '[', ']', 'a' or 'c', so the "[a" + records + "c]"
	 * frame and the 4-character records stay intact.
	 */
	private static final char FIRST = '\u4E00';

	/** 文字の種類数 (0..720) */
	private static final int SIZE = 721;

	/**
	 * 値を1文字に変換する。
	 * A value outside 0..720 has no character in the alphabet, so decrypt gives -1 for it.
	 */
	public static String encrypt(long value) {
		// The sum is a long, then cut to char. For 0..720 that gives U+4E00..U+50D0, so no value
		// in that range wraps.
		return String.valueOf((char) (FIRST + value));
	}

	/**
	 * 文字列を値に戻す(符号外の文字を含む場合は-1)
	 */
	public static long decrypt(String phrase) {
		// Every character is checked before any sum is made, so one bad character anywhere gives
		// -1.
		for (int i = 0; i < phrase.length(); i++) {
			char c = phrase.charAt(i);
			if (c < FIRST || c >= FIRST + SIZE) {
				Log.w("StringCompression", "Invalid string.");
				return -1;
			}
		}

		// An empty phrase skips both loops and gives 0.
		long decimal = 0;
		// After reversing, the last character sits at place 0. Example: offsets 1 then 2 give 1 *
		// 721 + 2 = 723.
		phrase = new StringBuffer(phrase).reverse().toString();
		for (int i = 0; i < phrase.length(); i++) {
			// For more than one character, the result is a number in base 721 with the first
			// character as the highest place. The double sum is cut back to long by +=, which
			// stays at or above 0, so only an invalid string gives -1.
			decimal += (phrase.charAt(i) - FIRST) * Math.pow(SIZE, i);
		}
		return decimal;
	}
}
