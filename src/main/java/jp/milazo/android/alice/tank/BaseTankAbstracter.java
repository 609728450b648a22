/*
 * Shared state and per-frame behaviour for the tank sprites. onUpdate jitters the sprite
 * vertically, drives a back-and-forth movement cycle that changes vector.x, runs a short red hit
 * flash, and for tankNum 1 steps a three-frame tread animation. onDraw renders either the single
 * texture or the under and top layers. Subclasses load textures in their constructors and set
 * stats in onInitialization.
 */
package jp.milazo.android.alice.tank;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class BaseTankAbstracter extends BaseDrawObjectAbstract {

	public float hitPointSize;
	public float hitPointSizeDefault;
	public int hitPoint;
	public int hitPointMax;
	public PhysicsUtil.Vector2 vector = new PhysicsUtil.Vector2(0.0d,0.0d,0.0d,0.0d,0.0d);//速度ベクトル
	public PhysicsUtil.Vector2 refvector = new PhysicsUtil.Vector2(0.0d,0.0d,0.0d,0.0d,0.0d);//反射ベクトル
	
	public BaseTankAbstracter(ResourceManager res) {
		super(res);
	}
	
	public double acceleration;
	public double distance;
	public int noCountFlag;
	public int accCount;
	private double moveDistance;
	public float revisionPos;
	public float downPos;
	public float angle;
	public int tankNum;
	public float x;
	public float y;
	public boolean hitDamage;
	private Random rnd;
	public float quake;
	public float width;
	public float height;
	public boolean isActive;
	public float border;
	private int animationCounter;
	int[] textures;//テクスチャはデータは配列つづき
	int texture_under, texture_top;
	public boolean mReverseFlag;//左右反転フラグ
	private boolean mRightorLeft;//戦車が進む方向　右がfalse 左がtrue

	public float blue, red, green, alpha;
	public int[] blend;
	public int damegeEffectCounter;

	@Override
	public void onInitialization() {
		width=1.0f;
		height=1.0f;
		isActive=true;
		x = 0f;
		y = 0f;

		downPos = 0f;
		mReverseFlag=false;
		distance=0;
		moveDistance=0;
		animationCounter=0;
		noCountFlag=0;
		accCount=0;
		mRightorLeft=false;
		quake=0;
		rnd = new Random();
		damegeEffectCounter=0;
		hitDamage = false;

		red = 1.0f;
		green = 1.0f;
		blue = 1.0f;
		alpha = 1.0f;
		blend = GLUtil.BLEND_ADD_ALPHA;
	}
	@Override
	public void onDraw(GL11 gl) {
		if(isActive)
			if(texture!=0)
				GLUtil.draw2D(gl, texture, vbo, x, y+quake, width, height, red, green, blue, alpha, angle, 0.0f, 1.0f, 0.0f, blend);
			else{
				GLUtil.draw2D(gl, texture_under, vbo, x, y+quake, width, height, red, green, blue, alpha, angle, 0.0f, 1.0f, 0.0f, blend);
				GLUtil.draw2D(gl, texture_top, vbo, x, y+quake, width, height, red, green, blue, alpha, angle, 0.0f, 1.0f, 0.0f, blend);
			}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onUpdate() {
		// Vertical jitter in [0, 0.01) that is added to y when drawing.
		quake = rnd.nextFloat()/100;
		// Without a positive distance the tank stays still, and the hit flash and animation below
		// are skipped as well.
		if(distance<=0)return;
		// Phase 0 accelerates, 1 coasts until distance is covered, and 2 decelerates; each
		// acceleration phase lasts 61 updates because accCount must exceed 60.
		switch(noCountFlag){
			case 0:
				vector.x+=acceleration;
				accCount++;
				if(accCount>60){
					noCountFlag=1;
					moveDistance=0;
					accCount=0;
				}
				break;
			case 1:
			{
				moveDistance+=Math.abs(vector.x);
				// Coasting alternates the next phase: the first completed stretch goes to phase 2,
				// and the next one goes back to phase 0.
				if(!mRightorLeft){
					if(distance<=moveDistance){
						mRightorLeft=true;
						noCountFlag=2;
					}
				}else{
					if(distance<=moveDistance){
						mRightorLeft=false;
						noCountFlag=0;
					}
				}
				break;
			}
			case 2:
				vector.x+=-acceleration;
				accCount++;
				if(accCount>60){
					noCountFlag=1;
					moveDistance=0;
					accCount=0;
				}
				break;
		}
		if(hitDamage){
			// The tint starts when the counter reads 1 and clears at 10; the counter is left at 1
			// afterwards, so later hits tint on their first update.
			switch(damegeEffectCounter){
			case 1:
				red = 1.0f;
				green = 0.5f;
				blue = 0.5f;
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
				damegeEffectCounter = 0;
				break;
			}
			damegeEffectCounter++;
			
		}
		// Only tankNum 1 animates, and it needs textures to hold three entries; counter values 0,
		// 5 and 10 pick a frame and 14 restarts, giving a 15-update cycle whose frame order is
		// reversed when mRightorLeft is true.
		if(tankNum == 1){
		if(!mRightorLeft){
			switch(animationCounter){
			case 0:
				texture_under=textures[0];
				break;
			case 5:
				texture_under=textures[1];
				break;
			case 10:
				texture_under=textures[2];
				break;
			case 14:
				animationCounter=0;
				return;
			}
		}else{
			switch(animationCounter){
			case 0:
				texture_under=textures[2];
				break;
			case 5:
				texture_under=textures[1];
				break;
			case 10:
				texture_under=textures[0];
				break;
			case 14:
				animationCounter=0;
				return;
			}
		}
		animationCounter++;
		}
	}
	public void vectorInitialization(double angle){
		vector.setValues(angle, 0.0d, 0.0d);
		refvector.setValues(0.0d, 0.0d, 0.0d);
	}
}
