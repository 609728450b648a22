/*
 * Holds the enemy army in static lists and exposes it to the game loop through static calls. Units
 * are built by class name from a numeric code, given a random id in 0..999 that no other unit in
 * the same list holds, and kept in mUnits. createClone deep-copies mUnits into mUnitClones. While
 * mUnitClones is non-null, most update, draw, position and animation calls act on the clones and
 * leave mUnits untouched. createEnemyArmy fills the army from a string that tankLobiLoadData or
 * tankBitmapLoadData stored first. Dead non-block clones are queued in deleteUnits, and
 * getDeleteStack hands them back oldest first.
 */
package jp.milazo.android.alice.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.stageselect.StageDataManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;
import jp.milazo.android.alice.unit.Unit01;

public class EnemyUnitManager {
	public static final int UNIT_COUNT = 40;
	/* 対象ユニットの格納コレクション */
	private static ArrayList<BaseUnitAbstracter> mUnits;
	/* Cloneユニットの格納コレクション */
	private static ArrayList<BaseUnitAbstracter> mUnitClones;

	/**
	 * Queue of dead non-block clones filled by onCloneUpdate; getDeleteStack takes entries from
	 * the front.
	 */
	private static ArrayList<BaseUnitAbstracter> deleteUnits;

	/**
	 * Array stored by tankBitmapLoadData once it passes its checks; createEnemyArmy reads it and
	 * then sets it to null.
	 */
	private static String[] bitmapString;
	/**
	 * Encoded unit data stored by tankLobiLoadData with its "[a" and "c]" markers removed; its
	 * length is a multiple of 4, one 4-character group per unit.
	 */
	private static String lobiString;

	/**
	 * Exclusive upper bound for the random ids in addUnit, so ids fall in 0..999.
	 */
	private static final int CAPACITY = 1000;
	private static final String TAG = UnitManager.class.getSimpleName();

	/*************************************************
	 ** Null調べ及び、初期化処理
	 **
	 ** @static nullCheck
	 **
	*************************************************/
	public static void nullCheck() {
		// mUnitClones is never created here, so its null state still tells the other methods that
		// no clone set exists.
		if(mUnits == null) {
			mUnits = new ArrayList<BaseUnitAbstracter>();
			Log.w(TAG,"Collection object is null, recreate sucess.");
		}

		if(deleteUnits == null) {
			deleteUnits = new ArrayList<BaseUnitAbstracter>();
		}
	}

	/*************************************************
	 ** Unitの追加処理
	 **
	 ** 【menber】
	 **   @param BaseUnitAbstracter unit 追加するユニットのインスタンス
	 **
	 ** 【論理処理】
	 ** ユニットが一意となるように追加処理を行う
	 **
	 ** @static addUnit
	 **
	*************************************************/
	public static void addUnit(BaseUnitAbstracter unit) {
		/* nullCheck */
		nullCheck();

		// With a clone set present, the new unit joins the clones as it is, with no mirroring, and
		// its id only has to differ from the other clone ids.
		if (mUnitClones != null) {
			boolean sucess=false;
			Random random = new Random();
			int uniqueId = 0;

			/* 対象一で無ければ生成し直し */
			while (true) {
				// The loop ends only once a free id is drawn, so it needs fewer than CAPACITY
				// units in the list.
				sucess = true;

				/* ランダム生成 */
				uniqueId = random.nextInt(CAPACITY);

				int size = mUnitClones.size();
				for (int i=0; i < size; i++) {
					if (uniqueId == mUnitClones.get(i).id)
						sucess = false;
				}
				if (sucess)
					break;
			}
			unit.id = uniqueId;
			mUnitClones.add(unit);
		}
		else {
			boolean sucess;
			Random random = new Random();
			int uniqueId;

			/* 対象一で無ければ生成し直し */
			while (true) {
				sucess = true;

				/* ランダム生成 */
				uniqueId = random.nextInt(CAPACITY);

				/* ユニーク処理 */
				int size = mUnits.size();
				for (int i=0; i < size; i++) {
					if (uniqueId == mUnits.get(i).id)
						sucess = false;
				}

				/* ユニークを阻害しないのであれば生成・登録処理 */
				if (sucess) {
					unit.id = uniqueId;
					// Units added to mUnits are mirrored horizontally: x 0.5 becomes -0.5 and an
					// attackAngle of 30 becomes 180 - 30 = 150.
					unit.x *= -1;
					unit.attackAngle = 180 - unit.attackAngle;
					mUnits.add(unit);
					break;
				}
			}
		}
	}

