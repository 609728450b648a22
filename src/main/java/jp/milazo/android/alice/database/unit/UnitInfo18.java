/*
 * Sets unit 18's fields in onInitialization before addInfoToTable inserts them: cost 100,
 * attacker, category 3, unlock false, unlockStage 36, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	Type:Attacker
 */
public class UnitInfo18 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization(){
		this.name = "エアコマンダー";
		this.level =1;
		this.cost = 100;
		this.type = TYPE_ATTACKER;
		this.category = 3;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_18_10";
		this.releasedId = "add.character.18";
		this.unlock = false;
		this.unlockStage = 36;
		this.word = "空最強の支援兵器をだす。";
		this.rare = 1;
	}
}
