/*
 * Keeps the game's units in static lists and drives their creation, updating, drawing and saving.
 * createClone can deep-copy the live list into a clone list; while that list exists, many per-unit
 * methods act on it instead, and dead clones wait on a delete stack that callers drain with
 * getDeleteStack. Separately, three saved army formations are loaded by setUp, then edited, slid
 * between and drawn by the create-menu methods. onSetUnit copies the selected formation into the
 * live list, and SaveDatabase writes all three back. All state is static and shared, so setUp must
 * run before any create-menu method.
 */
package jp.milazo.android.alice.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.database.SavedateUtil;
import jp.milazo.android.alice.system.listener.OnFinishMoveDrawingArmyObjectListener;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;
import jp.milazo.android.alice.unit.Unit01;

/**
 * ユニットの作成やアップデータを請け負う管理クラスです．<br>
 * 大部分をスタティックメソッドで構成しているため，他クラスからの干渉を受けやすく，<br>
 * 使用ミスによる挙動の予測が困難になるバグがあります．<br>
 * (最悪はインスタンスにしてもいいかもしれません)<br>
 * 此のクラスの使用，改変の際は細心の注意を払ってください．<br>
 */
public class UnitManager {

	/*デバッグ用のタグ*/
	private static final String TAG = UnitManager.class.getSimpleName();

	/**
	 * Live unit list. nullCheck recreates it on demand, and onSetUnit replaces it with copies of
	 * the selected formation.
	 */
	private static ArrayList<BaseUnitAbstracter> mUnits;
	/**
	 * Deep copies of the live units made by createClone. While this is non-null, methods such as
	 * addUnit, onInitialization, setAllUnitPos and getAllUnits act on it instead of mUnits.
	 */
	private static ArrayList<BaseUnitAbstracter> mUnitClones;
	//編成コレクションリスト
	private static ArrayList<UnitsCollectionObject> unitCollectionList;

	/**
	 * Dead non-block clones moved here by onCloneUpdate, waiting for getDeleteStack. deleteClone
	 * destroys whatever is left and sets it to null.
	 */
	private static ArrayList<BaseUnitAbstracter> deleteUnits;

	//ユニットの最大作成数----------
	public static final int UNIT_COUNT = 40;
	/**
	 * Exclusive upper bound for random unit ids, so ids fall in 0 to 999. A list must hold fewer
	 * than this many units for the id search in addUnit to find a free value.
	 */
	private static final int CAPACITY = 1000;
	/**
	 * Number of saved formations; formation j of the formation list is stored in database slot j +
	 * 1.
	 */
	private static final int DATA_CAPACITY = 3;
	//------------------------------

	//選択した編成番号
	private static int selectCollectionNum = 0;
	/**
	 * Horizontal camera offset of the create menu. onCreateMenuDraw shifts by its negative, so the
	 * formation whose required X equals it is drawn at the origin.
	 */
	private static float correctX;
	/**
	 * Vertical camera offset; setUp resets it to 0 and nothing here changes it afterwards.
	 */
	private static float correctY;

	//編成切り替え時の管理フラグ----------
	private static boolean isChange;
	/**
	 * Direction of the slide in progress. At most one is set, and both are cleared together with
	 * isChange when the slide finishes.
	 */
	private static boolean onLeft;
	private static boolean onRight;
	//-----------------------------------

	public UnitManager(){}

	/**
	 * 作成しているコレクションクラスがnullの時、再作成します<br>
	 */
	public static void nullCheck(){
		// Only the live list and the delete stack are recreated here; the clone list stays null,
		// so this call never switches clone mode on.
		if(mUnits == null){
			mUnits = new ArrayList<BaseUnitAbstracter>();
			Log.w(TAG, "Collection object is null, recreate sucess.");
		}
		if(deleteUnits == null){
			deleteUnits = new ArrayList<BaseUnitAbstracter>();
		}
	}

	/**
	 * 更新リストにユニットを追加します<br>
	 * @param unit 追加するユニット
	 */
	public static void addUnit(BaseUnitAbstracter unit){
		nullCheck();
		// The unit joins the clone list while clone mode is on, otherwise the live list. Its id is
		// drawn at random and redrawn until no unit in that list already has it: if ids 5 and 812
		// exist and the draw gives 812, the loop draws again.
		if(mUnitClones != null){
			Random ran = new Random();
			boolean sucess;
			int unique_id;
			do{
				sucess = true;
				unique_id = ran.nextInt(CAPACITY);
				int size = mUnitClones.size();
				for(int i = 0; i < size; i++){
					if( unique_id == mUnitClones.get(i).id ){
						sucess = false;
					}
				}
			}while(!sucess);
			unit.id = unique_id;
			mUnitClones.add(unit);
		}else{
			Random ran = new Random();
			while(true){
				boolean sucess = true;
				int unique_id = ran.nextInt(CAPACITY);
				int size = mUnits.size();
				for(int i = 0; i < size; i++){
					if( unique_id == mUnits.get(i).id ){
						sucess = false;
					}
				}
				if(sucess){
					unit.id = unique_id;
					mUnits.add(unit);
					break;
				}
			}
		}
	}

