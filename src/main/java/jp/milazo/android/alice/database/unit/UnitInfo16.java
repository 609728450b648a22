/*
 * Sets unit 16's fields in onInitialization before addInfoToTable inserts them: cost 50, disabler,
 * category 3, unlockStage 25, rare 1; the name ends in a tab, which is stored as it is.
 */
package jp.milazo.android.alice.database.unit;

/*
	Cost:50
	
	description -> Restrict enemy's Attack
 
 */
public class UnitInfo16 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "Tホーク\t";
		this.level =1;
		this.cost = 50;
		this.type = TYPE_DISABLER;
		this.category = 3;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_16_10";
		this.releasedId = "add.character.16";
		this.unlock = false;
		this.unlockStage = 25;
		this.word = "敵の攻撃を妨害する兵器をだす。";
		this.rare = 1;
	}
}
