/*
 * Sets unit 15's fields in onInitialization before addInfoToTable inserts them: cost 80, attacker,
 * category 3, unlock false, unlockStage 12, rare 0.
 */
package jp.milazo.android.alice.database.unit;

public class UnitInfo15 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "自立航空爆撃支援兵器";
		this.level =1;
		this.cost = 80;
		this.type = TYPE_ATTACKER;
		this.category = 3;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_15_10";
		this.releasedId = "add.character.15";
		this.unlock = false;
		this.unlockStage = 12;
		this.word = "空から爆弾で支援攻撃してくれる兵器をだす。";
		this.rare = 0;
	}
}
