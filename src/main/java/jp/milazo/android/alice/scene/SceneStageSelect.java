/*
 * Runs the stage select screen: stage tiles spread over pages, an on-screen back button, and a
 * yes/no confirmation opened by the device back key. The touch and fling handlers only record what
 * was chosen in fields (mPageNumber, touchNumber, mSceneChangeFlag), and onUpdate acts on it in
 * the next update pass, so scene changes happen there rather than inside input callbacks. Picking
 * a stage loads its enemy layout from the stage data string into EnemyUnitManager before switching
 * to army creation, while backing out returns to the title scene. While the confirmation is open,
 * isClickDeviceBackButton sends every touch to it and turns off flinging.
 */
package jp.milazo.android.alice.scene;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.GlobalYesNoWindow;
import jp.milazo.android.alice.drawobject.StringFontDrawingObject;
import jp.milazo.android.alice.sound.BGMUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.stageselect.StageDataManager;
import jp.milazo.android.alice.stageselect.StageSelectBackGroundDraw;
import jp.milazo.android.alice.stageselect.StageSelectInfomationWindow;
import jp.milazo.android.alice.stageselect.StageSelectPageSelectButton;
import jp.milazo.android.alice.stageselect.StageSelectStageSelecter;
import jp.milazo.android.alice.system.Camera;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

public class SceneStageSelect extends BaseSceneAbstract {
  // This is the scene of stage select.
	
  /*
   * Creates the stage select scene.
   * ステージ選択シーンを作成する
   */
	
  public SceneStageSelect() {
    super("stageselect");
  }
  
  /*
   * Creates the objects of this scene.
   * オブジェクトを作成する
   * @see jp.milazo.android.alice.scene.BaseSceneAbstract#onCreateObject()
   */
  @Override
  public void onCreateObject() {
    mBackGroundDraw = new StageSelectBackGroundDraw(resourceManager);
    mBackButton = new BaseButtonDrawingObjectAbstract("stageselect", "back", -1.1f, -0.8f, 0.4f, 0.4f, resourceManager);
    mStageSelecter = new StageSelectStageSelecter(resourceManager);
    mInfomationWindow = new StageSelectInfomationWindow(resourceManager);
    mPageSelectButton = new StageSelectPageSelectButton(resourceManager);
    mGlobalYesNoWindow = new GlobalYesNoWindow(resourceManager, "global_previous_font");
  }

  /*
   * Function to load OpenGL resources.
   * OpenGLリソースを読み込むメソッド
   * 
   * @param gl
   * @param context
   */
  @Override
  public void onCreateGLResource(GL11 gl, Context context) {
    super.onCreateGLResource(gl, context);
  }

  /*
   * Initializing
   * 初期化
   * 
   * @see jp.milazo.android.alice.scene.BaseSceneAbstract#onInitialization()
   */
  @Override
  public void onInitialization() {
    // -1 means no change is pending; onUpdate treats every value other than 1 and 2 the same way.
    mSceneChangeFlag = -1;
    mBackGroundDraw.onInitialization();
    mBackButton.onInitialization();
    mInfomationWindow.onInitialization();   
    mStageSelecter.onInitialization();
    mPageSelectButton.onInitialization();
    // Every entry into the scene starts on the first page, with no stage chosen and no fling in
    // progress.
    mPageNumber = 0;
    touchNumber = 0;
    mFlingFlag = false;
    mGlobalYesNoWindow.onInitialization();
    isClickDeviceBackButton = false;  
    // The track is only restarted when another one is playing, so coming back from a scene that
    // already plays bgm_01 keeps the music going.
    if(!BGMUtil.getNowPlayTitle().equals("bgm_01")) {
      BGMUtil.play("bgm_01", true);
    } 
  }
  
