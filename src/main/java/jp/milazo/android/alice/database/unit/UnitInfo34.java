/*
 * onInitialization sets the inherited fields: name 戦車兵, level 1, cost 70, type TYPE_TANKER,
 * category 6, icon unit_34_10, unlock stage 29, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Sends out a tank that blocks attacks
 */
public class UnitInfo34 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "戦車兵";
		this.level =1;
		this.cost = 70;
		this.type = TYPE_TANKER;
		this.category = 6;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_34_10";
		this.releasedId = "add.character.34";
		this.unlock = false;
		this.unlockStage = 29;
		this.word = "タンクをだして敵の攻撃をふせぐ。";
		this.rare = 0;
	}
}
