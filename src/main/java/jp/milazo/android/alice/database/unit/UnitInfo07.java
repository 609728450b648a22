/*
 * Sets unit 07's fields in onInitialization before addInfoToTable inserts them: cost 40, attacker,
 * category 2, unlock false, unlockStage 3, rare 0.
 */
package jp.milazo.android.alice.database.unit;

/*
	Type:Attacker
	
	description -> Bomb Attack
 
 */
public class UnitInfo07 extends BaseUnitInfoAbstract{
	@Override
	public void onInitialization() {
		this.name = "手投弾";
		this.level =1;
		this.cost = 40;
		this.type = TYPE_ATTACKER;
		this.category = 2;
		this.iconWidth = 0.5F;
		this.iconHeight = 0.5F;
		this.iconId ="unit_7_10";
		this.releasedId = "add.character.07";
		this.unlock = false;
		this.unlockStage = 3;
		this.word = "範囲攻撃ができる爆弾をなげる。";
		this.rare = 0;
	}
}
