/*
 * Draws a data-management button that opens a save/load window with slot buttons, and converts the
 * units placed on the army-creation screen to and from a string array for storage. Touches only
 * record a pending action in mTouchNumber. The overload onUpdate(ResourceManager) carries that
 * action out on the next frame and resets it, so further touches are ignored until then. Saving
 * encodes the units with toBitmapData, rebuilds them as enemy units and hands the array to
 * FileUtil. Loading reads a slot back, splits it on commas and rebuilds player units in
 * analysisBitmapData, and both decoders first check the array's first ten elements against
 * TankManager.code.
 */
package jp.milazo.android.alice.createarmy;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.math.BigDecimal;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.stageselect.StageButton;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.FileUtil;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.StringCompression;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

/**
 * ユニット配置データのセーブ・ロード用テストクラス
 */
public class CreateArmyDataSaveTest extends BaseDrawObjectAbstract {

    /** Actionを実行していない時 */
    private static final int ACTION_NON = -1;
    /** ウィンドウを閉じる時 */
    private static final int ACTION_CLOSE = 0;
    /** 保存の時 */
    private static final int ACTION_SAVE_OVERWRITE = 1;
    /** 読み込みの時 */
    private static final int ACTION_LOAD = 2;
    /** データ管理の時 */
    private static final int ACTION_DATA_MANEGE = 5;
    /** セーブボタンのテクスチャ */
    private BaseButtonDrawingObjectAbstract mButtonSave;
    /** ロードボタンのテクスチャ */
    private BaseButtonDrawingObjectAbstract mButtonLoad;
    /** データ管理ボタンのテクスチャ */
    private BaseButtonDrawingObjectAbstract mButtonDataLoad;
    /** ウィンドウ用のテクスチャ */
    private int mTextureWindow;
    /** 戻るボタン*/
    private BaseButtonDrawingObjectAbstract mBackButton;
    /** データスロット*/
    private StageButton mStageButton;
    /** セーブデータ管理ウィンドウ表示フラグtrue:表示,false:非表示 */
    public boolean mDataWindowFlag;
    /** セーブするステージ */
    private int mSelectedSaveDataNumber;
    /** 保存する文字列 */
    private String saveinfo;
    /** デバッグ用 */
    private String test;
    /** 選択した行動 */
    private int mTouchNumber;
    /** 座標補正 */
    private float[] mCorrectionPos;

    /** コンストラクタ
     * @param resourceHandlerManager
     */
    public CreateArmyDataSaveTest(ResourceManager resourceHandlerManager) {
        super(resourceHandlerManager);
        //ボタンの配置
        this.mButtonLoad = new BaseButtonDrawingObjectAbstract("createarmy","chat",(0.90f / 2.0f),-0.6f,(0.90f / 2.0f),(0.5f / 2.0f),resourceHandlerManager);
        this.mButtonSave = new BaseButtonDrawingObjectAbstract("createarmy","reset",-0.1f,-0.6f,(0.90f / 2.0f),(0.5f / 2.0f),resourceHandlerManager);
        this.mButtonDataLoad = new BaseButtonDrawingObjectAbstract("createarmy","data_management",-1.5f,1.0f,(1.40f / 2.0f),(0.6f / 2.0f),resourceHandlerManager);
        this.mTextureWindow = resourceHandlerManager.getDrawableItem("global_help_bg");
        this.mBackButton = new BaseButtonDrawingObjectAbstract("createarmy","back",0.95f,-0.6f,(0.7f / 2.0f),(0.7f / 2.0f),resourceHandlerManager);
        this.mStageButton = new StageButton(resourceHandlerManager);
        // The window starts hidden with no pending action, so the first touches can only reach the
        // data-management button.
        this.mDataWindowFlag = false;
        this.mSelectedSaveDataNumber = 0;
        this.mTouchNumber = ACTION_NON;
        this.mCorrectionPos = new float[2];
    }

    @Override
    public void onInitialization() {
        // Resets the slot buttons and clears the debug string; the window flag and pending action
        // are left as they are.
        this.mStageButton.onInitialization();
        this.test = null;
    }

