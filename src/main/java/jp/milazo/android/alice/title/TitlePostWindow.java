/*
 * A title screen popup window holding two buttons and a font texture. The constructor creates the
 * buttons and loads the font texture. onInitialization resets the parent window and both buttons,
 * then sets the window size to 1.5 by 1.0. onOtherDraw places the buttons left and right below
 * centre and the font above them. onTouchEvent acts only while the inherited state is 3 and
 * returns a code for the caller.
 */
package jp.milazo.android.alice.title;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.BeautifulWindowDrawing;
import jp.milazo.android.alice.system.ResourceManager;

public class TitlePostWindow  extends BeautifulWindowDrawing{
	private BaseButtonDrawingObjectAbstract mLobiButton;
	private BaseButtonDrawingObjectAbstract mGalleryButton;
	private int mFontTexture;
	public TitlePostWindow(ResourceManager aResourceManager) {
		super(aResourceManager);
		mLobiButton = new BaseButtonDrawingObjectAbstract("title", "duel_lobi", 0.0f, 0.0f, 0.6f, 0.3f, aResourceManager);
		mGalleryButton = new BaseButtonDrawingObjectAbstract("title", "duel_picture", 0.0f, 0.0f, 0.6f, 0.3f, aResourceManager);
		mFontTexture = aResourceManager.getDrawableItem("title_postwindow_font");
	}
	@Override
	public void onInitialization(){
		super.onInitialization();
		mLobiButton.onInitialization();
		mGalleryButton.onInitialization();
		width = 1.5f;
		height = 1.0f;
	}
	/**
	 * Returns 3 for a press (action 0) outside the window, 1 when canLobi is set and the first
	 * button reports 1, and 2 when the second button fires after onEndWindow starts closing. It
	 * returns 0 otherwise, including in any state but 3.
	 */
	public int onTouchEvent(int aAction, float aTouchGLX, float aTouchGLY,boolean canLobi) {
		int ret = 1;
		switch(state){
		case 3:
			if(aAction == 0 && !isWindowTouch(aTouchGLX, aTouchGLY)){
				ret = 3;
				break;
			}
			if(canLobi && mLobiButton.onTouchEvent(aAction, aTouchGLX, aTouchGLY) == 1){
				break;
			}
			if(mGalleryButton.onTouchEvent(aAction, aTouchGLX, aTouchGLY) == 1){
				onEndWindow();
				ret = 2;
				break;
			}
			// no button pressed: falls through and reports no event
		default:
			ret = 0;
			break;
		}
		return ret;
	}
	@Override
	public void onOtherDraw(GL11 gl) {
		mLobiButton.onDraw(gl,-0.5f,-0.33f);
		mGalleryButton.onDraw(gl,0.5f,-0.33f);
		GLUtil.draw2D(gl, mFontTexture, vbo, 0.0f, 0.2f, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
	};

}
