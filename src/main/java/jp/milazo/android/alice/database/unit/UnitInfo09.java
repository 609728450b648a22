/*
 * Sets unit 09's fields in onInitialization, which addInfoToTable runs just before the insert:
 * cost 60, attacker, category 2, unlock false, unlockStage 23, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	Cost:60
	Type:Attacker
	
	description -> Attack Rocket Missile
 
 */
public class UnitInfo09 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "RPG";
		this.level =1;
		this.cost = 60;
		this.type = TYPE_ATTACKER;
		this.category = 2;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_9_10";
		this.releasedId = "add.character.09";
		this.unlock = false;
		this.unlockStage = 23;
		this.word = "遠距離からロケットミサイルで範囲攻撃ができる。";
		this.rare = 1;
	}
}