    @Override
    public void onDraw(GL11 glContext) {
        // The data-management button is drawn every frame; the window and its buttons are drawn
        // only while mDataWindowFlag is set.
        this.mButtonDataLoad.onDraw(glContext);
        if (this.mDataWindowFlag) {
            // The background is drawn first, 2.5 by 1.8 at the origin, so the buttons drawn after
            // it appear on top.
            GLUtil.draw2D(glContext, this.mTextureWindow, this.vbo,
                    0.0f, 0.0f, 2.5f, 1.8f,
                    this.red, this.green, this.blue,
                    this.alpha, this.angle, 0.0f, 0.0f, 1.0f, this.blend);

                this.mBackButton.onDraw(glContext);
                this.mButtonSave.onDraw(glContext);
                this.mButtonLoad.onDraw(glContext);
                this.mStageButton.onDraw(glContext,-0.1f,-0.1f);
        }
    }

    /**
     * Empty because per-frame work needs a ResourceManager to create units; callers must use the
     * overload below.
     */
    @Override
    public void onUpdate() {
    }

    /**
     * 毎フレームの処理
     * @param resourceHandlerManager View描画用のインスタンス
     */
    public void onUpdate(ResourceManager resourceHandlerManager) {
        // Consumes the action recorded by onTouchEvent; every branch sets mTouchNumber back to
        // ACTION_NON so touches are accepted again.
        switch (this.mTouchNumber) {
            case ACTION_CLOSE:
                this.mDataWindowFlag = false;
                this.mTouchNumber = ACTION_NON;
                break;
            case ACTION_SAVE_OVERWRITE:
                // With no slot chosen (selectNumber below 1) the save is dropped and the window
                // stays open; the early return also skips mStageButton.onUpdate for this frame.
                if (this.mStageButton.selectNumber < 1) {//Saveは選択スロットが無いと実行できない。
                    this.mTouchNumber = ACTION_NON;
                    return;
                }
                this.saveProcces(this.mStageButton.getSelectNumber(),resourceHandlerManager);
                // After a successful save the window closes; a load behaves the same way.
                this.mDataWindowFlag = false;
                this.mTouchNumber = ACTION_NON;
                break;
            case ACTION_LOAD:

                if (this.mStageButton.selectNumber < 1) {//Loadは選択スロットが無いと実行できない。
                    this.mTouchNumber = ACTION_NON;
                    return;
                }
                this.loadProcces(resourceHandlerManager, this.mStageButton.getSelectNumber());
                this.mDataWindowFlag = false;
                this.mTouchNumber = ACTION_NON;
                break;
            case ACTION_DATA_MANEGE:
                this.mDataWindowFlag = true;
                this.mTouchNumber = ACTION_NON;
                // Opening the window clears the slot choice, so the user must pick a slot again
                // before saving or loading.
                this.mStageButton.selectNumber = -1;
                break;
            default:
                this.mTouchNumber = ACTION_NON;
                break;
        }
        this.mStageButton.onUpdate();
    }

    @Override
    public int onTouchEvent(int type, float x, float y) {
        int event = -1;
        // While an action is pending, every touch is ignored and -1 is returned.
        if (this.mTouchNumber == ACTION_NON) {

            if (this.mDataWindowFlag) {
                // Inside the window, every touch goes to the slot buttons first, and their result
                // is stored in mSelectedSaveDataNumber.
                this.mSelectedSaveDataNumber = this.mStageButton.onToucheEvent(type, x, y);
                // Save, load and back are tested in that order, and the else-if chain stops at the
                // first one that reports 1.
                if (this.mButtonSave.onTouchEvent(type, x, y) == 1) {
                    this.mTouchNumber = ACTION_SAVE_OVERWRITE;
                } else if(this.mButtonLoad.onTouchEvent(type, x, y) == 1){
                    this.mTouchNumber = ACTION_LOAD;
                }else if (this.mBackButton.onTouchEvent(type, x, y) == 1) {
                    this.mTouchNumber = ACTION_CLOSE;
                }

            } else if (this.mButtonDataLoad.onTouchEvent(type, x, y) == 1) {
                this.mTouchNumber = ACTION_DATA_MANEGE;
                // Only opening the window returns 1; touches handled inside the window return -1.
                event = 1;
            }
        }
        return event;
    }