  /*
   * 描画をする部分
   * 
   * @param gl
   * 
   * @see jp.milazo.android.alice.scene.BaseSceneAbstract#onDraw(javax.microedition.khronos.opengles.GL11)
   */
  @Override
  public void onDraw(GL11 gl) {
    // Objects are drawn back to front; the confirmation window goes last so it covers everything
    // else when it is open.
    mBackGroundDraw.onDraw(gl);
    mBackButton.onDraw(gl);
    mPageSelectButton.onDraw(gl, mPageNumber);
    mInfomationWindow.onDraw(gl);
    mStageSelecter.onDraw(gl);
    // String.valueOf(mPageNumber) yields "0" to "4" within the range onFling allows, the same keys
    // registered in onFirstInitializationProcess.
    StringFontDrawingObject.onDraw(gl, String.valueOf(mPageNumber), 0, 0.875f, 0.1f, 0.1f, 1.0f);
    mGlobalYesNoWindow.onDraw(gl);
  }

  /*
   * 更新をする部分
   * 
   * @param issceneChangeRequest
   * 
   * @see jp.milazo.android.alice.scene.BaseSceneAbstract#onUpdate(boolean)
   */
  @Override
  public void onUpdate(boolean issceneChangeRequest) {
    mBackGroundDraw.onUpdate();
    mStageSelecter.onUpdate(mPageNumber);
    // Consumes the request set by onTouchEvent; every branch resets the flag to -1, so each
    // request fires only once.
    switch (mSceneChangeFlag) {
      case 1:
        mSceneChangeFlag = -1;
        // touchNumber is a 0-based tile index, so stored stage numbers are 1-based: tapping tile 0
        // sets stage 1 but reads stage data entry 0.
        StageDataManager.setStageNumber(touchNumber + 1);
        // The first four characters are skipped, and the remaining comma-separated tokens go to
        // analysisBitmapData.
        String[] bitmapString = StageDataManager.getStageData(touchNumber).substring(4).split(",");
        analysisBitmapData(bitmapString, resourceManager);
        // The enemies are already in EnemyUnitManager when the army creation scene is created.
        onSceneChange(new SceneCreateArmy());
        break;
      case 2:
        mSceneChangeFlag = -1;       
        onSceneChange(new SceneTitle());
        break;
      default:
        mSceneChangeFlag = -1;
        break;
    }   
    mGlobalYesNoWindow.onUpdate();
  }
  
  /*
   * メモリーの解放をする部分
   * OpenGLリソースを破壊するメソッド
   * 
   * @param gl
   * @param context
   * 
   * @see jp.milazo.android.alice.scene.BaseSceneAbstract#onDeleteGLResource(javax.microedition.khronos.opengles.GL11, android.content.Context)
   */
  @Override
  public void onDeleteGLResource(GL11 gl, Context context) {
    super.onDeleteGLResource(gl, context);
  }
  
  /*
   * 初回に呼ばれる部分 データベースのテーブル作成などの作業をする
   * 
   * @param db
   * 
   * @see jp.milazo.android.alice.scene.BaseSceneAbstract#onFirstInitializationProcess(android.database.sqlite.SQLiteDatabase)
   */
  @Override
  public void onFirstInitializationProcess(SQLiteDatabase db) {
    Camera.onInitialize();
    Camera.immobility();
    // Stage data is read from the database once here and later fetched per stage by onUpdate
    // through getStageData.
    StageDataManager.setInfo(db);
    StringFontDrawingObject.setString("ステージをせんたくしてください。", "0");
    StringFontDrawingObject.setString("ゲームになれてきた、すこしむずかしいステージエリア。", "1");
    StringFontDrawingObject.setString("そこそこむずかしいステージエリア", "2");
    StringFontDrawingObject.setString("かなりむずかしいステージエリア", "3");
    StringFontDrawingObject.setString("ディレクターからのちょうせん！", "4");
  }
  
  /*
   * 描画とデータ更新が終わったあとに呼ばれる部分
   * 
   * @param db
   * 
   * @see jp.milazo.android.alice.scene.BaseSceneAbstract#onFinishSceneUpdate(android.database.sqlite.SQLiteDatabase)
   */
  @Override
  public void onFinishSceneUpdate(SQLiteDatabase db) {
    super.onFinishSceneUpdate(db);
    // Drops the font string map that onFirstInitializationProcess filled.
    StringFontDrawingObject.onDeleteHushMap();
  }
  
