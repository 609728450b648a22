/*
 * Common base for attack objects such as shots, barriers and explosions. It holds the army side, a
 * PhysicsUtil.Vector2 for motion, collision sizes, endurance and damage. Each onUpdate applies a
 * one-time reflection when flagged, then moves x, y and angle by the vector, at 0.3 speed when
 * slowed. The hit-check methods exchange endurance between attack objects and apply attackPower to
 * units or tanks. Hits from a zero-radius weapon apply damage directly, and weapons with a blast
 * radius apply it through the explosion-range checks after onExplosion.
 */
package jp.milazo.android.alice.attack;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

//一般的に攻撃オブジェクトとしておくもの
public class BaseAttackObjectAbstract extends BaseDrawObjectAbstract {
	
	/**
	 * Kept for subclasses that spawn further attacks. The static getLockOnObject takes its own
	 * manager argument instead.
	 */
	protected AttackManager attackManager;
	
	protected ResourceManager resourceManager;
	
	/**
	 * Created on the first onShake call and then reused.
	 */
	private Random random;
	
	//所属の識別 0=私側 1=敵側
	public int armyIdentification;
	
	//どのユニットに属しているか
	protected int unitId;
	
	//処理用
	protected PhysicsUtil.Vector2 vector2;
	
	//当たり判定用の大きさ
	public float collisionSize;
	//当たり判定タイプ2(矩形)の幅と高さ
	public float collisionWidthSize, collisionHeightSize;
	
	//耐久力 0になったら消える
	public int endurance;
	//耐久度減少 当たり判定に用いる
	public int enduranceDecrease;
	
	//攻撃力 ヒットしたらプレーヤーのヒットポイントが減少する
	public int attackPower;
	
	//爆発済みかどうか
	public boolean isExplosion;
	
	//爆発した後の範囲
	public float explosionCollisionSize;
	
	//テクスチャ一覧
	protected int[] texture_pool;
	
	//タイプ どの攻撃を受けるかの指定
	public int type = TYPE_DEFAULT;
	/**
	 * Plain int tags compared with == by getLockOnObject and by subclasses. TYPE_PERFECT marks the
	 * barrier-style objects.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_GROUND = 1;
	public static final int TYPE_AIR = 2;
	public static final int TYPE_MISSILE = 3;
	public static final int TYPE_PERFECT = 4;
	public static final int TYPE_SILED = 5;
	
	//ロックオン対象
	public BaseDrawObjectAbstract lockOnObject;
	public int attackId;
	//ジャミング
	public boolean isJamming;
	//ぐーるがな
	public boolean isReflection;
	public boolean isFinishReflection;
	//スペランカー
	public boolean isSlow;
	//シェークカウンター
	protected float addX;
	protected float addY;
	public boolean isFuck;

	//全てにダメージを与える場合 デフォルトは
	public boolean needAllCheck = false;
	
	//地面と当たった場合に爆発するかどうか
	public boolean needGroundCheck = true;
	
	//画面の大きさ
	public static final float GAME_FILED_WIDTH = 15f;
	
	//地面の高さ
	public static final float GROUND_HEIGHT = -4f;	
	
	//ゲーム開始位置 左右
	public static final float FILED_LEFT_POS = -(GAME_FILED_WIDTH/2);
	public static final float FILED_RIGHT_POS = (GAME_FILED_WIDTH/2);

	public static final float FILED_TOP_POS = 10f;
	
	/**
	 * The constructor also sets this true. Barrier subclasses reset it to false after super
	 * returns.
	 */
	public boolean endExprotion = true;
	
	//所属 味方のか 敵のモノか
	public static final int ARMY_IDENTIFICATION_ME = 0;
	public static final int ARMY_IDENTIFICATION_ENEMY = 1;
	
	public BaseAttackObjectAbstract(int armyIdentification,
									ResourceManager resourceManager,
									AttackManager attackManager,
									int unitId,
									float x,
									float y,
									float width,
									float height,
									float angle,
									double magunitude,
									double weight)
	{
		super(resourceManager);
		this.attackManager = attackManager;
		this.resourceManager = resourceManager;
		
		this.armyIdentification = armyIdentification;
		this.unitId = unitId;
		
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.angle = angle;

		// Runs inside the base constructor, before any subclass constructor body. Overrides must
		// use the parameter and not their own fields. Attack39 sets texture here because of this.
		setResource(resourceManager);
		
		// Re-set after setResource, so a setResource override cannot change these two flags.
		needAllCheck = false;
		needGroundCheck = true;
        
		// The vector starts at the spawn point with the given angle, magnitude and weight.
		// onUpdate adds its x and y to the position each frame as per-frame steps.
		vector2 = new PhysicsUtil.Vector2(x,y,angle,magunitude,weight);
        
        
        // These defaults (0.1 radius, endurance 1, attackPower 5, no blast) apply only where a
        // subclass does not overwrite them after super.
        collisionSize = 0.1f;
        
        endurance = 1;
        enduranceDecrease = 1;
        
        attackPower = 5;
        
        explosionCollisionSize = 0;
        
        endExprotion = true;
        
        // Active from creation. Subclasses switch this off to stop updates and drawing.
        isActive = true;
	}
	
