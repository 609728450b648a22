/*
 * Keeps and draws the two hit point bars of a battle screen: the player's tank on the left at -x
 * and the enemy tank on the right at +x. onInitialization fills both sides with the maximum HP
 * from TankManager and EnemyTankManager. Each onUpdate then runs hitPointSizeUpdate, which turns
 * the HP lost since the last frame into a shorter bar width and a position offset, and then
 * hitPointBarUpdate, which picks blue, yellow or red from that width and cross-fades their alphas.
 * onDraw reads the same per-side width, offset, active flags and alphas to paint the background,
 * bars, numbers and frames.
 */
package jp.milazo.android.alice.gamemain;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.drawobject.NumberDrawingObject;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class HitPointDraw extends BaseDrawObjectAbstract {

	/**
	 * Per colour slot (0 blue, 1 yellow, 2 red, matching texture_hitpoint_bar), whether that bar
	 * and its HP number are drawn for the player side; isActiveEnemy is the same for the enemy
	 * side.
	 */
	private boolean[] isActiveUnit = new boolean[3];
	private boolean[] isActiveEnemy = new boolean[3];
	/**
	 * Per colour slot opacity. During a zone change two neighbouring slots share the fade, for
	 * example 0.5 and 0.5.
	 */
	private float[] unitAlpha = new float[3];
	private float[] enemyAlpha = new float[3];
	private int unitAlphaCnt;
	private int enemyAlphaCnt;
	/**
	 * One-shot flags marking a zone as already entered, so the entry actions in hitPointBarUpdate
	 * run only on the first frame spent in that zone.
	 */
	private boolean[] nowUnitHitPointZone = new boolean[3];
	private boolean[] nowEnemyHitPointZone = new boolean[3];
	
	public int[] texture_hitpoint_bar = new int[3];
	public int texture_hitpoint_bar_bg;
	public int texture_hitpoint_frame;
	
	private NumberDrawingObject[] mUnitHitPointCount;
	private NumberDrawingObject[] mEnemyHitPointCount;
	private float mNumberPositionY;
	private float mNumberResize;
	private int texture_slash;
	
	// unitObject HitPoint Obj Datas
	public int unitHitPoint;
	public int unitHitPointMax;
	/**
	 * HP seen on the previous update; the difference to the new value is the damage that shrinks
	 * the bar.
	 */
	public int unitOldHitPoint;
	/**
	 * Bar width as a share of unitHitPointSizeDefault: 1.0 at full HP and 0 once HP reaches zero.
	 * hitPointBarUpdate chooses the colour zone from this value.
	 */
	private float unitSize;
	public float unitHitPointSizeDefault;
	/**
	 * Horizontal offset added to the bar's x, moved by half of every width change.
	 */
	public float unitRevisionPos;
	// NPCTank HitPoint Obj Datas
	public int enemyHitPoint;
	public int enemyHitPointMax;
	public int enemyOldHitPoint;
	private float enemySize;
	public float enemyHitPointSizeDefault;
	public float enemyRevisionPos;
	
	/* コンストラクタ */
	public HitPointDraw(ResourceManager resourceManager) {
		super(resourceManager);
		
		texture_hitpoint_bar[0] = resourceManager.getDrawableItem("game_lifebar_blue"); // HP青
		texture_hitpoint_bar[1] = resourceManager.getDrawableItem("game_lifebar_yellow"); // HP黄
		texture_hitpoint_bar[2] = resourceManager.getDrawableItem("game_lifebar_red"); // HP赤
		
		texture_hitpoint_bar_bg = resourceManager.getDrawableItem("game_lifebar_shadow");
		
		// One number renderer per colour on each side, so the current HP is written in the colour
		// of the bar it accompanies.
		mUnitHitPointCount = new NumberDrawingObject[3];
		mEnemyHitPointCount = new NumberDrawingObject[3];
		
		mUnitHitPointCount[0] = new NumberDrawingObject(resourceManager, "blue", 5, 0.0f, 0.0f, 0.08f);
		mUnitHitPointCount[1] = new NumberDrawingObject(resourceManager, "yellow", 5, 0.0f, 0.0f, 0.08f);
		mUnitHitPointCount[2] = new NumberDrawingObject(resourceManager, "red", 5, 0.0f, 0.0f, 0.08f);
		
		mEnemyHitPointCount[0] = new NumberDrawingObject(resourceManager, "blue", 5, 0.0f, 0.0f, 0.08f);
		mEnemyHitPointCount[1] = new NumberDrawingObject(resourceManager, "yellow", 5, 0.0f, 0.0f, 0.08f);
		mEnemyHitPointCount[2] = new NumberDrawingObject(resourceManager, "red", 5, 0.0f, 0.0f, 0.08f);
		
		texture_slash = resourceManager.getDrawableItem("game_slash_blue");
		
		texture_hitpoint_frame = resourceManager.getDrawableItem("game_lifebar_frame");
	}

	@Override
	public void onInitialization() {
		width = 1.0f;
		height = 0.1f;
		isActive = true;
		alpha = 1.0f;
		// The player side is drawn at -x and the enemy side at +x, so this one value places both
		// bars symmetrically.
		x = 0.90f;
		y = 0.78f;
		mNumberPositionY = 0.90f;
		for(int c = 0;c < 3;c++){
			isActiveUnit[c] = false;
			isActiveEnemy[c] = false;
			nowUnitHitPointZone[c] = false;
			nowEnemyHitPointZone[c] = false;
		}
		// Start fully blue. The blue zone never writes alphas, so the blue bar keeps these values
		// until the first zone change.
		unitAlpha[0] = 1.0f;
		unitAlpha[1] = 0.0f;
		unitAlpha[2] = 0.0f;
		enemyAlpha[0] = 1.0f;
		enemyAlpha[1] = 0.0f;
		enemyAlpha[2] = 0.0f;
		unitAlphaCnt = 0;
		enemyAlphaCnt = 0;
		
		// The tank managers must already know their maximum HP here. Current, max and previous HP
		// all start equal, so the first update sees no damage.
		int unitMax = TankManager.getTankHitpointMax();
		unitHitPoint = unitMax;
		unitHitPointMax = unitMax;
		unitOldHitPoint = unitMax;
		unitSize = 1.0f;
		unitHitPointSizeDefault = 1.0f;
		unitRevisionPos = 0.0f;
		int enemyMax = EnemyTankManager.getTankHitpointMax();
		enemyHitPoint = enemyMax;
		enemyHitPointMax = enemyMax;
		enemyOldHitPoint = enemyMax;
		enemySize = 1.0f;
		enemyHitPointSizeDefault = 1.0f;
		enemyRevisionPos = 0.0f;
		
		mNumberResize = -0.085f;
	}

	@Override
	public void onUpdate() {
		// Order matters: widths are recomputed from HP first, then the zone and alphas are derived
		// from those widths in the same frame.
		hitPointSizeUpdate();
		hitPointBarUpdate();
		hitPointNumberUpdate();
	}
	
	public void hitPointSizeUpdate(){
		// The branches are exclusive, so only the first matching zero case runs per call. While
		// any of them matches, the final branch that copies fresh HP from the managers is skipped.
		// A zero width also makes hitPointBarUpdate leave that side's flags and alphas as they
		// were.
		if(unitHitPoint <= 0){
			unitHitPoint = 0;
			unitSize = 0.0f;
			unitRevisionPos = 0.0f;
		}else if(enemyHitPoint <= 0){
			enemyHitPoint = 0;
			enemySize = 0.0f;
			enemyRevisionPos = 0.0f;
		}else if(TankManager.getTankHitpoint() <= 0){
			unitHitPoint = 0;
			unitSize = 0.0f;
			unitRevisionPos = 0.0f;
		}else if(EnemyTankManager.getTankHitpoint() <= 0){
			enemyHitPoint = 0;
			enemySize = 0.0f;
			enemyRevisionPos = 0.0f;
		}else{
			
			// If the cached HP exceeds its max, it is clamped and the bar is reset to full width
			// with no offset.
			if(unitHitPointMax < unitHitPoint){
				unitHitPoint = unitHitPointMax;
				unitSize = unitHitPointSizeDefault;
				unitRevisionPos = 0.0f;
			}
			if(enemyHitPointMax < enemyHitPoint){
				enemyHitPoint = enemyHitPointMax;
				enemySize = enemyHitPointSizeDefault;
				enemyRevisionPos = 0.0f;
			}
			
			// Fresh HP from the managers replaces the cached values, including any just clamped.
			unitHitPoint = TankManager.getTankHitpoint();
			enemyHitPoint = EnemyTankManager.getTankHitpoint();
			
			if(unitOldHitPoint != unitHitPoint){
				// Width shrinks by default/max per HP lost and the offset by half that; a negative
				// damage (healing) grows both back. Example: max 100, old 100, new 70 gives damage
				// 30, width 1.0 - 0.01*30 = 0.7 and offset 0 - 0.005*30 = -0.15.
				int damage = unitOldHitPoint - unitHitPoint;
				unitSize -= (unitHitPointSizeDefault/unitHitPointMax)*damage;
				unitRevisionPos -= ((unitHitPointSizeDefault/unitHitPointMax)/2)*damage;
				unitOldHitPoint = unitHitPoint;
			}
			if(enemyOldHitPoint != enemyHitPoint){
				int damage = enemyOldHitPoint - enemyHitPoint;
				enemySize -= (enemyHitPointSizeDefault/enemyHitPointMax)*damage;
				enemyRevisionPos -= ((enemyHitPointSizeDefault/enemyHitPointMax)/2)*damage;
				enemyOldHitPoint = enemyHitPoint;
			}
		}
	}
	
	private void hitPointNumberUpdate(){
	}
	
	private void hitPointBarUpdate(){
		// unitHitPoint確認
		if(unitSize > 0.0f){
			if(unitSize > 0.80f){
				// HP Zone青
				if(nowUnitHitPointZone[0] == false){
					nowUnitHitPointZone[0] = true;
				}
				isActiveUnit[0] = true;
				isActiveUnit[1] = false;
				isActiveUnit[2] = false;
			}else if(unitSize <= 0.8f && unitSize >= 0.41f){
				// HP Zone黄
				if(nowUnitHitPointZone[1] == false){
					nowUnitHitPointZone[1] = true;
					nowUnitHitPointZone[0] = false;
				}
				
				// Cross-fade over the first 0.2 of width below 0.80. Width 0.70 gives temp 0.10,
				// times 5 = 0.5, so blue and yellow are both at 0.5; from width 0.60 down, yellow
				// alone is fully opaque.
				float temp = 0.80f - unitSize;
				
				// 0.2フェードチェンジ
				if(temp <= 0.2f){
					temp *= 5.0f;
					unitAlpha[0] = 1.0f - temp;
					unitAlpha[1] = temp;
				}else{
					unitAlpha[0] = 0.0f;
					unitAlpha[1] = 1.0f;
				}
				
				isActiveUnit[0] = true;
				isActiveUnit[1] = true;
				isActiveUnit[2] = false;
				
				if(unitAlpha[0] >= 1.0f){
					unitAlpha[0] = 1.0f;
				}
				
				if(unitAlpha[1] >= 1.0f){
					unitAlpha[1] = 1.0f;
				}
				
			}else{
				// HP Zone赤
				if(nowUnitHitPointZone[2] == false){
					// On first entry to red, blue is hidden and yellow is forced opaque, so the
					// yellow-to-red fade starts from a full yellow bar.
					nowUnitHitPointZone[1] = false;
					nowUnitHitPointZone[2] = true;
					unitAlpha[0] = 0.0f;
					unitAlpha[1] = 1.0f;
					unitAlphaCnt = 0;
				}
				
				// Same 0.2 fade below 0.41: width 0.31 gives 0.5 yellow and 0.5 red, and from 0.21
				// down red alone is opaque.
				float temp = 0.41f - unitSize;
				
				// 0.2フェードチェンジ
				if(temp <= 0.2f){
					temp *= 5.0f;
					unitAlpha[1] = 1.0f - temp;
					unitAlpha[2] = temp;
				}else{
					unitAlpha[1] = 0.0f;
					unitAlpha[2] = 1.0f;
				}
				
				isActiveUnit[0] = false;
				isActiveUnit[1] = true;
				isActiveUnit[2] = true;
	
				if(unitAlpha[1] >= 1.0f){
					unitAlpha[1] = 1.0f;
				}
				
				if(unitAlpha[2] >= 1.0f){
					unitAlpha[2] = 1.0f;
				}
				
			}	
		}
		
		// enemyHitPoint確認
		if(enemySize > 0.0f){
			// The enemy side uses the same thresholds and fade arithmetic, applied to enemySize
			// and enemyAlpha.
			if(enemySize > 0.80f){
				// HP Zone青
				if(nowEnemyHitPointZone[0] == false){
					nowEnemyHitPointZone[0] = true;
				}
				isActiveEnemy[0] = true;
				isActiveEnemy[1] = false;
				isActiveEnemy[2] = false;
			}else if(enemySize <= 0.8f && enemySize >= 0.41f){
				// HP Zone黄
				if(nowEnemyHitPointZone[1] == false){
					nowEnemyHitPointZone[1] = true;
					nowEnemyHitPointZone[0] = false;
				}
				
				float temp = 0.80f - enemySize;
				
				// 0.2フェードチェンジ
				if(temp <= 0.2f){
					temp *= 5.0f;
					enemyAlpha[0] = 1.0f - temp;
					enemyAlpha[1] = temp;
				}else{
					enemyAlpha[0] = 0.0f;
					enemyAlpha[1] = 1.0f;
				}
				
				isActiveEnemy[0] = true;
				isActiveEnemy[1] = true;
				isActiveEnemy[2] = false;
				
				if(enemyAlpha[0] >= 1.0f){
					enemyAlpha[0] = 1.0f;
				}
				
				if(enemyAlpha[1] >= 1.0f){
					enemyAlpha[1] = 1.0f;
				}
				
			}else{
				// HP Zone赤
				if(nowEnemyHitPointZone[2] == false){
					nowEnemyHitPointZone[1] = false;
					nowEnemyHitPointZone[2] = true;
					enemyAlpha[0] = 0.0f;
					enemyAlpha[1] = 1.0f;
					unitAlphaCnt = 0;
				}
				
				float temp = 0.41f - enemySize;
				
				// 0.2フェードチェンジ
				if(temp <= 0.2f){
					temp *= 5.0f;
					enemyAlpha[1] = 1.0f - temp;
					enemyAlpha[2] = temp;
				}else{
					enemyAlpha[1] = 0.0f;
					enemyAlpha[2] = 1.0f;
				}
				
				isActiveEnemy[0] = false;
				isActiveEnemy[1] = true;
				isActiveEnemy[2] = true;
	
				if(enemyAlpha[1] >= 1.0f){
					enemyAlpha[1] = 1.0f;
				}
				
				if(enemyAlpha[2] >= 1.0f){
					enemyAlpha[2] = 1.0f;
				}

			}
		}
	}
	
	@Override
	public int onTouchEvent(int action, float x, float y) {
		// Touch input is ignored; this always returns 0.
		return 0;
	}

	@Override
	public void onDraw(GL11 gl) {
		// Nothing is drawn while isActive is false; onInitialization sets it to true.
		if (isActive) {
			HitPointBarDraw(gl);
			HitPointNumberDraw(gl);
		}
	}

	
	private void HitPointNumberDraw(GL11 gl){
	}
	
	private void HitPointBarDraw(GL11 gl){

		// 背景描画
		GLUtil.draw2D(gl, this.texture_hitpoint_bar_bg, vbo,  -x, y, TankManager.getTankHitpointDefault(), height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
		
		// The background width on both sides comes from getTankHitpointDefault rather than from
		// the bar width, so it stays full length behind the shrinking bar. Enemy-side sprites pass
		// the extra 180, 0, 1, 0 arguments that the player bars omit.
		GLUtil.draw2D(gl, this.texture_hitpoint_bar_bg, vbo,  x, y, EnemyTankManager.getTankHitpointDefault(), height, 1.0f, 1.0f, 1.0f, 1.0f, 180, 0, 1, 0, GLUtil.BLEND_ADD_ALPHA);
		
		// unitObject
		if(isActiveUnit[2] == true){
			// A fully opaque bar uses BLEND_ADD_ALPHA and a bar mid-fade uses BLEND_ALPHA. Slots
			// are drawn red, yellow, blue, so the higher-HP colour lands on top.
			if(unitAlpha[2] >= 1.0f){
				GLUtil.draw2D(gl, texture_hitpoint_bar[2], vbo,  -(x+unitRevisionPos), y, unitSize, height, unitAlpha[2], GLUtil.BLEND_ADD_ALPHA);
			}else{
				GLUtil.draw2D(gl, texture_hitpoint_bar[2], vbo,  -(x+unitRevisionPos), y, unitSize, height, unitAlpha[2], GLUtil.BLEND_ALPHA);
			}
			// The current HP is drawn at the same alpha as its bar, so during a fade two coloured
			// numbers overlap.
			mUnitHitPointCount[2].onDraw(gl, unitHitPoint, -x-0.11f, mNumberPositionY, mNumberResize, unitAlpha[2]);
		}
		if(isActiveUnit[1] == true){
			if(unitAlpha[1] >= 1.0f){
				GLUtil.draw2D(gl, texture_hitpoint_bar[1], vbo,  -(x+unitRevisionPos), y, unitSize, height, unitAlpha[1], GLUtil.BLEND_ADD_ALPHA);
			}else{
				GLUtil.draw2D(gl, texture_hitpoint_bar[1], vbo,  -(x+unitRevisionPos), y, unitSize, height, unitAlpha[1], GLUtil.BLEND_ALPHA);
			}
			mUnitHitPointCount[1].onDraw(gl, unitHitPoint, -x-0.11f, mNumberPositionY, mNumberResize, unitAlpha[1]);
		}
		if(isActiveUnit[0] == true){
			if(unitAlpha[0] >= 1.0f){
				GLUtil.draw2D(gl, texture_hitpoint_bar[0], vbo,  -(x+unitRevisionPos), y, unitSize, height, unitAlpha[0], GLUtil.BLEND_ADD_ALPHA);
			}else{
				GLUtil.draw2D(gl, texture_hitpoint_bar[0], vbo,  -(x+unitRevisionPos), y, unitSize, height, unitAlpha[0], GLUtil.BLEND_ALPHA);
			}
			mUnitHitPointCount[0].onDraw(gl, unitHitPoint, -x-0.11f, mNumberPositionY, mNumberResize, unitAlpha[0]);
		}
		// The slash and maximum HP are always drawn at full opacity with the blue number object,
		// whatever the zone.
		GLUtil.draw2D(gl, texture_slash, vbo, -x, mNumberPositionY, 0.08f, 0.08f, 1.0f, 1.0f, 1.0f, 1.0f, 0, 0, 0, 0, GLUtil.BLEND_ADD_ALPHA);
		mUnitHitPointCount[0].onDraw(gl, unitHitPointMax, -x+0.445f, mNumberPositionY, mNumberResize, 1.0f);
		
		// enemyObject
		if(isActiveEnemy[2] == true){
			// Enemy bars sit at +(x+offset), the mirror of the player's -(x+offset).
			if(enemyAlpha[2] >= 1.0f){
				GLUtil.draw2D(gl, texture_hitpoint_bar[2], vbo,  (x+enemyRevisionPos), y, enemySize, height, 1.0f, 1.0f, 1.0f, enemyAlpha[2], 180, 0, 1, 0, GLUtil.BLEND_ADD_ALPHA);
			}else{
				GLUtil.draw2D(gl, texture_hitpoint_bar[2], vbo,  (x+enemyRevisionPos), y, enemySize, height, 1.0f, 1.0f, 1.0f, enemyAlpha[2], 180, 0, 1, 0, GLUtil.BLEND_ALPHA);
			}
			mEnemyHitPointCount[2].onDraw(gl, enemyHitPoint, x-0.11f, mNumberPositionY, mNumberResize, enemyAlpha[2]);
		}
		if(isActiveEnemy[1] == true){
			if(enemyAlpha[1] >= 1.0f){
				GLUtil.draw2D(gl, texture_hitpoint_bar[1], vbo,  (x+enemyRevisionPos), y, enemySize, height, 1.0f, 1.0f, 1.0f, enemyAlpha[1], 180, 0, 1, 0, GLUtil.BLEND_ADD_ALPHA);
			}else{
				GLUtil.draw2D(gl, texture_hitpoint_bar[1], vbo,  (x+enemyRevisionPos), y, enemySize, height, 1.0f, 1.0f, 1.0f, enemyAlpha[1], 180, 0, 1, 0, GLUtil.BLEND_ALPHA);
			}
			mEnemyHitPointCount[1].onDraw(gl, enemyHitPoint, x-0.11f, mNumberPositionY, mNumberResize, enemyAlpha[1]);
		}
		if(isActiveEnemy[0] == true){
			if(enemyAlpha[0] >= 1.0f){
				GLUtil.draw2D(gl, texture_hitpoint_bar[0], vbo,  (x+enemyRevisionPos), y, enemySize, height, 1.0f, 1.0f, 1.0f, enemyAlpha[0], 180, 0, 1, 0, GLUtil.BLEND_ADD_ALPHA);
			}else{
				GLUtil.draw2D(gl, texture_hitpoint_bar[0], vbo,  (x+enemyRevisionPos), y, enemySize, height, 1.0f, 1.0f, 1.0f, enemyAlpha[0], 180, 0, 1, 0, GLUtil.BLEND_ALPHA);
			}
			mEnemyHitPointCount[0].onDraw(gl, enemyHitPoint, x-0.11f, mNumberPositionY, mNumberResize, enemyAlpha[0]);
		}
		GLUtil.draw2D(gl, texture_slash, vbo, x, mNumberPositionY, 0.08f, 0.08f, 1.0f, 1.0f, 1.0f, 1.0f, 0, 0, 0, 0, GLUtil.BLEND_ADD_ALPHA);
		mEnemyHitPointCount[0].onDraw(gl, enemyHitPointMax, x+0.445f, mNumberPositionY, mNumberResize, 1.0f);
		
		// 枠描画
		GLUtil.draw2D(gl, texture_hitpoint_frame, vbo, x, y, (1.0f+0.08f), 0.15f, 1.0f, 1.0f, 1.0f, 1.0f, 0, 0, 1, 0, GLUtil.BLEND_ADD_ALPHA);
		// Frames are drawn after everything else, so they cover the bars and numbers; both use
		// 1.08 by 0.15, larger than the 1.0 by 0.1 bar.
		GLUtil.draw2D(gl, texture_hitpoint_frame, vbo, -x, y, (1.0f+0.08f), 0.15f, 1.0f, 1.0f, 1.0f, 1.0f, 0, 0, 1, 0, GLUtil.BLEND_ADD_ALPHA);
	}
}
