/*
 * Draws and drives a stage-select grid of 100 stages split into five pages of 20, laid out as four
 * rows of five cells. The constructor builds 20 buttons per page and loads textures, and
 * onInitialization reads each stage's unlock and clear flags into a state and frame texture per
 * stage. onUpdate is called with the wanted page number; when it differs from the shown page it
 * runs a row-by-row slide that moves the current page off and the next page in. onDraw renders the
 * shown page and, during a slide, the incoming page as a second layer. onToucheEvent maps a tap to
 * a stage index, but only when no slide is running.
 */
package jp.milazo.android.alice.stageselect;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.database.StagedataUtil;
import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.drawobject.NumberDrawingObject;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.TankManager;

public class StageSelectStageSelecter extends BaseDrawObjectAbstract{
    // モードタグ
    private static final String TAG = TankManager.class.getSimpleName();

    /**
     * Stays a multiple of 20 (0, 20 … 80) when set by onUpdate; onDraw and onToucheEvent index
     * mStageState and texture_button_frame with mSelectNumber plus the cell index 0–19.
     */
    public int mSelectNumber;// 表示中ページ先頭のステージ番号
    public int mPageNum;
    /**
     * Set to tabNumber * 20 when a page change starts and again once the outgoing rows have left.
     */
    public int mNextSelectNumber;
    /**
     * Page (0–4) whose buttons are drawn and touched; it moves to the new page only when a slide
     * finishes, so while it differs from tabNumber onUpdate keeps re-entering its start branch.
     */
    private int mOldPageNumber;//今いるページ

    /**
     * The three shared frame textures (normal, cleared, locked); texture_button_frame holds the
     * one picked for each of the 100 stages.
     */
    private int[] texture_button_frame_temp = new int[3];
    private int[] texture_button_frame = new int[100];
    
    //ステージの状態
    
    private int[] mStageState = new int[100];
	/**
	 * Values stored in mStageState; only STAGE_STATE_LOCK changes drawing (adds the lock overlay)
	 * and blocks touch.
	 */
	private static final int STAGE_STATE_NORMAL = 0;
	private static final int STAGE_STATE_CLEAR = 1;
	private static final int STAGE_STATE_LOCK = 2;
	
	/**
	 * Layout offsets in draw coordinates, assigned in onInitialization: hosei_* shift the whole
	 * grid, kankaku_x is the column step, kankaku_y adds a per-row vertical step, page_hosei_*
	 * offset the number from its cell.
	 */
	float hosei_x;
	float hosei_y;
	float kankaku_x;
	float kankaku_y;
	float page_hosei_x;
	float page_hosei_y;
	/**
	 * The constructor's 0.11 only goes to the NumberDrawingObject constructor; onInitialization
	 * sets -0.11, which every onDraw call passes on.
	 */
	private float number_rev;

	 /**
	  * Values of mChangeTabStage: no slide, slide to a higher page (cells move left), slide to a
	  * lower page (cells move right).
	  */
	 private static final int STAGE_ANIMATION_NOT = 0;
	 private static final int STAGE_ANIMATION_NEXT = 1;
	 private static final int STAGE_ANIMATION_PREV = 2;
	 public int mChangeTabStage;
	 
    /**
     * Indexed [page][cell]; cell j sits in row j / 5 and column j % 5.
     */
    private BaseButtonDrawingObjectAbstract[][] mStageSelectButton;//ロックされていなかったら番号クリックしてステージ選択に入るボタン

	private NumberDrawingObject mPageNumber;//ステージ番号の表示

    /**
     * Per-row x offsets during a slide: add_x1 moves the outgoing rows, add_x2 the incoming rows;
     * both return to 0 when the slide ends.
     */
    float[] add_x1 = new float[4];
    float[] add_x2 = new float[4];
    
	private int texture_lock;
    /**
     * One lock background per page, indexed by the page being drawn.
     */
    private int[] texture_lock_bg = new int[5];
    