	/*************************************************
	 ** 全ユニットのリソース確保(静的)
	 **
	 ** 【member】
	 **   @param GL11 gl GPU描画バッファ
	 **
	 ** 【論理処理】
	 ** リソースを読み込むユニットを静的に呼び出す
	 **
	 ** @static createAllUnitResrouce
	 **
	*************************************************/
	public static void createAllUnitResrouce(
									GL11 gl,
									ResourceManager resourceManager,
									Context context) {
		// Loads resources under the "unit" key; deleteAllUtintResource frees them with the same
		// key.
		resourceManager.onCreate(gl, "unit", context);
	}

	/*************************************************
	 ** ユニットリソースの解放(静的)
	 **
	 ** 【member】
	 **   @param GL11 gl GPU描画バッファを渡す
	 **
	 ** @static deleteAllUtintResource
	 **
	*************************************************/
	public static void deleteAllUtintResource(GL11 gl, ResourceManager resourceManager) {
		resourceManager.onDestroy(gl, "unit");
	}

	/*************************************************
	 ** 所持しているユニットのリソースを取得
	 **
	 ** 【return】
	 **   @return ArrayList<String> resources リソースディレクトリを返す
	 **
	 ** 【論理処理】
	 ** 所持している各ユニットのリソースディレクトリを取得
	 **
	 ** @static getUsingResources
	 **
	*************************************************/
	/**
	* <p>所持してるユニットのリソースを取得します。</p>
	*
	*/
	public static ArrayList<String> getUsingResources() {
		/* nullCheck */
		nullCheck();

		/* 返り値 */
		ArrayList<String> resources = new ArrayList<String>();

		/* リソース名 */
		StringBuffer referenceName = new StringBuffer();

		/* 重複しない際に一匹のユニットリソースを読み込む */
		for (BaseUnitAbstracter unit : mUnits) {
			// Builds names such as "unit_7" in one reused buffer that is reset after each unit.
			// Units with database numbers 3, 3, 7 give ["unit_3", "unit_7"], in the order first
			// seen.
			referenceName.append("unit_");
			referenceName.append(unit.datebaseNumber);

			/* 重複調べ */
			String name = referenceName.toString();
			referenceName.setLength(0);
			if (!resources.contains(name))
				resources.add(name);
		}

		/* リソース読み込みディレクトリを返す */
		return resources;
	}

	/**
	* <p>本体の軍からCloneを生成する。</p>
	*/
	public static void createClone(ResourceManager resourceManager) {
		// Any older clone set is destroyed first. That also destroys and nulls deleteUnits, so
		// nullCheck must run afterwards to recreate it before onCloneUpdate adds to it.
		if (mUnitClones != null)
			deleteClone();
		nullCheck();
		mUnitClones = new ArrayList<BaseUnitAbstracter>();
		for(int i = 0; i < mUnits.size(); i++) {
			BaseUnitAbstracter base = mUnits.get(i);
			// Each clone is a separate deep copy and gets the resource manager passed in, so later
			// changes to a clone do not reach the unit in mUnits.
			BaseUnitAbstracter clone = (BaseUnitAbstracter)CloneUtil.deepCopy(base);
			clone.setResourceManager(resourceManager);
			mUnitClones.add(clone);
		}
	}

