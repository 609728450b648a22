/*
 * Catalogue values for unit 22: a 90-cost attacker in category 4, locked at first.
 */
package jp.milazo.android.alice.database.unit;

/*
	description -> A growing orb that hits everything
 */
public class UnitInfo22 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "成長弾";
		this.level =1;
		this.cost = 90;
		this.type = TYPE_ATTACKER;
		this.category = 4;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId = "unit_22_10";
		this.releasedId = "add.character.22";
		this.unlock = false;
		this.unlockStage = 45;
		this.word = "あたるたびにふくらむ魔法の弾。全てを攻撃！";
		// A rare-unit purchase unlocks only rare == 2, so this unit is not included.
		this.rare = 1;
	}
}
