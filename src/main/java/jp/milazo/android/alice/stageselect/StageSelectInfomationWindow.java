/*
 * Draws the stage select message window texture as a single 3.0 by 2.0 quad at the origin while
 * isActive is true; initialization, update and touch handling do nothing, and every touch returns
 * 0.
 */
package jp.milazo.android.alice.stageselect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

public class StageSelectInfomationWindow extends BaseDrawObjectAbstract {
	private int texture_window;
	
	public StageSelectInfomationWindow(ResourceManager resourceManager) {
		super(resourceManager);
		
		texture_window = resourceManager.getDrawableItem
		("stageselect_message_window");
		width = 1.0f;
		height = 1.0f;
		isActive = true;
		x = 0.0f;
		y = 0.0f;
	}
	
	@Override
	public void onInitialization() {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public int onTouchEvent(int action, float x, float y) {
        return 0;
    }
	
	@Override
	public void onDraw(GL11 gl) {
		if (isActive) {
            GLUtil.draw2D(gl, texture_window, vbo, 0.0f, 0.0f, 3.0f, 2.0f,
                    red, green, blue, alpha, angle, 0.0f, 0.0f, 1.0f, blend);
        }
    }
}
