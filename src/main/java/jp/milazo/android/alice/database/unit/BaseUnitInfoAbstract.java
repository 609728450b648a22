/*
 * Maps one row of table_unit to a plain object and back. Rows are read by id through
 * DatabaseUtil.getContentValues (the database constructors and getInfo) or by scanning a Cursor
 * column by column into ContentValues (getAllInfo and createInstance). Each path copies the values
 * into the fields one key at a time. Writing goes the other way: addInfoToTable first lets a
 * subclass fill the fields in onInitialization, then passes getContentValues to
 * DatabaseUtil.insert. createTable makes the table and adds every column that the other methods
 * read and write by name.
 */
package jp.milazo.android.alice.database.unit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.milazo.android.alice.database.DatabaseUtil;

public class BaseUnitInfoAbstract {
	//保存用データ (table_unit)
	public static final String TABLE_NAME = "table_unit";
	/**
	 * These column names are the keys used by the constructors, getContentValues and
	 * addColumnToTable alike, so renaming one changes it on every path at once.
	 */
	public static final String _ID = "_id";
	public static final String LEVEL = "level";
	public static final String NAME = "name";
	public static final String COST = "cost";
	public static final String TYPE = "type";
	public static final String CATEGORY = "category";
	public static final String ICONWIDTH = "iconWidth";
	public static final String ICONHEIGHT = "iconHeight";
	public static final String ICONID = "iconId";
	public static final String RELEASEDID = "releasedId";
	public static final String UNLOCK= "unlock";
	public static final String UNLOCKSTAGE = "unlockStage";
	public static final String WORD = "word";
	public static final String RARE = "rare";
	
	
	/**
	 * These are the codes stored in the type column; each subclass assigns one of them in
	 * onInitialization.
	 */
	public static final int TYPE_ATTACKER = 0;
	public static final int TYPE_DISABLER = 1;
	public static final int TYPE_TANKER = 2;
	public static final int TYPE_BRAKER = 3;
	public static final int TYPE_SUPPORT = 4;
	public static final int TYPE_BLOCK = 5;
	
	/**
	 * The fields mirror the columns one to one, but getContentValues never writes _id, so it only
	 * holds a value after a row is read back.
	 */
	public int _id;
	public String name;
	public int level;
	public int cost;
	public int type;
	public int category;
	public float iconWidth;
	public float iconHeight;
	public String iconId;
	public String releasedId;
	public boolean unlock;
	public int unlockStage;
	public String word;
	public int rare;
	
	////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////
	public BaseUnitInfoAbstract(){
	}
	
	/**
	 * Construct Infomation of Character
	 * Looks up the row matching the current _id field
	 * @param database
	 */
	public BaseUnitInfoAbstract(SQLiteDatabase database){
		// No assignment to _id comes before this line, so the lookup uses the int default 0.
		ContentValues values = DatabaseUtil.getContentValues(database, TABLE_NAME, _id, _ID);
		// getAsInteger, getAsFloat and getAsBoolean return boxed values; if a key is absent or
		// null, unboxing into the primitive field throws NullPointerException.
		this._id = values.getAsInteger(_ID);
		this.name = values.getAsString(NAME);
		this.level=values.getAsInteger(LEVEL);
		this.cost = values.getAsInteger(COST);
		this.type = values.getAsInteger(TYPE);
		this.category = values.getAsInteger(CATEGORY);
		this.iconWidth = values.getAsFloat(ICONWIDTH);
		this.iconHeight = values.getAsFloat(ICONHEIGHT);
		this.iconId = values.getAsString(ICONID);
		this.releasedId = values.getAsString(RELEASEDID);
		this.unlock = values.getAsBoolean(UNLOCK);
		this.unlockStage = values.getAsInteger(UNLOCKSTAGE);
		this.word = values.getAsString(WORD);
		this.rare = values.getAsInteger(RARE);
		
	}
	