	/**
	 * Start x offset of the incoming page, +3 or -3, so that anmpos_x + add_x2 runs from ±3 to 0.
	 */
	float anmpos_x;
	/**
	 * Page being slid in; only read while mChangeTabStage is not STAGE_ANIMATION_NOT.
	 */
	private int NextTabNumber;

    /**
     * コンストラクタ
     * 
     * @param itemManager
     *            ResourceManager
     */
	public StageSelectStageSelecter( ResourceManager itemManager) {
        super(itemManager);

        // Five pages of 20 buttons each, matching the 100 entries of mStageState.
        mStageSelectButton = new BaseButtonDrawingObjectAbstract[5][20];
        
        width = 0.5f;
        height = 0.25f;
        
        number_rev = 0.11f;
        
        // Shared number renderer reused for every cell's stage number; each onDraw call passes the
        // value and position.
        mPageNumber = new NumberDrawingObject( itemManager, "stageselect", "stage", 3, 0.0f, 0.0f, number_rev );
        
        // i runs 1..5 so page p (0-based) gets the resource "stage" + (p + 1) + "_window"; all 20
        // buttons on a page share it and start at (0, 0), their place being given on each draw.
        for (int i=1 ; i <= 5 ; i++) {
	        for (int j=0 ; j < 20 ; j++) {
	        	final StringBuffer resName = new StringBuffer();
	        	resName.append("stage");
	        	resName.append(i);
	        	resName.append("_window");
	        	mStageSelectButton[i-1][j] = new BaseButtonDrawingObjectAbstract("stageselect", resName.toString(), 0.0f, 0.0f, width, height, itemManager);
	        }
	        }
        
        texture_button_frame_temp[0] = itemManager.getDrawableItem( "stageselect_stage_normal" );
        texture_button_frame_temp[1] = itemManager.getDrawableItem( "stageselect_stage_cleared" );
        texture_button_frame_temp[2] = itemManager.getDrawableItem( "stageselect_rock_stage" );
        texture_lock = itemManager.getDrawableItem( "stageselect_lock" );
        // Entry k is drawn under the lock icon for locked cells on page k.
        texture_lock_bg[0] = itemManager.getDrawableItem( "stageselect_button_stage1_window_lock" );
        texture_lock_bg[1] = itemManager.getDrawableItem( "stageselect_button_stage2_window_lock" );
        texture_lock_bg[2] = itemManager.getDrawableItem( "stageselect_button_stage3_window_lock" );
        texture_lock_bg[3] = itemManager.getDrawableItem( "stageselect_button_stage4_window_lock" );
        texture_lock_bg[4] = itemManager.getDrawableItem( "stageselect_button_stage5_window_lock" );
    }

