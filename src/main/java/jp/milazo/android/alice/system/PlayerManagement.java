/*
 * Keeps one cached player record, the row with id 1, in a static field and writes changes to its
 * cost back to the player table. The cached value is rolled back when the database update fails.
 * setInfo must run before the first updateInfo(db, amount), and onDelete drops the cache so the
 * next setInfo reloads it.
 */
package jp.milazo.android.alice.system;

import android.database.sqlite.SQLiteDatabase;

import jp.milazo.android.alice.database.DatabaseUtil;
import jp.milazo.android.alice.database.PlayerDataUtil;

public class PlayerManagement {
	private static final int id = 1;
	public static PlayerDataUtil info;
	
	public static PlayerDataUtil getInfo(){
		return info;
	}
	
	/**
	 * Loads only once; later calls keep the cached object until onDelete.
	 */
	public static void setInfo(SQLiteDatabase db){
		if(info == null){
			info = PlayerDataUtil.getInfo(db, id);
		}
	}
	
	public static boolean updateInfo(SQLiteDatabase db, int amount){
		info.cost += amount;
		boolean flag = DatabaseUtil.update(db, "table_playerdata", "_id", info._id, info.getContentValues());
        
        // On a failed write the cached cost is put back: a cost of 100 with amount -30 becomes 70,
        // then returns to 100.
        if(!flag){
            if(amount <= 0){
                info.cost -= amount;
            }else if(amount > 0){
                info.cost -= amount;
            }
        }
		return flag;
	}
	
	public static boolean updateInfo(SQLiteDatabase db){
		if(info == null){
			info = PlayerDataUtil.getInfo(db, id);
		}
		int bos = info.cost;
		// Sets the cost to the fixed value 990 and keeps the old value in bos for the rollback.
		info.cost = 990;
		boolean flag = DatabaseUtil.update(db, "table_playerdata", "_id", info._id, info.getContentValues());
		
		if(!flag){
			info.cost = bos;
		}
		return flag;
	}
	
	public static void onDelete(){
		if(info != null){
			info = null;
		}
	}
}
