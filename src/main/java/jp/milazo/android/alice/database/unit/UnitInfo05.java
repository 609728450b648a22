/*
 * Sets unit 05's fields in onInitialization before addInfoToTable inserts them: cost 100,
 * attacker, category 1, 0.6 icon size, unlock false, unlockStage 0, rare 2.
 */
package jp.milazo.android.alice.database.unit;

/*
	Type:Attacker
 */
public class UnitInfo05 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "軽機関銃";
		this.level =1;
		this.cost = 100;
		this.type = TYPE_ATTACKER;
		this.category = 1;
		this.iconWidth = 0.6F;
		this.iconHeight = 0.6F;
		this.iconId ="unit_5_10";
		this.releasedId = "add.character.05";
		this.unlock = false;
		this.unlockStage = 0;
		this.word = "ストレートに連続で攻撃できる最強兵器。";
		this.rare = 2;
	}
}
