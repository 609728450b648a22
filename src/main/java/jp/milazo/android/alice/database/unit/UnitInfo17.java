/*
 * Sets unit 17's fields in onInitialization before addInfoToTable inserts them: cost 110,
 * attacker, category 3, unlock false, unlockStage 33, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	Type:Attacker
 */
public class UnitInfo17 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "グランドコマンダー";
		this.level =1;
		this.cost = 110;
		this.type = TYPE_ATTACKER;
		this.category = 3;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_17_10";
		this.releasedId = "add.character.17";
		this.unlock = false;
		this.unlockStage = 33;
		this.word = "地上最強の支援兵器をだす。";
		this.rare = 1;
	}
}
