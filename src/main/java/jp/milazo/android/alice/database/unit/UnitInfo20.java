/*
 * Sets unit 20's fields in onInitialization before addInfoToTable inserts them: cost 70, attacker,
 * category 1, a 0.6 by 0.3 icon, unlockStage 0, rare 2.
 */
package jp.milazo.android.alice.database.unit;

/*
	Cost:70
	Type:Attacker
 */
public class UnitInfo20 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "対物ライフル";
		this.level = 1;
		this.cost = 70;
		this.type = TYPE_ATTACKER;
		this.category = 1;
		this.iconWidth = 0.6F;
		this.iconHeight = 0.3F;
		this.iconId ="unit_20_10";
		this.releasedId = "add.character.20";
		this.unlock = false;
		this.unlockStage = 0;
		this.word = "かならず敵にあたる攻撃。";
		this.rare = 2;
	}
}
