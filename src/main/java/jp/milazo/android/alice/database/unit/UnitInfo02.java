/*
 * Sets unit 02's fields in onInitialization before addInfoToTable inserts them: cost 20, attacker,
 * category 1, unlock false, unlockStage 1, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
 * 	
	Cost:20
	Type:Attacker
 *
 */
public class UnitInfo02 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "弩";
		this.level =1;
		this.cost = 20;
		this.type = TYPE_ATTACKER;
		this.category = 1;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_2_10";
		this.releasedId = "add.character.02";
		this.unlock = false;
		this.unlockStage = 1;
		this.word= "スタンダードなユニット。遠距離を攻撃できる。";
		this.rare = 0;
	}
}