    /**
     * Decodes a string in the saveProccesTest format and only logs the values; no units are
     * created, although enemy units are removed first.
     */
    private void LoadTest(String lobi,ResourceManager resourceHandlerManager){
        EnemyUnitManager.removeAllUnit();
        if(lobi!=null){
            // Drops the two characters at each end, which saveProccesTest writes as "[a" and "c]".
            lobi = lobi.substring(2, lobi.length()-2);
            Log.i("",lobi);
            // Four characters per unit, one per field, so this matches only when each encrypt call
            // in saveProccesTest yields a single character.
            int count = lobi.length()/4;
            // The whole remaining string is checked once; a result of -1 rejects it before it is
            // split.
            if (StringCompression.decrypt(lobi) == -1) {
                Log.e("CreateArmyDataSaveTest", "Lobiより受け取った文字列が無効な文字列です。");
                return;
            }
            String[] parse = new String[count];
            for(int i=0;i< count;i++){
                parse[i] = lobi.substring(4*i,4*i+4);//4文字づつで分離
                Log.i("ろーどてすとう",""+i+" = "+parse[i]);
            }
            for(int i=0;i<count;i++){
                // Reverses the save offset: a stored 175 gives 175 / 100 - 1.5 = 0.25.
                float c_x = (Float.valueOf(StringCompression.decrypt(parse[i].substring(0,1))) / 100.0f)-1.5f;//100で割る
                float c_y = (Float.valueOf(StringCompression.decrypt(parse[i].substring(1,2))) / 100.0f)-1.5f;
                int u_n = (int) StringCompression.decrypt(parse[i].substring(2,3));
                float angle = (Float.valueOf(StringCompression.decrypt(parse[i].substring(3,4)))-360.0f);
                Log.i("ろびよー","変換前のc_x["+i+"] ="+c_x);
                Log.i("ろびよー","変換前のc_y["+i+"] ="+c_y);
                Log.i("ろびよー","変換前のu_n["+i+"] ="+u_n);
                Log.i("ろびよー","変換前のangle["+i+"] ="+angle);
                Log.i("ろびよー","変換後の文字列["+i+"] ="+parse[i]);

            }
        }
    }

