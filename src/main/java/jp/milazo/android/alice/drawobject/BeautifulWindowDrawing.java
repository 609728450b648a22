/*
 * Animates a message window that flies in as four slices, unfolds, waits for a tap and then
 * collapses. onStartWindow moves from default to start and activates the object, and each onUpdate
 * call then advances one frame through start, open and opened. A press while the window is opened
 * calls onEndWindow, after which onUpdate shrinks it back to default and inactive. onDraw picks
 * what to render from the same state, and subclasses fill in onOtherUpdate and onOtherDraw, which
 * run only while the window is fully opened.
 */
package jp.milazo.android.alice.drawobject;

import javax.microedition.khronos.opengles.GL11;

import android.view.MotionEvent;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class BeautifulWindowDrawing extends BaseDrawObjectAbstract {
    /**
     * Fully opened size; each flying slice has the full width and a quarter of this height.
     */
    protected static final float WINDOW_WIDTH = 2.0f;
    protected static final float WINDOW_HEIGHT = 2.4f;

    public static final int WINDOW_STATE_DEFAULT = 0;
    public static final int WINDOW_STATE_START = 1;
    public static final int WINDOW_STATE_OPEN = 2;
    public static final int WINDOW_STATE_OPENED = 3;
    public static final int WINDOW_STATE_END = 4;

    public int state;

    /**
     * Centres of the four slices: 0 and 2 start off to the left, and 1 and 3 start off to the
     * right.
     */
    protected float[] pos_x = new float[4];
    protected float[] pos_y = new float[4];
    protected float add_x;
    protected float add_y;

    protected float windowWidth;
    protected float windowHeight;

    /**
     * Frames spent collapsing, reset to zero when closing begins.
     */
    protected int windowEndCount;

    protected int texture_window;

    public BeautifulWindowDrawing(ResourceManager resourceManager) {
        super(resourceManager);
        texture_window = resourceManager
                .getDrawableItem("global_message_window");
    }

    @Override
    public void onInitialization() {
        state = WINDOW_STATE_DEFAULT;
        windowWidth = WINDOW_WIDTH;
        windowHeight = WINDOW_HEIGHT / 4f;
        pos_x[0] = -1.5f - windowWidth / 2f;
        pos_x[1] = +windowWidth / 2f + 1.5f;
        pos_x[2] = -1.5f - windowWidth / 2f;
        pos_x[3] = +windowWidth / 2f + 1.5f;
        pos_y[0] = +0.15f;
        pos_y[1] = +0.45f;
        pos_y[2] = -0.45f;
        pos_y[3] = -0.15f;
        x = 0.0f;
        y = 0.0f;
        // Only onStartWindow sets the window active, so nothing is drawn until it is called.
        isActive = false;
    }

    @Override
    public void onDraw(GL11 gl) {
        if (isActive) {
            switch (state) {
            case WINDOW_STATE_START:
                GLUtil.draw2D(gl, texture_window, this.vbo, pos_x[0], pos_y[0],
                        windowWidth, windowHeight, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                GLUtil.draw2D(gl, texture_window, this.vbo, pos_x[1], pos_y[1],
                        windowWidth, windowHeight, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                GLUtil.draw2D(gl, texture_window, this.vbo, pos_x[2], pos_y[2],
                        windowWidth, windowHeight, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                GLUtil.draw2D(gl, texture_window, this.vbo, pos_x[3], pos_y[3],
                        windowWidth, windowHeight, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                break;
            case WINDOW_STATE_OPEN:
                GLUtil.draw2D(gl, texture_window, this.vbo, 0f, 0f, windowWidth,
                        windowHeight, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                break;
            case WINDOW_STATE_OPENED:
                GLUtil.draw2D(gl, texture_window, this.vbo, 0f, 0f,
                        WINDOW_WIDTH, WINDOW_HEIGHT, 1.0f,
                        GLUtil.BLEND_ADD_ALPHA);
                // Called after the window quad, so subclass content is drawn over it.
                onOtherDraw(gl);
                break;
            case WINDOW_STATE_END:
                GLUtil.draw2D(gl, texture_window, this.vbo, 0f, 0f, windowWidth,
                        windowHeight, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                break;
            default:
                break;
            }
        }
    }

    public void onOtherDraw(GL11 gl) {

    }

    public void onStartWindow() {
        // Ignored unless the window is fully closed, so a window that is animating or open is not
        // restarted.
        if (state == WINDOW_STATE_DEFAULT) {
            state = WINDOW_STATE_START;
            windowWidth = WINDOW_WIDTH;
            windowHeight = WINDOW_HEIGHT / 4f;
            pos_x[0] = -1.5f - windowWidth / 2f;
            pos_x[1] = +windowWidth / 2f + 1.5f;
            pos_x[2] = -1.5f - windowWidth / 2f;
            pos_x[3] = +windowWidth / 2f + 1.5f;
            pos_y[0] = +0.15f;
            pos_y[1] = +0.45f;
            pos_y[2] = -0.45f;
            pos_y[3] = -0.15f;
            this.isActive = true;
        }
    }

    public void onEndWindow() {
        if (state == WINDOW_STATE_OPENED) {
            state = WINDOW_STATE_END;
            windowEndCount = 0;
        }
    }

    @Override
    public void onUpdate() {
        switch (state) {
        case WINDOW_STATE_START:
            pos_x[0] += 0.375f;
            pos_x[1] -= 0.375f;
            pos_x[2] += 0.375f;
            pos_x[3] -= 0.375f;
            pos_y[0] -= 0.0225f;
            pos_y[1] -= 0.0675f;
            pos_y[2] += 0.0675f;
            pos_y[3] += 0.0225f;
            // Slice 0 starts at -1.5 - 1.0 = -2.5 and gains 0.375 a frame, so after 7 frames it
            // reaches 0.125; all slices then snap to the centre, their y values having drifted
            // near zero by then.
            if (pos_x[0] >= 0.0f) {
                for (int i = 0; i < 4; i++) {
                    pos_x[i] = 0.0f;
                    pos_y[i] = 0.0f;
                    state = WINDOW_STATE_OPEN;
                }
            }
            break;
        case WINDOW_STATE_OPEN:
            // Grows from the quarter height 0.6 by 0.18 a frame, taking about ten frames to reach
            // 2.4, and is then clamped.
            windowHeight += 0.18f;
            if (windowHeight >= WINDOW_HEIGHT) {
                windowHeight = WINDOW_HEIGHT;
                state = WINDOW_STATE_OPENED;
            }
            break;
        case WINDOW_STATE_OPENED:
            onOtherUpdate();
            break;
        case WINDOW_STATE_END:
            // Removes a third of the height plus 0.01 each frame: 2.4 becomes 1.59, then 1.05,
            // then 0.69. The fixed 0.01 makes it reach zero in a finite number of frames instead
            // of only approaching it.
            windowHeight -= windowHeight / 3f + 0.01f;
            if (windowHeight <= 0.0f) {
                windowHeight = 0.0f;
                state = WINDOW_STATE_DEFAULT;
                isActive = false;
            }
            windowEndCount++;
            break;
        default:
            break;
        }
    }

    public void onOtherUpdate() {

    }

    @Override
    public int onTouchEvent(int action, float touch_x, float touch_y) {
        // Any press while fully opened starts closing, wherever it lands; in other states touches
        // are ignored, and the result is always 0.
        switch (state) {
        case WINDOW_STATE_OPENED:
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                onEndWindow();
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        return 0;
    }

    public boolean isWindowTouch(float touch_x, float touch_y) {
        float left = x - windowWidth / 2f;
        float right = left + windowWidth;
        // The vertical band is the current height less 1.1, centred on y. At full height 2.4 it
        // spans -0.65 to 0.65, while the horizontal band is the full width, -1 to 1.
        float top = y + (windowHeight - 1.1f) / 2f;
        float under = top - (windowHeight - 1.1f);
        if ((left <= touch_x && touch_x <= right && touch_y <= top && under <= touch_y)) {
            return true;
        } else {
            return false;
        }
    }

}
