/*
 * Draws one page of the stage select grid, with ten frames in two rows of five and their stage
 * numbers, plus the page arrows and a page indicator, and turns touches into a selected slot and
 * page changes. onToucheEvent sets selectNumber when a frame is pressed, or passes the touch to
 * the StageSelectButton arrows and stores their result in mSelectNumber. onUpdate then applies the
 * page change, so a page flip happens on the update after the touch. When a slot is selected,
 * getSelectNumber combines slot and page into a stage number from 1 to 100.
 */
package jp.milazo.android.alice.stageselect;

import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.drawobject.NumberDrawingObject;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

/**
 * ステージ選択画面のステージボタン (1ページ10ステージ)
 * 
 */
public class StageButton extends BaseDrawObjectAbstract {
    private static final String TAG = TankManager.class.getSimpleName();

    /**
     * Frame texture drawn for each slot; texture_select is drawn over the selected slot.
     */
    private int texture;
    private int texture_select;
    BaseUnitAbstracter mAddUnit = null;

    private StageSelectButton mStageSelectButton;
    
    private NumberDrawingObject mPageNumber;
    /**
     * Current page, kept between 1 and 10 by onUpdate.
     */
    public int mPageNum;
    
    /**
     * Pending arrow result: 5 for left, 6 for right and -1 for none; the next onUpdate consumes
     * it.
     */
    private int mSelectNumber;
    private int mTouchAction;
    
    private float touch_x;
    private float touch_y;
    private int mStageNumber;
    /**
     * Selected slot on the current page: 1 to 5 for the top row, 6 to 10 for the bottom row and -1
     * for none.
     */
    public int selectNumber;
    
    /**
     * Press state shared by all ten hit tests in isTouched.
     */
    private int state;
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_PUSH = 1;
    public static final int STATE_SELECT = 2;
    
    public StageButton(ResourceManager resourceManager) {
        super(resourceManager);
        texture = resourceManager
                .getDrawableItem("global_help_frame");
        texture_select = resourceManager
                .getDrawableItem("global_help_bg");
        width = 0.4f;
        height = 0.4f;
        mStageSelectButton = new StageSelectButton(resourceManager);
        mPageNumber = new NumberDrawingObject(resourceManager, "yellow", 3, 0.0f, 0.0f, 0.15f);
        mPageNum = 1;
        mSelectNumber = -1;
        
        mTouchAction = -1;
        touch_x = 0.0f;
        touch_y = 0.0f;
        mStageNumber = 1;
        
        alpha = 1.0f;
        
        selectNumber = -1;
    }

    @Override
    public void onDraw(GL11 gl) {
        int i;
        // Slot x positions are -0.9 + i*0.42, giving -0.9, -0.48, -0.06, 0.36 and 0.78; the top
        // row is at y 0.6 and the bottom row at y 0.15.
        for(i = 0;i < 5;i++){
            GLUtil.draw2D(gl, texture, vbo, (i*0.42f) -0.9f,0.6f,width,height, red,green,blue,alpha, angle, 0.0f, 0.0f, 1.0f, blend);
        }
        for(i = 0;i < 5;i++){
            GLUtil.draw2D(gl, texture, vbo, (i*0.42f) -0.9f,0.15f,width,height, red,green,blue,alpha, angle, 0.0f, 0.0f, 1.0f, blend);
        }
        
        for(i = 0;i < 5;i++){
            // Stage numbers continue across pages: page 2 shows 11 to 15 on the top row and 16 to
            // 20 below.
            mPageNumber.onDraw(gl, ((mPageNum-1)*10) + (i+1), (i*0.42f) -0.9f,0.6f,0.07f,1.0f);
        }
        for(i = 0;i < 5;i++){
            mPageNumber.onDraw(gl, ((mPageNum-1)*10) + ((i+6)), (i*0.42f) -0.9f,0.15f,0.07f,1.0f);
        }
        
        if(selectNumber > 0){
            if(selectNumber < 6){
                // Slot 3 is drawn at column 2 (x -0.06) on the top row, and slot 8 maps to column
                // 8 - 6 = 2 on the bottom row.
                GLUtil.draw2D(gl, texture_select, vbo, ((selectNumber-1)*0.42f) -0.9f,0.6f,width,height, red,green,blue,alpha, angle, 0.0f, 0.0f, 1.0f, blend);
            }else{
                GLUtil.draw2D(gl, texture_select, vbo, ((selectNumber-6)*0.42f) -0.9f,0.15f,width,height, red,green,blue,alpha, angle, 0.0f, 0.0f, 1.0f, blend);
            }
        }
        
        mStageSelectButton.onDraw(gl);
        mPageNumber.onDraw(gl, mPageNum,-0.8f ,-0.5f,0.07f,1.0f);
        // The page number is shown beside a fixed 10, the page count.
        mPageNumber.onDraw(gl, 10,-0.6f ,-0.5f,0.07f,1.0f);
    }
    
    
    /**
     * Works like onDraw(GL11), but only the arrows and the page indicator are shifted by x and y;
     * the grid and its numbers stay in place.
     */
    public void onDraw(GL11 gl, float x, float y) {
        int i;
        for(i = 0;i < 5;i++){
            GLUtil.draw2D(gl, texture, vbo, (i*0.42f) -0.9f,0.6f,width,height, red,green,blue,alpha, angle, 0.0f, 0.0f, 1.0f, blend);
        }
        for(i = 0;i < 5;i++){
            GLUtil.draw2D(gl, texture, vbo, (i*0.42f) -0.9f,0.15f,width,height, red,green,blue,alpha, angle, 0.0f, 0.0f, 1.0f, blend);
        }
        
        for(i = 0;i < 5;i++){
            mPageNumber.onDraw(gl, ((mPageNum-1)*10) + (i+1), (i*0.42f) -0.9f,0.6f,0.07f,1.0f);
        }
        for(i = 0;i < 5;i++){
            mPageNumber.onDraw(gl, ((mPageNum-1)*10) + ((i+6)), (i*0.42f) -0.9f,0.15f,0.07f,1.0f);
        }
        
        if(selectNumber > 0){
            if(selectNumber < 6){
                GLUtil.draw2D(gl, texture_select, vbo, ((selectNumber-1)*0.42f) -0.9f,0.6f,width,height, red,green,blue,alpha, angle, 0.0f, 0.0f, 1.0f, blend);
            }else{
                GLUtil.draw2D(gl, texture_select, vbo, ((selectNumber-6)*0.42f) -0.9f,0.15f,width,height, red,green,blue,alpha, angle, 0.0f, 0.0f, 1.0f, blend);
            }
        }
        
        mStageSelectButton.onDraw(gl, x, y);
        mPageNumber.onDraw(gl, mPageNum,-0.8f + x ,-0.5f + y,0.07f,1.0f);
        mPageNumber.onDraw(gl, 10,-0.6f + x ,-0.5f + y,0.07f,1.0f);
    }

