/*
 * onInitialization sets the inherited fields: name 中央の塔, level 1, cost 40, type TYPE_BLOCK,
 * category 8, icon unit_42_10, unlock stage 15, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Block (central tower)
 */
public class UnitInfo42 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "中央の塔";
		this.level =1;
		this.cost = 40;
		this.type = TYPE_BLOCK;
		this.category = 8;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_42_10";
		this.releasedId = "add.character.42";
		this.unlock = false;
		this.unlockStage = 15;
		this.word = "鉄のとう。上にユニットをのせられる。";
		this.rare = 0;
	}
}
