/*
 * Holds data for 100 stages in static lists shared across the app. load reads the text asset for
 * each stage into StageData, and setInfo fills StageInfo once from the database; both lists are
 * indexed from 0 for stage 1. delete drops both lists, after which setInfo will load again.
 * stageNumber is a separate value that callers set and read, and load resets it to 0.
 */
package jp.milazo.android.alice.stageselect;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.milazo.android.alice.database.StagedataUtil;

public class StageDataManager {
    private static ArrayList<String> StageData;
    private static ArrayList<StagedataUtil> StageInfo;
    private static int stageNumber;
    
    public static void load(Context context){
        StageData = new ArrayList<String>();
        StringBuffer resName = new StringBuffer();
        String str = null;
        int maxStage = 100; //最大のステージ数
        
        // Reads stage/enemy1.txt up to stage/enemy100.txt; stage i goes to index i - 1.
        for(int i = 1;i <= maxStage; i++){
            
            if (resName.length() != 0) {
                resName.delete(0, resName.length());
            }
            resName.append("stage/");
            resName.append("enemy");
            resName.append(i);
            resName.append(".txt");
            
            try{
                AssetManager am = context.getResources().getAssets();
                DataInputStream input = new DataInputStream(am.open(resName.toString()));
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String strs;
                StringBuilder buf = new StringBuilder();
                
                while((strs = reader.readLine()) != null){
                    // Lines are joined without separators, so the stored text has no line breaks.
                    buf.append(strs);
                }
                
                reader.close();
                str = buf.toString(); 
            }catch(FileNotFoundException e){
                // A missing or unreadable asset is only logged.
                Log.e("StageDataManager", "FileNotFoundException to StageData"+String.valueOf(i));
            }catch(IOException e) {
                Log.e("StageDataManager", "IOException to StageData"+String.valueOf(i));
            }
            if(str != null){
                StageData.add(str);
                str = null;
            }else{
                // A stage without a readable file gets the string "null", so the list always has
                // 100 entries and its indices stay aligned with stage numbers.
                StageData.add("null");
            }
        }
        stageNumber = 0;
    }
    
    public static String getStageData(int i){
        // Valid indices are 0 to 99; out-of-range indices also give the string "null", the same
        // value load stores for missing files.
        if (i<0) {
            return "null";
        } else if( i >= 100){
            return "null";
        } else {
            return StageData.get(i);
        }
        
    }
    
    public static void setInfo(SQLiteDatabase db){
        //ステージ情報をセットする、一回のみ
        if(StageInfo == null){
            StageInfo = new ArrayList<StagedataUtil>();
            int maxStage = 100; //最大のステージ数
            for(int i = 0; i < maxStage; i++){
                // Database ids run from 1 to 100 and are stored at index id - 1.
                StageInfo.add(StagedataUtil.getInfo(db, i + 1));
            }
        }else{
            return;
        }
    }
    
    public static StagedataUtil getInfo(int id){
        StagedataUtil stageInfo;
        if(StageInfo == null){
            Log.e("StageDataManager", "StageInfo is not found");
            stageInfo = null;
        }else{
            // id is the zero-based list index, so stage 1 is id 0.
            stageInfo = StageInfo.get(id);
        }
        return stageInfo;
    }
    
    public static ArrayList<StagedataUtil> getAllInfo(){
        ArrayList<StagedataUtil> stageInfo;
        if(StageInfo == null){
            Log.e("StageDataManager", "StageInfo is not found");
            stageInfo = null;
        }else{
            // Returns the shared list itself, so changes made by the caller affect later getInfo
            // results.
            stageInfo = StageInfo;
        }
        return stageInfo;
    }
    
    public static void delete(){
        if(StageData != null){
            StageData.clear();
            StageData = null;
        }
        if(StageInfo != null){
            StageInfo.clear();
            StageInfo = null;
        }
    }
    
    public static void setStageNumber(int i){
        stageNumber = i;
    }
    
    public static int getStageNumber(){
        return stageNumber;
    }
}
