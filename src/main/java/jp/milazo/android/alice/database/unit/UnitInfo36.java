/*
 * onInitialization sets the inherited fields: name 衛生兵, level 1, cost 80, type TYPE_SUPPORT,
 * category 6, icon unit_36_10, unlock stage 60, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Heals all own units
 */
public class UnitInfo36 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "衛生兵";
		this.level =1;
		this.cost = 80;
		this.type = TYPE_SUPPORT;
		this.category = 6;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_36_10";
		this.releasedId = "add.character.36";
		this.unlock = false;
		this.unlockStage = 60;
		this.word = "なかまのユニットを回復する。";
		this.rare = 1;
	}
}
