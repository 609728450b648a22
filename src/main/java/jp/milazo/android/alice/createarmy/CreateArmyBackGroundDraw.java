/*
 * Draws the full-screen backdrop of the army screen as a 3 by 2 quad, a base texture overlaid by a
 * cover texture, and ignores touches.
 */
package jp.milazo.android.alice.createarmy;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

/**--------------------------------------------------------------------------
 マイユニット画面の背景

 --------------------------------------------------------------------------*/
public class CreateArmyBackGroundDraw extends BaseDrawObjectAbstract {
	/*********************************************
	  メンバ変数
	 *********************************************/
	/** テクスチャ */
	private int texture_window;
	private int texture_window1;

	/*********************************************
	  初期化
	 *********************************************/
	public CreateArmyBackGroundDraw( ResourceManager resourceManager ) {
		super( resourceManager );

		/*-------------------------------------------
		 * ウィンドウ
		 *-------------------------------------------*/
		this.texture_window = resourceManager.getDrawableItem( "createarmy_bg_unit" );
		this.texture_window1 = resourceManager.getDrawableItem( "createarmy_bg_unit_cover" );
				// The size matches the 3 by 2 quad drawn in onDraw, which passes those numbers
				// directly rather than reading these fields.
				this.width = 3.0f;
		this.height = 2.0f;
		this.isActive = true;
		this.x = 0.0f;
		this.y = 0.0f;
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
		// Always 0, so this layer never claims a touch.
		return 0;
	}

	/*********************************************
	  描画
	*********************************************/
	public void onDraw( GL11 gl ) {
		if( isActive == true ) {
			// Order matters: the base goes down with normal alpha blending and the cover is then
			// added on top with additive blending, which brightens what lies beneath; drawing the
			// cover first would leave nothing for it to add to.
			GLUtil.draw2D(gl, this.texture_window, this.vbo, 0f, 0f, 3f, 2f, this.red, this.green, this.blue, this.alpha,
					this.angle, 0f, 0f, 1f, GLUtil.BLEND_ALPHA );
			GLUtil.draw2D(gl, this.texture_window1, this.vbo, 0f, 0f, 3f, 2f, this.red, this.green, this.blue, this.alpha,
					this.angle, 0f, 0f, 1f, GLUtil.BLEND_ADD_ALPHA );
		}
	}
}
