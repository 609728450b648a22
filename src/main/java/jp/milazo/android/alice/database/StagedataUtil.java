package jp.milazo.android.alice.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * One row of the stage table, held as public fields; the same object is reused as a scratch record
 * when seeding the table.
 */
public class StagedataUtil{
	// テーブル名
	public static final String TABLE_NAME = "table_stagedata";

	// カラム名
	public static final String _ID = "_id";
	/**
	 * The column names double as the ContentValues keys in both directions, so renaming one
	 * changes both the stored column and the key read back.
	 */
	public static final String ISCLEAR = "isClear";
	public static final String UNLOCK = "unlock";
	public static final String COST = "cost";
	
	//変数（データ用）
	public int _id;
	/**
	 * These are primitives, so a row read with a missing or NULL column fails when the boxed value
	 * is unboxed, not later.
	 */
	public boolean isClear;
	public boolean unlock;
	public int cost;	
	
	public StagedataUtil() {
	}
	
	/**
	 * @param db
	 * @param id	//取得するデータのID
	 * 初期インスタンス化
	 */
	public StagedataUtil(SQLiteDatabase db, int id) {
		ContentValues values = DatabaseUtil.getContentValues(db, TABLE_NAME, id, _ID);
		_id = values.getAsInteger(_ID);
		// getAsBoolean and getAsInteger return boxed values; if the key is absent they give null
		// and the assignment throws a NullPointerException.
		isClear = values.getAsBoolean(ISCLEAR);
		unlock = values.getAsBoolean(UNLOCK);
		cost = values.getAsInteger(COST);
	}
	
	/**
	 * Expects all four keys to be present, including _ID, which getContentValues below does not
	 * put.
	 */
	public StagedataUtil(ContentValues values){
		_id = values.getAsInteger(_ID);
		isClear = values.getAsBoolean(ISCLEAR);
		unlock = values.getAsBoolean(UNLOCK);
		cost = values.getAsInteger(COST);
	}
	
	/**
	 * @param db
	 * データを追加する
	 */
	public void addInfoToTable(SQLiteDatabase db) {
		// Each call runs the full seeding again and inserts another 100 rows; it does not check
		// whether rows already exist.
		onInitialization(db);		
	}
	
	/**
	 * _id is left out, so whatever _id the fields hold never reaches the insert; only isClear,
	 * unlock and cost are written.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(ISCLEAR, isClear);
		values.put(UNLOCK, unlock);
		values.put(COST, cost);
		return values;
	}
	
	
	/**
	 * @param db
	 * テーブルを作成する
	 */
	public static void createTable(SQLiteDatabase db){
		// The table must exist before addColumnToTable adds columns to it, so this order is
		// required.
		DatabaseUtil.createTable(db, TABLE_NAME);
		addColumnToTable(db);
	}
	
	/**
	 * @param db
	 * テーブルに新カラムを追加する(アップグレード用)
	 */
	public static void addColumnToTable(SQLiteDatabase db){
		// The same method serves both new tables and upgrades, so every column a row needs must be
		// added here. The two boolean fields are declared as blob.
		DatabaseUtil.addColumn(db, TABLE_NAME, ISCLEAR, "blob");
		DatabaseUtil.addColumn(db, TABLE_NAME, UNLOCK, "blob");
		DatabaseUtil.addColumn(db, TABLE_NAME, COST, "integer");
	}
	
	/**
	 * @param db
	 * テーブルにデータを追加する
	 * 
	 * 共通
	 * ID
	 * isClear
	 * unlock
	 * cost
	 */
	public void onInitialization(SQLiteDatabase db) {
		// The fields carry over from one insert to the next. Only the values that change are
		// reassigned, so each later row inherits the rest from the row before. isClear is never
		// set here and keeps the field's value, false for a new object, for all 100 rows.
		_id = 1;				//_id
		// Only row 1 gets unlock true; the first row is the only one open from the start.
		unlock = true;			//アンロック状態
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 2;				//_id
		// unlock stays false from here on, so rows 2 to 100 all start locked.
		unlock = false;			//アンロック状態
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 3;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 4;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 5;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 6;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 7;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 8;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 9;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 10;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 11;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 12;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 13;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 14;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 15;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 16;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 17;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 18;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 19;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 20;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 21;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 22;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 23;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 24;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 25;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 26;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 27;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 28;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 29;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 30;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 31;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 32;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 33;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());

		_id = 34;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 35;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 36;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 37;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 38;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 39;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 40;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 41;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 42;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 43;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 44;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 45;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 46;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 47;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 48;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 49;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 50;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());

		_id = 51;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 52;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 53;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 54;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 55;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 56;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 57;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 58;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 59;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 60;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 61;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 62;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 63;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 64;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 65;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 66;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 67;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 68;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 69;				//_id
		cost = 10;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 70;				//_id
		// From row 70 onward the cost drops to 0 and stays there. Rows 1 to 69 get 10 and rows 70
		// to 100 get 0.
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 71;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 72;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 73;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 74;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 75;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 76;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 77;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 78;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 79;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 80;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 81;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 82;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 83;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 84;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 85;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 86;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 87;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 88;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 89;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 90;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 91;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 92;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 93;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 94;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 95;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 96;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 97;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 98;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 99;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
		
		_id = 100;				//_id
		cost = 0;				//コスト変化
		DatabaseUtil.insert(db, TABLE_NAME, getContentValues());
	}
	
	/**
	 *@param db	//DB
	 *@param id	//取得するデータのID
	 *@return Info
	 *必要な情報を取得
	 */
	public static StagedataUtil getInfo(SQLiteDatabase db, int id){		
		// The id is matched against the _id column. The row found is expected to hold all four
		// keys, or the constructor throws on unboxing.
		ContentValues values = DatabaseUtil.getContentValues(db, TABLE_NAME, id, _ID);		
		return new StagedataUtil(values);	
	}
}
