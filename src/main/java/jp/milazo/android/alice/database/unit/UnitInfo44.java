/*
 * onInitialization sets the inherited fields: name 砦, level 1, cost 80, type TYPE_BLOCK, category
 * 8, icon unit_44_10, unlock stage 95, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Block (fort)
 */
public class UnitInfo44 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "砦";
		this.level =1;
		this.cost = 80;
		this.type = TYPE_BLOCK;
		this.category = 8;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_44_10";
		this.releasedId = "add.character.44";
		this.unlock = false;
		this.unlockStage = 95;
		this.word = "最強のとりで。上にユニットをのせられる。";
		this.rare = 1;
	}
}