    @Override
    public void onInitialization() {
    	//ステージデータを保持しているDBから情報を取得
    	ArrayList<StagedataUtil> lStageInfo = StageDataManager.getAllInfo();
    	    	
    	// Every button on every page is reset, not only the shown page.
    	for(int i=0 ; i < 5 ; i++) {
	    	for(int j=0 ; j < 20 ; j++) {
	    		mStageSelectButton[i][j].onInitialization();
	    	}
    	}
    	
    	// A null list leaves states and frames as they were (on first run Java's default 0, which
    	// is STAGE_STATE_NORMAL); a non-null list must hold at least 100 entries or get throws
    	// IndexOutOfBoundsException.
    	if(lStageInfo != null) {
    		for(int i = 0 ; i < 100 ; i ++) {
		    	// Locked wins over cleared: a stage with isClear set but unlock false still gets
		    	// STAGE_STATE_LOCK and the lock frame.
		    	if(lStageInfo.get(i).unlock) {
		    		if(lStageInfo.get(i).isClear) {
		    			mStageState[i] = STAGE_STATE_CLEAR;
		    			texture_button_frame[i] = texture_button_frame_temp[1];
		    		}
		    		else {
		    			mStageState[i] = STAGE_STATE_NORMAL;
		    			texture_button_frame[i] = texture_button_frame_temp[0];
		    		}
		    	}
		    	else {
		    		mStageState[i] = STAGE_STATE_LOCK;
		    		texture_button_frame[i] = texture_button_frame_temp[2];
		    	}
	    	}
    	}
    	
    	// Always starts on page 0 with no slide running, so the first onUpdate with a nonzero tab
    	// begins a slide.
    	mPageNum = 1;
        mSelectNumber = 0;
        mNextSelectNumber = 0;//next pageに行くときの選択ステージ番号を格納
        mOldPageNumber = 0;

        alpha = 1.0f;
        //表示位置の補正
        hosei_x = 0.18f;
        hosei_y = 0.11f;
        
        //grid間の間隔
        kankaku_x = 0.57f;
        // Negative, so each lower row is pushed 0.05 further down on top of its base y (0.45,
        // 0.15, -0.15, -0.45).
        kankaku_y = -0.05f;
        
        page_hosei_x = 0.025f;
        page_hosei_y = 0.01f;
        
        // 幅
        width = 0.5f;
        // 高さ
        height = 0.25f;
   
        // Overrides the constructor's positive value; onDraw uses this one.
        number_rev = -0.11f;
        anmpos_x = 0.0f;
        
        for(int i = 0 ; i < 4 ; i++) {
        	add_x1[i] = 0.0f;
        	add_x2[i] = 0.0f;
        }
        
        // Offsets are cleared in the loop above, so a slide always starts from 0.
        mChangeTabStage = STAGE_ANIMATION_NOT;
        
        NextTabNumber = 0;
    }