	/**
	* <p>Cloneを削除します。</p>
	*
	*/
	public static void deleteClone() {
		if(mUnitClones != null) {
			for(int i = 0; i < mUnitClones.size(); i++)
				mUnitClones.get(i).onDestroy();
			mUnitClones.clear();
			mUnitClones = null;

			// The queued dead clones are destroyed only here, when a clone set exists. Without a
			// clone set, deleteUnits is left as it is.
			if(deleteUnits != null) {
				for(int i = 0; i < deleteUnits.size(); i++)
					deleteUnits.get(i).onDestroy();

				deleteUnits.clear();
				deleteUnits = null;
			}
		}
	}

	/**
	* <p>ユニットクローンのHPを削除します。</p>
	*
	*/
	public static void cloneUnitAllCler() {
		if(mUnitClones != null) {
			for(int i = 0; i< mUnitClones.size(); i++) {
				BaseUnitAbstracter unit = mUnitClones.get(i);
				// Block units keep their hit points; every other clone is set to 0.
				if(!unit.isBlock)
					unit.hitPoint = 0;
			}
		}
	}

	/*************************************************
	 ** Unit削除処理
	 **
	 ** @param int unitId 削除対象Unitの固有IDを指定する
	 **
	 ** 【論理処理】
	 ** ユニット一覧からUnitを削除する
	 **
	 ** @static removeUnit
	 **
	*************************************************/
	public static void removeUnit(int unitId) {
		nullCheck();
		int size = mUnits.size();

		for(int i = 0; i < size; i++) {
			BaseUnitAbstracter unit = mUnits.get(i);
			// Only the first unit with a matching id is destroyed and removed; an id that is not
			// found changes nothing. Clones are not touched.
			if(unitId == unit.id){
				unit.onDestroy();
				mUnits.remove(i);
				break;
			}
		}
	}

	/*************************************************
	 ** 全Unit削除処理
	 **
	 ** 【論理処理】
	 ** 全てのUnitリソースを削除する
	 **
	 ** @static removeAllUnit
	 **
	*************************************************/
	/**
	* <p>全ユニットを削除します。</p>
	*
	*/
	public static void removeAllUnit() {
		nullCheck();
		int size = mUnits.size();
		// Destroys every unit in mUnits before emptying the list; mUnitClones is unaffected.
		for (int i = 0; i < size; i++) {
			mUnits.get(i).onDestroy();
		}
		mUnits.clear();
	}

	/*************************************************
	 ** 全ユニットの変数の初期化処理
	 **
	 ** 【論理処理】
	 ** 変数の初期化処理を行う
	 **
	 ** @static onInitialization
	 **
	*************************************************/
	public static void onInitialization() {
		nullCheck();

		for (int i = 0; i < mUnits.size(); i++)
			mUnits.get(i).onInitialization();
	}

	/*************************************************
	 ** 全ユニットの固有IDごのアップデート処理(サンプル)
	 **
	 ** @param AttackManager attackManager
	 **
	 ** 【論理処理】
	 ** 各ユニットの論理処理を記述
	 ** 攻撃参照アクセス為にAttackManagerの参照変
	 ** 数を渡す
	 **
	 ** @static onUniqueUpdate
	 **
	*************************************************/
	/* UnitのIdのユニークへのUpdateの遷移処理 */
	public static void onUniqueUpdate(AttackManager attackManager) {
		/* nullCheck */
		nullCheck();

		/* 各ユニットを取得してUpdate処理へ */
		for (int i = 0; i < mUnits.size(); i++)
			mUnits.get(i).onUpdate(attackManager);
	}

	/*************************************************
	 ** 全ユニットの固有IDごの描画処理(サンプル)
	 **
	 ** @param GL11 gl
	 **
	 ** 【論理処理】
	 ** 各ユニットの描画処理を行う
	 **
	 ** @static onUniqueDraw
	 **
	*************************************************/
	public static void onUniqueDraw(GL11 gl) {
		/* nullCheck */
		nullCheck();

		/* 各ユニットを取得して描画処理 */
		for (int i = 0; i < mUnits.size(); i++)
			mUnits.get(i).onDraw(gl);
	}

