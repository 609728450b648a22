/*
 * A window with yes and no buttons and a text texture, built on BeautifulWindowDrawing. The
 * buttons are set up together with the window in onInitialization and are drawn by onOtherDraw.
 */
package jp.milazo.android.alice.gamemain;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.BeautifulWindowDrawing;
import jp.milazo.android.alice.system.ResourceManager;

public class GameMainYesNoWindow extends BeautifulWindowDrawing {
	private int texture_font;
	private BaseButtonDrawingObjectAbstract mYesButton;
	private BaseButtonDrawingObjectAbstract mNoButton;

	public GameMainYesNoWindow(ResourceManager _systemSetting) {
		super(_systemSetting);
		texture_font = _systemSetting.getDrawableItem("game_window_font");
		mYesButton = new BaseButtonDrawingObjectAbstract("global", "yes", 0.0f, 0.0f, 0.6f, 0.6f, _systemSetting);
		mNoButton = new BaseButtonDrawingObjectAbstract("global", "no", 0.0f, 0.0f, 0.6f, 0.6f, _systemSetting);
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		mYesButton.onInitialization();
		mNoButton.onInitialization();
	}
	
	@Override
	public int onTouchEvent(int _event, float x, float y) {
		// 戻り値: 1 = はい, 2 = いいえ, 0 = 何もなし
		switch (state) {
			// Touches are handled only while state is 3. Yes is tested first, so when it reports 1
			// the no button never sees the event. Only the no path calls onEndWindow.
			case 3:
				if(mYesButton.onTouchEvent(_event, x, y) == 1){
					return 1;
				}else if(mNoButton.onTouchEvent(_event, x, y) == 1){
					onEndWindow();
					return 2;
				}
			break;
		}
		
		return 0;
	}
	

	@Override
	public void onOtherDraw(GL11 gl) {
			// The buttons sit left and right of centre at -0.5 and 0.5, below the text drawn at y
			// 0.2.
			mYesButton.onDraw(gl, -0.5F, -0.33f);
			mNoButton.onDraw(gl, 0.5F, -0.33f);
			GLUtil.draw2D(gl, texture_font, vbo, 0.0f, 0.2f, 1.5f, 1.0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
	}
}
