/*
 * Sets unit 10's fields in onInitialization before addInfoToTable inserts them: cost 50, disabler,
 * category 2, unlock false, unlockStage 37, rare 1.
 */
package jp.milazo.android.alice.database.unit;

public class UnitInfo10 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "対空兵器ミサイル";
		this.level =1;
		this.cost = 50;
		this.type = TYPE_DISABLER;
		this.category = 2;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_10_10";
		this.releasedId = "add.character.10";
		this.unlock = false;
		this.unlockStage = 37;
		this.word ="空の兵器をロックオンするミサイル攻撃。";
		this.rare = 1;
	}
}
