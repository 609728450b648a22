/*
 * onInitialization sets the inherited fields: name 重装突撃兵, level 1, cost 120, type TYPE_BRAKER,
 * category 5, icon unit_29_10, unlock stage 55, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Tough runner with a strong attack
 */
public class UnitInfo29 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "重装突撃兵";
		this.level =1;
		this.cost = 120;
		this.type = TYPE_BRAKER;
		this.category = 5;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_29_10";
		this.releasedId = "add.character.29";
		this.unlock = false;
		this.unlockStage = 55;
		this.word = "タフな兵器。敵のタンクまではしって攻撃！";
		this.rare = 1;
	}
}
