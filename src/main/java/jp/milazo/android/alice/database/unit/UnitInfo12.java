/*
 * Sets unit 12's fields in onInitialization before addInfoToTable inserts them: cost 100,
 * attacker, category 2, unlock false, unlockStage 0, rare 2.
 */
package jp.milazo.android.alice.database.unit;

/*
	Type:Attacker
 */
public class UnitInfo12 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "炸裂ロケット";
		this.level =1;
		this.cost = 100;
		this.type = TYPE_ATTACKER;
		this.category = 2;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_12_10";
		this.releasedId = "add.character.12";
		this.unlock = false;
		this.unlockStage = 0;
		this.word = "マイクロロケットで範囲攻撃ができる。";
		this.rare = 2;
	}
}
