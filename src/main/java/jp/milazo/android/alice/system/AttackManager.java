/*
 * Keeps the list of live attack objects and drives them each frame. createResource must run before
 * attacks are drawn; it loads one resource per distinct attack number found across player and
 * enemy units. onUpdate advances every object and drops the inactive ones. It then runs collision
 * passes in a fixed order: ground and map bounds, tanks, attack against attack, units, and finally
 * explosion areas, which reuse the unit array from the unit pass. Objects already exploding skip
 * the normal passes and are handled only by the explosion-area pass.
 */
package jp.milazo.android.alice.system;

import android.content.Context;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

/**
 *AttackObjectを管理する
 **/
public class AttackManager {
	private static final String TAG = AttackManager.class.getSimpleName();
	private ArrayList<BaseAttackObjectAbstract> mAttackObjects = new ArrayList<BaseAttackObjectAbstract>();
	
	/**
	 * ユニットの持つ攻撃のリソースを生成する
	 * */
	public void createResource(GL11 gl , Context context ,ResourceManager resourceManager){
		BaseUnitAbstracter[] PlayerUnits = UnitManager.getAllUnits();
		BaseUnitAbstracter[] EnemyUnits = EnemyUnitManager.getAllUnits();
		
		// Player units fill the first indices and enemy units follow, so the merged array covers
		// both sides.
		BaseUnitAbstracter[] AllUnits = new BaseUnitAbstracter[PlayerUnits.length+EnemyUnits.length];
		for(int i = 0 ; i < PlayerUnits.length;i++){
			AllUnits[i] = PlayerUnits[i];
		}
		for(int i = 0 ; i < EnemyUnits.length;i++){
			AllUnits[i+PlayerUnits.length] = EnemyUnits[i];
		}
		
		
		ArrayList<String> list = new ArrayList<String>();
		boolean flag;
		StringBuffer SB = new StringBuffer();
		// Builds "attack_" plus each attack number and skips names already in the list. If two
		// units both have attack 3, "attack_3" is loaded once.
		for(BaseUnitAbstracter au : AllUnits){
			for (int i = 0; i < au.attackNumber.length; i++) {
				SB.append("attack_");
				SB.append(au.attackNumber[i]);
				flag = false;
				for (String s : list) {
					if (s.equals(SB.toString())) {
						flag = true;
					}
				}
				if (!flag) {
					list.add(SB.toString());
				}
				// Clears the buffer so the next attack name does not append to the previous one.
				SB.setLength(0);
			}

		}
		
		/* ロード */
		for (String s : list) {
			resourceManager.onCreate(gl, s, context);// 資源ロード
		}
	}
	
	/**
	 * リソースを破棄する
	 * */
	public void deleteResource(GL11 gl , ResourceManager resourceManager){
		resourceManager.onDestroy(gl, "attack");
	}
	
	/**
	 * ゲーム中に出てくる攻撃オブジェクトを全て描画
	 * */
	public void onDraw(GL11 gl){
		// With no attack objects there is nothing to draw.
		if(mAttackObjects.size() == 0){
			return;
		}
		
		for (int i = 0; i < mAttackObjects.size(); i++) {
			BaseAttackObjectAbstract tempObject = mAttackObjects.get(i);
			// Objects that went inactive during this frame stay in the list until the next
			// onUpdate, so they are filtered out here.
			if(tempObject.isActive){
				tempObject.onDraw(gl);
			}
		}
		
	}

	/**
	 * サイズ0の場合は終了する<br>
	 * これはmAttackObjectsが空の場合があるため
	 * */
	public void onUpdate() {
		if (mAttackObjects.size() == 0) {
			return;
		}

		for (int i = 0; i < mAttackObjects.size(); i++) {
			final BaseAttackObjectAbstract tempObject = mAttackObjects.get(i);
			tempObject.onUpdate();
		}
		
		for (int i = 0; i < mAttackObjects.size(); i++) {
			final BaseAttackObjectAbstract tempObject = mAttackObjects.get(i);
			// Each inactive object gets onDestroy before it is taken out of the list.
			if(!tempObject.isActive){
				tempObject.onDestroy();
				mAttackObjects.remove(i);
			}
		}
		
		// The collision passes run after removal, so they see only the objects still held.
		hitCheckToGround();
		hitCheckToTank();
		hitCheckToAttackObject();
		// The merged unit array is returned so the explosion pass can use it without rebuilding
		// it.
		BaseUnitAbstracter[] units = hitCheckToUnits();
		hitCheckToExplosionArea(units);
	}
	
	/**
	 * AttackObjectsにオブジェクトを追加する
	 * */
	public void addObject(BaseAttackObjectAbstract addObject){
		mAttackObjects.add(addObject);
	}
	
	/**
	 * 管理を行っているすべての攻撃オブジェクトを返す
	 * */
	public ArrayList<BaseAttackObjectAbstract> getAllObject(){
		// Returns the live list itself, so a caller that adds or removes items changes what this
		// manager updates and draws.
		return mAttackObjects;
	}
	
