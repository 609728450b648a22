/*
 * Sets unit 14's fields in onInitialization before addInfoToTable inserts them: cost 80, attacker,
 * category 3, unlock false, unlockStage 6, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	Type:Attacker
 */
public class UnitInfo14 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "自立陸上支援兵器";
		this.level =1;
		this.cost = 80;
		this.type = TYPE_ATTACKER;
		this.category = 3;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_14_10";
		this.releasedId = "add.character.14";
		this.unlock = false;
		this.unlockStage = 6;
		this.word = "地上から支援攻撃する兵器をだす。";
		this.rare = 0;
	}
}
