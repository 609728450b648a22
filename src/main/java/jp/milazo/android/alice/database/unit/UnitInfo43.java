/*
 * onInitialization sets the inherited fields: name 城, level 1, cost 60, type TYPE_BLOCK, category
 * 8, icon unit_43_10, unlock stage 35, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Block (castle)
 */
public class UnitInfo43 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "城";
		this.level =1;
		this.cost = 60;
		this.type = TYPE_BLOCK;
		this.category = 8;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_43_10";
		this.releasedId = "add.character.43";
		this.unlock = false;
		this.unlockStage = 35;
		this.word = "じょうぶなおしろ。上にユニットをのせられる。";
		this.rare = 1;
	}
}
