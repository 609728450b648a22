/*
 * Sets unit 13's fields in onInitialization before addInfoToTable inserts them: cost 130,
 * attacker, category 2, unlock false, unlockStage 0, rare 2.
 */
package jp.milazo.android.alice.database.unit;

/*
	Type:Attacker
 */
public class UnitInfo13 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "多弾頭ミサイル";
		this.level =1;
		this.cost = 130;
		this.type = TYPE_ATTACKER;
		this.category = 2;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_13_10";
		this.releasedId = "add.character.13";
		this.unlock = false;
		this.unlockStage = 0;
		this.word = "マイクロミサイルで攻撃できる最強の兵器。";
		this.rare = 2;
	}
}
