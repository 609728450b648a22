/*
 * Sets unit 06's fields in onInitialization before addInfoToTable inserts them: cost 70, attacker,
 * category 1, unlock false, unlockStage 41, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	Cost:70
	Type:Attacker
 */
public class UnitInfo06 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "炸裂弾";
		this.level =1;
		this.cost = 70;
		this.type = TYPE_ATTACKER;
		this.category = 1;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_6_10";
		this.releasedId = "add.character.06";
		this.unlock = false;
		this.unlockStage = 41;
		this.word = "なにかにあたると爆発する。弾を範囲にまきちらす！";
		this.rare = 1;
	}
}
