/*
 * Draws and runs an animated help overlay. onStartWindow arms it, and each onUpdate call steps a
 * state machine: the window grows, hands over to page handling once fully open, and shrinks back
 * after the close button calls onEndWindow. While it is open, four topic buttons pick a page set
 * from the texture arrays loaded in the constructor. The arrow buttons or a horizontal fling in
 * onFling then start a slide to the next or previous page. onMainUpdate moves both pages each
 * frame and promotes the incoming page when the slide ends, while onDraw renders the pieces that
 * match the current state.
 */
package jp.milazo.android.alice.drawobject;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class GlobalHelpWindow extends BaseDrawObjectAbstract {

    /**
     * Full open width; also the distance a page travels in a slide, so each page change moves
     * exactly one window width.
     */
    private static final float WINDOW_WIDTH = 3.0f;

    /**
     * Full open height; the open and close animations change height by 15% of it per update and
     * stop once it is reached or passes zero.
     */
    private static final float WINDOW_HEIGHT = 2.0f;

    /**
     * Closed and idle; the only state from which onStartWindow can open the window.
     */
    public static final int HELP_STATE_DEFAULT = 0;

    /**
     * Lasts one update, then becomes HELP_STATE_OPEN; onDraw draws nothing in it.
     */
    public static final int HELP_STATE_START = 1;

    public static final int HELP_STATE_OPEN = 2;

    /**
     * Only state in which onTouchEvent, onFling and page slides do anything.
     */
    public static final int HELP_STATE_OPENED = 3;

    /**
     * Shrinking; entered only from HELP_STATE_OPENED through onEndWindow.
     */
    public static final int HELP_STATE_END = 4;

    public int mWindowState;

    private int mTexBG;

    private int mTexFrame;

    private BaseButtonDrawingObjectAbstract mButtonClose;

    private BaseButtonDrawingObjectAbstract mButtonRight;

    /**
     * Texture drawn instead of the live right arrow on the last page of a topic.
     */
    private int mButtonRightCover;

    private BaseButtonDrawingObjectAbstract mButtonLeft;

    private int mButtonLeftCover;

    /**
     * Topic buttons; index i matches mSelectedHelpNumber i+1 and mTexButtonSelectHelpCover[i],
     * which is drawn in its place while that topic is selected.
     */
    private BaseButtonDrawingObjectAbstract[] mButtonSelectHelp = new BaseButtonDrawingObjectAbstract[4];

    private int[] mTexButtonSelectHelpCover = new int[4];

    private int mTexHelpFont;

    /**
     * Page textures per topic; the array lengths match the mSelectNumberMax values set when each
     * topic is chosen (7, 5, 2 and 4).
     */
    private int[] mTexCreatearmy = new int[7];

    private int[] mTexGameMain = new int[5];

    private int[] mTexStageSelect = new int[2];

    /**
     * Slot 0 is the page on screen (-1 when none), slot 1 the page sliding in during an animation.
     */
    private int[] mTexDrawing = new int[2];

    /**
     * Horizontal positions of the two pages in mTexDrawing; both return to 0 when a slide ends.
     */
    private float[] helpPosX = new float[2];

    private int[] mTexVS = new int[4];

    /**
     * Zero-based page index within the selected topic.
     */
    private int mSelectNumber;

    /**
     * 0 when no topic is chosen (the help font is shown instead), otherwise 1 to 4 for the topic
     * buttons in order.
     */
    private int mSelectedHelpNumber;

    /**
     * Page count of the selected topic, 0 with none; the arrows and flings keep mSelectNumber
     * between 0 and this minus 1.
     */
    private int mSelectNumberMax;

    /**
     * One of the FLING_ANIMATION constants; any value other than FLING_ANIMATION_NOT means a slide
     * is running, which blocks onFling and makes onDraw show the second page.
     */
    public int mFlingState;

    private static final int FLING_ANIMATION_NOT = 0;

    private static final int FLING_ANIMATION_NEXT = 1;

    private static final int FLING_ANIMATION_PREV = 2;

    /**
     * Set when a fling starts with ACTION_DOWN and cleared after each ACTION_UP; onFling turns a
     * page only while it is set.
     */
    private boolean mFlingFlag;

    /** コンストラクタ */
    public GlobalHelpWindow(ResourceManager res) {
        // Every texture handle is fetched once here by resource name; buttons get zero positions
        // because onDraw passes their positions and sizes each time it draws them.
        super(res);
        mTexBG = res.getDrawableItem("global_help_bg");
        mTexFrame = res.getDrawableItem("global_help_frame");
        mButtonClose = new BaseButtonDrawingObjectAbstract("global", "help", 0.0f, 0.0f, 0.2f, 0.2f, res);
        mButtonRight = new BaseButtonDrawingObjectAbstract("global", "help_right", 0.0f, 0.0f, 0.2f, 0.2f, res);
        mButtonRightCover = res.getDrawableItem("global_button_help_right_2");
        mButtonLeft = new BaseButtonDrawingObjectAbstract("global", "help_left", 0.0f, 0.0f, 0.2f, 0.2f, res);
        mButtonLeftCover = res.getDrawableItem("global_button_help_left_2");
        mButtonSelectHelp[0] = new BaseButtonDrawingObjectAbstract("global", "help_createarmy", 0.0f, 0.0f, 0.2f, 0.2f, res);
        mButtonSelectHelp[1] = new BaseButtonDrawingObjectAbstract("global", "help_game", 0.0f, 0.0f, 0.2f, 0.2f, res);
        mButtonSelectHelp[2] = new BaseButtonDrawingObjectAbstract("global", "help_stage", 0.0f, 0.0f, 0.2f, 0.2f, res);
        mButtonSelectHelp[3] = new BaseButtonDrawingObjectAbstract("global", "help_battle", 0.0f, 0.0f, 0.2f, 0.2f, res);
        mTexButtonSelectHelpCover[0] = res.getDrawableItem("global_button_help_createarmy_1");
        mTexButtonSelectHelpCover[1] = res.getDrawableItem("global_button_help_game_1");
        mTexButtonSelectHelpCover[2] = res.getDrawableItem("global_button_help_stage_1");
        mTexButtonSelectHelpCover[3] = res.getDrawableItem("global_button_help_battle_1");
        mTexHelpFont = res.getDrawableItem("global_help_font");
        mTexCreatearmy[0] = res.getDrawableItem("global_help_createarmy_1");
        mTexCreatearmy[1] = res.getDrawableItem("global_help_createarmy_2");
        mTexCreatearmy[2] = res.getDrawableItem("global_help_createarmy_3");
        mTexCreatearmy[3] = res.getDrawableItem("global_help_createarmy_4");
        mTexCreatearmy[4] = res.getDrawableItem("global_help_createarmy_5");
        mTexCreatearmy[5] = res.getDrawableItem("global_help_createarmy_6");
        mTexCreatearmy[6] = res.getDrawableItem("global_help_createarmy_7");
        mTexGameMain[0] = res.getDrawableItem("global_help_game_1");
        mTexGameMain[1] = res.getDrawableItem("global_help_game_2");
        mTexGameMain[2] = res.getDrawableItem("global_help_game_3");
        mTexGameMain[3] = res.getDrawableItem("global_help_game_4");
        mTexGameMain[4] = res.getDrawableItem("global_help_game_5");
        mTexVS[0] = res.getDrawableItem("global_help_battle_1");
        mTexVS[1] = res.getDrawableItem("global_help_battle_2");
        mTexVS[2] = res.getDrawableItem("global_help_battle_3");
        mTexVS[3] = res.getDrawableItem("global_help_battle_4");
        mTexStageSelect[0] = res.getDrawableItem("global_help_stage_1");
        mTexStageSelect[1] = res.getDrawableItem("global_help_stage_2");
    }

    /**
     * Returns the window to a closed, empty state; width and height start at zero so the opening
     * animation grows from nothing.
     */
    @Override
    public void onInitialization() {
        for (int i = 0; i < 4; i++) {
            mButtonSelectHelp[i].onInitialization();
        }
        mButtonClose.onInitialization();
        width = 0.0f;
        height = 0.0f;
        x = 0.0f;
        y = 0.0f;
        isActive = false;
        mWindowState = HELP_STATE_DEFAULT;
        mSelectNumber = 0;
        mFlingState = FLING_ANIMATION_NOT;
        helpPosX[0] = 0.0f;
        helpPosX[1] = 0.0f;
        mFlingFlag = false;
        mSelectNumberMax = 0;
        mSelectedHelpNumber = 0;
        // -1 marks that no page is shown, which onDraw checks before drawing any page.
        mTexDrawing[0] = -1;
    }

    /**
     * Draws nothing unless active. While opening or closing, only the background and frame are
     * drawn at the current animated size. When open, the layers go background, help font or pages,
     * frame, then buttons, so the frame is drawn over the pages.
     */
    @Override
    public void onDraw(GL11 gl) {
        if (isActive) {
            switch (mWindowState) {
            case HELP_STATE_OPEN:
                GLUtil.draw2D(gl, mTexBG, vbo, x, y, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                GLUtil.draw2D(gl, mTexFrame, vbo, x, y, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                break;
            case HELP_STATE_OPENED:
                GLUtil.draw2D(gl, mTexBG, vbo, x, y, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                if (mSelectedHelpNumber == 0) {
                    // With no topic chosen, the help font texture fills the page area instead.
                    GLUtil.draw2D(gl, mTexHelpFont, vbo, 0.2f, y, 1.5f, 0.5f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                }
                if (mTexDrawing[0] != -1) {
                    GLUtil.draw2D(gl, mTexDrawing[0], vbo, helpPosX[0], y, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                    // During a slide the incoming page is drawn too, at helpPosX[1].
                    if (mFlingState != FLING_ANIMATION_NOT) {
                        GLUtil.draw2D(gl, mTexDrawing[1], vbo, helpPosX[1], y, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                    }
                }
                GLUtil.draw2D(gl, mTexFrame, vbo, x, y, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                // The selected topic is drawn with its cover texture instead of the live button;
                // the four buttons stack 0.3 apart, from y 0.5 down to -0.4.
                if (mSelectedHelpNumber != 1) {
                    mButtonSelectHelp[0].onDraw(gl, -1.25f, 0.5f, 0.4f, 0.25f, 1.0f);
                } else {
                    GLUtil.draw2D(gl, mTexButtonSelectHelpCover[0], vbo, -1.25f, 0.5f, 0.4f, 0.25f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                }
                if (mSelectedHelpNumber != 2) {
                    mButtonSelectHelp[1].onDraw(gl, -1.25f, 0.2f, 0.4f, 0.25f, 1.0f);
                } else {
                    GLUtil.draw2D(gl, mTexButtonSelectHelpCover[1], vbo, -1.25f, 0.2f, 0.4f, 0.25f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                }
                if (mSelectedHelpNumber != 3) {
                    mButtonSelectHelp[2].onDraw(gl, -1.25f, -0.1f, 0.4f, 0.25f, 1.0f);
                } else {
                    GLUtil.draw2D(gl, mTexButtonSelectHelpCover[2], vbo, -1.25f, -0.1f, 0.4f, 0.25f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                }
                if (mSelectedHelpNumber != 4) {
                    mButtonSelectHelp[3].onDraw(gl, -1.25f, -0.4f, 0.4f, 0.25f, 1.0f);
                } else {
                    GLUtil.draw2D(gl, mTexButtonSelectHelpCover[3], vbo, -1.25f, -0.4f, 0.4f, 0.25f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                }
                mButtonClose.onDraw(gl, -1.25f, -0.7f, 0.3f, 0.3f);
                // Arrows appear only once a topic is chosen; at each end of the page range the
                // cover texture replaces the live arrow, e.g. page 0 of 5 shows the left cover and
                // page 4 the right cover.
                if (mSelectedHelpNumber != 0) {
                    if (mSelectNumber > 0) {
                        mButtonLeft.onDraw(gl, -0.85f, -0.8f, 0.2f, 0.2f);
                    } else {
                        GLUtil.draw2D(gl, mButtonLeftCover, vbo, -0.85f, -0.8f, 0.2f, 0.2f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                    }
                    if (mSelectNumber < mSelectNumberMax-1) {
                        mButtonRight.onDraw(gl, 1.35f, -0.8f, 0.2f, 0.2f);
                    } else {
                        GLUtil.draw2D(gl, mButtonRightCover, vbo, 1.35f, -0.8f, 0.2f, 0.2f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                    }
                }
                break;
            case HELP_STATE_END:
                GLUtil.draw2D(gl, mTexBG, vbo, x, y, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                GLUtil.draw2D(gl, mTexFrame, vbo, x, y, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
                break;
            }
        }

    }

    /**
     * Advances the state machine one step per call. Opening adds 0.45 to width and 0.3 to height
     * each call; after 7 calls height is about 2.1, so both are snapped to 3.0 by 2.0 and the
     * window becomes OPENED. Closing runs the same steps in reverse, then clears isActive so
     * nothing is drawn or handled.
     */
    @Override
    public void onUpdate() {
        if (isActive) {
            switch (mWindowState) {
            case HELP_STATE_START:
                mWindowState = HELP_STATE_OPEN;
                break;
            case HELP_STATE_OPEN:
                width += 0.45f;
                height += WINDOW_HEIGHT * 0.15f;
                if (height >= WINDOW_HEIGHT) {
                    height = WINDOW_HEIGHT;
                    width = WINDOW_WIDTH;
                    mWindowState = HELP_STATE_OPENED;
                }
                break;
            case HELP_STATE_OPENED:
                onMainUpdate();
                break;
            case HELP_STATE_END:
                width -= 0.45f;
                height -= WINDOW_HEIGHT * 0.15f;
                if (height <= 0.0f) {
                    height = 0.0f;
                    width = 0.0f;
                    mWindowState = HELP_STATE_DEFAULT;
                    isActive = false;
                }
                break;
            }
        }
    }

    /** Slides the help pages while a page change animation is running. */
    public void onMainUpdate() {
        // Each update moves both pages 0.3 in the slide direction, rightwards for PREV and
        // leftwards for NEXT. Starting from 0 and ±3.0, a slide takes about ten updates; then the
        // incoming page becomes slot 0 at x 0 and slot 1 is cleared.
        if (mFlingState != FLING_ANIMATION_NOT) {
            // Any running state other than NEXT is handled as PREV.
            if (mFlingState != FLING_ANIMATION_NEXT) {
                helpPosX[0] += 0.3f;
                helpPosX[1] += 0.3f;
                if (helpPosX[0] >= WINDOW_WIDTH) {
                    helpPosX[0] = 0.0f;
                    helpPosX[1] = 0.0f;
                    mFlingState = FLING_ANIMATION_NOT;
                    // Promote the incoming page; otherwise the old page would reappear at x 0.
                    mTexDrawing[0] = mTexDrawing[1];
                    mTexDrawing[1] = -1;
                }
            } else {
                if (mFlingState != FLING_ANIMATION_PREV) {
                    helpPosX[0] -= 0.3f;
                    helpPosX[1] -= 0.3f;
                    if (helpPosX[0] <= -WINDOW_WIDTH) {
                        helpPosX[0] = 0.0f;
                        helpPosX[1] = 0.0f;
                        mFlingState = FLING_ANIMATION_NOT;
                        mTexDrawing[0] = mTexDrawing[1];
                        mTexDrawing[1] = -1;
                    }
                }
            }
        }

    }

    /**
     * Handles taps only while OPENED and always returns 0. Each touch is tested against several
     * buttons in turn: left arrow, right arrow, the four topics, then close.
     */
    @Override
    public int onTouchEvent(int touchState, float sx, float sy) {
        if (!isActive) {
            return 0;
        }
        switch (mWindowState) {
        case HELP_STATE_OPENED:
            // The left arrow is only tested away from the first page; a press sets up a PREV slide
            // with the earlier page starting one window width to the left, at -3.0.
            if (mSelectNumber > 0) {
                if (mButtonLeft.onTouchEvent(touchState, sx, sy) == 1) {
                    if (mSelectNumber > 0) {
                        SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);
                        mFlingState = FLING_ANIMATION_PREV;
                        helpPosX[0] = 0.0f;
                        helpPosX[1] = -WINDOW_WIDTH;
                        // Decrement before the lookup so mTexDrawing[1] gets the destination page,
                        // e.g. from page 3 of the battle topic it loads mTexVS[2].
                        mSelectNumber--;
                        switch (mSelectedHelpNumber) {
                        case 1:
                            mTexDrawing[1] = mTexCreatearmy[mSelectNumber];
                            break;
                        case 2:
                            mTexDrawing[1] = mTexGameMain[mSelectNumber];
                            break;
                        case 3:
                            mTexDrawing[1] = mTexStageSelect[mSelectNumber];
                            break;
                        case 4:
                            mTexDrawing[1] = mTexVS[mSelectNumber];
                            break;
                        }
                    }
                }
            }
            // With no topic selected mSelectNumberMax is 0, so this test fails and the right arrow
            // is ignored.
            if (mSelectNumber <= mSelectNumberMax-1) {
                if (mButtonRight.onTouchEvent(touchState, sx, sy) == 1) {
                    // On the last page a press does nothing, and the break also skips the topic
                    // and close checks for this touch.
                    if (mSelectNumber >= mSelectNumberMax-1) {
                        break;
                    }
                    SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);
                    mFlingState = FLING_ANIMATION_NEXT;
                    helpPosX[0] = 0.0f;
                    // The next page starts one window width to the right and slides in leftwards.
                    helpPosX[1] = WINDOW_WIDTH;
                    mSelectNumber++;
                    switch (mSelectedHelpNumber) {
                    case 1:
                        mTexDrawing[1] = mTexCreatearmy[mSelectNumber];
                        break;
                    case 2:
                        mTexDrawing[1] = mTexGameMain[mSelectNumber];
                        break;
                    case 3:
                        mTexDrawing[1] = mTexStageSelect[mSelectNumber];
                        break;
                    case 4:
                        mTexDrawing[1] = mTexVS[mSelectNumber];
                        break;
                    }
                }
            }
            // Choosing a topic shows its first page at once, with no slide; the page count set
            // here bounds later arrow and fling moves.
            if (mButtonSelectHelp[0].onTouchEvent(touchState, sx, sy) == 1) {
                mSelectedHelpNumber = 1;
                mSelectNumberMax = 7;
                mTexDrawing[0] = mTexCreatearmy[0];
                mSelectNumber = 0;
                SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);
            }
            if (mButtonSelectHelp[1].onTouchEvent(touchState, sx, sy) == 1) {
                mSelectedHelpNumber = 2;
                mSelectNumberMax = 5;
                mTexDrawing[0] = mTexGameMain[0];
                mSelectNumber = 0;
                SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);
            }

            if (mButtonSelectHelp[2].onTouchEvent(touchState, sx, sy) == 1) {
                mSelectedHelpNumber = 3;
                mSelectNumberMax = 2;
                mTexDrawing[0] = mTexStageSelect[0];
                mSelectNumber = 0;
                SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);
            }

            if (mButtonSelectHelp[3].onTouchEvent(touchState, sx, sy) == 1) {
                mSelectedHelpNumber = 4;
                mSelectNumberMax = 4;
                mTexDrawing[0] = mTexVS[0];
                mSelectNumber = 0;
                SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);
            }
            // Close clears the topic so a later reopen starts on the help font, then begins the
            // shrink animation.
            if (mButtonClose.onTouchEvent(touchState, sx, sy) == 1) {
                mSelectedHelpNumber = 0;
                mSelectNumberMax = 0;
                mTexDrawing[0] = -1;
                mSelectNumber = 0;
                SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);
                onEndWindow();
            }
            break;
        }

        return 0;
    }

    /**
     * Opens the window only from the idle state; calls made during an animation or while open are
     * ignored.
     */
    public void onStartWindow() {
        if (mWindowState == HELP_STATE_DEFAULT) {
            mWindowState = HELP_STATE_START;
            isActive = true;
        }
    }

    /**
     * Starts closing only when fully open, so it never cuts into the opening animation.
     */
    public void onEndWindow() {
        if (mWindowState == HELP_STATE_OPENED) {
            mWindowState = HELP_STATE_END;
        }
    }

    /**
     * Turns a page from a swipe while the window is open and no slide is running, returning true
     * only if a page turn began. The start point is read from e1 only when its action is
     * ACTION_DOWN; otherwise startRawX and startRawY stay 0. Unlike the arrow buttons, no sound is
     * played.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float deviceWidth, float deviceHeight) {
        if (mWindowState == HELP_STATE_OPENED && mFlingState == FLING_ANIMATION_NOT) {
            float startRawX = 0, startRawY = 0;
            if (e1.getAction() == MotionEvent.ACTION_DOWN) {
                mFlingFlag = true;
                startRawX = e1.getRawX();
                startRawY = e1.getRawY();
            }
            if (e2.getAction() == MotionEvent.ACTION_UP) {
                float diffX = e2.getRawX() - startRawX;
                // Only a mostly horizontal swipe longer than a fifth of the screen turns the page
                if (Math.abs(e2.getRawY() - startRawY) > Math.abs(diffX)) {
                    mFlingFlag = false;
                } else if (Math.abs(diffX) > deviceWidth * 0.2f) {
                    if (mFlingFlag) {
                        // A fast leftward swipe (velocityX below -500) moves forward and a fast
                        // rightward one (above 500) moves back; slower swipes change nothing.
                        if (velocityX < -500f) {
                            // On the last page a forward swipe has no effect and the method
                            // returns false.
                            if (mSelectNumber < mSelectNumberMax-1) {
                                mFlingState = FLING_ANIMATION_NEXT;
                                helpPosX[0] = 0.0f;
                                helpPosX[1] = WINDOW_WIDTH;
                                mSelectNumber++;
                                switch (mSelectedHelpNumber) {
                                case 1:
                                    mTexDrawing[1] = mTexCreatearmy[mSelectNumber];
                                    break;
                                case 2:
                                    mTexDrawing[1] = mTexGameMain[mSelectNumber];
                                    break;
                                case 3:
                                    mTexDrawing[1] = mTexStageSelect[mSelectNumber];
                                    break;
                                case 4:
                                    mTexDrawing[1] = mTexVS[mSelectNumber];
                                    break;
                                }
                                mFlingFlag = false;
                                return true;
                            }
                            mFlingFlag = false;
                        } else if (velocityX > 500f) {
                            if (mSelectNumber > 0) {
                                mFlingState = FLING_ANIMATION_PREV;
                                helpPosX[0] = 0.0f;
                                helpPosX[1] = -WINDOW_WIDTH;
                                mSelectNumber--;
                                switch (mSelectedHelpNumber) {
                                case 1:
                                    mTexDrawing[1] = mTexCreatearmy[mSelectNumber];
                                    break;
                                case 2:
                                    mTexDrawing[1] = mTexGameMain[mSelectNumber];
                                    break;
                                case 3:
                                    mTexDrawing[1] = mTexStageSelect[mSelectNumber];
                                    break;
                                case 4:
                                    mTexDrawing[1] = mTexVS[mSelectNumber];
                                    break;
                                }
                                mFlingFlag = false;
                                return true;
                            }
                            mFlingFlag = false;
                        }
                    }
                    mFlingFlag = false;
                } else {
                    mFlingFlag = false;
                }
            }
        }
        return false;
    }

}
