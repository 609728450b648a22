/*
 * onInitialization sets the inherited fields: name 爆破工兵, level 1, cost 110, type TYPE_BRAKER,
 * category 5, icon unit_30_10, unlock stage 0, rare 2.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> The strongest runner, range attack
 */
public class UnitInfo30 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "爆破工兵";
		this.level =1;
		this.cost = 110;
		this.type = TYPE_BRAKER;
		this.category = 5;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_30_10";
		this.releasedId = "add.character.30";
		this.unlock = false;
		this.unlockStage = 0;
		this.word = "はしって範囲攻撃をする最強の兵器。";
		this.rare = 2;
	}
}
