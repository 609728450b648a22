/*
 * Opens the app's SQLite database and, on first creation, builds and seeds every table: unit info,
 * ten save slots, stage data and a single player row. The constructor stores the device ID in a
 * static field before the helper can call onCreate, and onCreateTable passes it to the player row.
 * Each table starts with only an autoincrement _id column, and its other columns are added one at
 * a time with alter table; PlayerDataUtil and SavedateUtil follow this pattern. The static read
 * helpers scan a whole table and copy each row into ContentValues by column type, filtering by key
 * in Java rather than in SQL.
 */
package jp.milazo.android.alice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.database.unit.UnitInfo01;
import jp.milazo.android.alice.database.unit.UnitInfo02;
import jp.milazo.android.alice.database.unit.UnitInfo03;
import jp.milazo.android.alice.database.unit.UnitInfo04;
import jp.milazo.android.alice.database.unit.UnitInfo05;
import jp.milazo.android.alice.database.unit.UnitInfo06;
import jp.milazo.android.alice.database.unit.UnitInfo07;
import jp.milazo.android.alice.database.unit.UnitInfo08;
import jp.milazo.android.alice.database.unit.UnitInfo09;
import jp.milazo.android.alice.database.unit.UnitInfo10;
import jp.milazo.android.alice.database.unit.UnitInfo11;
import jp.milazo.android.alice.database.unit.UnitInfo12;
import jp.milazo.android.alice.database.unit.UnitInfo13;
import jp.milazo.android.alice.database.unit.UnitInfo14;
import jp.milazo.android.alice.database.unit.UnitInfo15;
import jp.milazo.android.alice.database.unit.UnitInfo16;
import jp.milazo.android.alice.database.unit.UnitInfo17;
import jp.milazo.android.alice.database.unit.UnitInfo18;
import jp.milazo.android.alice.database.unit.UnitInfo19;
import jp.milazo.android.alice.database.unit.UnitInfo20;
import jp.milazo.android.alice.database.unit.UnitInfo21;
import jp.milazo.android.alice.database.unit.UnitInfo22;
import jp.milazo.android.alice.database.unit.UnitInfo23;
import jp.milazo.android.alice.database.unit.UnitInfo24;
import jp.milazo.android.alice.database.unit.UnitInfo25;
import jp.milazo.android.alice.database.unit.UnitInfo26;
import jp.milazo.android.alice.database.unit.UnitInfo27;
import jp.milazo.android.alice.database.unit.UnitInfo28;
import jp.milazo.android.alice.database.unit.UnitInfo29;
import jp.milazo.android.alice.database.unit.UnitInfo30;
import jp.milazo.android.alice.database.unit.UnitInfo31;
import jp.milazo.android.alice.database.unit.UnitInfo32;
import jp.milazo.android.alice.database.unit.UnitInfo33;
import jp.milazo.android.alice.database.unit.UnitInfo34;
import jp.milazo.android.alice.database.unit.UnitInfo35;
import jp.milazo.android.alice.database.unit.UnitInfo36;
import jp.milazo.android.alice.database.unit.UnitInfo37;
import jp.milazo.android.alice.database.unit.UnitInfo38;
import jp.milazo.android.alice.database.unit.UnitInfo39;
import jp.milazo.android.alice.database.unit.UnitInfo40;
import jp.milazo.android.alice.database.unit.UnitInfo41;
import jp.milazo.android.alice.database.unit.UnitInfo42;
import jp.milazo.android.alice.database.unit.UnitInfo43;
import jp.milazo.android.alice.database.unit.UnitInfo44;

public class DatabaseUtil extends SQLiteOpenHelper {
	
	private static final String TAG = DatabaseUtil.class.getSimpleName();
	private static final String DATABASE_NAME = "suzunu_like_db";
	/**
	 * onCreate runs only when no database with this name exists yet, and onUpgrade makes no schema
	 * change, so raising this number alone leaves existing tables and rows as they are.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final int UNIT_COUNT = 40;
	/**
	 * Shared by all instances and overwritten by each constructor call; onCreateTable is its only
	 * reader and uses it for the player row.
	 */
	private static String deviceId;
	
	/**
	 * These strings are appended verbatim after the column name in addColumn's alter table
	 * statement.
	 */
	public static final String TYPE_INTEGER = "integer",
									TYPE_TEXT = "text",
	                                TYPE_REAL = "rear",
	                                TYPE_BLOB = "blob";