	/**
	* <p>Clone用の描画処理です。</p>
	* @param gl
	*/
	public static void onCloneDraw(GL11 gl) {
		if(mUnitClones != null) {
			for(int i = 0; i < mUnitClones.size(); i++) {
				BaseUnitAbstracter unit = mUnitClones.get(i);
					// Two passes so that all living block clones are drawn before any living
					// non-block clone.
					if(unit.isDeath == false && unit.isBlock == true)
					unit.onDraw(gl);
			}
			for(int i = 0; i < mUnitClones.size(); i++) {
				BaseUnitAbstracter unit = mUnitClones.get(i);
				if(unit.isDeath == false && unit.isBlock == false)
					unit.onDraw(gl);
			}
		}
	}

	/**
	* <p>Clone用のアップデート処理</p>
	*
	* @param attackManager 攻撃プログラム
	*/
	public static void onCloneUpdate(AttackManager attackManager) {
		if(mUnitClones != null) {
			for(int i = 0; i < mUnitClones.size(); i++) {
				mUnitClones.get(i).onUpdate(attackManager);
			}

			// Removal runs only after every clone has been updated. A dead non-block clone is
			// queued for getDeleteStack and not destroyed here, while a dead block is destroyed at
			// once.
			for(int i = 0; i < mUnitClones.size(); i++) {
				BaseUnitAbstracter deleteUnit = mUnitClones.get(i);
				if(deleteUnit.isDeath) {
					if(!deleteUnit.isBlock)
						deleteUnits.add(deleteUnit);
					else
						deleteUnit.onDestroy();
					mUnitClones.remove(i);
				}
			}
		}
	}

	/*************************************************
	 ** 配下のユニットを描画(普通)
	 **
	 ** @param GL11 gl
	 **
	 ** 【論理処理】
	 ** Cloneがあればアクティブなものを、無ければ全
	 ** ユニットを描画する
	 **
	 ** @static onDraw
	 **
	*************************************************/
	/* 配下のユニットを描画(普通) */
	@Deprecated
	public static void onDraw(GL11 gl) {
		// Only clones with isActive set are drawn; without clones, every unit in mUnits is drawn.
		if(mUnitClones != null) {
			for(int i = 0; i < mUnitClones.size(); i++) {
				BaseUnitAbstracter unit = mUnitClones.get(i);
				if(unit.isActive)
					unit.onDraw(gl);
			}
		}
		else{
			/* nullCheck */
			nullCheck();

			for (int i = 0; i < mUnits.size(); i++)
				mUnits.get(i).onDraw(gl);
		}
	}

	/*************************************************
	 ** アニメーションドラウ処理
	 **
	 ** @static onAnimation
	 **
	*************************************************/
	/* アニメーションドラウ処理 */
	public static void onAnimation() {

		// Sets only the flag; animation state is reset separately by gameAnimationInitilization.
		if(mUnitClones != null) {
			for(int i = 0; i < mUnitClones.size(); i++)
				mUnitClones.get(i).isAnimation = true;
		}
		else {
			/* nullCheck */
			nullCheck();

			for (int i = 0; i < mUnits.size(); i++)
				mUnits.get(i).isAnimation  = true;
		}
	}

	/*************************************************
	 ** アニメーションオフ処理
	 **
	 ** @static offAnimation
	 **
	*************************************************/
	/* アニメーションオフ処理 */
	public static void offAnimation() {

		// This sets isAnimation to false on clones as well.
		if(mUnitClones != null) {
			for(int i = 0; i < mUnitClones.size(); i++)
				mUnitClones.get(i).isAnimation = false;
		}
		else {
			/* nullCheck */
			nullCheck();

			/* 各ユニットのアニメーションを遷移 */
			for (int i = 0; i < mUnits.size(); i++)
				mUnits.get(i).isAnimation  = false;
		}
	}

	/**
	* <p>ゲーム内の画像の初期化を行います。</p>
	*/
	public static void gameAnimationInitilization() {
		if(mUnitClones != null) {
			for(int i = 0; i < mUnitClones.size(); i++)
				mUnitClones.get(i).onAnimationInitialization();
		}
		else {
			nullCheck();

			for (int i = 0; i < mUnits.size(); i++)
				mUnits.get(i).onAnimationInitialization();
		}
	}

