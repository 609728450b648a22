/*
 * Maps the one player row of table_playerdata, which holds a cost integer and a device ID text, to
 * public fields and back. createTable builds the table as an _id key plus these two columns,
 * onInitialization then inserts the starting row, and reads find the row by _id through
 * DatabaseUtil.getContentValues.
 */
package jp.milazo.android.alice.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class PlayerDataUtil {
	public int _id, cost;
	public String deviceId;
	public static final String TABLE_NAME = "table_playerdata",
	                           COST = "cost",
	                           DEVICEID = "deviceId",
	                           _ID = "_id"; 
	
	public PlayerDataUtil() {
		
	}
	
	public PlayerDataUtil(SQLiteDatabase db) {
		// onInitialization creates the single player row with _id 1, so this looks up the row whose
		// _id is 1.
		_id = 1;
		ContentValues values = DatabaseUtil.getContentValues(db, TABLE_NAME, _id, _ID);
		_id = values.getAsInteger(_ID);
		cost = values.getAsInteger(COST);
		deviceId = values.getAsString(DEVICEID);
	}
	
	public PlayerDataUtil(ContentValues values) {
		_id = values.getAsInteger(_ID);
		cost = values.getAsInteger(COST);
		deviceId = values.getAsString(DEVICEID);
	}

	public void addInfoToTable(SQLiteDatabase db) {
		
	}
	
	public ContentValues getContentValues() {
		// _id is left out, so SQLite assigns it; in a fresh table the first insert gets 1, the
		// same value onInitialization puts in the _id field.
		ContentValues values = new ContentValues();
		values.put(COST, cost);
		values.put(DEVICEID, deviceId);
		return values;
	}
	
	public static void createTable(SQLiteDatabase db) {
		DatabaseUtil.createTable(db, TABLE_NAME);
		addColumnToTable(db);
	}
	
	public static void addColumnToTable(SQLiteDatabase db) {
		DatabaseUtil.addColumn(db, TABLE_NAME, COST, DatabaseUtil.TYPE_INTEGER);
		DatabaseUtil.addColumn(db, TABLE_NAME, DEVICEID, DatabaseUtil.TYPE_TEXT);
	}
	
	public void onInitialization(SQLiteDatabase db, String deviceId) {
		// The fields are set first because getContentValues copies cost and deviceId from them.
		_id = 1; cost = 300; this.deviceId = deviceId;
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
	}

	public static PlayerDataUtil getInfo(SQLiteDatabase db, int where) {
		ContentValues values = DatabaseUtil.getContentValues(db, TABLE_NAME, where, _ID);
		return new PlayerDataUtil(values);
	}
}