	/**
	 * 攻撃オブジェクト同士の当たり判定を行う
	 * **/
	public void hitCheckToAttackObject(){
		// 当たり判定チェック
		for (int i = 0; i < mAttackObjects.size(); i++) {
			BaseAttackObjectAbstract caster = mAttackObjects.get(i);
			// Exploding objects are left out here; hitCheckToExplosionArea tests them instead.
			if(!caster.isActive || caster.isExplosion){
				continue;
			}
			for (int k = 0; k < mAttackObjects.size(); k++) {
				// Every pair is visited from both sides, once with each object as caster.
				if(i != k){
					BaseAttackObjectAbstract attackObject = mAttackObjects.get(k);
					if(!attackObject.isActive || attackObject.isExplosion){
						continue;
					}
					caster.hitCheckToAttackObject(attackObject);
				}
			}
		}
		
	}

	/**
	 * 攻撃オブジェクトとユニットの当たり判定を行う
	 * **/
	public BaseUnitAbstracter[] hitCheckToUnits() {
		BaseUnitAbstracter[] PlayerUnits = UnitManager.getAllUnits();
		BaseUnitAbstracter[] EnemyUnits = EnemyUnitManager.getAllUnits();
		
		BaseUnitAbstracter[] AllUnits = new BaseUnitAbstracter[PlayerUnits.length+EnemyUnits.length];
		for(int i = 0 ; i < PlayerUnits.length;i++){
			AllUnits[i] = PlayerUnits[i];
		}
		for(int i = 0 ; i < EnemyUnits.length;i++){
			AllUnits[i+PlayerUnits.length] = EnemyUnits[i];
		}
		
		// 当たり判定チェック
		for (int i = 0; i < mAttackObjects.size(); i++) {
			BaseAttackObjectAbstract caster = mAttackObjects.get(i);
			if(!caster.isActive || caster.isExplosion){
				continue;
			}
			
			for(BaseUnitAbstracter unit : AllUnits){
				// Every unit is passed, including inactive ones. The explosion pass, by contrast,
				// tests only active units.
				caster.hitCheckToUnit(unit);
			}
		}
		
		return AllUnits;
		
	}
	
	/**
	 * 攻撃オブジェクトと戦車の当たり判定を行う
	 * **/
	public void hitCheckToTank() {
		// 当たり判定チェック
		for (int i = 0; i < mAttackObjects.size(); i++) {
			BaseAttackObjectAbstract caster = mAttackObjects.get(i);
			if(!caster.isActive || caster.isExplosion){
				continue;
			}
			caster.hitCheckToTank();
		}
	}

	
	/**
	 * 地面の当たり判定を行う
	 * **/
	public void hitCheckToGround(){
		for (int i = 0; i < mAttackObjects.size(); i++) {

			BaseAttackObjectAbstract caster = mAttackObjects.get(i);
			if(!caster.isActive || caster.isExplosion){
				continue;
			}
			/* 地面判定が必要なものだけ計算する */
			if (caster.needGroundCheck) {
				// Fires when y plus half of collisionSize is at or below -4.
				if ((caster.y + (caster.collisionSize / 2)) <= -4.0f) {
					caster.onExplosion();
				}
			}
			// 範囲外チェック
			if (caster.x <= -12.5f) {
				caster.onExplosion();
			}

			if (caster.x >= 12.5f) {
				caster.onExplosion();
			}

			if (caster.y >= 10.0f) {
				caster.onExplosion();
			}
		}
	}

	
	/**
	 * 爆発範囲持ちに対して範囲当たり判定を行う<br>
	 * @param units 判定対象のユニット
	 * **/
	public void hitCheckToExplosionArea(BaseUnitAbstracter[] units) {
		// 判定1爆発範囲内に他の攻撃が接触
		// 判定2爆発範囲内にユニットが接触
		for (int i = 0; i < mAttackObjects.size(); i++) {
			BaseAttackObjectAbstract caster = mAttackObjects.get(i);
			// Only active objects that have started exploding are tested as area sources.
			if (!caster.isActive || !caster.isExplosion) {
				continue;
			}

			// An explosion size of 0 or less skips every area test, but the endExprotion check
			// below still applies.
			if (caster.explosionCollisionSize > 0) {
				// 判定1
				for (int k = 0; k < mAttackObjects.size(); k++) {
					if (i != k) {
						BaseAttackObjectAbstract attackObject = mAttackObjects
								.get(k);
						if (!attackObject.isActive || attackObject.isExplosion) {
							continue;
						}
						caster.hitCheckToExplosionAttackObject(attackObject);
					}
				}

				// 判定2
				for(BaseUnitAbstracter unit : units){
					if (unit.isActive) {
						caster.hitCheckToExplosionUnitObject(unit);
					}
					
				}
				caster.hitCheckToExplosionTank();
			}

			// An object whose explosion has ended is marked inactive here and removed on the next
			// onUpdate.
			if (caster.endExprotion) {
				caster.isActive = false;
			}
		}

	}

}