    /**
     * 配置ユニットを文字列に変換する
     * @param number セーブデータの番号
     * @param resourceHandlerManager 描画用のリソースインスタンス
     * @return 生成された文字列
     */
    public String saveProccesTest(int number,ResourceManager resourceHandlerManager){
        // Builds "[", "a", one encrypted piece per unit, then "c" and "]", and joins them into one
        // string.
        BaseUnitAbstracter[] units = UnitManager.getActiveUnitsOnCreateMenu();

        //前後のプロトコル
        int lobi = 2;

        // n units give n + 4 slots: two leading markers, one per unit and two trailing markers.
        int s_arry = units.length+lobi+2;
        String[] saveString = new String[s_arry];
        int unit_c =0;
        StringBuilder stb = new StringBuilder();
        saveString[0] = "[";//前
        saveString[1] = "a";

        for (int i = 2;i<s_arry-2;i++) {
            //x
            BigDecimal x = new BigDecimal(String.valueOf(units[unit_c].x));
            BigDecimal y = new BigDecimal(String.valueOf(units[unit_c].y));
            // Truncates to three decimals and then keeps hundredths: x = 0.257 gives 25.7, which
            // becomes 25.
            long c_x = (long) (x.setScale(3,BigDecimal.ROUND_DOWN).floatValue()*100);
            long c_y = (long) (y.setScale(3,BigDecimal.ROUND_DOWN).floatValue()*100);

            // With the +150 offset, positions down to -1.5 encode as non-negative numbers; 25
            // becomes 175.
            c_x += 150;//値をマイナスにしない為に+1.5f
            stb.append(StringCompression.encrypt(c_x));

            c_y+=150;
            stb.append(StringCompression.encrypt(c_y));

            long u_n = units[unit_c].datebaseNumber;
            stb.append(StringCompression.encrypt(u_n));

            BigDecimal angle = new BigDecimal(String.valueOf(units[unit_c].attackAngle));
            // The angle is truncated to whole degrees and shifted by 360: 45.9 becomes 405, and
            // LoadTest subtracts 360 again.
            long a_a = (long) angle.setScale(0,BigDecimal.ROUND_DOWN).floatValue()+360;
            stb.append(StringCompression.encrypt(a_a));

            saveString[i] = stb.toString();
            stb.setLength(0);

            Log.i("ろびよー","変換前のc_x["+i+"] ="+units[unit_c].x);
            Log.i("ろびよー","変換前のc_y["+i+"] ="+units[unit_c].y);
            Log.i("ろびよー","変換前のu_n["+i+"] ="+units[unit_c].datebaseNumber);
            Log.i("ろびよー","変換前のangle["+i+"] ="+units[unit_c].attackAngle);
            unit_c++;

            Log.i("ろびよー","変換前のc_x["+i+"] ="+c_x);
            Log.i("ろびよー","変換前のc_y["+i+"] ="+c_y);
            Log.i("ろびよー","変換前のu_n["+i+"] ="+u_n);
            Log.i("ろびよー","変換前のangle["+i+"] ="+a_a);

            Log.i("ろびよー","変換後の文字列["+i+"] ="+saveString[i]);


        }

        saveString[s_arry-2] = "c";
        saveString[s_arry-1] = "]";//後ろ
        for (int i = 0;i<s_arry;i++){
        stb.append(saveString[i]);

        }
        // Kept in saveinfo so that hozon can read the last generated string.
        this.saveinfo = stb.toString(); //セーブするときここにするの。
        return stb.toString();
    }
    /**
     * Only logs saveinfo when it is non-null and non-empty; the database argument is not touched.
     */
    public void hozon(SQLiteDatabase db){
        if(this.saveinfo!=null && !this.saveinfo.equals("")){
            Log.i("", "せーぶしたよ"+this.saveinfo);
        }
    }
    /**
     * 配置ユニットを16進の画像用文字列にする（saveProcces とギャラリー保存が使う）
     * @param units ユーザーが配置したユニット
     * @param id0 10番目の要素（ギャラリー画像では端末IDの前半）
     * @param id1 11番目の要素（ギャラリー画像では端末IDの後半）
     * @return 識別コード、id0、id1、ユニット毎に3つ、フッターの配列
     */
    public static String[] toBitmapData(BaseUnitAbstracter[] units, String id0, String id1) {

        //前後のプロトコル
        int lobi = 3;//ユニット1体あたりの要素数

        // Ten code elements, two id elements, three per unit and one footer; two units give 19
        // slots: 0–9 code, 10–11 ids, 12–17 units, 18 footer.
        int s_arry = (units.length * lobi)+3+10;
        String[] saveString = new String[s_arry];

        //識別コードの設定
        for (int i = 0;i<10;i++){
            saveString[i] = TankManager.code[i];
        }
        saveString[10] = id0;
        saveString[11] = id1;
        int unit_c=12;
        // Each pass handles one unit, because i is advanced twice inside the body and once by the
        // loop.
        for (int i = 12;i<s_arry-1;i++){
            StringBuilder stb = new StringBuilder();
            //x
            BigDecimal x = new BigDecimal(String.valueOf(units[unit_c-12].x));
            BigDecimal y = new BigDecimal(String.valueOf(units[unit_c-12].y-TankManager.getTankDownPosition()));
            // Scales to thousandths after truncating to three decimals: x = -0.5 becomes -500.
            int c_x = (int) (x.setScale(3,BigDecimal.ROUND_DOWN).floatValue()*1000);
            int c_y = (int) (y.setScale(3,BigDecimal.ROUND_DOWN).floatValue()*1000);

            //マイナスのフラグ
            if (c_x < 0){
                stb.append("FFAA0");
            }else {
                stb.append("FFAA1");
            }
            c_x = Math.abs(c_x);

            // Pads the magnitude toward three hex digits: 500 becomes "FFAA01f4", and 10 becomes
            // "FFAA100a". Decoders read from position 5 to the end, so this width is not fixed for
            // x and y.
            if (c_x < 16){
                stb.append("00");
                stb.append(Integer.toString(c_x,16));
            }else if (c_x < 255){
                stb.append("0");
                stb.append(Integer.toString(c_x,16));
            }else {
                stb.append(Integer.toString(c_x,16));
            }

            saveString[i] = stb.toString();
            stb.setLength(0);
            //y xと同じ
            i++;
            // The y value was measured after subtracting TankManager.getTankDownPosition(), and
            // analysisBitmapData adds it back.
            if (c_y < 0){
                stb.append("FFAA0");
            }else {
                stb.append("FFAA1");
            }

            c_y = Math.abs(c_y);

            if (c_y < 16){
                stb.append("00");
                stb.append(Integer.toString(c_y,16));
            }else if (c_y < 255){
                stb.append("0");
                stb.append(Integer.toString(c_y,16));
            }else {
                stb.append(Integer.toString(c_y,16));
            }

            saveString[i] = stb.toString();
            stb.setLength(0);

            //u
            i++;
            // The third element is "F", a two-digit decimal unit number, an angle sign digit,
            // three hex angle digits and then the level in decimal.
            stb.append("F");

            int u_n = units[unit_c-12].datebaseNumber;
            // Decoders read the unit number as exactly the two characters at positions 1–2, so the
            // number must stay within two digits.
            if (u_n < 10){
                stb.append("0");
            }
            stb.append(u_n);
            //a_t
            BigDecimal angle = new BigDecimal(String.valueOf(units[unit_c-12].attackAngle));

            // Unit 5 at angle -90.7 with level 2 encodes as "F05" + "0" + "05a" + "2" =
            // "F05005a2".
            int a_a = (int) angle.setScale(0,BigDecimal.ROUND_DOWN).floatValue();

            //マイナスのフラグ
            if (a_a < 0){
                stb.append("0");
            }else {
                stb.append("1");
            }

            a_a = Math.abs(a_a);

            // 角度は常に3桁の16進数で格納する
            if (a_a < 16){
                stb.append("00");
                stb.append(Integer.toString(a_a,16));
            }else if (a_a < 256){
                stb.append("0");
                stb.append(Integer.toString(a_a,16));
            }else {
                stb.append(Integer.toString(a_a,16));
            }

            // The level runs to the end of the string, and decoders parse everything from position
            // 7 as the level.
            stb.append(units[unit_c-12].level);

            saveString[i] = stb.toString();
            stb.setLength(0);


            unit_c++;
        }
        //フッター
        saveString[s_arry-1] = "FFFFFFF"+String.valueOf(TankManager.getTankNumber());
        return saveString;
    }

