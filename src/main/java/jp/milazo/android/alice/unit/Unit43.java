/*
 * Static tower unit. Its onUpdate replaces the base update and only runs the damage tint and the
 * death check. decrementHitPoint swaps among three texture sets as hit points drop, and there is
 * no animation.
 */
package jp.milazo.android.alice.unit;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 城
 * 
 *
 */
public class Unit43 extends BaseUnitAbstracter {
	private static final int UNIT_NUM = 43;
	private static final int ANIMATION_FRAME = 1;
	
	
	public Unit43() {

	}

	public Unit43(int teamNum, ResourceManager resourceManager) {
		super(teamNum, resourceManager,UNIT_NUM,ANIMATION_FRAME, false);
		width = 0.2f;
		height = 0.2f;
		collisionSize = 0.35f;
		correctionStandPosX = 0.0f;
		correctionStandPosY = height / 2;
		collisionDetectionPosX = x;
		collisionDetectionPosY = y;
		collisionDetectionType = 2;
		collisionWidthSize = width;
		collisionHeightSize = height;
		this.isBlock = true;	
		this.textures = texture_pool.get(0);
		this.texture = textures[0];
	}
	
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 1700;
		maxHitPoint = 1700;
	}


	public void onAnimationInitialization(){
		this.textures = texture_pool.get(0);
		this.texture = textures[0];
	}
	
	public void onUpdate(AttackManager attackManager) {
		if(isActive == true){
			// The tint is applied at counter 1 with alpha blending. At counter 10 it reverts to
			// white with additive alpha blending and clears hitDamage.
			if(hitDamage == true){
				switch(damegeEffectCounter){
				case 1:
					red = 1.0f;
					green = 0.7f;
					blue = 0.7f;
					alpha = 1.0f;
					blend = GLUtil.BLEND_ALPHA;
					break;
				case 10:
					red = 1.0f;
					green = 1.0f;
					blue = 1.0f;
					alpha = 1.0f;
					blend = GLUtil.BLEND_ADD_ALPHA;
					hitDamage = false;
					break;
				}
				
				damegeEffectCounter++;
			}
			// At zero or below, the tower is made inactive and marked dead, so later updates skip
			// everything.
			if(hitPoint <= 0){
				isActive = false;
				isDeath = true;
			}

		}

	}
	
	public void animationUpdate() {

	}
	
	protected void standPosUpdate() {
		// The collision point is the position itself; the stand point is lowered by half the
		// height, 0.1.
		standPos[0] = x - correctionStandPosX;
		standPos[1] = y - correctionStandPosY;	
		collisionDetectionPosX = x;
		collisionDetectionPosY = y;
	}
	
	public void decrementHitPoint(int hitPoint) {
		super.decrementHitPoint(hitPoint);
		// With a maximum of 1700: above 1190 uses set 0, above 680 uses set 1, and anything else
		// uses set 2. So 1190 already shows set 1.
		if(this.hitPoint > (maxHitPoint * 0.7)){
			this.textures = texture_pool.get(0);
		}else if(this.hitPoint > (maxHitPoint * 0.4)){
			this.textures = texture_pool.get(1);
		}else{
			this.textures = texture_pool.get(2);
		}
		this.texture = textures[0];
	}
}
