/*
 * Sets unit 04's fields in onInitialization before addInfoToTable inserts them: cost 50, attacker,
 * category 1, unlock false, unlockStage 31, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	Type:Attacker
 */
public class UnitInfo04 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "カービン銃";
		this.level =1;
		this.cost = 50;
		this.type = TYPE_ATTACKER;
		this.category = 1;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_4_10";
		this.releasedId = "add.character.04";
		this.unlock = false;
		this.unlockStage = 31;
		this.word = "ストレートに連続攻撃ができる。";
		this.rare = 1;
	}
}
