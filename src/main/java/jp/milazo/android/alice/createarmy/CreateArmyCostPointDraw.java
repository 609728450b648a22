/*
 * Draws the army screen's info panel, with a label column on the left and numbers on the right for
 * the army number, the cost and, in the second onDraw overload, the x, y and angle values passed
 * in. The army number is UnitManager's selected collection index plus one and the cost total comes
 * from PlayerManagement; the given cost is clamped at zero and shown beside a slash. Every number
 * goes through one NumberDrawingObject, drawn once per value at its own position. onInitialization
 * must run before drawing, since it sets the 0.5 alphas.
 */
package jp.milazo.android.alice.createarmy;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.drawobject.NumberDrawingObject;
import jp.milazo.android.alice.system.PlayerManagement;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;

/**--------------------------------------------------------------------------
 部隊番号・コスト・座標の表示
 --------------------------------------------------------------------------*/
public class CreateArmyCostPointDraw extends BaseDrawObjectAbstract {
	/** テクスチャ */
	private int mTextureCp;
	private int mTextureX;
	private int mTextureY;
	private int mTextureA;
	private int mTextureM;
	private int mTextureArmy;
	private int mTextureSlash;
	/**
	 * Shared by every number on the panel; each onDraw call on it draws one value at the given
	 * position, so one instance serves all rows.
	 */
	private NumberDrawingObject mCostNumberDraw;

	/*********************************************
	  メンバ変数
	 *********************************************/
	private float numberScale; // 数字サイズ
	private float numberAlpha; // 数字のアルファ値
	/**
	 * Recomputed on every coordinate draw, so they only reflect the last values drawn.
	 */
	private boolean minus_x; // x軸マイナス表示
	private boolean minus_y; // y軸マイナス表示
	private boolean minus_a; // 回転マイナス表示


	/*********************************************
	  初期化
	 *********************************************/
	public CreateArmyCostPointDraw( ResourceManager resourceManager ) {
		super( resourceManager );

		this.mTextureCp = resourceManager.getDrawableItem( "createarmy_cp" );
		this.mTextureX = resourceManager.getDrawableItem( "createarmy_coordinate_x" );
		this.mTextureY = resourceManager.getDrawableItem( "createarmy_coordinate_y" );
		this.mTextureA = resourceManager.getDrawableItem( "createarmy_coordinate_a" );
		this.mTextureM = resourceManager.getDrawableItem( "createarmy_minus" );
		this.mTextureArmy = resourceManager.getDrawableItem( "createarmy_coordinate_number" );
		this.mTextureSlash = resourceManager.getDrawableItem( "createarmy_slash" );

		// Set before the number object is built because it is passed in as its size, and reused
		// for the slash and minus marks.
		this.numberScale = 0.1f;
		this.mCostNumberDraw = new NumberDrawingObject( resourceManager, "createarmy", "cost", 4, 0f, 0f, this.numberScale );
	}


	/*********************************************
	  初期化
	 *********************************************/
	public void onInitialization() {
		this.width = 1.0f;
		this.height = 1.0f;
		this.isActive = true;
		// Until this runs, numberAlpha is the float default 0.
		this.numberAlpha = 0.5f;

		this.x = 0.0f;
		this.y = 0.0f;
		this.minus_x = false;
		this.minus_y = false;
		this.minus_a = false;
		this.alpha = 0.5f;
	}

	/*********************************************
	  更新
	*********************************************/
	public void onUpdate() {
	}

	/*********************************************
	  タッチイベント
	 *********************************************/
	public int onTouchEvent( int actionID, float x, float y ) {
		return 0;
	}

	/*********************************************
	  描画
	*********************************************/
	public void onDraw( GL11 gl, int cost ) {
		if( this.isActive == true ) {
			int localCost = cost;
			// A negative cost is shown as 0; this row has no minus mark.
			if( localCost < 0 ) {
				localCost = 0;
			}
			GLUtil.draw2D( gl, this.mTextureArmy, this.vbo, -1.08f, 0.71f, 0.8f, 0.15f,
						this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );
			GLUtil.draw2D( gl, this.mTextureCp, this.vbo, -1.08f, 0.51f, 0.8f, 0.15f,
					this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );
			GLUtil.draw2D( gl, this.mTextureSlash, this.vbo, -0.33f, 0.5f, this.numberScale, 0.12f,
					this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );

			// Rows line up with the labels: army number at 0.7, player cost at 0.5, and the
			// clamped cost on the same row to the left of the slash.
			this.mCostNumberDraw.onDraw( gl, UnitManager.getCreateArmySelectCollectionNum() + 1, -0.02f, 0.7f, -this.numberScale, this.numberAlpha );
			this.mCostNumberDraw.onDraw( gl, PlayerManagement.info.cost, -0.02f, 0.5f, -this.numberScale, this.numberAlpha );
			this.mCostNumberDraw.onDraw( gl, localCost, -0.43f, 0.5f, -this.numberScale, this.numberAlpha );
		}
	}


