/*
 * Sets unit 08's fields in onInitialization before addInfoToTable inserts them: cost 60, attacker,
 * category 2, unlock false, unlockStage 10, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	Cost:60
	Type:Attacker
 */
public class UnitInfo08 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "迫撃砲";
		this.level =1;
		this.cost = 60;
		this.type = TYPE_ATTACKER;
		this.category = 2;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_8_10";
		this.releasedId = "add.character.08";
		this.unlock = false;
		this.unlockStage = 10;
		this.word ="空から範囲攻撃ができる爆弾で攻撃！";
		this.rare = 0;
	}
}
