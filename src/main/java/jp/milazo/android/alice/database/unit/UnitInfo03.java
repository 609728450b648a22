/*
 * Sets unit 03's fields in onInitialization before addInfoToTable inserts them: cost 40, attacker,
 * category 1, unlock false, unlockStage 21, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/**
 * 
	Type:Attacker
 *
 */
public class UnitInfo03 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "ハンドガン";
		this.level =1;
		this.cost = 40;
		this.type = TYPE_ATTACKER;
		this.category = 1;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_3_10";
		this.releasedId = "add.character.03";
		this.unlock = false;
		this.unlockStage = 21;
		this.word = "ストレートな攻撃ができる。";
		this.rare = 1;
	}

}
