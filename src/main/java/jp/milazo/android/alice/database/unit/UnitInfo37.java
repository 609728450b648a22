/*
 * onInitialization sets the inherited fields: name ハーティ, level 1, cost 90, type TYPE_SUPPORT,
 * category 7, icon unit_37_10, unlock stage 65, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Heals the own tank and blocks
 */
public class UnitInfo37 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "ハーティ";
		this.level =1;
		this.cost = 90;
		this.type = TYPE_SUPPORT;
		this.category = 7;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_37_10";
		this.releasedId = "add.character.37";
		this.unlock = false;
		this.unlockStage = 65;
		this.word = "ハートのへいし。タンクとたてものを回復するぜ！";
		this.rare = 1;
	}
}
