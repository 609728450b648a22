/*
 * onInitialization sets the inherited fields: name キングスペード, level 1, cost 100, type TYPE_TANKER,
 * category 7, icon unit_39_10, unlock stage 75, rare 1.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> Large visible shield
 */
public class UnitInfo39 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "キングスペード";
		this.level =1;
		this.cost = 100;
		this.type = TYPE_TANKER;
		this.category = 7;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_39_10";
		this.releasedId = "add.character.39";
		this.unlock = false;
		this.unlockStage = 75;
		this.word = "キングスペードのへいし。おおきなシールドをはる。";
		this.rare = 1;
	}
}
