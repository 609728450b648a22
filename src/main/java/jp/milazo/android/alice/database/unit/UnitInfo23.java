/*
 * Catalogue values for unit 23: a 60-cost disabler in category 4, locked at first.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Slows the enemy in its field
 */
public class UnitInfo23 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "スロウフィールド";
		this.level =1;
		this.cost = 60;
		this.type = TYPE_DISABLER;
		this.category = 4;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_23_10";
		this.releasedId = "add.character.23";
		this.unlock = false;
		this.unlockStage = 14;
		this.word = "敵をおそくするフィールドをだす。";
		// A rare-unit purchase unlocks only rare == 2, so this unit is not included.
		this.rare = 0;
	}
}
