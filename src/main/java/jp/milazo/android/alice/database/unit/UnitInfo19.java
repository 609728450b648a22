/*
 * Sets unit 19's fields in onInitialization before addInfoToTable inserts them: cost 120,
 * attacker, category 3, unlock false, unlockStage 0, rare 2.
 */
package jp.milazo.android.alice.database.unit;

/*
	Type:Attacker
 */
public class UnitInfo19 extends BaseUnitInfoAbstract {
	@Override
	public void onInitialization() {
		this.name = "アーミーコマンダー";
		this.level = 1;
		this.cost = 120;
		this.type = TYPE_ATTACKER;
		this.category = 3;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_19_10";
		this.releasedId = "add.character.19";
		this.unlock = false;
		this.unlockStage = 0;
		this.word = "支援兵器最強のユニット！ミサイルで範囲攻撃。";
		this.rare = 2;
	}
}