    /**
     * セーブデータの保存処理
     * @param number セーブデータの番号
     * @param resourceHandlerManager 画像描画用のリソースインスタンス
     */
    public void saveProcces(int number,ResourceManager resourceHandlerManager) {
        // Fixed strings fill elements 10 and 11, and the decoders skip those two elements.
        String[] saveString = toBitmapData(UnitManager.getActiveUnitsOnCreateMenu(), "Fa000000", "Fb444444");

        //敵ユニットを削除
        EnemyUnitManager.removeAllUnit();
        // Enemy units are already removed before this header check, so a mismatch leaves no
        // enemies and writes nothing.
        for (int i = 0;i<10;i++){
            if(!saveString[i].equals(TankManager.code[i])) {
                Log.i("■■■■■■■■", "識別不一致 Number " + i);
                return;
            }
        }
        //敵ユニットを追加
        for (int i = 12;i<saveString.length-2;i++){
            String b_string;

            // "FFAA01f4" decodes as hex "1f4" = 500, divided by 1000 gives 0.5, and the "0" sign
            // digit makes it -0.5.
            b_string = saveString[i].substring(5);
            float c_x = Float.valueOf(Integer.parseInt(b_string,16)) /1000.0f;
            if(saveString[i].substring(4,5).equals("0"))c_x = -c_x;

            i++;
            b_string = saveString[i].substring(5);
            float c_y = Float.valueOf(Integer.parseInt(b_string,16)) /1000.0f;
            if(saveString[i].substring(4,5).equals("0"))c_y = -c_y;

            i++;

            // Reads the two-digit unit number; the sign is at position 3 and the hex angle at 4–6.
            int u_n = Integer.valueOf(saveString[i].substring(1,3));

            b_string = saveString[i].substring(4,7);
            float a_a = Float.valueOf(Integer.parseInt(b_string,16));
            if(saveString[i].substring(3,4).equals("0"))a_a = -a_a;

            // Everything after position 7 is the level, so multi-digit levels survive the round
            // trip.
            int lv = Integer.valueOf(saveString[i].substring(7));

            // The unit is placed at the stored y without adding back the tank offset that
            // toBitmapData subtracted.
            BaseUnitAbstracter unit = EnemyUnitManager.getUnitObject(u_n,resourceHandlerManager);

            unit.setPos(c_x,c_y);
            unit.attackAngle = a_a;
            unit.level = lv;

            unit.isSelectbleAngle = true;
            unit.isSetAttackAngle = true;
            unit.isAnimation = false;
            // Blocks are marked as not standing on the ground, and every other unit is marked as
            // standing.
            if (unit.isBlock) {
                unit.isStandOnTheGround = false;
            } else {
                unit.isStandOnTheGround = true;
            }
            // Rebuilt units are tagged 1 and go to EnemyUnitManager; analysisBitmapData tags
            // player units 0.
            unit.armyIdentification = 1;

            EnemyUnitManager.addUnit(unit);
        }



        //セーブ処理
        FileUtil file = new FileUtil();
        // The slot file is written only after the header check passes and the enemy units are
        // rebuilt.
        file.enemySave(saveString, number);
    }