  /*
   * タッチパネルが触られたときに呼ばれる部分
   * 
   * @param event
   * @param x 横の座標
   * @param y 縦の座標
   * 
   * @see jp.milazo.android.alice.scene.BaseSceneAbstract#onTouchEvent(android.view.MotionEvent, float, float)
   */
  @Override
  public void onTouchEvent(MotionEvent event, float x, float y) {
    // While the confirmation is open it takes every touch: 1 (yes) requests the title scene
    // through flag 2, 2 (no) closes the window, and any other result changes nothing.
    if(isClickDeviceBackButton) {
      int yesno = mGlobalYesNoWindow.onTouchEvent(event.getAction(), x, y);
      if(yesno == 1) {      
         SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
        mSceneChangeFlag = 2;
      } else if (yesno == 2) {        
        SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
        isClickDeviceBackButton = false;
      }
    } else if(mBackButton.onTouchEvent(event.getAction(), x, y) == 1){  
      SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
      mSceneChangeFlag = 2;      
    } else {
      // Page and stage taps are ignored while mChangeTabStage is nonzero.
      if(mStageSelecter.mChangeTabStage == 0) {
        int num = mPageSelectButton.onTouchEvent(event.getAction(), x, y);
        if(num != -1) {    
          SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
          mPageNumber = num;
        }
        // The page buttons and the tiles both see the same event; a stage hit sets flag 1 and
        // records the tile index for onUpdate.
        num = mStageSelecter.onToucheEvent(event.getAction(), x, y);
        if(num != -1) {
          SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
          mSceneChangeFlag = 1;
          touchNumber = num;
        }
      }    
      // The base handler only runs when neither the dialog nor the back button took the touch.
      super.onTouchEvent(event, x, y);
    }
  }
 
  /*
   * ビットマップデータを処理して敵を出現させるところ
   * 
   * @param bitmapData
   */
  private void analysisBitmapData(String[] bitmapData, ResourceManager resourceManager) {
    // Enemies are cleared first, so a layout that fails the check below leaves the stage with no
    // enemies. The first ten tokens must match TankManager.code in order, and any mismatch logs
    // and stops. Tokens 10 and 11 are skipped, and units follow as triples: x, y, then a unit
    // token.
    EnemyUnitManager.removeAllUnit();
    if(bitmapData != null) {
      for(int i = 0; i < 10; i++) {
        if(!bitmapData[i].equals(TankManager.code[i])) {
          Log.i("SceneStageSelect", "アセットデータが壊れているか見つかりません DataNumber " + i);          
          return;
        }
      }
      /*
       * ユニットの座標・種類・角度を読み込む
       */
      for(int i = 12; i < (bitmapData.length - 2);) {
        // A coordinate is the hex number from character 5 on, divided by 1000, and character 4 is
        // its sign, where "0" means negative. The index was already advanced, hence i - 1 below.
        // Example: sign "0" with tail "1F4" gives 0x1F4 = 500, so -0.5.
        float xPoint = Float.valueOf(Integer.parseInt(bitmapData[i].substring(5), 16)) / 1000.0f; i++;
        if(bitmapData[i - 1].substring(4,5).equals("0")) {
          xPoint = -xPoint;
        }
        float yPoint = Float.valueOf(Integer.parseInt(bitmapData[i].substring(5), 16)) / 1000.0f; i++;
        if(bitmapData[i - 1].substring(4,5).equals("0")) {
          yPoint = -yPoint;
        }
        // Unit token: characters 1-2 are a decimal unit code, character 3 is the angle sign ("0"
        // for negative), characters 4-6 are an unscaled hex angle, and the rest is a decimal
        // value. A tail of "0B4" gives an angle of 180.
        int code = Integer.valueOf(bitmapData[i].substring(1,3));
        float angle = Float.valueOf(Integer.parseInt(bitmapData[i].substring(4,7), 16));
        if(bitmapData[i].substring(3,4).equals("0")) {
          angle = -angle;
        }
        /*
         * AIの値　読み込むが使っていない
         */
        Integer.valueOf(bitmapData[i].substring(7)).intValue();
        i++;
        BaseUnitAbstracter baseUnit = EnemyUnitManager.getUnitObject(code, resourceManager);
        // Each loaded unit gets army 1 and a preset attack angle, and block units are marked as
        // not standing on the ground.
        baseUnit.armyIdentification = 1;
        baseUnit.setPos(xPoint, yPoint);
        baseUnit.attackAngle = angle;
        baseUnit.isSelectbleAngle = true;
        baseUnit.isSetAttackAngle = true;
        baseUnit.isAnimation = false;
        if(baseUnit.isBlock) {
          baseUnit.isStandOnTheGround = false;
        } else {
          baseUnit.isStandOnTheGround = true;
        }      
        EnemyUnitManager.addUnit(baseUnit);
      }
    }
  }
  