	/**************************************************
	 ** 全ユニットの画面位置存在座標をセット
	 **
	 ** @static setAllUnitPos
	 **
	*************************************************/
	public static void setAllUnitPos(float x, float y) {
		if(mUnitClones != null) {
			for(int i = 0;i < mUnitClones.size(); i++)
				mUnitClones.get(i).setPos(x,  y);
		}
		else {
			/* nullCheck */
			nullCheck();

			/* 全ユニットに渡す */
			for (int i = 0; i < mUnits.size(); i++)
				mUnits.get(i).setPos(x, y);
		}
	}

	/*************************************************
	 ** クローンユニット位置の移動
	 **
	 ** 【論理処理】
	 ** ユニットの移動を行う
	 **
	 ** @static addAllCloneUnitPos
	 **
	*************************************************/
	public static void addAllCloneUnitPos(float x, float y) {
		if(mUnitClones != null) {
			for(int i = 0; i < mUnitClones.size(); i++) {
				BaseUnitAbstracter unit = mUnitClones.get(i);

				// Units of type 3 follow the shift only until isFinishFirstWait is set; all other
				// clones always move.
				if(unit.type != 3)
					unit.addPos(x, y);
				else {
					if(unit.isFinishFirstWait == false)
						unit.addPos(x, y);
				}
			}
		}
	}

	/*************************************************
	 ** 全ユニット位置の移動
	 **
	 ** @static addAllUnitPos
	 **
	*************************************************/
	public static void addAllUnitPos(float x, float y) {
		// Same rule as addAllCloneUnitPos when clones exist. Without clones, every unit in mUnits
		// moves with no type check.
		if(mUnitClones != null) {
			for(int i = 0; i < mUnitClones.size(); i++) {
				BaseUnitAbstracter unit = mUnitClones.get(i);

				if(unit.type != 3)
					unit.addPos(x, y);
				else {
					if(unit.isFinishFirstWait == false)
						unit.addPos(x, y);
				}
			}
		}
		else {
			/* nullCheck */
			nullCheck();

			/* 全ユニットに渡す */
			for (int i = 0; i < mUnits.size(); i++)
				mUnits.get(i).addPos(x, y);
		}
	}

	/**
	 * Overwrites the drawing offset rather than adding to it. For a unit that is not type 3, the
	 * offset is set only when it neither is nor stands on a block; a type 3 unit gets it only
	 * until its first wait ends. With no clones, the offsets are not set at all.
	 */
	public static void addDrawingPos(float x, float y) {
		if(mUnitClones != null) {
			for(int i = 0; i < mUnitClones.size(); i++) {
				BaseUnitAbstracter unit = mUnitClones.get(i);

				if(unit.type != 3) {
					if(unit.isBlock == false && unit.onBlock == false) {
						unit.addDrawingX = x;
						unit.addDrawingY = y;
					}
				}
				else {
					if(unit.isFinishFirstWait != true) {
						unit.addDrawingX = x;
						unit.addDrawingY = y;
					}
				}
			}
		}
		else {
			/* nullCheck */
			nullCheck();
		}
	}

	/**
	* <p>Databaseの情報をユニットのインスタンスに渡す。</p>
	*
	* @param 		db		データベースのハンドル
	**/
	public static void setDatabaaseInfo(SQLiteDatabase db) {
		nullCheck();

		// Only mUnits receives database data; clones made earlier are not updated.
		for(int i = 0; i < mUnits.size(); i++)
			mUnits.get(i).setDateBaseInfo(db);
	}

