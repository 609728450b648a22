/*
 * Runs the slide-up menu panel of the army creation screen, with a handle that toggles it and a
 * row of five buttons. onTouchEvent records a pending toggle in mSelectTouch, and the next
 * onUpdate consumes it, swaps the handle texture and sets mSelectNumber. onUpdate then slides
 * pos_y toward 0 or 0.29, and every drawn position and hit box is offset by pos_y. isActive
 * controls both drawing the buttons and whether touches return a button code. The start button
 * counts only while UnitManager reports placed units.
 */
package jp.milazo.android.alice.createarmy;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.system.listener.OnRequestSaveImageGalleryListener;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

public class CreateArmyMenuWindow extends BaseDrawObjectAbstract {
	/**
	 * Backdrop texture, drawn only while the panel is active.
	 */
	private int mTextureFrame;
	/**
	 * Handle texture currently drawn, taken from mTextureMenuContainer: index 0 while closed or
	 * closing, index 1 while open or opening.
	 */
	public int mTextureMenu;
	public int[] mTextureMenuContainer = new int[2];
	
	public BaseButtonDrawingObjectAbstract mTextureStartButton;	//始めるボタン
	public BaseButtonDrawingObjectAbstract mTextureResetButton;	//リセットボタン
	public BaseButtonDrawingObjectAbstract mTextureDataButton;	//他のデータを取り込むボタン
	public BaseButtonDrawingObjectAbstract mTextureBackButton;	//戻るボタン
	public BaseButtonDrawingObjectAbstract mTextureChatButton;	//チャットを開くボタン

	/**
	 * 1 means closed or closing and 2 means open or opening; onUpdate uses it to pick the slide
	 * direction.
	 */
	public int mSelectNumber;			//選択番号
	public static final int STATE_DEFAULT = 0;	//通常時
	public static final int STATE_PUSH = 1;		//ボタンを押されている状態
	public static final int STATE_SELECT = 2; 	//選択された状態
	/**
	 * Latch used by isTouched: 0 until a press lands in a box, then 1 until an action 1 event
	 * clears it.
	 */
	private int state;					//状態
	/**
	 * Pending toggle request: 1 asks to close, 2 asks to open and -1 means none; onUpdate clears
	 * it every frame.
	 */
	public int mSelectTouch;			//誘導値しているときのnub

	/**
	 * Recomputed each onUpdate from the placed units; it stays unchanged when the unit list is
	 * null.
	 */
	private boolean mStartFlag;			//スタートフラグ

	public float red;					//赤
	public float green;					//緑
	public float blue;					//青

	/**
	 * Vertical slide offset, kept between 0 (closed) and 0.29 (open).
	 */
	private float pos_y;				//y座標

	public OnRequestSaveImageGalleryListener listener;

	//コンストラクタ（テクスチャ）
	public CreateArmyMenuWindow(ResourceManager resource) {
		super(resource);
		// The buttons are built at the origin with a 0.4 x 0.2 size; onDraw passes their real
		// positions each frame.
		this.mTextureStartButton = new BaseButtonDrawingObjectAbstract("createarmy", "start", 0f,0f,0.4f,0.2f, resource);
		this.mTextureResetButton = new BaseButtonDrawingObjectAbstract("createarmy", "reset", 0f,0f,0.4f,0.2f, resource) ;
		this.mTextureDataButton = new BaseButtonDrawingObjectAbstract("createarmy", "contribution", 0f,0f,0.4f,0.2f, resource);
		this.mTextureBackButton = new BaseButtonDrawingObjectAbstract("createarmy", "back", 0f,0f,0.4f,0.2f, resource) ;		
		this.mTextureChatButton = new BaseButtonDrawingObjectAbstract("createarmy", "chat", 0f,0f,0.4f,0.2f, resource) ;


		this.mTextureFrame = resource.getDrawableItem("createarmy_menu_window");
		this.mTextureMenuContainer[0] = resource.getDrawableItem("createarmy_button_menu_0");
		this.mTextureMenuContainer[1] = resource.getDrawableItem("createarmy_button_menu_1");
		this.mTextureMenu = this.mTextureMenuContainer[0];		//最初はboxにする

		//初期化
		this.width  = 0.6f;					//横幅
		this.height = 0.6f;

		// Hidden at first, so onTouchEvent returns 0 and no buttons are drawn until the panel
		// opens.
		this.isActive = false;			//表示判定
		this.x = 0f;						//x座標
		this.y = 0f;						//y座標
	}

