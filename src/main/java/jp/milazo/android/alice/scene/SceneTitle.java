/*
 * Runs the title menu: play, duel and help buttons, a post window opened by duel, a help window,
 * and a yes/no exit confirmation. Touches only set mSceneChangeFlag, mStatePostWindow or
 * onPushEndGame, and onUpdate acts on them in the next pass: flag 1 switches to stage select, flag
 * 3 opens help, and post states 3 and 4 open the chat group or call the gallery listener. An open
 * help window freezes the menu, and the back key's confirmation takes all touches until it is
 * answered. Network availability found in onCreateGLResource is handed to the post window on each
 * menu touch.
 */
package jp.milazo.android.alice.scene;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvodor.nakamap.sdk.Nakamap;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.GlobalHelpWindow;
import jp.milazo.android.alice.drawobject.GlobalYesNoWindow;
import jp.milazo.android.alice.sound.BGMUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.stageselect.StageDataManager;
import jp.milazo.android.alice.system.PlayerManagement;
import jp.milazo.android.alice.system.SystemUtil;
import jp.milazo.android.alice.system.listener.OnFinishMoveDrawingArmyObjectListener;
import jp.milazo.android.alice.title.TitleBackGroundDraw;
import jp.milazo.android.alice.title.TitlePostWindow;