  @Override
  public void onKeyDown(int keyCode, android.view.KeyEvent event) {
    // Only the back key opens the confirmation; the flag then sends touches to it and disables
    // flinging.
    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      mGlobalYesNoWindow.onStartWindow();
      isClickDeviceBackButton = true; 
    }
  };
  
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float windowWidth, float windowHeight) {
    boolean ret = false;
    if(!isClickDeviceBackButton) {
      /*
       * ステージセレクターシーンのフリックを設定 flingFlagがtrueということはページ変更
       */
      float pos_x = 0;
      float pos_y = 0;
      float difference = 0;
      // pos_x and pos_y only take the press position when e1 is ACTION_DOWN; otherwise distances
      // are measured from 0.
      if(e1.getAction() == MotionEvent.ACTION_DOWN) {
        mFlingFlag = true;
        pos_x = e1.getRawX();
        pos_y = e1.getRawY();
      }
      if (e2.getAction() == MotionEvent.ACTION_UP) {
        difference = e2.getRawX() - pos_x; // 移動差分。
        // A swipe that moves more vertically than horizontally is not a page turn.
        if (Math.abs(e2.getRawY() - pos_y) > Math.abs(difference)) {
          mFlingFlag = false;
        }
        else if(Math.abs(difference) > (windowWidth * 0.2f)){ 
          /*
           *  ある程度移動していると判定したら移動処理。（フリックしたら横に移動する際の移動範囲）
           */
          if(mFlingFlag){
            // A leftward fling (below -500) moves to the next page and a rightward one (above 500)
            // to the previous page, limited to 0..4, and it is reported as handled even at an
            // edge. On a 1000-pixel-wide window the swipe must also cover more than 200 pixels
            // horizontally.
            if( velocityX < -500f) {
              if(mPageNumber < 4) { 
                mPageNumber++;
                mFlingFlag = false;
              }
              mFlingFlag = false;
              ret = true;
            }
            else if( velocityX > 500f) {
              if(mPageNumber > 0) {  
                mPageNumber--;
                mFlingFlag = false;
              }
              mFlingFlag = false;   
              ret = true;
            }    
          }
          mFlingFlag = false;          
        } else {
          mFlingFlag = false;
        }
      }
    }
    return ret;
  }
  
  // ステージセレクターシーン
  private StageSelectBackGroundDraw mBackGroundDraw;
  private BaseButtonDrawingObjectAbstract mBackButton;
  private GlobalYesNoWindow mGlobalYesNoWindow;
  private StageSelectStageSelecter mStageSelecter;
  private StageSelectInfomationWindow mInfomationWindow;
  private StageSelectPageSelectButton mPageSelectButton;

  private int mSceneChangeFlag; // 次のシーンに切り替わる判定。
  private boolean mFlingFlag;   // フリック中の判定（true用）
  private int mPageNumber;      // 今何ページ目かの判定
  /**
   * 0-based index of the last tapped stage tile, read by onUpdate when mSceneChangeFlag is 1.
   */
  private int touchNumber;
  /**
   * True from the back key until the dialog is answered no; a yes leaves it set, since the scene
   * then changes to the title.
   */
  private boolean isClickDeviceBackButton;
}
