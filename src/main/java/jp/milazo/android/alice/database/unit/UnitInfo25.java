/*
 * onInitialization sets the inherited fields: name ジャマー, level 1, cost 60, type TYPE_DISABLER,
 * category 4, icon unit_25_10, unlock stage 17, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Pulls locked-on enemy missiles onto itself
 */
public class UnitInfo25 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "ジャマー";
		this.level =1;
		this.cost = 60;
		this.type = TYPE_DISABLER;
		this.category = 4;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_25_10";
		this.releasedId = "add.character.25";
		this.unlock = false;
		this.unlockStage = 17;
		this.word = "敵のロックオンミサイルをひきつける。";
		this.rare = 0;
	}
}