	@Override
	public void onInitialization() {
		this.mTextureStartButton.onInitialization();
		this.mTextureResetButton.onInitialization();	
		this.mTextureBackButton.onInitialization();			
		this.mTextureDataButton.onInitialization();
		this.mTextureChatButton.onInitialization();
		this.mSelectTouch = -1;
		this.mSelectNumber = 1;		//トグル
		this.pos_y = 0f;

		this.red = 1f;				//色
		this.green = 1f;
		this.blue = 1f;;

		//ユニットが配置されるまでスタートボタンは無効
		this.mStartFlag = false;
	}

	@Override
	public void onUpdate() {
		// A null array leaves mStartFlag as it was on the previous frame; an empty one disables
		// start.
		BaseUnitAbstracter[] units = UnitManager.getActiveUnitsOnCreateMenu();	//置かれているユニット

		//ユニットが配置されているかどうかで、スタートボタンの有効と無効を切り替える
		if(units != null) {
			if(units.length == 0) {
				this.mStartFlag = false;
			}else {
				this.mStartFlag = true;
			}
		}


		//画像の切り替え判定
		switch(this.mSelectTouch) {
		    // Closing swaps the texture but leaves isActive true, so the buttons stay visible
		    // while the panel slides down.
		    case 1:
		    	this.mTextureMenu = this.mTextureMenuContainer[0];
		    	this.mSelectNumber = 1;
		    	this.mSelectTouch = -1;
		    	break;
		    // Opening sets isActive at once, so the buttons are drawn and touchable during the
		    // upward slide.
		    case 2:
		    	this.mTextureMenu = this.mTextureMenuContainer[1];
		    	this.mSelectNumber = 2;
		    	this.isActive = true;
		    	this.mSelectTouch = -1;
		    	break;
		    default:
		    	this.mSelectTouch = -1;
		    	break;
		}
		//ドラッグさせる
		switch(this.mSelectNumber) {
			// Going from 0.29 to 0 in steps of 0.029 takes about ten frames; the clamp snaps any
			// overshoot to 0, and only then is the panel hidden.
			case 1:
				if(this.pos_y > 0) {
					this.pos_y -= 0.029f;
				}

				if(this.pos_y <= 0f) {
					this.pos_y = 0f;
					this.isActive = false;
				}


				break;

			// This mirrors the closing case: the panel rises until it is clamped at 0.29, and
			// isActive was already set by the toggle.
			case 2:
				if(this.pos_y < 0.29f) {
					this.pos_y += 0.029f;
				}


				if(this.pos_y >= 0.29f) {
					this.pos_y = 0.29f;

				}

				break;
		}
	}

	/**
	 * Returns 0 while hidden, otherwise the code of the first button whose own onTouchEvent
	 * returns 1, checked in this order: data 3, back 4, start 1 (only if mStartFlag), reset 2,
	 * chat 5. The ternary chain stops polling once one matches. The handle toggle is handled
	 * before this in the same call.
	 */
	@Override
	public int onTouchEvent(int action, float px, float py) {
		// Handle hit box: 0.6 wide and 0.12 high, centred at (0, -0.94 + pos_y). A tap requests
		// the opposite of the current mSelectNumber.
		if(isTouched(action, 0.0f, -0.94f + this.pos_y, px, py, 0.6f, 0.12f)){
			SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);
			if(this.mSelectNumber == 1)
				this.mSelectTouch = 2;
			else
				this.mSelectTouch = 1;

		}else if(isTouched(action, 0.0f, -1.15f + this.pos_y, px, py, 2.6f, 0.3f) || action != 0 || this.mSelectNumber != 2) {
			//どっちかがtrueでデフォルトの値になる
		}else {
			// Reached only on a touch-down (action 0) while open and outside the 2.6 x 0.3 strip
			// at y -1.15 + pos_y, so tapping elsewhere closes the panel.
			this.mSelectTouch = 1;
		}

