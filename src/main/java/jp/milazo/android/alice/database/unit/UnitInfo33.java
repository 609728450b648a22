/*
 * onInitialization sets the inherited fields: name シールド兵, level 1, cost 80, type TYPE_TANKER,
 * category 6, icon unit_33_10, unlock stage 27, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Invisible shield in front
 */
public class UnitInfo33 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "シールド兵";
		this.level =1;
		this.cost = 80;
		this.type = TYPE_TANKER;
		this.category = 6;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_33_10";
		this.releasedId = "add.character.33";
		this.unlock = false;
		this.unlockStage = 27;
		this.word = "みえないシールドで敵の攻撃をふせぐ。";
		this.rare = 0;
	}
}