    /**
     * 保存したセーブデータのロード
     * @param resourceHandlerManager 画像描画用のresourceHandler
     * @param number 敵データの番号
     */
    public void loadProcces(ResourceManager resourceHandlerManager, int number) {

        FileUtil file = new FileUtil();
        // enemyLoad is called up to three times for one load, once for each check and once more
        // for the data.
        if (file.enemyLoad(number) == null) {
            Log.e("EnemyDataSaveTest", "StageData : Enemy is not found [Stage" + number + "]");
        } else if (file.enemyLoad(number).length() == 0) {
            Log.e("EnemyDataSaveTest", "StageData : Enemy is not found [Stage" + number + "]");
        } else {
            // The first four characters are discarded, and the rest is split on commas into
            // elements in toBitmapData order.
            String[] stageUnit = file.enemyLoad(number).substring(4).split(",");
            analysisBitmapData(stageUnit,resourceHandlerManager);
        }
    }

    /**
     * セーブデータの文字列を解析し、ユーザーに生成（リステート)
     * @param bitmapData 解析する文字列
     * @param resourceHandlerManager
     */
    private void analysisBitmapData(String[] bitmapData, ResourceManager resourceHandlerManager) {
        // Player units are cleared before any check, so null data or a header mismatch leaves the
        // creation screen empty.
        UnitManager.activeUnitsAllClear();
        if(bitmapData!=null){
            String b_string;

           // Requires at least ten elements; they must equal TankManager.code one by one, or
           // nothing is rebuilt.
           for (int i = 0;i<10;i++){
               if(!bitmapData[i].equals(TankManager.code[i])) {
                   Log.i("■■■■■■■■", "識別不一致 Number " + i);
                   return;
               }
           }

            // Starts at 12 to skip the two id elements, and each pass consumes three elements for
            // one unit.
            for (int i = 12;i<bitmapData.length-2;i++){
                b_string = bitmapData[i].substring(5);
                float c_x = Float.valueOf(Integer.parseInt(b_string,16)) /1000.0f;
                if(bitmapData[i].substring(4,5).equals("0"))c_x = -c_x;
                i++;
                b_string = bitmapData[i].substring(5);
                float c_y = Float.valueOf(Integer.parseInt(b_string,16)) /1000.0f;
                if(bitmapData[i].substring(4,5).equals("0"))c_y = -c_y;
                i++;
                int u_n = Integer.valueOf(bitmapData[i].substring(1,3));
                b_string = bitmapData[i].substring(4,7);
                float a_a = Float.valueOf(Integer.parseInt(b_string,16));
                if(bitmapData[i].substring(3,4).equals("0"))a_a = -a_a;
                int lv = Integer.valueOf(bitmapData[i].substring(7));
                BaseUnitAbstracter unit =UnitManager.getUnitObject(u_n,resourceHandlerManager);
                // Adds back the tank offset that toBitmapData subtracted, restoring the original
                // y.
                unit.setPos(c_x, c_y + TankManager.getTankDownPosition());
                unit.attackAngle = a_a;
                unit.level = lv;
                unit.isSelectbleAngle = true;
                unit.isSetAttackAngle = true;
                unit.isAnimation = false;
                if (unit.isBlock) {
                    unit.isStandOnTheGround = false;
                } else {
                    unit.isStandOnTheGround = true;
                }
                // Tagged 0 and added through UnitManager, so they appear as the player's placed
                // units.
                unit.armyIdentification = 0;
                UnitManager.addUnitOnCreateMenu(unit);
            }
        }
    }

    /**
     * Inner holder for one slot's id, an existence flag and its saved elements; new instances
     * start with no data.
     */
    public class DataInfo {
        public int _id;
        public boolean isDataExist;
        public String[] saveText;

        public DataInfo(int id) {
            this._id = id;
            this.isDataExist = false;
            this.saveText = null;
        }
    }

}