	/**
	 * すべてのユニットのリソースを作成する<br>
	 * @param gl GLオブジェクト
	 * @param resourceMgr リソースを作成する対象とするリソースマネージャ
	 * @param context イメージなど使用
	 */
	public static void createAllUnitResrouce(GL11 gl, ResourceManager resourceMgr, Context context){
		resourceMgr.onCreate(gl, "unit", context);
	}

	/**
	 * すべてのユニットのリソースを破棄する<br>
	 * @param gl GLオブジェクト
	 * @param resourceMgr リソースを破棄する対象とするリソースマネージャ
	 */
	public static void deleteAllUtintResource(GL11 gl, ResourceManager resourceMgr){
		resourceMgr.onDestroy(gl, "unit");
	}

	/**
	 * 現在使用しているユニットの一覧を取得する<br>
	 * @return 現時点で使用しているユニットのリソース名一覧
	 */
	public static ArrayList<String> getUsingResources(){
		nullCheck();
		ArrayList<String> text = new ArrayList<String>();
		StringBuffer compareText = new StringBuffer();
		// Builds one resource name per distinct database number, in first-seen order: units with
		// numbers 3, 7, 3 yield unit_3 and unit_7.
		for(BaseUnitAbstracter unit: mUnits){
			compareText.append("unit_");
			compareText.append(unit.datebaseNumber);
			if(!text.contains(compareText.toString())){
				text.add(compareText.toString());
			}
			compareText.setLength(0);
		}
		return text;
	}

	/**
	 * すべてのユニットの複製を作成する<br>
	 */
	public static void createClone(ResourceManager resourceMgr){
		nullCheck();
		// An existing clone set is destroyed first. deleteClone also nulls the delete stack, so
		// nullCheck runs again to recreate it before onCloneUpdate adds to it.
		if(mUnitClones != null){
			deleteClone();
			nullCheck();
		}
		mUnitClones = new ArrayList<BaseUnitAbstracter>();
		for (int i = 0; i < mUnits.size(); i++) {
			BaseUnitAbstracter object = mUnits.get(i);
			// Each clone is a deep copy that is then handed the given resource manager before
			// joining the clone list in the same order as the live units.
			BaseUnitAbstracter clone = (BaseUnitAbstracter) CloneUtil.deepCopy(object);
			clone.setResourceManager(resourceMgr);
			mUnitClones.add(clone);
		}
	}

