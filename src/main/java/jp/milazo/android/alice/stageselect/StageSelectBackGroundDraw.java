/*
 * Draws the stage select background: a full-screen window texture and five circle textures stacked
 * at x 0.75, each turned by its own angle. onUpdate advances the angles by one per call, circles
 * 0, 2 and 4 in one direction and circles 1 and 3 in the other, and wraps them to 0 at 360 or
 * -360, so each circle takes 360 updates per turn. Touches are ignored.
 */
package jp.milazo.android.alice.stageselect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

public class StageSelectBackGroundDraw extends BaseDrawObjectAbstract {
    
    private int[] texture_animation;
    private int texture_window;
    /**
     * Per-circle angles; within this class the name angle refers to this array rather than any
     * inherited field.
     */
    private int angle[];
    
    public StageSelectBackGroundDraw(ResourceManager resourceManager) {
        super(resourceManager);
        
        texture_animation = new int[5];
        angle = new int[5];
        texture_window = resourceManager
                .getDrawableItem("global_bg");
        StringBuilder name = new StringBuilder();
        for(int i = 0;i < 5; i++){
            // Texture names run from global_background_circle_0 to global_background_circle_4.
            name.append("global_background_circle_");
            name.append(i);
            
            texture_animation[i] = resourceManager
                    .getDrawableItem(name.toString());
            name.setLength(0);
            angle[i] = 0;
        }
        
        width = 1.0f;
        height = 1.0f;
        isActive = true;
        x = 0.0f;
        y = 0.0f;
    }

    @Override
    public void onUpdate() {
        angle[0] += 1;
        angle[1] -= 1;
        angle[2] += 1;
        angle[3] -= 1;
        angle[4] += 1;
        for(int i = 0;i < 5; i++){
            // Resetting to 0 keeps each angle between -359 and 359; for example, 359 becomes 360
            // and then 0 in the same update.
            if(angle[i] >= 360) {
                angle[i] = 0;
            }
            if(angle[i] <= -360) {
                angle[i] = 0;
            }
        }
    }

    @Override
    public int onTouchEvent(int action, float x, float y) {
        return 0;
    }
    
    @Override
    public void onDraw(GL11 gl) {
        if (isActive) {
            // The window is drawn first so the circles appear over it; it is 3.0 by 2.0 and
            // centred at the origin.
            GLUtil.draw2D(gl, texture_window, vbo, 0.0f, 0.0f, 3.0f, 2.0f,
                    red, green, blue, alpha, 0.0f, 0.0f, 0.0f, 1.0f, blend);
            // Each circle passes a different triple of values to draw2D after its angle.
            GLUtil.draw2D(gl, texture_animation[0], vbo, 0.75f, 0.0f, 1.0f, 1.0f,red, green, blue, alpha, angle[0], 0.0f, 0.0f, 1.0f, blend);
            GLUtil.draw2D(gl, texture_animation[1], vbo, 0.75f, 0.0f, 1.0f, 1.0f,red, green, blue, alpha, angle[1], 1.0f, 1.0f, 1.0f, blend);
            GLUtil.draw2D(gl, texture_animation[2], vbo, 0.75f, 0.0f, 1.0f, 1.0f,red, green, blue, alpha, angle[2], -1.0f, 1.0f, 1.0f, blend);
            GLUtil.draw2D(gl, texture_animation[3], vbo, 0.75f, 0.0f, 1.0f, 1.0f,red, green, blue, alpha, angle[3], 1.0f, -1.0f, 1.0f, blend);
            GLUtil.draw2D(gl, texture_animation[4], vbo, 0.75f, 0.0f, 1.0f, 1.0f,red, green, blue, alpha, angle[4], 1.0f, 1.0f, -1.0f, blend);
        }
    }
}
