/*
 * onInitialization sets the inherited fields: name ドードー, level 1, cost 120, type TYPE_SUPPORT,
 * category 7, icon unit_38_10, unlock stage 0, rare 2.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Revives a dead unit
 */
public class UnitInfo38 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "ドードー";
		this.level =1;
		this.cost = 120;
		this.type = TYPE_SUPPORT;
		this.category = 7;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_38_10";
		this.releasedId = "add.character.38";
		this.unlock = false;
		this.unlockStage = 0;
		this.word = "死んだなかまをよみがえらせる。";
		this.rare = 2;
	}
}