	/**************************************************
	 ** 配下のユニットを取得
	 **
	 ** 【return】
	 **   @return BaseUnitAbstracter[] units 各ユニットの
	 ** インスタンスの一次元配列を返す
	 **
	 ** 【論理処理】
	 ** 各ユニットのインスタンスの配列化する
	 **
	 ** @static getAllUnits
	 **
	*************************************************/
	/* 配下のユニットを返す */
	public static BaseUnitAbstracter[] getAllUnits() {

		/* ユニットの参照 */
		BaseUnitAbstracter unit;
		BaseUnitAbstracter[] units;

		// Returns a new array of the same unit objects, so reordering the array does not change
		// the lists, but changes made to a unit do.
		if(mUnitClones != null) {
			int size = mUnitClones.size();
			units = new BaseUnitAbstracter[size];
			for(int i = 0; i < size; i++) {
				unit = mUnitClones.get(i);
				units[i] = unit;
			}
			return units;
		}
		else {
			/* nullCheck */
			nullCheck();

			/* サイズの取得 */
			int size = mUnits.size();
			units = new BaseUnitAbstracter[size];

			/* 各ユニットのインスタンスを取得している */
			for (int i = 0; i < size; i++) {
				unit = mUnits.get(i);
				units[i] = unit;
			}

			return units;
		}
	}

	/**
	 * Destroys and drops both unit lists and clears both stored load strings, so nullCheck
	 * recreates an empty mUnits on the next call.
	 */
	public static void onDeleteManager() {
		int i;
		if(mUnits != null) {
			for(i = 0; i < mUnits.size(); i++)
				mUnits.get(i).onDestroy();

			mUnits.clear();
			mUnits = null;
		}

		if(mUnitClones != null) {
			for(i = 0; i < mUnitClones.size(); i++)
				mUnitClones.get(i).onDestroy();

			mUnitClones.clear();
			mUnitClones = null;
		}

		bitmapString = null;
		lobiString = null;
	}

