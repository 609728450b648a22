/*
 * Gives unit 01 its values in onInitialization, which addInfoToTable runs before insert: cost 20,
 * attacker, category 1, unlock true, unlockStage 0, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
 * 
	Cost:20
	Type:Attacker
	
	description -> A Basic Attacker.
 * 
 */
public class UnitInfo01 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "弓";
		this.level =1;
		this.cost = 20;
		this.type = TYPE_ATTACKER;
		this.category = 1;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_1_10";
		this.releasedId = "add.character.01";
		this.unlock = true;
		this.unlockStage = 0;
		this.word = "スタンダードなユニット。中距離を攻撃！";
		this.rare = 0;
	}

}
