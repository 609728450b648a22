/*
 * onInitialization sets the inherited fields: name 自爆兵, level 1, cost 50, type TYPE_BRAKER,
 * category 5, icon unit_31_10, unlock stage 19, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Self-destructs, hits both tanks
 */
public class UnitInfo31 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "自爆兵";
		this.level =1;
		this.cost = 50;
		this.type = TYPE_BRAKER;
		this.category = 5;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_31_10";
		this.releasedId = "add.character.31";
		this.unlock = false;
		this.unlockStage = 19;
		this.word = "とつげきして爆発！りょうほうのタンクを攻撃。";
		this.rare = 0;
	}
}
