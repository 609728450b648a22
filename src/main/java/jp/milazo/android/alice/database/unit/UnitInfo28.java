/*
 * onInitialization sets the inherited fields: name 爆弾兵, level 1, cost 50, type TYPE_BRAKER,
 * category 5, icon unit_28_10, unlock stage 5, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Runs to the enemy and throws a bomb
 */
public class UnitInfo28 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "爆弾兵";
		this.level =1;
		this.cost = 50;
		this.type = TYPE_BRAKER;
		this.category = 5;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_28_10";
		this.releasedId = "add.character.28";
		this.unlock = false;
		this.unlockStage = 5;
		this.word = "敵のタンクまではしって爆弾で攻撃！";
		this.rare = 0;
	}
}