	/**
	 * This Constructor is Made for Select
	 *
	 * @param database
	 * @param id
	 * @throws NullPointerException
	 */
	public BaseUnitInfoAbstract(SQLiteDatabase database, int id) throws NullPointerException{
		// This does the same field copy as above, but it looks up the row whose _id column matches
		// the id argument.
		ContentValues values = DatabaseUtil.getContentValues(database, TABLE_NAME, id, _ID);
		this._id = values.getAsInteger(_ID);
		this.name = values.getAsString(NAME);
		this.level=values.getAsInteger(LEVEL);
		this.cost = values.getAsInteger(COST);
		this.type = values.getAsInteger(TYPE);
		this.category = values.getAsInteger(CATEGORY);
		this.iconWidth = values.getAsFloat(ICONWIDTH);
		this.iconHeight = values.getAsFloat(ICONHEIGHT);
		this.iconId = values.getAsString(ICONID);
		this.releasedId = values.getAsString(RELEASEDID);
		this.unlock = values.getAsBoolean(UNLOCK);
		this.unlockStage = values.getAsInteger(UNLOCKSTAGE);
		this.word = values.getAsString(WORD);
		this.rare = values.getAsInteger(RARE);
	}
	
	/**
	 * This Constructor is Made From Cursor Data;
	 * @param values
	 */
	public BaseUnitInfoAbstract(ContentValues values){
		// If a key is missing here, the String fields become null, while the int, float and
		// boolean fields throw NullPointerException on unboxing.
		this._id = values.getAsInteger(_ID);
		this.name = values.getAsString(NAME);
		this.level=values.getAsInteger(LEVEL);
		this.cost = values.getAsInteger(COST);
		this.type = values.getAsInteger(TYPE);
		this.category = values.getAsInteger(CATEGORY);
		this.iconWidth = values.getAsFloat(ICONWIDTH);
		this.iconHeight = values.getAsFloat(ICONHEIGHT);
		this.iconId = values.getAsString(ICONID);
		this.releasedId = values.getAsString(RELEASEDID);
		this.unlock = values.getAsBoolean(UNLOCK);
		this.unlockStage = values.getAsInteger(UNLOCKSTAGE);
		this.word = values.getAsString(WORD);
		this.rare = values.getAsInteger(RARE);
	}
	
	////////////////////////////////////////////////
	// Method
	////////////////////////////////////////////////
	/**
	 * 
	 * This method is executed in addInfoToTable
	 * If You Want to Initialize Your Data, override this method
	 * 
	 */
	public void onInitialization(){
		
	}
	
	/**
	 * Developper can get All the Information by this Method
	 */
	public static ArrayList<BaseUnitInfoAbstract> getAllInfo(SQLiteDatabase database){
		ArrayList<BaseUnitInfoAbstract> charInfoList = new ArrayList<BaseUnitInfoAbstract>();
		// Passing null for the columns and for every clause selects all columns of all rows.
		Cursor cursor = database.query(TABLE_NAME,  null, null, null, null, null, null);
		cursor.getCount();
		// moveToFirst returns false on an empty table, which skips the loop and returns an empty
		// list.
		if(cursor.moveToFirst()){
			do{
				// Each row becomes a plain BaseUnitInfoAbstract built from the stored values, so
				// no subclass onInitialization runs here.
				charInfoList.add(BaseUnitInfoAbstract.createInstance(cursor));
			}while(cursor.moveToNext());
		}
		// The cursor is closed only after every row has been copied out, because createInstance
		// reads it by position.
		cursor.close();
		return charInfoList;
	}
	
	/**
	 * Load Information to Developer's Local Value from Database
	 * @param id required
	 * @return BaseUnitInfoAbstract
	 */
	public static BaseUnitInfoAbstract getInfo(SQLiteDatabase database, int id){
		// This has the same effect as the two-argument constructor, but it goes through the
		// ContentValues constructor.
		ContentValues values = DatabaseUtil.getContentValues(database, TABLE_NAME, id, _ID);
		return new BaseUnitInfoAbstract(values);
	}
	
