/*
 * onInitialization sets the inherited fields: name 迎撃砲, level 1, cost 80, type TYPE_DISABLER,
 * category 4, icon unit_26_10, unlock stage 47, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Explodes one enemy attack in front
 */
public class UnitInfo26 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "迎撃砲";
		this.level =1;
		this.cost = 80;
		this.type = TYPE_DISABLER;
		this.category = 4;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_26_10";
		this.releasedId = "add.character.26";
		this.unlock = false;
		this.unlockStage = 47;
		this.word = "近距離の敵の攻撃を爆発させる。";
		this.rare = 1;
	}
}
