/*
 * onInitialization sets the inherited fields: name 左塔, level 1, cost 20, type TYPE_BLOCK, category
 * 8, icon unit_41_10, unlock stage 2, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Block (left tower)
 */
public class UnitInfo41 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "左塔";
		this.level =1;
		this.cost = 20;
		this.type = TYPE_BLOCK;
		this.category = 8;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_41_10";
		this.releasedId = "add.character.41";
		this.unlock = false;
		this.unlockStage = 2;
		this.word = "木のとう。上にユニットをのせられる。";
		this.rare = 0;
	}
}
