/*
 * Plays the opening transition of the creation screen: a background layer fades while two panels
 * slide apart horizontally. After a 10-update delay, pos_x[0] moves left and pos_x[1] moves right
 * by 0.15 per update, and alpha[2] drops by 0.02. When pos_x[0] reaches -3, both panels are
 * snapped and mState becomes 2. The next update sets mEndFlag. Touches are ignored.
 */
package jp.milazo.android.alice.createarmy;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 創造画面のオープニングクラス
 */
public class CreateArmyOpening extends BaseDrawObjectAbstract {
	private int[] texture_opening = new int[6];
	private int texture_font;
	private float[] alpha;
	/**
	 * Index 0 and index 1 are the horizontal offsets of the two sliding panels.
	 */
	private float[] pos_x;
	/**
	 * 0 while waiting or sliding, 2 once finished.
	 */
	private int mState;
	private int cnt;
	public boolean mEndFlag;
	//コンストラクタ
	public CreateArmyOpening(ResourceManager resource) {
		super(resource);
		this.texture_opening[0] = resource.getDrawableItem("createarmy_opening_1");
		this.texture_opening[1] = resource.getDrawableItem("createarmy_opening_2");
		this.texture_opening[2] = resource.getDrawableItem("createarmy_opening_0");
		this.texture_opening[3] = resource.getDrawableItem("createarmy_opening_2");
		this.texture_opening[4] = resource.getDrawableItem("createarmy_opening_3");
		this.texture_opening[5] = resource.getDrawableItem("createarmy_opening_4");
		this.texture_font  = resource.getDrawableItem("createarmy_opening_font"); 

	}


	@Override
	public void onInitialization() {
		// The arrays are allocated here rather than in the constructor, so onInitialization must
		// run before onUpdate or onDraw.
		this.alpha  = new float[7];		//アルファ値配列（6つなので多めに取っておく）
		this.pos_x = new float[4];		//x座標

		this.width  = 3f; 			//横幅
		this.height = 2.0f;  			//縦幅
		this.isActive = true;	
		this.x = 0f;  				//x座標
		this.y = 0f; 				//y座標

		this.alpha[0]  = 1f;  		//一つ目アルファ値
		this.alpha[1]  = 1f;
		this.alpha[2]  = 1f;
		this.alpha[3]  = 1f;
		this.alpha[4]  = 1f;
		this.alpha[5]  = 1f;
		this.alpha[6]  = 1f;


		//coordinate init
		this.pos_x[0] = -0f; //暗部のx座標
		this.pos_x[1] =  0f;			//明部のx座標
		this.pos_x[2] = 0.5f; //background
		this.pos_x[3] = -0.5f; //フォント表示

		this.mEndFlag = false;


		//初期状態では0
		this.mState = 0;
		this.cnt = 0;
	}

	@Override
	public void onUpdate() {
		switch(this.mState){
		// ++cnt > 10 makes movement start on the 11th update. Reaching -3 at 0.15 per step takes
		// about 20 more updates, which leaves alpha[2] near 0.6.
		case 0:

			//明部暗部のスクロール
			if(++this.cnt > 10) {
				this.pos_x[0] -= 0.15f;
				this.pos_x[1] += 0.15f;
				this.alpha[2] -= 0.02f;
				if(this.alpha[2] <= 0)
						this.alpha[2] = 0f;


				//終わったかの判定、終わったらstateを2にする
				if(this.pos_x[0] <= -3f) {
					this.pos_x[0] = -3f;
					this.pos_x[1] = 3f;
					this.mState = 2;		//終了
					this.cnt = 0;
				}
			}
			break;
		// Only raises the flag; nothing moves any more.
		case 2:
			this.mEndFlag = true;
			break;
		}
	}

	@Override
	public int onTouchEvent(int action, float px, float py) {
		//ユーザの操作できないので、反応しないようにしとく
		return 0;
	}

	/**
	 * Drawing order matters: the background texture [2] goes first and the two panels are drawn
	 * over it.
	 */
	@Override
	public void onDraw(GL11 gl) {
		//アクティブのみ描く
		if(this.isActive){

			//本体暗闇の部分
			GLUtil.draw2D(gl, this.texture_opening[2], this.vbo, 0f, 0f, 3f, this.height, this.red, this.green, this.blue, this.alpha[2], this.angle,  0f, 0f, 1f, GLUtil.BLEND_ALPHA);
			//明部
			GLUtil.draw2D(gl, this.texture_opening[0], this.vbo, this.pos_x[0], 0f, this.width, this.height, 1.0f, 1.0f, 1.0f, alpha[0], this.angle,  0f, 0f, 1f, GLUtil.BLEND_ALPHA);
			//暗闇の部分
			GLUtil.draw2D(gl, this.texture_opening[1], this.vbo, this.pos_x[1], 0f, this.width, this.height, this.red, this.green, this.blue, alpha[1], this.angle,  0f, 0f, 1f, GLUtil.BLEND_ALPHA);
		}
	}
}
