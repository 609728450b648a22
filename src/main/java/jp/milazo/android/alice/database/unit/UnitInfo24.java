/*
 * onInitialization sets the inherited fields: name リフレクター, level 1, cost 70, type TYPE_DISABLER,
 * category 4, icon unit_24_10, unlock stage 43, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Reflects enemy shots
 */
public class UnitInfo24 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "リフレクター";
		this.level =1;
		this.cost = 70;
		this.type = TYPE_DISABLER;
		this.category = 4;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_24_10";
		this.releasedId = "add.character.24";
		this.unlock = false;
		this.unlockStage = 43;
		this.word = "敵の弾をはねかえすフィールドをだす。";
		this.rare = 1;
	}
}