	/**
	 * Same panel as the two-argument overload, plus three extra rows for x, y and angle.
	 */
	public void onDraw( GL11 gl, int cost, float x, float y, float angle ) {
		if( this.isActive == true ) {
			int localCost = cost;
			if( localCost < 0 ) {
				localCost = 0;
			}
			GLUtil.draw2D( gl, this.mTextureArmy, this.vbo, -1.08f, 0.71f, 0.8f, 0.15f,
					this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );
			GLUtil.draw2D( gl, this.mTextureCp, this.vbo, -1.08f, 0.51f, 0.8f, 0.15f,
					this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );
			GLUtil.draw2D( gl, this.mTextureSlash, this.vbo, -0.33f, 0.5f, this.numberScale, 0.12f,
					this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );

			this.mCostNumberDraw.onDraw( gl, UnitManager.getCreateArmySelectCollectionNum() + 1, -0.02f, 0.7f, -this.numberScale, this.numberAlpha );
			this.mCostNumberDraw.onDraw( gl, PlayerManagement.info.cost, -0.02f, 0.5f, -this.numberScale, this.numberAlpha );
			this.mCostNumberDraw.onDraw( gl, localCost, -0.43f, 0.5f, -this.numberScale, this.numberAlpha );

			// Coordinates are scaled by 100 and truncated toward zero: x = -0.256 gives -25.6,
			// then -25, so minus_x is set and 25 is drawn.
			int num_x = (int)(x * 100f);
			int num_y = (int)(y * 100f);
			// Angle is truncated without scaling, so -12.7 shows as a minus mark and 12.
			int num_angle = (int)angle;
			this.minus_x = false;
			this.minus_y = false;
			this.minus_a = false;
			// Sign and magnitude are split because the minus is a separate texture drawn left of
			// the number.
			if( num_x < 0 ) {
				this.minus_x = true;
				num_x = num_x * -1;
			}
			if( num_y < 0 ) {
				this.minus_y = true;
				num_y = num_y * -1;
			}
			if( num_angle < 0 ) {
				this.minus_a = true;
				num_angle = num_angle * -1;
			}
			GLUtil.draw2D( gl, this.mTextureX, this.vbo, -1.08f, 0.31f, 0.8f, 0.15f,
					this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );
			GLUtil.draw2D( gl, this.mTextureY, this.vbo, -1.08f, 0.11f, 0.8f, 0.15f,
					this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );
			GLUtil.draw2D( gl, this.mTextureA, this.vbo, -1.08f, -0.09f, 0.8f, 0.15f,
					this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );

			// Each minus mark sits at x -0.33 on its row, the same column as the slash.
			if( this.minus_x ) {
				GLUtil.draw2D( gl, this.mTextureM, this.vbo, -0.33f, 0.31f, this.numberScale, this.numberScale,
							this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );
			}
			if( this.minus_y ) {
				GLUtil.draw2D( gl, this.mTextureM, this.vbo, -0.33f, 0.11f, this.numberScale, this.numberScale,
							this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );
			}
			if( this.minus_a ) {
				GLUtil.draw2D( gl, this.mTextureM, this.vbo, -0.33f, -0.09f, this.numberScale, this.numberScale,
							this.red, this.green, this.blue, this.alpha, 0.0f, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );
			}
			// Magnitudes are drawn at y 0.3, 0.1 and -0.1, just below the label rows at 0.31, 0.11
			// and -0.09.
			this.mCostNumberDraw.onDraw( gl, num_x, -0.02f, 0.3f, -this.numberScale, this.numberAlpha );
			this.mCostNumberDraw.onDraw( gl, num_y, -0.02f, 0.1f, -this.numberScale, this.numberAlpha );
			this.mCostNumberDraw.onDraw( gl, num_angle, -0.02f, -0.1f, -this.numberScale, this.numberAlpha );
		}
	}
}
