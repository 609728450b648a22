/*
 * Sets unit 21's fields in onInitialization before addInfoToTable inserts them: cost 60, disabler,
 * category 4, the only unit here in that category, unlockStage 39, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Restrict enemy's Attack
 */
public class UnitInfo21 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "愛国者ミサイル";
		this.level =1;
		this.cost = 60;
		this.type = TYPE_DISABLER;
		this.category = 4;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_21_10";
		this.releasedId = "add.character.21";
		this.unlock = false;
		this.unlockStage = 39;
		this.word = "敵のミサイルを妨害するミサイル。";
		this.rare = 0;
	}
}
