/*
 * Keeps save texts in table_savedate, where a row's _id serves as its save number. save without a
 * number appends a row and returns the row count. save with a number overwrites the row with that
 * _id, or appends when the number is out of range, and load reads one row by _id. Using the count
 * as the new _id holds only while the ids run from 1 with no gaps, as the ten initial slots do.
 */
package jp.milazo.android.alice.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SavedateUtil {
	public static final String TABLE_NAME = "table_savedate";
	
	public static class SavedateInfo {
		public static final String SAVEDATE_TEXT = "savedate_text",
		                           _ID = "_id";
		public String saveText;
		public int _id;
		
		public SavedateInfo(String text) {
			saveText = text;
		}
		
		public SavedateInfo(ContentValues values) {
			_id = values.getAsInteger(_ID);
			saveText = values.getAsString(SAVEDATE_TEXT);
		}
		
		public ContentValues getContentValues() {
			ContentValues values = new ContentValues();
			values.put(SAVEDATE_TEXT, saveText);
			return values;
		}
		
		public static void addColumn(SQLiteDatabase db) {
			DatabaseUtil.addColumn(db, TABLE_NAME, SAVEDATE_TEXT, DatabaseUtil.TYPE_TEXT);
		}
	}
	
	/**
	 * 新テーブル作成
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		DatabaseUtil.createTable(db, TABLE_NAME);
		addColumnToTable(db);
	}
	
	/**
	 * 新テーブルにカラム追加
	 * @param db
	 */
	public static void addColumnToTable(SQLiteDatabase db) {
		SavedateInfo.addColumn(db);
	}
	
	/**
	 * 新しいセーブデータ登録し、帰ってくるセーブ番号を知る。
	 * @param db
	 * @param info
	 * @return SaveNum
	 */
	public static int save(SQLiteDatabase db, SavedateInfo info) {
		DatabaseUtil.insert(db, TABLE_NAME, info.getContentValues());
		ArrayList<ContentValues> valuesPool = DatabaseUtil.getContentValues(db, TABLE_NAME);
		// For example, ten rows before the insert give 11, which is the new row's _id as long as
		// the ids have no gaps.
		return valuesPool.size();
	}
	
	/**
	 * セーブデータ上書き
	 * @param db
	 * @param info
	 * @param saveNum
	 * @return セーブ番号
	 */
	public static int save(SQLiteDatabase db, SavedateInfo info, int saveNum) {
		ArrayList<ContentValues> valuesPool = DatabaseUtil.getContentValues(db, TABLE_NAME);
		int size = valuesPool.size();		
			// A zero, negative or too large number appends a row instead. With ten rows, saveNum
			// 12 inserts a row and returns 11, while saveNum 4 updates the row with _id 4 and
			// returns 4.
			if (saveNum <= 0 || size < saveNum) {
				DatabaseUtil.insert(db, TABLE_NAME, info.getContentValues());
				valuesPool = DatabaseUtil.getContentValues(db, TABLE_NAME);
				saveNum = valuesPool.size();
			} else {
				DatabaseUtil.update(db, TABLE_NAME, SavedateInfo._ID, saveNum, info.getContentValues());
			}
		
		return saveNum;
	}
	
	public static SavedateInfo load(SQLiteDatabase db, int saveNum) {
		ContentValues values = DatabaseUtil.getContentValues(db, TABLE_NAME, saveNum, SavedateInfo._ID);
		return new SavedateInfo(values);
	}
}