    /**
     * Advances one step of the page slide per call and expects to be called once per frame with
     * the wanted page (0–4); a larger value would index past the five pages and the 100 stage
     * entries.
     */
    public void onUpdate(int tabNumber) {
    	// Re-runs on each call until the slide ends, since mOldPageNumber only changes at the end;
    	// offsets are not reset here, so a new tab mid-slide changes direction from the current
    	// offsets.
    	if(mOldPageNumber != tabNumber) {
    		NextTabNumber = tabNumber;
	    	if(mOldPageNumber < tabNumber) {
	    		mChangeTabStage = STAGE_ANIMATION_NEXT;
	    		// The next page starts three units right of the grid and slides left.
	    		anmpos_x = 3.0f;
	    	}
	    	else {
	    		mChangeTabStage = STAGE_ANIMATION_PREV;
	    		anmpos_x = -3f;
	    	} 
	    	mNextSelectNumber = tabNumber * 20;
    	}
    	
    	// STAGE_ANIMATION_NOT is 0, so this is skipped when idle.
    	if(mChangeTabStage != 0) {
	    	if(mChangeTabStage == STAGE_ANIMATION_NEXT) {
		    		// The incoming rows only start once outgoing row 0 has reached -3; each
		    		// incoming row then starts after the one before it reaches -0.8.
		    		if(add_x1[0] <= -3.0f) {
			    		add_x2[0] -= 0.4f;
					
						if(add_x2[0] <= -0.8f) {
							add_x2[1] -= 0.4f;
						}
						
						if(add_x2[1] <= -0.8f) {
							add_x2[2] -= 0.4f;
						}
						
						if(add_x2[2] <= -0.8f) {
							add_x2[3] -= 0.4f;
						}
		    		}
				
					// Each outgoing row moves 0.4 per call and starts after the row above reaches
					// -0.8, one call later: after call 3, rows 0–2 are at -1.2, -0.8, -0.4. Row 0
					// passes -3 on call 8 (8 × 0.4 = 3.2) and is clamped below.
					add_x1[0] -= 0.4f;
					
					if(add_x1[0] <= -0.8f) {
						add_x1[1] -= 0.4f;
					}
					
					if(add_x1[1] <= -0.8f) {
						add_x1[2] -= 0.4f;
					}
					
					if(add_x1[2] <= -0.8f) {
						add_x1[3] -= 0.4f;
					}
				// Clamping pins each row at exactly ±3, so the equality-style tests that follow
				// fire once the value is reached.
				for(int i = 0 ; i < 4 ; i++) {
					if(add_x1[i] <= -3f) {
						add_x1[i] = -3f;
					}
					
					if(add_x2[i] <= -3f) {
						add_x2[i] = -3f;
					}
				}
					
					// Once the last outgoing row is off screen, numbers and lock states switch to
					// the new page's stages, which the incoming layer also reads in onDraw.
					if(add_x1[3] <= -3f) {
						mSelectNumber = tabNumber * 20;
						mNextSelectNumber = tabNumber * 20;
					}
					
					// The last incoming row has landed: offsets clear, the slide ends and the new
					// page becomes the shown one, so onDraw draws it at rest from then on.
					if(add_x2[3] <= -3f) {
						for(int i = 0 ; i < 4 ; i++) {
				        	add_x1[i] = 0.0f;
				        	add_x2[i] = 0.0f;
				        }
				        
				        
				        mChangeTabStage = STAGE_ANIMATION_NOT;
				        
				        mOldPageNumber = tabNumber;
					}
					
				}
	    		else if(mChangeTabStage == STAGE_ANIMATION_PREV) {
	    			// Mirror of the NEXT branch with positive steps, moving cells right, for a
	    			// slide to a lower page.
	    			if(add_x1[0] >= 3.0f) {
			    		add_x2[0] += 0.4f;
					
						if(add_x2[0] >= 0.8f) {
							add_x2[1] += 0.4f;
						}
						
						if(add_x2[1] >= 0.8f) {
							add_x2[2] += 0.4f;
						}
						
						if(add_x2[2] >= 0.8f) {
							add_x2[3] += 0.4f;
						}
		    		}
					
					add_x1[0] += 0.4f;
					
					if(add_x1[0] >= 0.8f) {
						add_x1[1] += 0.4f;
					}
					
					if(add_x1[1] >= 0.8f) {
						add_x1[2] += 0.4f;
					}
					
					if(add_x1[2] >= 0.8f) {
						add_x1[3] += 0.4f;
					}
					
					for(int i = 0 ; i < 4 ; i++) {
						if(add_x1[i] >= 3.0f) {
							add_x1[i] = 3.0f;
						}
						
						if(add_x2[i] >= 3.0f) {
							add_x2[i] = 3.0f;
						}
					}
					if(add_x1[3] >= 3f) {
						mSelectNumber = tabNumber * 20;
						mNextSelectNumber = tabNumber * 20;
					}
					
					// Also sets mSelectNumber at completion, which the NEXT branch leaves to the
					// earlier check.
					if(add_x2[3] >= 3f) {
						for(int i = 0 ; i < 4 ; i++) {
				        	add_x1[i] = 0.0f;
				        	add_x2[i] = 0.0f;
				        }
				        
				        mChangeTabStage = STAGE_ANIMATION_NOT;
				        
				        mOldPageNumber = tabNumber;
				        mSelectNumber = tabNumber * 20;
				        mNextSelectNumber = tabNumber * 20;
					}
					
				}
    	}
    }

