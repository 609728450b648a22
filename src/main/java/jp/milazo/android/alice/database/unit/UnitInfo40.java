/*
 * onInitialization sets the inherited fields: name ガラパゴス, level 1, cost 90, type TYPE_DISABLER,
 * category 7, icon unit_40_10, unlock stage 85, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Weakens all enemy attacks
 */
public class UnitInfo40 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "ガラパゴス";
		this.level =1;
		this.cost = 90;
		this.type = TYPE_DISABLER;
		this.category = 7;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_40_10";
		this.releasedId = "add.character.40";
		this.unlock = false;
		this.unlockStage = 85;
		this.word = "ガラパゴスのへいし。敵の攻撃をよわめるぜ！";
		this.rare = 1;
	}
}
