/*
 * onInitialization sets the inherited fields: name 設置兵, level 1, cost 90, type TYPE_BRAKER,
 * category 5, icon unit_32_10, unlock stage 50, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Plants a launcher by the enemy tank
 */
public class UnitInfo32 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "設置兵";
		this.level =1;
		this.cost = 90;
		this.type = TYPE_BRAKER;
		this.category = 5;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_32_10";
		this.releasedId = "add.character.32";
		this.unlock = false;
		this.unlockStage = 50;
		this.word = "敵のタンクのそばに空へうつ兵器をおく。";
		this.rare = 1;
	}
}