    /**
     * Draws each cell in a fixed order: button, stage number, lock background (additive alpha) and
     * lock icon if locked, then the frame on top. The shown page uses add_x1 per row; during a
     * slide the page NextTabNumber is drawn again with anmpos_x + add_x2.
     */
    @Override
    public void onDraw(GL11 gl) {
    	int kankaku = 0;
    	for(int i=0 ; i < 5 ; i++) {
    		// kankaku is the row counter fed into the kankaku_y step.
    		mStageSelectButton[mOldPageNumber ][i].onDraw(gl, -1.325f + kankaku_x * i + hosei_x + add_x1[0], 0.45f + hosei_y + kankaku_y * kankaku);
    		// 2桁以上の番号は表示位置をずらす
    		if( ( mSelectNumber + i + 1) > 9 ){
    			// Numbers above 9 start 0.055 further right than single-digit ones; on page 0
    			// stages 1–5 take the else branch.
    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.2700001f + kankaku_x * i + hosei_x + page_hosei_x + add_x1[0], 0.45f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
    		}else{
    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.325f + kankaku_x * i + hosei_x + page_hosei_x  + add_x1[0], 0.45f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
    		}
    		
    		// Lock state and frame are read by stage index mSelectNumber + i, while the button and
    		// lock background come from the page mOldPageNumber.
    		if(mStageState[mSelectNumber + i]  == STAGE_STATE_LOCK) {
    			GLUtil.draw2D(gl, texture_lock_bg[mOldPageNumber], vbo, -1.325f + kankaku_x * i + hosei_x  + add_x1[0], 0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
    			GLUtil.draw2D(gl, texture_lock, vbo, -1.325f + kankaku_x * i + hosei_x  + add_x1[0], 0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
    		}
    		
    		GLUtil.draw2D(gl, texture_button_frame[mSelectNumber + i], vbo, -1.325f + kankaku_x * i + hosei_x  + add_x1[0], 0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
    	}
    	
    	kankaku++;
    	
    	for(int i=5 ; i < 10 ; i++) {
    		mStageSelectButton[mOldPageNumber ][i].onDraw(gl, -1.325f + kankaku_x * (i - 5) + hosei_x + add_x1[1], 0.15f + hosei_y + kankaku_y * kankaku);
    		
    		if( ( mSelectNumber + i + 1) > 9 ){
    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.2700001f + kankaku_x * (i - 5) + hosei_x + page_hosei_x + add_x1[1], 0.15f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
    		}else{
    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.325f + kankaku_x * (i - 5) + hosei_x + page_hosei_x + add_x1[1], 0.15f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
    		}
    		
    		if(mStageState[mSelectNumber + i] == STAGE_STATE_LOCK) {
    			GLUtil.draw2D(gl, texture_lock_bg[mOldPageNumber], vbo, -1.325f + kankaku_x * (i - 5) + hosei_x + add_x1[1] , 0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
    			GLUtil.draw2D(gl, texture_lock, vbo, -1.325f + kankaku_x * (i - 5) + hosei_x + add_x1[1] , 0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
     		}
    		
    		GLUtil.draw2D(gl, texture_button_frame[mSelectNumber + i], vbo, -1.325f + kankaku_x * (i - 5) + hosei_x + add_x1[1] , 0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
    	}
    		
    	kankaku++;
    	for(int i=10 ; i < 15 ; i++) {
    		mStageSelectButton[mOldPageNumber ][i].onDraw(gl, -1.325f + kankaku_x * (i - 10) + hosei_x + add_x1[2], -0.15f + hosei_y + kankaku_y * kankaku);
    		// Cells 10–14 always show a number of 11 or more, so only the two-digit position is
    		// used.
    		mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.2700001f + kankaku_x * (i - 10) + hosei_x + page_hosei_x + add_x1[2], -0.15f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
    	
    		if(mStageState[mSelectNumber + i]== STAGE_STATE_LOCK ) {
    			GLUtil.draw2D(gl, texture_lock_bg[mOldPageNumber], vbo, -1.325f + kankaku_x * (i - 10) + hosei_x + add_x1[2], -0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
    			GLUtil.draw2D(gl, texture_lock, vbo, -1.325f + kankaku_x * (i - 10) + hosei_x + add_x1[2] , -0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
    		}
    		
    		 GLUtil.draw2D(gl, texture_button_frame[mSelectNumber + i], vbo, -1.325f + kankaku_x * (i - 10) + hosei_x + add_x1[2] , -0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
    	}
    	
    	kankaku++;
    	for(int i=15 ; i  < 20 ; i++) {
    		mStageSelectButton[mOldPageNumber ][i].onDraw(gl, -1.325f + kankaku_x * (i - 15) + hosei_x + add_x1[3], -0.45f + hosei_y + kankaku_y * kankaku);
    		// Only stage 100 (mSelectNumber 80, cell 19) exceeds 99 and gets the three-digit
    		// position; every number in this row is at least 16.
    		if( ( mSelectNumber + i + 1) > 99 ){
    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.215f + kankaku_x * (i - 15) + hosei_x + page_hosei_x + add_x1[3] , -0.45f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
    		}else{
    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.2700001f + kankaku_x * (i - 15) + hosei_x + page_hosei_x + add_x1[3] , -0.45f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
    		}
    		
    		
    		if(mStageState[mSelectNumber + i] == STAGE_STATE_LOCK) {
    			GLUtil.draw2D(gl, texture_lock_bg[mOldPageNumber], vbo, -1.325f + kankaku_x * (i - 15) + hosei_x + add_x1[3], -0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
    			GLUtil.draw2D(gl, texture_lock, vbo, -1.325f + kankaku_x * (i - 15) + hosei_x + add_x1[3] , -0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
    		}
    		
    		GLUtil.draw2D(gl, texture_button_frame[mSelectNumber + i], vbo, -1.325f + kankaku_x * (i - 15) + hosei_x + add_x1[3] , -0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
    	}
    	
    	// The incoming layer reuses the same cell layout and mSelectNumber, so until the outgoing
    	// rows have left it shows the old page's numbers and lock states.
    	if(mChangeTabStage != 0) {
    		kankaku = 0;
    		for(int i=0 ; i < 5 ; i++) {
    		mStageSelectButton[NextTabNumber ][i].onDraw(gl, -1.325f + kankaku_x * i + hosei_x + anmpos_x + add_x2[0], 0.45f + hosei_y + kankaku_y * kankaku);
	    		// Same two-digit shift as the shown page, applied with the slide offsets added.
	    		if( ( mSelectNumber + i + 1) > 9 ){
	    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.2700001f + kankaku_x * i + hosei_x + anmpos_x + page_hosei_x + add_x2[0], 0.45f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
	    		}else{
	    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.325f + kankaku_x * i + hosei_x + anmpos_x + page_hosei_x  + add_x2[0], 0.45f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
	    		}
	    		if(mStageState[mSelectNumber + i] == STAGE_STATE_LOCK) {
	    			GLUtil.draw2D(gl, texture_lock_bg[NextTabNumber], vbo, -1.325f + kankaku_x * i + hosei_x  + anmpos_x + add_x2[0], 0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
	    			GLUtil.draw2D(gl, texture_lock, vbo, -1.325f + kankaku_x * i + hosei_x  + anmpos_x + add_x2[0], 0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
	    		}
	    		
	    		GLUtil.draw2D(gl, texture_button_frame[mSelectNumber + i], vbo, -1.325f + kankaku_x * i + hosei_x  + anmpos_x + add_x2[0], 0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
    		}
    		
    		kankaku++;
    		
    		for(int i=5 ; i < 10 ; i++) {
	    		mStageSelectButton[NextTabNumber][i].onDraw(gl, -1.325f + kankaku_x * (i - 5) + hosei_x + anmpos_x + add_x2[1], 0.15f + hosei_y + kankaku_y * kankaku);
	    		
	    		if( ( mSelectNumber + i + 1) > 9 ){
	    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.2700001f + kankaku_x * (i - 5) + hosei_x + anmpos_x + page_hosei_x + add_x2[1], 0.15f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
	    		}else{
	    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.325f + kankaku_x * (i - 5) + hosei_x + anmpos_x + page_hosei_x + add_x2[1], 0.15f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
	    		}
	    		
	    		if(mStageState[mSelectNumber + i] == STAGE_STATE_LOCK) {
	    			GLUtil.draw2D(gl, texture_lock_bg[NextTabNumber], vbo, -1.325f + kankaku_x * (i - 5) + hosei_x + anmpos_x + add_x2[1] , 0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
	    			GLUtil.draw2D(gl, texture_lock, vbo, -1.325f + kankaku_x * (i - 5) + hosei_x + anmpos_x + add_x2[1] , 0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
	     		}
	    		
	    		GLUtil.draw2D(gl, texture_button_frame[mSelectNumber + i], vbo, -1.325f + kankaku_x * (i - 5) + hosei_x + anmpos_x + add_x2[1] , 0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
	    	}
	    		
	    	kankaku++;
	    	
	    	for(int i=10 ; i < 15 ; i++) {
	    		mStageSelectButton[NextTabNumber][i].onDraw(gl, -1.325f + kankaku_x * (i - 10) + hosei_x + anmpos_x + add_x2[2], -0.15f + hosei_y + kankaku_y * kankaku);
	    		mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.2700001f + kankaku_x * (i - 10) + hosei_x + anmpos_x + page_hosei_x + add_x2[2], -0.15f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
	    		if(mStageState[mSelectNumber + i] == STAGE_STATE_LOCK) {
	    			GLUtil.draw2D(gl, texture_lock_bg[NextTabNumber], vbo, -1.325f + kankaku_x * (i - 10) + hosei_x + anmpos_x + add_x2[2], -0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
	    			GLUtil.draw2D(gl, texture_lock, vbo, -1.325f + kankaku_x * (i - 10) + hosei_x + anmpos_x + add_x2[2] , -0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
	    		}
	    		 GLUtil.draw2D(gl, texture_button_frame[mSelectNumber + i], vbo, -1.325f + kankaku_x * (i - 10) + hosei_x + anmpos_x + add_x2[2] , -0.15f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
	    	}
	    	
	    	kankaku++;
	    	
	    	for(int i=15 ; i  < 20 ; i++) {
	    		mStageSelectButton[NextTabNumber][i].onDraw(gl, -1.325f + kankaku_x * (i - 15) + hosei_x + anmpos_x + add_x2[3], -0.45f + hosei_y + kankaku_y * kankaku);
	    		if( ( mSelectNumber + i + 1) > 99 ){
	    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.215f + kankaku_x * (i - 15)  + hosei_x + anmpos_x + page_hosei_x + add_x2[3] , -0.45f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
	    		}else{
	    			mPageNumber.onDraw(gl, mSelectNumber + i + 1, -1.2700001f + kankaku_x * (i - 15) + hosei_x + anmpos_x + page_hosei_x + add_x2[3] , -0.45f + hosei_y + kankaku_y * kankaku + page_hosei_y, number_rev, 1.0f );
	    		}
	    		
	    		
	    		if(mStageState[mSelectNumber + i] == STAGE_STATE_LOCK) {
	    			GLUtil.draw2D(gl, texture_lock_bg[NextTabNumber], vbo, -1.325f + kankaku_x * (i - 15) + hosei_x + anmpos_x + add_x2[3], -0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
	    			GLUtil.draw2D(gl, texture_lock, vbo, -1.325f + kankaku_x * (i - 15) + hosei_x + anmpos_x + add_x2[3] , -0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
	    		}
	    		
	    		GLUtil.draw2D(gl, texture_button_frame[mSelectNumber + i], vbo, -1.325f + kankaku_x * (i - 15) + hosei_x + anmpos_x + add_x2[3] , -0.45f + hosei_y + kankaku_y * kankaku, width, height, 1.0f);
	    	}
    	}
    	
    }
    
    /**
     * Returns the 0-based stage index of the tapped, unlocked cell on the shown page, or -1 while
     * sliding, when nothing is hit or when the hit cell is locked.
     */
    public int onToucheEvent(final int event, final float x, final float y) {
    	int stage_id = -1;
    	if(mChangeTabStage  == STAGE_ANIMATION_NOT) {
			for(int j=0 ; j < 20 ; j++) {
		    	if ( mStageSelectButton[mOldPageNumber][j].onTouchEvent(event, x, y) == 1 ) {
		    		// Locked cells still end the search, so a tap on one returns -1 instead of
		    		// testing later buttons.
		    		if(mStageState[mSelectNumber + j] != STAGE_STATE_LOCK) {
		    			stage_id = (mSelectNumber + j);
		    		}
		    		// Only the first button reporting 1 counts; later buttons do not receive the
		    		// event.
		    		break;
		        }
	    	}
    	}
    	return stage_id;
    }
}