		//contribution,back,start,reset,chat の優先順位
		return	(!this.isActive) ? 0 :
				(this.mTextureDataButton.onTouchEvent(action, px, py) == 1) ? 3 :
				(this.mTextureBackButton.onTouchEvent(action, px, py) == 1) ? 4 :
				(this.mStartFlag && this.mTextureStartButton.onTouchEvent(action, px, py) == 1) ? 1 :
				(this.mTextureResetButton.onTouchEvent(action, px, py) == 1) ? 2 :
				(this.mTextureChatButton.onTouchEvent(action, px, py) == 1) ? 5 :
				0;
	}

	@Override
	public void onDraw(GL11 gl) {
		// The handle is always drawn and moves with pos_y; the frame and buttons below it appear
		// only while active.
		GLUtil.draw2D(gl, this.mTextureMenu, this.vbo, 0.0f, 0.0f + this.pos_y, 3f, 2f, 1.0f, 1.0f, 1.0f, this.alpha, this.angle,  0f, 0f, 1f, this.blend);				//フレーム
		if(this.isActive) {
			// Buttons sit in a row at y -1.13 + pos_y, spaced 0.45 apart: chat at -0.9, data at
			// -0.45, start at 0, back at 0.45 and reset at 0.9.
			GLUtil.draw2D(gl, this.mTextureFrame, this.vbo, 0.0f, -0.29f + this.pos_y, 2.6f, 2f, 1.0f, 1.0f, 1.0f, this.alpha, this.angle,  0f, 0f, 1f, this.blend);				//フレーム

			this.mTextureStartButton.onDraw(gl, 0.0f, -1.13f + this.pos_y);	//創造スタート		
			this.mTextureResetButton.onDraw(gl, 0.9f, -1.13f + this.pos_y);		//リセット
			this.mTextureBackButton.onDraw(gl, 0.45f, -1.13f + this.pos_y);		//戻る
			this.mTextureDataButton.onDraw(gl, -0.45f, -1.13f + this.pos_y);	//部隊データ登録
			this.mTextureChatButton.onDraw(gl, -0.9f, -1.13f + this.pos_y);	//チャットを開く
		}
	}

	/**
	 * 画像の上にタッチしたかどうか
	 * @param mode タッチの種類
	 * @param x 画像のX軸
	 * @param y 画像のY軸
	 * @param px タッチしたcorodinate
	 * @param py タッチしたcorodinate
	 * @param w  画像の幅
	 * @param h  画像の高さ
	 * @return 押し始めに範囲内をタッチしたときtrue
	 */
	public boolean isTouched(int mode, float x, float y, float px, float py, float w, float h) {
		// The box is centred on (x, y). For example the handle at pos_y 0 spans x from -0.3 to 0.3
		// and y from -0.88 down to -1.0.
		float x_s = x - w/2f;
		float x_e = x_s + w;

		float y_s = y + h/2f;
		float y_e = y_s - h;

		// Mode 0 reports a hit once and then latches state to 1. Mode 1 clears the latch. Any
		// other mode returns false without changing state. Both calls in onTouchEvent share this
		// latch.
		switch(mode){
			case 0:

				if( x_s <= px && px <= x_e
				 && y_s >= py && py >= y_e
				 && this.state == 0){
						this.state = 1;
						return  true;
				}
				break;

			case 1:
				this.state = 0;
				break;
		}

		return  false;
	}

	public void setRequestSaveImageGalleryListener(
			OnRequestSaveImageGalleryListener listener) {
		this.listener =  listener;
	}
}
