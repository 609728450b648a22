/*
 * Stationary invisible-to-visible object of type TYPE_PERFECT. It fades in, moves for a frame or
 * so, then has its velocity reset. It steps through six textures during its first 40 updates.
 * After 300 updates it fades out and deactivates itself. All state is advanced in onUpdate, which
 * calls the base update for movement only while active.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

//タンク
public class Attack34 extends BaseAttackObjectAbstract {

	//移動時間
	private int moveTime;
	/**
	 * Counts updates against moveTime. With moveTime 1 it reaches 1 on the first update, and the
	 * velocity is reset from the second update on.
	 */
	private int moveCounter;

	//爆発2での再利用
	private int explosionTime;
	/**
	 * Counts updates from 0 up to explosionTime (300). It picks the animation frame and decides
	 * between fading in and fading out.
	 */
	private int explosionCounter;
	
	private boolean isEndMoveProcess;
	private boolean isFinishExplosion;

	public Attack34(int armyIdentification,
			ResourceManager resourceManager,
			AttackManager attackManager,
			int unitId,
			float x,
			float y,
			float angle)
	{
		// Magnitude 1.3 and weight 0 give the initial push before onUpdate resets the vector.
		super(armyIdentification,resourceManager,attackManager,unitId,x,y,0.3f,0.3f,angle,1.3,0.0);
		type = TYPE_PERFECT;
		collisionSize = 0.3f;
		endurance = 5000;
		enduranceDecrease = 100;
		attackPower = 0;
		this.moveTime = 1;
		moveCounter = 0;
	    vector2.onAcceleration(-0.1, 40);
	    explosionTime = 300;
	    explosionCounter = 0;
	    explosionCollisionSize = 0.24f;
	    alpha = 0f;
	    endExprotion = false;
	}
	
	@Override
	public void setResource(ResourceManager resourceManager) {
	    // The order of names sets texture_pool indices 0 to 5, which onUpdate switches through
	    // every 8 counts.
	    texture_pool = resourceManager.getDrawableItems(new String[]{
	            "attack_34_0",
	            "attack_34_1",
	            "attack_34_2",
	            "attack_34_3",
	            "attack_34_4",
	            "attack_34_5",
	            });
	}
	
	@Override
	public void onDraw(GL11 gl)
	{
		if(isActive){
		    // Drawn with the current alpha and blend, so the fade-in and fade-out computed in
		    // onUpdate show directly.
		    GLUtil.draw2D(gl, texture, vbo, x,y, width,height, 1.0f, 1.0f, 1.0f, alpha,angle, 0.0f, 0.0f, 1.0f,blend);
		}
	}
	
	@Override
	public void onUpdate()
	{
		if(isActive){
			//爆発アニメーション
		    switch(explosionCounter)
		    {
		    // Counter 0 shows frame 0, 8 shows frame 1, and so on up to 40, which shows frame 5.
		    // Frame 5 stays until deactivation because the counter keeps rising to 300 without
		    // matching another case.
		    case 0:
		    	texture = texture_pool[0];
		    	break;
		    case 8:
		    	texture = texture_pool[1];
		    	break;
		    case 16:
		    	texture = texture_pool[2];
		    	break;
		    case 24:
		    	texture = texture_pool[3];
		    	break;
		    case 32:
		    	texture = texture_pool[4];
		    	break;
		    case 40:
		    	texture = texture_pool[5];
		    	break;	    
		    }
			if(explosionTime > explosionCounter){
				explosionCounter++;
			}else{
				// Fading out from 1 in steps of 0.05 takes about 19 updates. Alpha then snaps to 0
				// and the object deactivates. The blend switches to alpha blending so the fade is
				// visible.
				if(alpha > 0.05f){
			    	alpha -= 0.05f;
			    	blend = GLUtil.BLEND_ALPHA;
				}else{
					alpha = 0;
					isExplosion = false;
					isActive = false;

				}
			}
			
			//移動した後は止まる
			if(isEndMoveProcess == false){
				// isEndMoveProcess stays false here, so once moveCounter reaches moveTime,
				// setValues runs again on every update.
				if(moveTime > moveCounter){
					moveCounter++;
				}else{
					vector2.setValues(angle,0,0);
				}
			}
			//でたて
			if(explosionTime > explosionCounter){
				// Alpha climbs by 0.02 per update from 0. After about 48 updates it passes 0.95
				// and is clamped to 1.
				if(alpha < 0.95f){
			    	alpha += 0.02f;
				}else{
					alpha = 1f;
				}
			}
			// The base update moves x and y by vector2. It runs after the reset above, so movement
			// stops from the second update on.
			super.onUpdate();
		}
	}
	

}