	/**
	 * Upload CharacterInfo using LocalValue to Database
	 * 
	 * ! onINitialization is executed in this Method !
	 */
	public void addInfoToTable(SQLiteDatabase database){
		// onInitialization must run first so that the subclass values are in the fields when
		// getContentValues reads them; otherwise the row would hold nulls, zeros and false.
		this.onInitialization();
		DatabaseUtil.insert(database, TABLE_NAME, getContentValues());
	}
	
	
	public static BaseUnitInfoAbstract createInstance(Cursor cursor){
		ContentValues values = new ContentValues();
		//put values;
		for(int i=0;i<cursor.getColumnCount();i++){
			// Values are stored under the cursor's own column names with their stored type; a NULL
			// column matches no case and is left out of values.
			switch (cursor.getType(i)) {
			case Cursor.FIELD_TYPE_INTEGER:
				values.put(cursor.getColumnName(i), cursor.getInt(i));
				break;
			case Cursor.FIELD_TYPE_FLOAT:
				values.put(cursor.getColumnName(i), cursor.getFloat(i));
				break;
			case Cursor.FIELD_TYPE_STRING:
				values.put(cursor.getColumnName(i), cursor.getString(i));
				break;
			case Cursor.FIELD_TYPE_BLOB:
				values.put(cursor.getColumnName(i), cursor.getBlob(i));
				break;
			}
		}
		return new BaseUnitInfoAbstract(values);
	}
	
	////////////////////////////////////////////////
	// SQLiteDatabase Method
	////////////////////////////////////////////////
	public ContentValues getContentValues(){
		// _ID is not put, so the inserted row carries no id from this object.
		ContentValues values = new ContentValues();
		values.put(NAME, name);
		values.put(LEVEL, level);
		values.put(COST, cost);
		values.put(TYPE, type);
		values.put(CATEGORY, category);
		values.put(ICONWIDTH, iconWidth);
		values.put(ICONHEIGHT, iconHeight);
		values.put(ICONID, iconId);
		values.put(RELEASEDID, releasedId);
		// The boolean field is put as a Boolean value.
		values.put(UNLOCK, unlock);
		values.put(UNLOCKSTAGE, unlockStage);
		values.put(WORD, word);
		values.put(RARE, rare);
		
		return values;
	}
	
	
	// SQLiteDatabase
	public static void createTable(SQLiteDatabase database){
		// The table is created before its columns are added, because addColumnToTable alters the
		// existing table.
		DatabaseUtil.createTable(database, TABLE_NAME);
		BaseUnitInfoAbstract.addColumnToTable(database);
	}
	
	public static void addColumnToTable(SQLiteDatabase database){
		// The column set here must stay in step with getContentValues and the constructors, which
		// read and write these same names.
		DatabaseUtil.addColumn(database, TABLE_NAME, NAME, "text");
		DatabaseUtil.addColumn(database, TABLE_NAME, LEVEL, "integer");
		DatabaseUtil.addColumn(database, TABLE_NAME, COST, "integer");
		DatabaseUtil.addColumn(database, TABLE_NAME, TYPE, "integer");
		DatabaseUtil.addColumn(database, TABLE_NAME, CATEGORY, "integer");
		DatabaseUtil.addColumn(database, TABLE_NAME, ICONWIDTH, "rear");
		DatabaseUtil.addColumn(database, TABLE_NAME, ICONHEIGHT, "rear");
		DatabaseUtil.addColumn(database, TABLE_NAME, ICONID, "text");
		DatabaseUtil.addColumn(database, TABLE_NAME, RELEASEDID, "text");
		DatabaseUtil.addColumn(database, TABLE_NAME, UNLOCK, "blob");
		DatabaseUtil.addColumn(database, TABLE_NAME, UNLOCKSTAGE, "integer");
		DatabaseUtil.addColumn(database, TABLE_NAME, WORD, "text");
		DatabaseUtil.addColumn(database, TABLE_NAME, RARE, "integer");
	}
}
