/*
 * Holds a pair of page arrow buttons at y -0.5, the left one at x -1.0 and the right one at x
 * -0.48, each 0.15 in size. onTouchEvent reports which arrow fired, and StageButton turns that
 * into a page change.
 */
package jp.milazo.android.alice.stageselect;

import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

public class StageSelectButton extends BaseDrawObjectAbstract {

    private BaseButtonDrawingObjectAbstract buttonLeft;
    private BaseButtonDrawingObjectAbstract buttonRight;
    float x1 = -1.0f;
    float x2 = -0.48f;
    
    public StageSelectButton(ResourceManager resourceManager) {
        super(resourceManager);
        y = -0.5f;
        buttonLeft = new BaseButtonDrawingObjectAbstract("global", "help_left", x1, y, 0.15f, 0.15f, resourceManager);
        buttonRight = new BaseButtonDrawingObjectAbstract("global", "help_right", x2, y, 0.15f, 0.15f, resourceManager);
    }
    
    @Override
    public void onDraw(GL11 gl) {
        buttonLeft.onDraw(gl);
        buttonRight.onDraw(gl);
    }
    
    /**
     * Shifts both arrows by x and y from their fixed positions.
     */
    public void onDraw(GL11 gl, float x, float y) {
        buttonLeft.onDraw(gl, x1 + x, this.y + y);
        buttonRight.onDraw(gl, x2 + x, this.y + y);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public int onTouchEvent(int action, float x, float y) {
        // The left arrow is asked first, and the right arrow only if the left did not return 1;
        // the result is 1 for left, 2 for right and -1 otherwise.
        if(buttonLeft.onTouchEvent(action, x, y) == 1){
            return 1;
        }else if(buttonRight.onTouchEvent(action, x, y) == 1){
            return 2;
        }
        return -1;
    }

}