	public DatabaseUtil(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Stored in the constructor, so the value is ready when getWritableDatabase or
		// getReadableDatabase first triggers onCreate.
		deviceId = telephonyManager.getDeviceId();
	}



	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "Database create");
		// SQLiteOpenHelper runs onCreate inside a transaction, so an exception anywhere in
		// onCreateTable rolls back every table and row created so far.
		onCreateTable(db);
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so a version change neither alters nor drops anything.
		Log.d(TAG, "Database update");
	}
	
	/**
	 * Each table's createTable call comes before the rows written into it; reversing that order
	 * would make the inserts fail on a missing table.
	 */
	public void onCreateTable(SQLiteDatabase db) {
		// ユニット情報用データベースにデータ登録
		BaseUnitInfoAbstract.createTable(db);
		new UnitInfo01().addInfoToTable(db);
		new UnitInfo02().addInfoToTable(db);
		new UnitInfo03().addInfoToTable(db);
		new UnitInfo04().addInfoToTable(db);
		new UnitInfo05().addInfoToTable(db);
		new UnitInfo06().addInfoToTable(db);
		new UnitInfo07().addInfoToTable(db);
		new UnitInfo08().addInfoToTable(db);
		new UnitInfo09().addInfoToTable(db);
		new UnitInfo10().addInfoToTable(db);
		new UnitInfo11().addInfoToTable(db);
		new UnitInfo12().addInfoToTable(db);
		new UnitInfo13().addInfoToTable(db);
		new UnitInfo14().addInfoToTable(db);
		new UnitInfo15().addInfoToTable(db);
		new UnitInfo16().addInfoToTable(db);
		new UnitInfo17().addInfoToTable(db);
		new UnitInfo18().addInfoToTable(db);
		new UnitInfo19().addInfoToTable(db);
		new UnitInfo20().addInfoToTable(db);
		new UnitInfo21().addInfoToTable(db);
		new UnitInfo22().addInfoToTable(db);
		new UnitInfo23().addInfoToTable(db);
		new UnitInfo24().addInfoToTable(db);
		new UnitInfo25().addInfoToTable(db);
		new UnitInfo26().addInfoToTable(db);
		new UnitInfo27().addInfoToTable(db);
		new UnitInfo28().addInfoToTable(db);
		new UnitInfo29().addInfoToTable(db);
		new UnitInfo30().addInfoToTable(db);
		new UnitInfo31().addInfoToTable(db);
		new UnitInfo32().addInfoToTable(db);
		new UnitInfo33().addInfoToTable(db);
		new UnitInfo34().addInfoToTable(db);
		new UnitInfo35().addInfoToTable(db);
		new UnitInfo36().addInfoToTable(db);
		new UnitInfo37().addInfoToTable(db);
		new UnitInfo38().addInfoToTable(db);
		new UnitInfo39().addInfoToTable(db);
		new UnitInfo40().addInfoToTable(db);
		new UnitInfo41().addInfoToTable(db);
		new UnitInfo42().addInfoToTable(db);
		new UnitInfo43().addInfoToTable(db);
		new UnitInfo44().addInfoToTable(db);
		
		// セーブデータ保存先テーブル作成
		SavedateUtil.createTable(db);
		// セーブデータ保存先初期化
		for (int i = 1; i <= 10; i++) {
			// On pass i the table already holds i-1 rows, so save(db, info, i) finds size < i and
			// inserts. The fresh table thus gets ten rows with _id 1 to 10 and empty text; for
			// example, pass 1 sees size 0 and inserts _id 1.
			SavedateUtil.save(db, new SavedateUtil.SavedateInfo(""), i);
		}
		
		// ユニットステージデータ登録
		StagedataUtil.createTable(db);
		new StagedataUtil().onInitialization(db);
		
		// プレイヤーデータ登録
		PlayerDataUtil.createTable(db);
		// The player row receives the device ID captured in the constructor.
		new PlayerDataUtil().onInitialization(db, deviceId);
	}
	
	
	/**
	 * 更新
	 * @param db
	 * @param tableName
	 * @param checkColumn
	 * @param whereSalte
	 * @param updateValues
	 * @return 成功か失敗かの結果のブール値
	 */
	public static boolean update(SQLiteDatabase db, String tableName, String checkColumn, int whereSalte, ContentValues updateValues) {
		boolean isSession = true;
		// The where clause is built as text; for example, checkColumn "_id" and whereSalte 3 give
		// "_id = 3". db.update returns the number of rows changed.
		long ret = db.update(tableName, updateValues, checkColumn+" = "+String.valueOf(whereSalte), null);
		// Only a negative count sets false, so a where clause that matches no row still returns
		// true.
		if (ret < 0) {
			android.util.Log.e("TAG", "Not sucess update");
			isSession = false;
		}
		return isSession;
	}
	public static void update(SQLiteDatabase db, String tableName, String checkColumn, float whereSalte, ContentValues updateValues) {
		// String.valueOf writes the float in Java form, so 1.5f becomes "1.5". Unlike the int
		// overload, this one returns no result.
		long ret = db.update(tableName, updateValues, checkColumn+" = "+String.valueOf(whereSalte), null);
		if (ret < 0) {
			android.util.Log.e("TAG", "Not sucess update");
		}
	}
	public static void update(SQLiteDatabase db, String tableName, String checkColumn, String whereSalte, ContentValues updateValues) {
		// whereSalte is inserted as it stands, so a text value needs its own SQL quotes, such as
		// "'abc'", to be compared as a string.
		long ret = db.update(tableName, updateValues, checkColumn+" = "+whereSalte, null);
		if (ret < 0) {
			android.util.Log.e("TAG", "Not sucess update");
		}
	}
	
	public static ContentValues getContentValues(SQLiteDatabase db, String tableName, int whereSalte, String searchColumn) {
		// Reads every row and column with no selection; the matching row is found by the scan
		// below.
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);
		// One ContentValues is reused across rows and is cleared before each row is read.
		ContentValues values = new ContentValues();
		
		// With zero rows the loop never runs, and the method returns null after closing the
		// cursor.
		int count = cursor.getCount();
		cursor.moveToFirst();
		
		for (int i=0; i < count; i++) {
			try {
				values.clear();
				int count2 = cursor.getColumnCount();
				for (int j=0; j < count2; j++) {
					String columnName = cursor.getColumnName(j);
					int columnType = cursor.getType(j);
					// Null columns match no case and are skipped, so the key stays absent;
					// getAsInteger then returns null and such a row does not match.
					switch (columnType) {
					case Cursor.FIELD_TYPE_BLOB:
						values.put(columnName, cursor.getBlob(j));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						values.put(columnName, cursor.getFloat(j));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						values.put(columnName, cursor.getInt(j));
						break;
					case Cursor.FIELD_TYPE_STRING:
						values.put(columnName, cursor.getString(j));
						break;
					}
				}
				// The cursor moves on before the check, but values still holds the row just read,
				// so a match returns that row.
				cursor.moveToNext();
				Integer whereCol = values.getAsInteger(searchColumn);
				// The first row whose key equals whereSalte is returned; any later duplicates are
				// never read.
				if (whereCol != null && whereSalte == whereCol) {
					cursor.close();
					return values;
				}
				
			} catch (Throwable e) {
				cursor.close();
				// Java's precise rethrow lets this compile without a throws clause, because the
				// try body throws only unchecked exceptions.
				throw e;
			}
		}
		cursor.close();
		// null means no row had searchColumn equal to whereSalte.
		return null;
	}
	
	/**
	 * Each row gets a new ContentValues, so the list entries stay independent. An empty table
	 * yields an empty list, never null, and SavedateUtil reads the list's size as the row count.
	 */
	public static ArrayList<ContentValues> getContentValues(SQLiteDatabase db, String tableName) {
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);
		ArrayList<ContentValues> valuesPool = new ArrayList<ContentValues>();
		
		int count = cursor.getCount();
		cursor.moveToFirst();
		
		for (int i=0; i < count; i++) {
			try {
				ContentValues values = new ContentValues();
				int count2 = cursor.getColumnCount();
				for (int j=0; j < count2; j++) {
					String columnName = cursor.getColumnName(j);
					int columnType = cursor.getType(j);
					switch (columnType) {
					case Cursor.FIELD_TYPE_BLOB:
						values.put(columnName, cursor.getBlob(j));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						values.put(columnName, cursor.getFloat(j));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						values.put(columnName, cursor.getInt(j));
						break;
					case Cursor.FIELD_TYPE_STRING:
						values.put(columnName, cursor.getString(j));
						break;
					}
				}
				valuesPool.add(values);
				cursor.moveToNext();
			} catch (Throwable e) {
				cursor.close();
				throw e;
			}
		}
		cursor.close();
		return valuesPool;
	}
	
	public static void createTable(SQLiteDatabase db, String tableName) {
		// Every table starts with only this autoincrement _id key, and autoincrement keeps SQLite
		// from reusing an _id after deletes; all other columns come from addColumn.
		db.execSQL("create table "+tableName+"("+"_id integer primary key autoincrement not null)");
	}
	
	public static void insert(SQLiteDatabase db, String tableName, ContentValues values) {
		// The row id (or -1 on failure) that db.insert returns is not passed back to the caller.
		db.insert(tableName, null, values);
	}
	
	public static void addColumn(SQLiteDatabase db, String tableName, String addColumnName, String columnType) {
		// Rows already in the table get null in the new column, since no default is given.
		db.execSQL("alter table "+tableName+" add column "+addColumnName+" "+columnType+";");
	}
	
}