public class SceneTitle extends BaseSceneAbstract implements OnFinishMoveDrawingArmyObjectListener {
	// タイトルシーン
  /*
   * Creates the title scene.
   * タイトルシーンを作成する
   */
  public SceneTitle() {
    super("title");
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
		// isNetworkConnect is only written when a connected network is found; otherwise it keeps
		// its previous value, which is false for a new scene.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info != null && info.isConnected()) {
			isNetworkConnect = false;
			switch(info.getType()) {
			  // Bluetoothは弾く
			  case 7: isNetworkConnect = false; break;
			  default: isNetworkConnect = true; break;
			}
		}
	}

	/*
	* Creates the objects of this scene.
	* オブジェクトを作成する
	* @see jp.milazo.android.alice.scene.BaseSceneAbstract#onCreateObject()
	*/
	@Override
	public void onCreateObject() {
		// オブジェクト作成部分
		mStageSelectButton = new BaseButtonDrawingObjectAbstract("title", "play", -0.80f, -0.65f, 0.6f, 0.3f, resourceManager);
		mVersusButton = new BaseButtonDrawingObjectAbstract("title", "duel", 0.0f, -0.65f, 0.6f, 0.3f, resourceManager);
		mHelpButton = new BaseButtonDrawingObjectAbstract("title", "help", 0.80f, -0.65f, 0.6f, 0.3f, resourceManager);
		mBackGroundDraw = new TitleBackGroundDraw(resourceManager);
		mGlobalYesNoWindow = new GlobalYesNoWindow(resourceManager, "title_window_font");
		mTitlePostWindow = new TitlePostWindow(resourceManager);
		mHelpWindow = new GlobalHelpWindow(resourceManager);
		mButtonBackGround = resourceManager.getDrawableItem("title_button_bg");
	}

	/*
	 * Initializing
	 * 初期化
	 * 
	 * @see jp.milazo.android.alice.scene.BaseSceneAbstract#onInitialization()
	 */
	@Override
	public void onInitialization() {
		// mState starts at 1, so the press-to-start state 0 is skipped and the menu shows at once.
		mSceneChangeFlag = -1;
		mBackGroundDraw.onInitialization();
		mStageSelectButton.onInitialization();
		mVersusButton.onInitialization();
		mHelpButton.onInitialization();
		mState = 1;
		mStatePostWindow = 0;
		mGlobalYesNoWindow.onInitialization();
		isClickDeviceBackButton = false;
		mTitlePostWindow.onInitialization();
	  mHelpWindow.onInitialization();
		// getNowPlayTitle can return null before any track has played, so it is checked before
		// comparing; bgm_01 is started only when nothing or another track is playing.
		if(BGMUtil.getNowPlayTitle() == null) {
		  BGMUtil.play("bgm_01", true); 
		} else {
		  if(!BGMUtil.getNowPlayTitle().equals("bgm_01")) {
        BGMUtil.play("bgm_01", true);
      } 
		}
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
		PlayerManagement.setInfo(db);
		StageDataManager.setInfo(db);
		SystemUtil.setDebugble(false);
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
		mBackGroundDraw.onDraw(gl);
		// The button strip, the buttons and the post window are only drawn in state 1; the help
		// and confirmation windows are drawn after them so they sit on top in every state.
		switch(mState){
		case 1:
			//Start画面の時描画する
			GLUtil.draw2D(gl, mButtonBackGround, resourceManager.getVerticesBufferObject(), 0f, -0.64f, 3.0f, 0.45f,
                    1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, GLUtil.BLEND_ADD_ALPHA);
			mStageSelectButton.onDraw(gl);
			mVersusButton.onDraw(gl);
			mHelpButton.onDraw(gl);
			mTitlePostWindow.onDraw(gl);
			break;
		default:
			break;
		}
		mHelpWindow.onDraw(gl);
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
		// A scene change request from outside takes precedence and goes straight to army creation.
		if(issceneChangeRequest){
			onSceneChange(new SceneCreateArmy());
			mSceneChangeFlag = -1;
		}
	  // アプリ終了
	  else if(onPushEndGame) {
	    // Set once the exit dialog is confirmed; from then on nothing else in the menu is updated.
	    gameEndRequestListener.onGameEndRequest();
	  }
		else {
		  mHelpWindow.onUpdate();
		  // While help is open only the confirmation window updates, so pending flags and post
		  // states wait until help closes.
		  if(mHelpWindow.mWindowState != 0) {
        mGlobalYesNoWindow.onUpdate();
      } else {
		  switch(mState){
			case 1:
				//次のシーンに切り替わる判定をする
				switch (mSceneChangeFlag) {
				case 1:
					mSceneChangeFlag = -1;
					onSceneChange(new SceneStageSelect());
					break;
				case 2:
          mSceneChangeFlag = -1;         
          break;
				case 3:
          // Help opens from the update pass, one frame after the help button was tapped.
          mHelpWindow.onStartWindow();
          mSceneChangeFlag = -1;         
          break;
				default:
					mSceneChangeFlag = -1;
					break;
				}
				break;
			default:
				break;
			}
			// Post states: 1 opens the window and moves to 2, which waits for a choice from
			// onTouchEvent; 3, 4 and 5 carry out the choice, close the window and return to 0.
			switch(mStatePostWindow) {
			  case 1:
		      mTitlePostWindow.onStartWindow();        
          mStatePostWindow = 2;
				  break;
			  case 3:
			    Nakamap.openChatWithGroupID("q4f5", "対戦！SDウォーズ 対戦データ投稿用グループ");
          mTitlePostWindow.onEndWindow();        
          mStatePostWindow = 0;
			    break;
			  case 4:
		      startGalleryRequestListener.onStartGalleryRequest();
	        mTitlePostWindow.onEndWindow();        
	        mStatePostWindow = 0;
	        break;
			  case 5:
	        mTitlePostWindow.onEndWindow();        
	        mStatePostWindow = 0;
	        break;
			}
			mTitlePostWindow.onUpdate();
			mGlobalYesNoWindow.onUpdate();
		}
		}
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
	 * 描画とデータ更新が終わったあとに呼ばれる部分
	 * 
	 * @param db
	 * 
	 * @see jp.milazo.android.alice.scene.BaseSceneAbstract#onFinishSceneUpdate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onFinishSceneUpdate(SQLiteDatabase db) {
		super.onFinishSceneUpdate(db);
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
  	// バックキーが押されたあとの確認ウィンドウの処理
	  if(isClickDeviceBackButton) {
      // 1 (yes) plays the sound and sets onPushEndGame for onUpdate, 2 (no) closes the dialog, and
      // other results change nothing.
      int yesno = mGlobalYesNoWindow.onTouchEvent(event.getAction(), x, y);
      if(yesno == 1) {    
         SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
        onPushEndGame = true;
      } else if (yesno == 2) {  
        SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
        isClickDeviceBackButton = false;
      }
    }
	  else {
	    // Help gets each touch first; while it is open the menu ignores touches and the base
	    // handler is not called.
	    mHelpWindow.onTouchEvent(event.getAction(), x, y);
	    if(mHelpWindow.mWindowState != 0) {
	      ; // 何もしない
	    }
	    else {
    		switch(mState){
    		// State 0 waits for any press before showing the menu.
    		case 0:
    			/*
    			 * スタートボタンの処理
    			 */
    			if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
    				mState = 1;
    			}
    			break;
    		case 1:
    			/*
    			 * 投稿ウィンドウの処理
    			 */
    			int i = mTitlePostWindow.onTouchEvent(event.getAction(), x, y, isNetworkConnect);    		
    			if(i == 1) {
    			  // 投稿掲示板
    	      SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
    			  mStatePostWindow = 3;
    			  return;
    			} else if(i == 2) {	    			  
            SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
            mStatePostWindow = 4;
            return;
    			} else if(i == 3) {
            mStatePostWindow = 5;
            return;  
    			} else if(mStatePostWindow != 0) {
    				return;
    			}
    			// The buttons are checked in the order play, duel, help, and each hit returns, so
    			// one touch triggers at most one of them and skips super.onTouchEvent.
    			if(mStageSelectButton.onTouchEvent(event.getAction(), x, y) == 1) {
      			/*
      			 * ステージセレクトボタンが押された時の処理
      			 */ 				
    				SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
    				mSceneChangeFlag = 1;
      			return;
      		}
    			if(mVersusButton.onTouchEvent(event.getAction(), x, y) == 1) {
            /*
             * 対戦モードボタンが押された時の処理
             */           
    			  SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
    			  // Duel doesn't change scene; it only asks onUpdate to open the post window.
    			  mStatePostWindow = 1;
            return;
          }
    			if(mHelpButton.onTouchEvent(event.getAction(), x, y) == 1) {       			  
            /*
             * ヘルプボタンが押された時の処理
             */  
            SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);    
            // Help is opened through flag 3 in onUpdate rather than here.
            mSceneChangeFlag = 3;
            return;
          }
    			break;
    		default:
    			break;
    		}
    		super.onTouchEvent(event, x, y);				
  		}
    }
	}
	
	@Override
	public void onKeyDown(int keyCode, android.view.KeyEvent event) {
	  // From here on touches go only to the exit confirmation, and flings are no longer passed to
	  // help.
	  if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      isClickDeviceBackButton = true; 
      mGlobalYesNoWindow.onStartWindow();
    }
	};
	
	@Override
	public void finishMoveDrawingArmyObject() {
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float windowWidth, float windowHeight) {
	  if(!isClickDeviceBackButton) {
      // Only the help window uses flings, and the return value is always false.
      mHelpWindow.onFling(e1, e2, velocityX, velocityY, windowWidth, windowHeight);
    }
	  return false;
	}
	
	// タイトルシーン
	TitleBackGroundDraw mBackGroundDraw;
	private GlobalYesNoWindow mGlobalYesNoWindow;
	private BaseButtonDrawingObjectAbstract mStageSelectButton;
	private BaseButtonDrawingObjectAbstract mVersusButton;
	private BaseButtonDrawingObjectAbstract mHelpButton;
	private GlobalHelpWindow mHelpWindow;
	/**
	 * Drawable id of the strip behind the three buttons, drawn in state 1.
	 */
	private int mButtonBackGround;
	private TitlePostWindow mTitlePostWindow;
	
	/**
	 * 0 closed, 1 open requested, 2 open and waiting, 3 to 5 a chosen action.
	 */
	private int mStatePostWindow;
	/**
	 * 0 waits for a press and 1 shows the menu; onInitialization sets 1.
	 */
	private int mState;
	/**
	 * 1 switches to stage select, 3 opens help, -1 means nothing is pending.
	 */
	private int mSceneChangeFlag;
	
	/**
	 * Passed to the post window on each touch while the menu is shown.
	 */
	private boolean isNetworkConnect;
	private boolean isClickDeviceBackButton;
	/**
	 * Set by confirming exit; onUpdate then calls gameEndRequestListener.onGameEndRequest.
	 */
	private boolean onPushEndGame;
}