	/**
	 * クローンユニットの体力をすべて0にする<br>
	 */
	public static void cloneUnitAllCler(){
		// Sets the hit points of every non-block clone to 0; blocks are left untouched, and
		// nothing happens outside clone mode.
		if(mUnitClones != null){
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				if(!unit.isBlock){
					unit.hitPoint = 0;
				}
			}
		}
	}

	/**
	 * ユニットの複製をすべて削除する<br>
	 */
	public static void deleteClone(){
		// Each clone is destroyed before the list is dropped. With no clone list the method
		// returns at once and leaves the delete stack as it is.
		if(mUnitClones != null){
			for (int i = 0; i < mUnitClones.size(); i++) {
				mUnitClones.get(i).onDestroy();
			}
			mUnitClones.clear();
			mUnitClones = null;
		}else{
			return;
		}
		// Units still waiting on the delete stack are destroyed too, and the stack stays null
		// until nullCheck or getDeleteStack recreates it.
		if(deleteUnits != null){
			for (int i = 0; i < deleteUnits.size(); i++) {
				deleteUnits.get(i).onDestroy();
			}
			deleteUnits.clear();
			deleteUnits = null;
		}else{
			return;
		}
	}

	/**
	 * ユニットリストからユニットを削除します<br>
	 * @param unitId ユニット固定ID
	 */
	public static void removeUnit(int unitId){
		// Looks only in the live list; the first unit with the id is destroyed and removed. If
		// none matches, the id is passed on to the selected formation, which requires setUp to
		// have run.
		nullCheck();
		int size = mUnits.size();
		for(int i = 0; i < size; i++){
			BaseUnitAbstracter unit = mUnits.get(i);
			if( unitId == unit.id ){
				unit.onDestroy();
				mUnits.remove(i);
				return;
			}
		}
		UnitsCollectionObject object = unitCollectionList.get(selectCollectionNum);
		object.removeUnit(unitId);
	}

	/**
	 * コレクションを削除します<br>
	 */
	public static void removeAllUnit(){
		nullCheck();
		for(int i = 0; i < mUnits.size(); i++){
			BaseUnitAbstracter unit = mUnits.get(i);
			unit.onDestroy();
		}
		mUnits.clear();
	}

	/**
	 * コレクション内の全ユニットの初期化(位置座標の設定及び初期化)を行います<br>
	 */
	public static void onInitialization(){
		nullCheck();
		// Clone mode takes priority: when clones exist, only they are initialised and the live
		// units are left alone.
		if(mUnitClones != null){
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				unit.onInitialization();
			}
		}else{
			for(int i = 0; i < mUnits.size(); i++){
				BaseUnitAbstracter unit = mUnits.get(i);
				unit.onInitialization();
			}
		}
	}

	/**
	 * コレクション内のユニットを更新します<br>
	 * @param attackMgr アタックマネージャ
	 */
	public static void onUniqueUpdate(AttackManager attackMgr){
		nullCheck();
		// Always updates the live list, even in clone mode; onCloneUpdate is the clone
		// counterpart.
		for(int i = 0; i < mUnits.size(); i++){
			BaseUnitAbstracter unit = mUnits.get(i);
			unit.onUpdate(attackMgr);
		}
	}

	/**
	 * コレクション内のユニットをすべて描画します<br>
	 * ブロックを先に描画し，その後に他のユニットを描画します<br>
	 */
	public static void onCloneDraw(GL11 gl){
		// Two passes keep the order fixed: every living block is drawn before any other living
		// unit, so other units are always drawn after all blocks.
		if(mUnitClones != null){
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				if(!unit.isDeath && unit.isBlock){
					unit.onDraw(gl);
				}
			}
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				if(!unit.isDeath && !unit.isBlock){
					unit.onDraw(gl);
				}
			}
		}else{
			return;
		}
	}

	/**
	 * コレクション内のユニットをすべて更新します<br>
	 */
	public static void onCloneUpdate(AttackManager attackMgr){
		if(mUnitClones != null){
			// All clones are updated before any is checked for death, so a unit killed during this
			// frame's updates is collected in the same call.
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				unit.onUpdate(attackMgr);
			}
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				if(unit.isDeath){
					// Dead non-blocks go onto the delete stack for later retrieval through
					// getDeleteStack, while dead blocks are destroyed at once. In both cases the
					// clone leaves the list.
					if(!unit.isBlock){
						deleteUnits.add(unit);
					}else{
						unit.onDestroy();
					}
					mUnitClones.remove(i);
				}
			}
		}else{
			return;
		}
	}

	/**
	 * コレクション内のユニットのアニメーションフラグを設定します<br>
	 * (ON)
	 */
	public static void onAnimation(){
		// Sets the animation flag on the clones if they exist, otherwise on the live units;
		// offAnimation mirrors this with false.
		if(mUnitClones != null){
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				unit.isAnimation = true;
			}
		}else{
			nullCheck();
			for(int i = 0; i < mUnits.size(); i++){
				BaseUnitAbstracter unit = mUnits.get(i);
				unit.isAnimation = true;
			}
		}
	}

	/**
	 * コレクション内のユニットのアニメーションフラグを設定します<br>
	 * (OFF)
	 */
	public static void offAnimation(){
		if(mUnitClones != null){
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				unit.isAnimation = false;
			}
		}else{
			nullCheck();
			for(int i = 0; i < mUnits.size(); i++){
				BaseUnitAbstracter unit = mUnits.get(i);
				unit.isAnimation = false;
			}
		}
	}


	/**
	 * ゲームのためのアニメーション変数をすべて初期化する
	 */
	public static void gameAnimationInitilization(){
		if(mUnitClones != null){
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				unit.onAnimationInitialization();
			}
		}else{
			nullCheck();
			for(int i = 0; i < mUnits.size(); i++){
				BaseUnitAbstracter unit = mUnits.get(i);
				unit.onAnimationInitialization();
			}
		}
	}

	/**
	 * タッチしたユニットを削除します<br>
	 * 実験中ですので，使用しないでください<br>
	 * @param act タッチアクション
	 * @param touchX タッチしたx座標
	 * @param touchY タッチしたy座標
	 * @return タッチしたユニットが有る時はtrue，そうでないときはfalse
	 */
	@Deprecated
	public static boolean onTouchEvent(int act, float touchX, float touchY){
		nullCheck();
		int size = mUnits.size();
		if(size != 0){
			// Walks from the last unit backwards, so the most recently added unit under the touch
			// point is the one removed; at most one unit is removed per call.
			for(int i = size - 1; i >= 0; i--){
				BaseUnitAbstracter obj = mUnits.get(i);
				if(obj.isTouch(touchX, touchY)){
					removeUnit(obj.id);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * ユニットを指定座標に設置する<br>
	 * @param x 設置するx座標
	 * @param y 設置するy座標
	 */
	public static void setAllUnitPos(float x, float y){
		// Places every unit at the same point, using the clones when present.
		if(mUnitClones != null){
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				unit.setPos(x, y);
			}
		}else{
			nullCheck();
			for(int i = 0; i < mUnits.size(); i++){
				BaseUnitAbstracter unit = mUnits.get(i);
				unit.setPos(x, y);
			}
		}
	}

	/**
	 * ユニットを指定座標分だけ移動させる<br>
	 * 主にスクロールの動きに合わせるためのメソッド<br>
	 * @param posX 座標移動x分
	 * @param posY 座標移動y分
	 */
	public static void addAllCloneUnitPos(float posX, float posY){
		// Shifts every clone by the offset except type 3 units that have finished their first
		// wait, which keep their position. Without clones nothing moves, unlike addAllUnitPos.
		if(mUnitClones != null){
			BaseUnitAbstracter unit = null;
			for(int i = 0; i < mUnitClones.size(); i++){
				unit = mUnitClones.get(i);
				if(unit.type != 3){
					unit.addPos(posX, posY);
				}else{
					if(!unit.isFinishFirstWait){
						unit.addPos(posX, posY);
					}else{}
				}
			}
		}else{
			return;
		}
	}

	/**
	 * ユニットを指定座標分だけ移動させる<br>
	 * 主にスクロールの動きに合わせるためのメソッド<br>
	 * @param posX 座標移動x分
	 * @param posY 座標移動y分
	 */
	public static void addAllUnitPos(float posX, float posY){
		// Clones follow the same type 3 rule as addAllCloneUnitPos. The live list is used only
		// when there are no clones, and every live unit shifts with no exception.
		if(mUnitClones != null){
			BaseUnitAbstracter unit = null;
			for(int i = 0; i < mUnitClones.size(); i++){
				unit = mUnitClones.get(i);
				if(unit.type != 3){
					unit.addPos(posX, posY);
				}else{
					if(!unit.isFinishFirstWait){
						unit.addPos(posX, posY);
					}else{}
				}
			}
		}else{
			nullCheck();
			for(int i = 0; i < mUnits.size(); i++){
				BaseUnitAbstracter unit = mUnits.get(i);
				unit.addPos(posX, posY);
			}
		}
	}

	/**
	 * Sets rather than accumulates the drawing offset. In clone mode, units other than type 3
	 * receive it only when they are neither a block nor on a block, and type 3 units only before
	 * finishing their first wait. The live list is not touched; without clones the method only
	 * ensures the lists exist.
	 */
	public static void addDrawingPos(float x, float y){
		if(mUnitClones != null){
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				if(unit.type != 3){
					if(!unit.isBlock && !unit.onBlock){
						unit.addDrawingX = x;
						unit.addDrawingY = y;
					}else{}
				}else{
					if(!unit.isFinishFirstWait){
						unit.addDrawingX = x;
						unit.addDrawingY = y;
					}else{}
				}
			}
		}else{
			nullCheck();
		}
	}

	/**
	 * すべてのユニットにデータベース情報を持たせます<br>
	 * @param db システムDBへの接続
	 */
	public static void setDatabaaseInfo(SQLiteDatabase db){
		nullCheck();
		for(int i = 0; i < mUnits.size(); i++){
			BaseUnitAbstracter unit = mUnits.get(i);
			unit.setDateBaseInfo(db);
		}
	}

	/**
	 * Returns a new array filled from the clone list when it exists, else from the live list. The
	 * array holds the same unit references, so changes made through it reach the managed units.
	 */
	public static BaseUnitAbstracter[] getAllUnits(){
		BaseUnitAbstracter[] units;
		if(mUnitClones != null){
			units = new BaseUnitAbstracter[mUnitClones.size()];
			int size = mUnitClones.size();
			for(int i = 0; i < size; i++){
				BaseUnitAbstracter unt = mUnitClones.get(i);
				units[i] = unt;
			}
		}else{
			nullCheck();
			units = new BaseUnitAbstracter[mUnits.size()];
			int size = mUnits.size();
			for(int i = 0; i < size; i++){
				BaseUnitAbstracter unt = mUnits.get(i);
				units[i] = unt;
			}
		}
		return units;
	}

	/**
	 * ユニットマネージャ内のすべてのユニットを破棄するためのメソッドです．
	 */
	public static void onDeleteManager(){
		// Destroys and drops both the live and clone lists. The delete stack and the formations
		// are left as they are, and later calls recreate the live list through nullCheck.
		if(mUnits != null){
			for(int i = 0; i < mUnits.size(); i++){
				mUnits.get(i).onDestroy();
			}
			mUnits.clear();
			mUnits = null;
		}else{
		}
		if(mUnitClones != null){
			for(int i = 0; i < mUnitClones.size(); i++){
				mUnitClones.get(i).onDestroy();
			}
			mUnitClones.clear();
			mUnitClones = null;
		}else{
		}
	}

	/**
	 * ユニットのcodeからユニットのインスタンスを作成します<br>
	 * @param unitCode ユニットのcode(唯一)
	 * @param resources 使用予定のリソースマネージャ
	 * @return ユニットのインスタンス
	 */
	public static BaseUnitAbstracter getUnitObject(int unitCode, ResourceManager resources){
		String str = null;
		// Builds the class name from the code padded to two digits: code 7 gives Unit07 and code
		// 12 gives Unit12 in the unit package. The class needs a public constructor taking an int
		// and a ResourceManager, which is called with 0.
		if( unitCode < 10 ){
			str = "jp.milazo.android.alice.unit.Unit0" + String.valueOf(unitCode);
		}else{
			str = "jp.milazo.android.alice.unit.Unit" + String.valueOf(unitCode);
		}
		Class<?> clazz;
		Constructor<?> cunstructor;
		BaseUnitAbstracter unit = null;
		try {
			clazz = Class.forName(str);
			cunstructor = clazz.getConstructor(int.class, ResourceManager.class);
			unit = (BaseUnitAbstracter) cunstructor.newInstance(0, resources);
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
		if(unit == null){
			//ユニット作成に失敗した時，「01」のユニットを作成し返します
			unit = new Unit01(0, resources);
		}
		return unit;
	}

	/**
	 * Takes the oldest entry, index 0, of the delete stack, so units come out in the order
	 * onCloneUpdate added them. It returns null when the stack is empty; a null stack is recreated
	 * and null returned.
	 */
	public static BaseUnitAbstracter getDeleteStack(){
		BaseUnitAbstracter unit = null;
		if(deleteUnits != null){
			if(deleteUnits.size() != 0){
				unit = (BaseUnitAbstracter) deleteUnits.get(0);
				deleteUnits.remove(0);
			}else{
				return unit;
			}
		}else{
			deleteUnits = new ArrayList<BaseUnitAbstracter>();
			return unit;
		}
		return unit;
	}

	/**
	 * True only when the delete stack exists and holds at least one unit.
	 */
	public static boolean hasDeleteStack(){
		if(deleteUnits == null){
			return false;
		}
		if(deleteUnits.size() == 0){
			return false;
		}
		return true;
	}

	/**
	 * Sums maxHitPoint over active clones: active clones with 100 and 250 give 350. Inactive
	 * clones count nothing, and without clones the result is 0.
	 */
	public static int getArmyPotential(){
		int potential = 0;
		if(mUnitClones == null){
			potential = 0;
		}else{
			for(int i = 0; i < mUnitClones.size(); i++){
				BaseUnitAbstracter unit = mUnitClones.get(i);
				if(unit.isActive){
					potential += unit.maxHitPoint;
				}else{}
			}
		}
		return potential;
	}

	/*********************************************************
	 *                   作成ボタンモード設定                      *
	 ********************************************************/
	public static void setUp(SQLiteDatabase db, ResourceManager resrouceMgr){

		//undefine-------
		String datebaseString = null;
		int cnt;
		int type;
		float x;
		float y;
		float attackAngle;
		//---------------

		if(unitCollectionList != null){
			// Destroys every unit of any previous formations and rebuilds the list from scratch,
			// so calling setUp again reloads everything from the database.
			for(int i = 0; i < unitCollectionList.size(); i++){
				UnitsCollectionObject object = (UnitsCollectionObject) unitCollectionList.get(i);
				ArrayList<BaseUnitAbstracter> list = object.getUnits();
				for(int j = 0; j < list.size(); j++){
					BaseUnitAbstracter unt = (BaseUnitAbstracter) list.get(j);
					unt.onDestroy();
				}
				Log.d(TAG, "ユニットコレクション破棄 : NUM " + i);
			}
			unitCollectionList.clear();
			unitCollectionList = null;
			/*-------------------------------------------------------------*/
			unitCollectionList = new ArrayList<UnitsCollectionObject>();
		}else{
			unitCollectionList = new ArrayList<UnitsCollectionObject>();
		}
		// Loads three slots. A null or empty save text yields an empty formation with the same
		// index, so the list always holds DATA_CAPACITY entries in slot order.
		for(int j = 0; j < DATA_CAPACITY; j++){
			ArrayList<BaseUnitAbstracter> unitList = new ArrayList<BaseUnitAbstracter>();
			SavedateUtil.SavedateInfo info = SavedateUtil.load(db, j + 1);
			datebaseString = info.saveText;

			if(datebaseString == null){
				unitCollectionList.add(new UnitsCollectionObject(unitList, j));
			}else{

				if(!datebaseString.equals("")){

					// Strips the two-character header and trailer written by SaveDatabase, "[a"
					// and "c]". The rest is read as four-character records, and a length not
					// divisible by 4 drops the trailing characters. An empty formation saved as
					// "[ac]" becomes an empty string and gives zero records.
					datebaseString = datebaseString.substring(2, datebaseString.length() - 2);

					cnt = datebaseString.length() / 4;
					String[] cutString = new String[cnt];

					for(int i = 0; i < cnt; i++){
						cutString[i] = datebaseString.substring(i * 4, i * 4 + 4);
					}

					for(int i = 0; i < cnt; i++){
						// Each record holds one character per field, in the order x, y, unit code
						// and angle, and this reverses SaveDatabase's offsets. A decoded x of 200
						// gives (200 - 150) / 100 = 0.5, and a decoded angle of 405 gives 45.
						x = Float.valueOf( StringCompression.decrypt(cutString[i].substring(0, 1)) - 150 ) / 100;
						y = Float.valueOf( StringCompression.decrypt(cutString[i].substring(1, 2)) - 150 ) / 100;
						type = (int) StringCompression.decrypt(cutString[i].substring(2, 3));
						attackAngle = Float.valueOf( StringCompression.decrypt(cutString[i].substring(3, 4)) - 360 );

						// The decoded code picks the unit class through getUnitObject. Loaded
						// units start with animation off and their angle fixed, with army
						// identification 0, and they stand on the ground unless they are blocks.
						BaseUnitAbstracter unit = UnitManager.getUnitObject((int)type, resrouceMgr);
						unit.setPos(x, y);
						unit.attackAngle = attackAngle;
						unit.isSelectbleAngle = true;
						unit.isSetAttackAngle = true;
						unit.isAnimation = false;

						if(unit.isBlock){
							unit.isStandOnTheGround = false;
						}else{
							unit.isStandOnTheGround = true;
						}
						unit.armyIdentification = 0;
						unitList.add(unit);
					}
					unitCollectionList.add(new UnitsCollectionObject(unitList, j));
					continue;

				}else{}
				unitCollectionList.add(new UnitsCollectionObject(unitList, j));
			}
		}
		// Hides and pauses all three formations, then re-enables only the selected one and points
		// the camera at it. selectCollectionNum keeps its value across calls.
		for(int i = 0; i < 3; i++){
			UnitsCollectionObject object = (UnitsCollectionObject) unitCollectionList.get(i);
			object.setActive(false);
			object.setUpdateActive(false);
			object.onAnimationInitialize();
		}
		UnitsCollectionObject activeObject = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum);
		activeObject.setActive(true);
		activeObject.setUpdateActive(true);
		correctX = activeObject.getRequiredX();
		correctY = 0;
	}

	public static int getCreateArmySelectCollectionNum(){
		return selectCollectionNum;
	}

	public static void onCreateMenuDraw(GL11 gl){
		gl.glPushMatrix();
		// Formation n draws itself at x = 3n, so shifting by -correctX puts the formation being
		// viewed at the origin; only formations marked active draw anything.
		gl.glTranslatef(-correctX, correctY, 0);
		for(int i = 0; i < unitCollectionList.size(); i++){
			UnitsCollectionObject object = (UnitsCollectionObject) unitCollectionList.get(i);
			object.onDraw(gl);
		}
		gl.glPopMatrix();
	}

	public static void onCreateInitialization(){
		// Initialises the units of all three formations; requires setUp to have filled the list.
		UnitsCollectionObject commandArmy1 = (UnitsCollectionObject) unitCollectionList.get(0);
		commandArmy1.onInitialization();
		UnitsCollectionObject commandArmy2 = (UnitsCollectionObject) unitCollectionList.get(1);
		commandArmy2.onInitialization();
		UnitsCollectionObject commandArmy3 = (UnitsCollectionObject) unitCollectionList.get(2);
		commandArmy3.onInitialization();
	}

	public static void onCreateMenuUpdate(AttackManager attackMgr, OnFinishMoveDrawingArmyObjectListener listener){

		// Every formation gets the update call, but only those with the update flag set move their
		// units. During a slide none of them has the flag.
		for(int i = 0; i < DATA_CAPACITY; i++){
			UnitsCollectionObject object = (UnitsCollectionObject) unitCollectionList.get(i);
			object.onUpdate(attackMgr);
		}
		if(isChange){
			UnitsCollectionObject oldObject;
			UnitsCollectionObject nextObject;
			int z = 5;
			if(onRight){
				nextObject = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum + 1);
				// Eases the camera toward the target by a fifth of the remaining distance each
				// frame: from 0 toward 3 it moves to 0.6, then 1.08, then 1.464. Once within 0.01
				// the camera snaps to the target. The old formation is then hidden, the new one
				// becomes active, the index moves and the listener is notified.
				if(correctX < nextObject.getRequiredX() - 0.01F){
					correctX += (nextObject.getRequiredX() - correctX) / z;
				}else{
					oldObject = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum);
					oldObject.setActive(false);
					oldObject.setUpdateActive(false);
					nextObject.setActive(true);
					nextObject.setUpdateActive(true);
					selectCollectionNum++;
					correctX = nextObject.getRequiredX();
					isChange = false;
					onRight = false;
					onLeft = false;
					listener.finishMoveDrawingArmyObject();
					return;
				}
			}
			// Mirror of the right slide, approaching the target from above. Both flags are never
			// set together, because a slide starts only when none is in progress.
			if(onLeft){
				nextObject = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum - 1);
				if(correctX > nextObject.getRequiredX() + 0.01F){
					correctX += (nextObject.getRequiredX() - correctX) / z;
				}else{
					oldObject = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum);
					oldObject.setActive(false);
					oldObject.setUpdateActive(false);
					nextObject.setActive(true);
					nextObject.setUpdateActive(true);
					selectCollectionNum--;
					correctX = nextObject.getRequiredX();
					isChange = false;
					onRight = false;
					onLeft = false;
					listener.finishMoveDrawingArmyObject();
				}
			}
		}
	}
	/**
	 * Additions are ignored while a slide is running, so a unit never lands in a formation
	 * mid-slide.
	 */
	public static void addUnitOnCreateMenu(BaseUnitAbstracter unit){
		if(!isChange){
			UnitsCollectionObject object = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum);
			object.addUnit(unit);
		}
	}

	/**
	 * Copies the selected formation's units into a new array; the unit objects are shared with the
	 * formation.
	 */
	public static BaseUnitAbstracter[] getActiveUnitsOnCreateMenu(){
		UnitsCollectionObject object = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum);
		ArrayList<BaseUnitAbstracter> list = object.getUnits();
		BaseUnitAbstracter[] units = new BaseUnitAbstracter[list.size()];
		for(int i = 0; i < units.length; i++){
			units[i] = (BaseUnitAbstracter) list.get(i);
		}
		return units;
	}

	/**
	 * Checks from the end of the list, so the most recently added unit under the point is taken.
	 * Returns that unit's database number after removing it, or -1 when nothing was hit.
	 */
	public static int onTouchDelete(int act, float x, float y){
		BaseUnitAbstracter[] units = getActiveUnitsOnCreateMenu();
		for(int i = units.length - 1; i >= 0; i--){
			BaseUnitAbstracter unit = (BaseUnitAbstracter) units[i];
			if(unit.isTouch(x, y)){
				UnitsCollectionObject object = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum);
				object.removeUnit(unit.id);
				int unitCode = unit.datebaseNumber;
				unit.isActive = false;
				unit.isDeath = true;
				unit.onDestroy();
				return unitCode;
			}
		}
		return -1;
	}

	public static void activeUnitsAllClear(){
		UnitsCollectionObject object = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum);
		object.allClear();
	}

	/**
	 * Starts a slide to the next formation only when one exists and no slide is running. Both
	 * formations are drawn during the slide, but neither updates; the movement itself happens in
	 * onCreateMenuUpdate.
	 */
	public static boolean onMoveRight(){
		if(canMoveRight()){
			if(!isChange){
				onRight = true;
				isChange = true;
				int nextNum = 1;
				UnitsCollectionObject activeObject = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum);
				UnitsCollectionObject nextObject = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum + nextNum);
				activeObject.setActive(true);
				activeObject.setUpdateActive(false);
				nextObject.setActive(true);
				nextObject.setUpdateActive(false);
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * Counterpart of onMoveRight, sliding toward the previous formation.
	 */
	public static boolean onMoveLeft(){
		if(canMoveLeft()){
			if(!isChange){
				onLeft = true;
				isChange = true;
				int beforeNum = -1;
				UnitsCollectionObject activeObject = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum);
				UnitsCollectionObject beforeObject = (UnitsCollectionObject) unitCollectionList.get(selectCollectionNum + beforeNum);
				activeObject.setActive(true);
				activeObject.setUpdateActive(false);
				beforeObject.setActive(true);
				beforeObject.setUpdateActive(false);
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * Destroys the current live units, then fills a fresh live list with deep copies of the
	 * selected formation, each given the supplied resource manager.
	 */
	public static void onSetUnit(ResourceManager resrouce_mgr){
		if(mUnits != null){
			for(int i = 0; i < mUnits.size(); i++){
				BaseUnitAbstracter unit = (BaseUnitAbstracter) mUnits.get(i);
				unit.onDestroy();
			}
			mUnits.clear();
			mUnits = null;
		}else{
		}
		mUnits = new ArrayList<BaseUnitAbstracter>();
		BaseUnitAbstracter[] units = getActiveUnitsOnCreateMenu();
		for (int i = 0; i < units.length; i++) {
			BaseUnitAbstracter object = units[i];
			BaseUnitAbstracter clone = (BaseUnitAbstracter)CloneUtil.deepCopy(object);
			clone.setResourceManager(resrouce_mgr);
			mUnits.add(clone);
		}

	}

	public static int getSelectNum(){
		return selectCollectionNum;
	}

	/**
	 * The index ranges from 0 to DATA_CAPACITY - 1. canMoveLeft and canMoveRight keep the
	 * neighbour lookups in onMoveLeft and onMoveRight inside the formation list.
	 */
	public static boolean canMoveLeft(){
		if(selectCollectionNum == 0){
			return false;
		}else{
			return true;
		}
	}

	public static boolean canMoveRight(){
		if(selectCollectionNum == DATA_CAPACITY - 1){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Writes every formation, including empty ones, to database slot index + 1 as "[a", one record
	 * per unit, then "c]".
	 */
	public static void SaveDatabase(SQLiteDatabase db){

		for(int unitcnt = 0; unitcnt < DATA_CAPACITY; unitcnt++){

			UnitsCollectionObject object = (UnitsCollectionObject) unitCollectionList.get(unitcnt);
			ArrayList<BaseUnitAbstracter> list = object.getUnits();
			BaseUnitAbstracter[] units = new BaseUnitAbstracter[list.size()];
			for(int i = 0; i < units.length; i++){
				units[i] = (BaseUnitAbstracter) list.get(i);
			}

			String[] str;
			String save;
			int cnt;
			// Four extra entries hold the fixed header and trailer pieces; indices 2 to cnt - 3
			// hold the unit records in list order.
			cnt = units.length + 4;
			str = new String[cnt];
			int c_cnt = 0;
			StringBuilder sb = new StringBuilder();
			str[0] = "[";
			str[1] = "a";
			for(int i = 2; i < cnt - 2; i++){
				BigDecimal u_x = new BigDecimal( String.valueOf( units[c_cnt].x ) );
				BigDecimal u_y = new BigDecimal( String.valueOf( units[c_cnt].y ) );
				// Coordinates are truncated to three decimals, scaled by 100, truncated again and
				// shifted by 150 before encoding. x = 0.5 gives 50 + 150 = 200, and x = -0.257
				// gives -25 + 150 = 125, which loads back as -0.25. Only hundredths survive the
				// round trip, and x = -1.5 maps to 0.
				long c_x = (long) (u_x.setScale(3, BigDecimal.ROUND_DOWN).floatValue() * 100);
				long c_y = (long) (u_y.setScale(3, BigDecimal.ROUND_DOWN).floatValue() * 100);
				c_x = c_x + 150;
				c_y = c_y + 150;
				sb.append( StringCompression.encrypt( c_x ) );
				sb.append( StringCompression.encrypt( c_y ) );
				long u_n = units[c_cnt].datebaseNumber;
				sb.append( StringCompression.encrypt( u_n ) );
				BigDecimal u_a = new BigDecimal( String.valueOf( units[c_cnt].attackAngle ) );
				// The angle is truncated toward zero and shifted by 360: 45.7 gives 405 and -45.7
				// gives 315. setUp subtracts the 360 again.
				long c_a = (long) u_a.setScale(0, BigDecimal.ROUND_DOWN).floatValue() + 360;
				sb.append( StringCompression.encrypt( c_a ) );
				str[i] = sb.toString();
				sb.setLength(0);
				c_cnt++;
			}
			str[cnt - 2] = "c";
			str[cnt - 1] = "]";
			for(int i = 0; i < cnt; i++){
				sb.append(str[i]);
			}
			save = sb.toString();
			// An empty formation still produces "[ac]", so every slot is written.
			if(save != null){
				if(!save.equals("")){
					SavedateUtil.save(db, new SavedateUtil.SavedateInfo(save), unitcnt + 1);
				}else{}
			}else{}
		}
		return;
	}

	/**
	 * One saved formation: its units, its index, a drawing offset derived from the index, and two
	 * flags that switch drawing and updating on separately.
	 */
	private static class UnitsCollectionObject{
		private ArrayList<BaseUnitAbstracter> units;
		private int num;
		private float addRequiredX;
		private float addRequiredY;
		private boolean isActive;
		private boolean isUpdateActive;
		/**
		 * Units from the list get fresh random ids through addUnit. With index n the offsets
		 * become 3n horizontally and 2n vertically, so formation 2 draws at x = 6; only the
		 * horizontal offset is applied in onDraw. With a null list, the index and offsets stay 0.
		 */
		public UnitsCollectionObject(ArrayList<BaseUnitAbstracter> list, int num){
			if(units == null){
				units = new ArrayList<BaseUnitAbstracter>();
			}else{
				units.clear();
				units = null;
				units = new ArrayList<BaseUnitAbstracter>();
			}
			if(list != null){
				for(int i = 0; i < list.size(); i++){
					BaseUnitAbstracter unit = (BaseUnitAbstracter) list.get(i);
					this.addUnit(unit);
				}
				this.num = num;
				addRequiredX = 3 * num;
				addRequiredY = 2 * num;
			}else{
				return;
			}
		}
		/**
		 * Same id search as the manager's addUnit but over this formation only, so ids are unique
		 * within a formation, not across formations.
		 */
		public void addUnit(BaseUnitAbstracter unit){
			Random ran = new Random();
			boolean sucess;
			int unique_id;
			do{
				sucess = true;
				unique_id = ran.nextInt(CAPACITY);
				int size = units.size();
				for(int i = 0; i < size; i++){
					if( unique_id == units.get(i).id ){
						sucess = false;
					}
				}
			}while(!sucess);
			unit.id = unique_id;
			units.add(unit);
		}
		/**
		 * Destroys and removes the first unit with the id; an unknown id changes nothing.
		 */
		public void removeUnit(int unitId){
			for(int i = 0; i < units.size(); i++){
				BaseUnitAbstracter unit = units.get(i);
				if( unitId == unit.id ){
					unit.onDestroy();
					units.remove(i);
					return;
				}
			}
		}
		/**
		 * Draws TankManager's content, then active blocks, then other active units, all shifted by
		 * this formation's horizontal offset. An inactive formation draws nothing.
		 */
		public void onDraw(GL11 gl){
			if(isActive){
				gl.glPushMatrix();
				gl.glTranslatef(addRequiredX, 0, 0);
				TankManager.onDraw(gl);
				BaseUnitAbstracter unit;
				for(int i = 0; i < units.size(); i++){
					unit = (BaseUnitAbstracter) units.get(i);
					if(unit != null){
						if(unit.isActive){
							if(unit.isBlock){
								unit.onDraw(gl);
							}else{}
						}else{}
					}else{}
				}
				for(int i = 0; i < units.size(); i++){
					unit = (BaseUnitAbstracter) units.get(i);
					if(unit != null){
						if(unit.isActive){
							if(!unit.isBlock){
								unit.onDraw(gl);
							}else{}
						}else{}
					}else{}
				}
				gl.glPopMatrix();
			}else{}
		}
		/**
		 * Updates only active, non-null units, and only while the update flag is set.
		 */
		public void onUpdate(AttackManager atc){
			if(isUpdateActive){
				for(int i = 0; i < units.size(); i++){
					BaseUnitAbstracter unit = (BaseUnitAbstracter) units.get(i);
					if(unit != null){
						if(unit.isActive){
							unit.onUpdate(atc);
						}else{}
					}else{}
				}
			}else{}
		}
		public void onInitialization(){
			for(int i = 0; i < units.size(); i++){
				BaseUnitAbstracter unit = (BaseUnitAbstracter) units.get(i);
				if(unit != null){
					unit.onInitialization();
				}else{}
			}
		}
		public void onAnimationInitialize(){
			for(int i = 0; i < units.size(); i++){
				BaseUnitAbstracter unit = (BaseUnitAbstracter) units.get(i);
				if(unit != null){
					unit.onAnimationInitialization();
				}else{}
			}
		}
		/**
		 * Destroys every unit and empties the list, keeping the formation itself, its index and
		 * its offsets.
		 */
		public void allClear(){
			for(int i = 0; i < units.size(); i++){
				BaseUnitAbstracter unit = (BaseUnitAbstracter) units.get(i);
				if(unit != null){
					unit.onDestroy();
				}else{}
			}
			units.clear();
		}
		public float getRequiredX(){
			return addRequiredX;
		}
		public float getRequiredY(){
			return addRequiredY;
		}
		public void setActive(boolean b){
			this.isActive = b;
		}
		public void setUpdateActive(boolean b){
			this.isUpdateActive = b;
		}
		public boolean isActive(){
			return isActive;
		}
		public int getNum(){
			return num;
		}
		public ArrayList<BaseUnitAbstracter> getUnits(){
			return units;
		}
	}
}
