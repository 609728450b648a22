/*
 * Sets unit 11's fields in onInitialization before addInfoToTable inserts them: cost 50, disabler,
 * category 2, unlock false, unlockStage 34, rare 1.
 */
package jp.milazo.android.alice.database.unit;

public class UnitInfo11 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "対地兵器ミサイル";
		this.level =1;
		this.cost = 50;
		this.type = TYPE_DISABLER;
		this.category = 2;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_11_10";
		this.releasedId = "add.character.11";
		this.unlock = false;
		this.unlockStage = 34;
		this.word = "地上の兵器をロックオンするミサイル攻撃。";
		this.rare = 1;
	}
}
