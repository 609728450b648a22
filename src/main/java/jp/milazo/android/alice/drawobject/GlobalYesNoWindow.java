/*
 * Yes/no dialog built on BeautifulWindowDrawing: it draws two buttons under a caption texture
 * named in the constructor and reports through onTouchEvent which one was pressed.
 */
package jp.milazo.android.alice.drawobject;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class GlobalYesNoWindow extends BeautifulWindowDrawing {

    private BaseButtonDrawingObjectAbstract mYesButton;

    private BaseButtonDrawingObjectAbstract mNoButton;

    protected int mFontTexture;

    /** コンストラクタ */
    public GlobalYesNoWindow(ResourceManager res, String fontName) {
        super(res);
        mYesButton = new BaseButtonDrawingObjectAbstract("global", "yes", 0.0f, 0.0f, 0.6f, 0.6f, res);
        mNoButton = new BaseButtonDrawingObjectAbstract("global", "no", 0.0f, 0.0f, 0.6f, 0.6f, res);
        mFontTexture = res.getDrawableItem(fontName);
    }

    @Override
    public void onInitialization() {
        super.onInitialization();
        mYesButton.onInitialization();
        mNoButton.onInitialization();
        // Caption size used by onOtherDraw; set after super.onInitialization so these values are
        // the ones kept.
        width = 1.5f;
        height = 0.3f;
    }

    /**
     * Reacts only when the inherited state is 3. Returns 1 for yes and leaves the window up for
     * the caller, 2 for no after starting to close it, and 0 otherwise.
     */
    @Override
    public int onTouchEvent(int touchState, float sx, float sy) {
        switch (state) {
        case 3:
            if (mYesButton.onTouchEvent(touchState, sx, sy) == 1) {
                return 1;
            }
            if (mNoButton.onTouchEvent(touchState, sx, sy) == 1) {
                onEndWindow();
                return 2;
            }
            break;
        }
        return 0;
    }

    @Override
    public void onOtherDraw(GL11 gl) {
        mYesButton.onDraw(gl, -0.5f, -0.33f);
        mNoButton.onDraw(gl, 0.5f, -0.33f);
        GLUtil.draw2D(gl, mFontTexture, vbo, 0.0f, 0.2f, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
    }

}