	public void setPos(float x,float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void addPos(float x,float y)
	{
		this.x += x;
		this.y += y;
	}
	
	@Override
	public void onDraw(GL11 gl)
	{
	    // After onExplosion sets isExplosion, the projectile sprite is hidden even while the
	    // object stays active.
	    if(isActive && !isExplosion){
	        if(armyIdentification == ARMY_IDENTIFICATION_ME){
	            GLUtil.draw2D(gl,texture, vbo, this.x+addX,this.y+addY,width,height, 1.0f, 1.0f, 1.0f, alpha,angle, 0.0f, 0.0f, 1, blend);
	        }else{
	            //ENEMYの場合
		    	gl.glPushMatrix();
		    	gl.glTranslatef(this.x+addX, this.y+addY, 0);
			   	gl.glScalef(width, height, 1f);
			   	gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
			   	gl.glRotatef(180f, 1f, 0f, 0f);
		
			    GLUtil.planeDraw2D(gl, texture, vbo, blend,1f, 1f, 1f, alpha);
		    	gl.glPopMatrix();            
	        }
	    }
	}
	
	public void setResource(ResourceManager resourceManager)
	{

	}
	
	@Override
	public void onUpdate()
	{
	    if(isActive){
	    	
	    	//ぐーるがな
	    	if(isReflection && isFinishReflection == false){
	        	// Picks a quadrant from the current direction. Because the first test wins, 0 and
	        	// 90 both count as type 2, and 180 counts as type 1. Anything above 180 or below
	        	// -90 falls to type 0.
	        	int type = 0;
	        	//20 40 60 80をキーとする
	        	
	        	if(((vector2.degrees >= 0)&&(vector2.degrees <=90)))//20
	        		type = 2;
	        	else if(((vector2.degrees >= 90)&&(vector2.degrees <= 180)))//40
	        		type = 1;
	        	else if(((vector2.degrees <= 0)&&(vector2.degrees >= -90)))//80
	        		type = 3;
	        	else //60
	        		type = 0;

	        	
	        	// For example, at 30 degrees the type is 2 and rotateVector gets the radian form
	        	// of (90-30)*2 = 120 degrees. At -135 the type is 0 and it gets (-135+90)*-2 = 90
	        	// degrees.
	        	switch(type){
	        	case 0:
	        		vector2.rotateVector(PhysicsUtil.degreesToRads((vector2.degrees + 90)*-2));
	        		break;
	        	case 1:
	        		vector2.rotateVector(PhysicsUtil.degreesToRads((vector2.degrees - 90)*2));
	        		break;
	        	case 2:
	        		vector2.rotateVector(PhysicsUtil.degreesToRads((90 - vector2.degrees) * 2));
	        		break;
	        	case 3:
	        		vector2.rotateVector(PhysicsUtil.degreesToRads((vector2.degrees + 90)* 2));
	        		break;
	        	}

	        	// Without this flag, the reflection would be applied again on every later update
	        	// while isReflection is set.
	        	isFinishReflection = true;
	    	}
		    	    	
	        if(!isSlow){
	        	//ベクトル処理
			    	vector2.onUpdate();
					x += (float)vector2.x;
					y += (float)vector2.y;
					angle=(float)vector2.degrees;
			    }else{
			    	// The slowed path does not call vector2.onUpdate, so the vector keeps its
			    	// values and only 30 percent of the step is applied.
			    	x += (float)vector2.x*0.3f;
					y += (float)vector2.y*0.3f;
					angle=(float)vector2.degrees;
					
				}
	    	// Slowness lasts one update, so whatever sets isSlow must set it again before each
	    	// update.
	    	isSlow = false;
	    }
	}
	
	public void onExplosion()
	{
		isExplosion = true;
		// Switching to type 1 after exploding makes later range checks use the circular blast test
		// instead of a rectangle.
		collisionDetectionType = 1;
		//効果画像出すかどうかは継承先で判断
	}
	
	public boolean hitGroundCheck()
	{
		// The 4.1 threshold sits 0.1 below GROUND_HEIGHT. With collisionSize 0.1, y = -4.0 gives
		// -3.95 (no hit) and y = -4.2 gives -4.15 (hit).
		return -4.1f >= (y+collisionSize/2);	
	}
	
	@Override
	public void onDestroy()
	{

		super.onDestroy();
		resourceManager = null;
	}
	
	//弾のロックオン用
	public static BaseAttackObjectAbstract getLockOnObject(AttackManager attackManager,int type,int armyIdentification)
	{
		// Returns the first opposing object of the requested type that is not yet locked. It marks
		// that object so no other caller gets it, and returns null when none qualifies.
		ArrayList<BaseAttackObjectAbstract> list = attackManager.getAllObject();
		for(int i=0;i<list.size();i++){
			BaseAttackObjectAbstract obj = (BaseAttackObjectAbstract)list.get(i);
			if(armyIdentification != obj.armyIdentification){
				if(type == obj.type && obj.isLockedOn == false){
					obj.isLockedOn = true;
					return obj;
				}
			}
		}
		return null;
	}
    

    //武器同士の当たり判定 PLAYER
    public boolean hitCheckToAttackObject(BaseAttackObjectAbstract attackObject)
    {
        
        boolean isHit = false;
        
        if(needAllCheck){
        
	        isHit = isHitCheck(this,attackObject);
	
        }else{
            
            if(armyIdentification != attackObject.armyIdentification){
                isHit = isHitCheck(this,attackObject);
            }
        }
        
        if(isHit){
        	// Both sides lose the other's enduranceDecrease. With defaults of 1 and endurance 1,
        	// two plain shots destroy each other.
        	endurance -= attackObject.enduranceDecrease;
        	attackObject.endurance -= enduranceDecrease;
        	if(endurance <= 0){
        		onExplosion();
        	}
        	if(attackObject.endurance <= 0){
        		attackObject.onExplosion();
        	}
        }
        return isHit;
    }

	//ユニットのチェック
	public boolean hitCheckToUnit(BaseUnitAbstracter unit)
	{
	    boolean isHit = false;

	    if(needAllCheck){
		    isHit = isHitCheck(this,unit);	
	    }else{
	        if(armyIdentification != unit.armyIdentification){
	            isHit = isHitCheck(this,unit);
	        }
	    }
	    
	    if(isHit){
	    	// Any unit hit ends the shot at once, whatever its endurance.
	    	endurance = 0;
	    	onExplosion();
	    	//爆発しない武器
	    	if(explosionCollisionSize == 0){
		    	unit.decrementHitPoint(attackPower);
	    	}
	    }
	    return isHit;
	}
	
	//タンクのチェック
	public boolean hitCheckToTank()
	{
	    boolean isHit = false;
	    //必ずチェックする
	    isHit = isHitCheck(this);

	    if(isHit){
	    	endurance = 0;
	    	onExplosion();
	    	//爆発しない武器
	    	if(explosionCollisionSize == 0){
	    		if(armyIdentification == ARMY_IDENTIFICATION_ME){
		    		EnemyTankManager.tankHitPointSubtraction(attackPower);	    			
	    		}else{
	    			TankManager.tankHitPointSubtraction(attackPower);
	    		}
	    	}
	    }
	    return isHit;
	}	
	

	
	//爆発した範囲のチェック
	public boolean hitCheckToExplosionAttackObject(BaseAttackObjectAbstract attackObject)
	{
	    boolean isHit = false;
	    
	    if(needAllCheck){
	    
		    isHit = isHitCheck(this,attackObject);
	
	    }else{
	        
	        if(armyIdentification != attackObject.armyIdentification){
	            isHit = isHitCheck(this,attackObject);
	        }
	    }
	    
	    if(isHit){
	    	// Only the target loses endurance. The blast itself is not worn down by what it
	    	// touches.
	    	attackObject.endurance -= enduranceDecrease;
	    	if(attackObject.endurance <= 0){
	    		attackObject.onExplosion();
	    	}
	    }
	    return isHit;
	}
	public boolean hitCheckToExplosionUnitObject(BaseUnitAbstracter unit)
	{
	    boolean isHit = false;
	    
	    if(needAllCheck){
	    
		    isHit = isHitCheck(this,unit);
	
	    }else{
	        
	        if(armyIdentification != unit.armyIdentification){
	            isHit = isHitCheck(this,unit);
	        }
	    }
	    
	    if(isHit){
	    	unit.decrementHitPoint(attackPower);
	    }
	    
	    return isHit;
	}
	public boolean hitCheckToExplosionTank()
	{
		// Like hitCheckToTank, but the object is not exploded, and damage applies whatever the
		// blast radius.
		boolean isHit = isHitCheck(this);

	    if(isHit){
    		if(armyIdentification == ARMY_IDENTIFICATION_ME){
	    		EnemyTankManager.tankHitPointSubtraction(attackPower);	    			
    		}else{
    			TankManager.tankHitPointSubtraction(attackPower);
    		}
	    }
	    return isHit;
	}
    
	//シェイクメソッド
	public void onShake()
	{
		if(random == null) random = new Random();
		// Each call toggles: a zero offset becomes a random one in [-0.005, 0.005), and a nonzero
		// one returns to 0. Repeated calls therefore alternate between jitter and rest.
		if(addX != 0){
			addX = 0;
		}else{
			addX = (-0.5f + random.nextFloat() ) * 0.01f;
		}
		if(addY != 0){
			addY = 0f;
		}else{
			addY = (-0.5f + random.nextFloat() ) * 0.01f;
		}
	}

}