    @Override
    public void onUpdate() {
        
        switch(mSelectNumber){
        case 5:
            // Left arrow: go back one page unless already on page 1, and clear the selection since
            // it belonged to the old page.
            if(mPageNum>1){
                mPageNum --;
            }
            mSelectNumber = -1;
            selectNumber = -1;
            break;
            

        case 6:
            // Right arrow: go forward one page up to page 10, and also clear the selection.
            if(mPageNum<10){
                mPageNum ++;
            }
            mSelectNumber = -1;
            selectNumber = -1;
            break;
            
        default:
            // Any other value just clears the pending result and keeps selectNumber.
            mSelectNumber = -1;
            break;
        }
    }

    public int onToucheEvent(int action, float x, float y) {
        touch_x = x;
        touch_y = y;
        switch(action){
        case MotionEvent.ACTION_DOWN:
            mTouchAction = 0;
            Log.i("","MotionEvent.ACTION_DOWN");
            break;
        case MotionEvent.ACTION_MOVE:
            mTouchAction = 2;
            Log.i("","MotionEvent.ACTION_MOVE");
            break;
        case MotionEvent.ACTION_UP:
            mTouchAction = 1;
            Log.i("","MotionEvent.ACTION_UP");
            break;
        default:
            mTouchAction = -1;
            Log.i("","MotionEvent.ACTION_NONE");
        }
        
        // The first frame that reports a press wins and the method returns, so the arrows are not
        // checked for that event.
        for(int i = 0;i < 5;i++){
            if(isTouched(action,(-0.9f + i*0.42f),0.6f,x,y))
            {
                selectNumber=i+1;
                return -1;
            }
        }
        for(int i = 0;i < 5;i++){
            if(isTouched(action,(-0.9f + i*0.42f),0.15f,x,y))
            {
                selectNumber=i+6;
                return -1;
            }
        }
        
        // Reached only when no frame claimed the event; a result of 1 or 2 from the arrows becomes
        // 5 or 6.
        int cnt = mStageSelectButton.onTouchEvent(action, x, y);
        if(cnt!=-1){
            mSelectNumber = cnt + 4;
        }
        
        
        // The return value is -1 in every case; callers read the result through getSelectNumber
        // and the page fields.
        return -1;
    }
    
    /**
     * 選択されたステージの番号を返す
     * @return ページを加味した選択番号
     */
    public int getSelectNumber() {
        // For example, slot 4 on page 3 gives 4 + 20 = 24.
        return selectNumber + ((mPageNum-1)*10);
    }
    
    /**
     * Tests a box of size width by height centred on (x, y) against the touch; for example, the
     * slot at (-0.9, 0.6) covers x -1.1 to -0.7 and y 0.4 to 0.8.
     */
    public boolean isTouched(int action, float x, float y, float touch_x, float touch_y){
        float left,right,top,under;
        left = x - width/2;
        right = left + width;
        top = y + height/2;
        under = top - height;
        
        switch(action){
        case MotionEvent.ACTION_DOWN:
            
            if(left <= touch_x && touch_x <= right && touch_y <= top && under <= touch_y){
                // A press is reported only when coming from STATE_DEFAULT. Because state is
                // shared, once a frame is pressed no other frame reports until ACTION_UP resets
                // it, and ACTION_MOVE never reports.
                if(state == STATE_DEFAULT){
                    state = STATE_PUSH;
                    return true;
                }
            }
            
            break;
        case MotionEvent.ACTION_UP:
            
            state = STATE_DEFAULT;
            
            break;
        default:
            break;
        }
        
        return false;
    }
}