	public static BaseUnitAbstracter getUnitObject(int unitCode, ResourceManager resourceManager) {

		/* 文字結合 */
		String className; // クラス名を定義
		// Codes below 10 are padded to two digits: code 5 gives "Unit05" and code 12 gives
		// "Unit12". A negative code such as -1 gives "Unit0-1".
		if(unitCode < 10)
			className = "jp.milazo.android.alice.unit.Unit0" + String.valueOf(unitCode);
		else
			className = "jp.milazo.android.alice.unit.Unit" + String.valueOf(unitCode);

		/* クラスの初期化 */
		BaseUnitAbstracter unit = null;

		/* パラメータ定義 */
		Integer id = 1;

		// The class found must have a public (int, ResourceManager) constructor; every unit is
		// built with id 1, and addUnit replaces that id later.
		try {
			/* クラス呼び出しの読み込み */
			Class<?> clazz = Class.forName(className);

			/* コンストラクター名をポアナムに渡す */
			Constructor<?> cunstructor = clazz.getConstructor(int.class, ResourceManager.class);

			/* パラムを渡して実体化する */
			unit = (BaseUnitAbstracter)cunstructor.newInstance(id, resourceManager);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Any reflection failure caught above leaves unit null, so the caller still gets a Unit01
		// and never a null.
		if(unit == null)
			unit = new Unit01(id, resourceManager);

		return unit;
	}

	/**
	 * Returns the oldest queued unit and removes it, or null when the queue is empty or missing; a
	 * missing queue is created empty.
	 */
	public static BaseUnitAbstracter getDeleteStack() {
		BaseUnitAbstracter unit = null;
		if(deleteUnits != null) {
			if(deleteUnits.size() != 0) {
				unit = deleteUnits.get(0);
				deleteUnits.remove(0);
			}
		}
		else {
			deleteUnits = new ArrayList<BaseUnitAbstracter>();
		}

		return unit;
	}

	public static boolean hasDeleteStack() {
		if(deleteUnits == null)
			return false;
		else if(deleteUnits.size() == 0)
			return false;
		else
			return true;
	}

	/******************************************************************
	 * アクティブなクローンユニットの最大HPの合計（ユニットポテンシャル）を取得
	 */
	public static int getArmyPotential() {
		// Sums maxHitPoint over active clones only; with no clone set the sum is 0.
		int armyPotential=0;

		if (mUnitClones==null) {
			;
		}
		else {
			for (int i=0; i<mUnitClones.size(); i++) {
				BaseUnitAbstracter unit = mUnitClones.get(i);
				if (unit.isActive)
					armyPotential+=unit.maxHitPoint;
			}
		}

		return(armyPotential);

	}


	/*******************************************************************
	 * tankLobiのデータ文字列を読み込んで保持する
	 *
	 * 読み込んだ文字列の形式は、[a・・・c] でなければなりません。
	 *
	 * @param lobiData
	 * @return
	 */
	public static boolean tankLobiLoadData(String lobiData) {
		// Returns false for every rejected input; a rejected non-null input leaves the previously
		// stored lobiString in place.
		boolean result = false;

		/**
		 * 何も無いなら、
		 */
		if (lobiData == null) {
			lobiString = null;
		} else {
			/**
			 * このゲームが使っているデータの前後を確認します。
			 */

			if (lobiData.length() >= 4 && lobiData.substring(0, 2).equals("[a")) {
				Log.i("", lobiData.substring(lobiData.length() - 2, lobiData.length()));
				if (lobiData.substring(lobiData.length() - 2, lobiData.length())
						.equals("c]")) {
					String tempStr = lobiData.substring(2,
							lobiData.length() - 2);

					if ((tempStr.length() % 4) == 0) {
						// StringCompression.decrypt returning -1 is the only content check; the
						// length must already be a multiple of 4.
						if (StringCompression.decrypt(tempStr) == -1) {
							Log.e("CreateArmyDataSaveTest",
									"Lobiより受け取った文字列が無効な文字列です。");
							result = false;
						} else {

							/* 内部的に保管 */
							removeAllUnit();
							StageDataManager.setStageNumber(-1);
							lobiString = tempStr;

							result = true;
						}
					}
				}
			}
		}

		return result;
	}

	public static boolean tankBitmapLoadData(String[] bitmapData) {
		boolean result = false;

		/**
		 * 何も無いなら、
		 */
		if (bitmapData == null) {
			bitmapString = null;
		} else {
			// At least 12 entries are required: 10 code entries and two device entries.
			if (bitmapData.length < 12) {
				bitmapString = null;
			} else {
				/**
				 * このゲームが使っているデータの前半を確認します。
				 */
				removeAllUnit();
				StageDataManager.setStageNumber(-1);
				boolean flag = true;
				// The first ten entries must equal TankManager.code[0..9] in order; the first
				// mismatch is logged and ends the check.
				for (int i = 0; i < 10; i++) {
					if (TankManager.code[i].equals(bitmapData[i])) {
						flag = true;
						continue;
					}
					flag = false;
					Log.e("■■■■■■■■", "識別不一致 Number " + i + " = " + bitmapData[i]);
					break;
				}
				if (flag) {
					String DevicedID = PlayerManagement.getInfo().deviceId;
					// A 14-character device id is split into its first 7 and last 7 characters,
					// and entries 10 and 11 must equal those halves prefixed with "f". Any other
					// length requires both entries to be "ffffffff".
					if (DevicedID.length()==14) {
						if (("f" + DevicedID.substring(0, 7)).equals(bitmapData[10]) &&
								("f" + DevicedID.substring(7)).equals(bitmapData[11])) {
							bitmapString = bitmapData;
							result = true;
						}
					}
					else if ("ffffffff".equals(bitmapData[10]) && "ffffffff".equals(bitmapData[11])) {
						bitmapString = bitmapData;
						result = true;
					}
				}
			}
		}

		return result;
	}

	/*******************************************************************
	 * 保持している文字列データを使って、所有ユニートリストを作成します。
	 *
	 * @param resourceManager
	 */
	public static void createEnemyArmy(ResourceManager resourceManager) {
		// Lobi data is used first; the bitmap data is read only when no lobi string is stored.
		if (lobiString!=null) {
			int cnt = lobiString.length() / 4;
			String[] subString = new String[cnt];
			for (int i = 0; i < cnt; i++) {
				subString[i] = lobiString.substring(i * 4, i * 4 + 4);
			}

			for (int i = 0; i < cnt; i++) {
				// Each character of a 4-character group is decoded on its own: x = (d - 150) /
				// 100, so d = 200 gives 0.5. The angle is d - 360, so d = 450 gives 90.
				float unit_x = Float.valueOf(
						(StringCompression.decrypt(subString[i].substring(0, 1)) - 150L)) / 100f;
				float unit_y = Float.valueOf(
						(StringCompression.decrypt(subString[i].substring(1, 2)) - 150L)) / 100f;
				int type = (int) StringCompression.decrypt(subString[i].substring(2, 3));
				float angle = Float.valueOf((StringCompression.decrypt(subString[i].substring(3, 4)) - 360L));

				BaseUnitAbstracter addEnemyUnit = getUnitObject(type, resourceManager);
				// Only lobi units are shifted down by TankManager.getTankDownPosition(); bitmap
				// units keep their decoded y.
				addEnemyUnit.setPos(unit_x, unit_y - TankManager.getTankDownPosition());
				addEnemyUnit.attackAngle = angle;
				addEnemyUnit.isSelectbleAngle = true;
				addEnemyUnit.isSetAttackAngle = true;
				addEnemyUnit.isAnimation = false;
				if (addEnemyUnit.isBlock == true)
					addEnemyUnit.isStandOnTheGround = false;
				else
					addEnemyUnit.isStandOnTheGround = true;
				addEnemyUnit.armyIdentification = 1;

				// addUnit then mirrors the unit while no clone set exists, so x 0.5 is stored as
				// -0.5 and an angle of 90 stays at 90.
				addUnit(addEnemyUnit);
			}
			// The string is used once; a second call builds nothing until new data is loaded.
			lobiString = null;
		}
		else if (bitmapString!=null) {
			// Units start after the 12 header entries and take three entries each; the check i + 2
			// < length makes sure all three exist.
			for (int i=12; i + 2 < bitmapString.length;) {
				float unit_x;
				float unit_y;
				int type;
				float angle;
				try {
					// Characters from index 5 are hex divided by 1000, so "3e8" gives 1.0. A "0"
					// at index 4 makes the value negative.
					unit_x = Float.valueOf(Integer.parseInt(bitmapString[i].substring(5), 16)) / 1000f;
					if (bitmapString[i].substring(4, 5).equals("0"))
						unit_x = - unit_x;

					i++;
					unit_y = Float.valueOf(Integer.parseInt(bitmapString[i].substring(5), 16)) / 1000f;
					if (bitmapString[i].substring(4, 5).equals("0"))
						unit_y = - unit_y;

					i++;
					// In the third entry, characters 1–2 are the decimal type, character 3 is the
					// angle's sign flag ("0" makes it negative), characters 4–6 are the hex angle,
					// and the rest is read as a decimal level.
					type = Integer.valueOf(bitmapString[i].substring(1, 3));
					angle = Float.valueOf(Integer.parseInt(bitmapString[i].substring(4, 7), 16));
					if (bitmapString[i].substring(3,4).equals("0"))
						angle = - angle;
					int level = Integer.valueOf(bitmapString[i].substring(7)).intValue();
				} catch (RuntimeException e) {
					// A malformed entry stops the loop; units added before it stay in the army.
					e.printStackTrace();
					break;
				}

				BaseUnitAbstracter addEnemyUnit = getUnitObject(type, resourceManager);
				addEnemyUnit.setPos(unit_x, unit_y);
				addEnemyUnit.attackAngle = angle;
				addEnemyUnit.isSelectbleAngle = true;
				addEnemyUnit.isSetAttackAngle = true;
				addEnemyUnit.isAnimation = false;
				if (addEnemyUnit.isBlock == true)
					addEnemyUnit.isStandOnTheGround = false;
				else
					addEnemyUnit.isStandOnTheGround = true;
				addEnemyUnit.armyIdentification = 1;

				addUnit(addEnemyUnit);
				// This step covers the third entry, so i points at the next unit's first entry.
				i++;
			}
			bitmapString = null;
		}
	}

}
