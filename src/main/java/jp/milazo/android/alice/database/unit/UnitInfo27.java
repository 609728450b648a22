/*
 * onInitialization sets the inherited fields: name 突撃兵, level 1, cost 60, type TYPE_BRAKER,
 * category 5, icon unit_27_10, unlock stage 8, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Runs to the enemy, two shots per attack
 */
public class UnitInfo27 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "突撃兵";
		this.level =1;
		this.cost = 60;
		this.type = TYPE_BRAKER;
		this.category = 5;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_27_10";
		this.releasedId = "add.character.27";
		this.unlock = false;
		this.unlockStage = 8;
		this.word = "敵のタンクまではしって連続攻撃！";
		this.rare = 0;
	}
}
