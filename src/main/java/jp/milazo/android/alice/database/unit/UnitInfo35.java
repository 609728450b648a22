/*
 * onInitialization sets the inherited fields: name 守護兵, level 1, cost 100, type TYPE_TANKER,
 * category 6, icon unit_35_10, unlock stage 0, rare 2.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Blocks 20 hits, heals add more
 */
public class UnitInfo35 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "守護兵";
		this.level =1;
		this.cost = 100;
		this.type = TYPE_TANKER;
		this.category = 6;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_35_10";
		this.releasedId = "add.character.35";
		this.unlock = false;
		this.unlockStage = 0;
		this.word = "２０回まで敵の攻撃をふせぐ。回復でふえる。";
		this.rare = 2;
	}
}
