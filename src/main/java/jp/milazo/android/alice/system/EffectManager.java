/*
 * Keeps a static list of effects, capped at 200, and drives it from the render loop. New effects
 * are accepted only while play is on, and each gets a random id in 0..199 that no listed effect
 * holds. onUpdate updates every effect, then destroys and removes the inactive ones. onDraw draws
 * only active effects. While play is off, onUpdate clears the list. nullCheck rebuilds the list
 * and the random generator after onManagerDestroy has set the list to null.
 */
package jp.milazo.android.alice.system;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.effect.BaseEffectAbstract;

public class EffectManager {

	private static final String TAG = EffectManager.class.getSimpleName();
	/**
	 * This is both the size cap and the id range. Because an effect is added only when size is
	 * below it, at least one free id always exists.
	 */
	private static final int CAPACITY = 200;

	private static ArrayList<BaseEffectAbstract> effects = new ArrayList<BaseEffectAbstract>();

	private static boolean isPlay;

	private static Random random;

	public static void nullCheck() {
		if(effects==null){
			effects = new ArrayList<BaseEffectAbstract>();
		}
		if(random==null){
			random = new Random();
		}
	}
	
	public static void onSetup(GL11 gl, Context context, ResourceManager resoManager) {
		resoManager.onCreate(gl, "effect", context);
		nullCheck();
	}

	public static void onManagerDestroy(){
		clear();
		// Later calls still work because each one runs nullCheck first, which creates a new list.
		effects = null;
	}
	
	/**
	 * エフェクトを登録します。
	 * @param obj 登録するエフェクト
	 * @return UniquId（登録できなかった場合は-1）
	 */
	public static int addEffect(BaseEffectAbstract obj) {
		int result = -1;
		nullCheck();
		if (isPlay) {
			if (effects.size() >= CAPACITY) {
				return result;
			}
			boolean duplicat;
			int randomId;
			// Redraws while a listed effect already holds randomId. For example, with ids 3 and 7
			// taken, drawing 7 sets duplicat to false and loops again.
			do {
				duplicat = true;
				randomId = random.nextInt(CAPACITY);
				for (int i = 0; i < effects.size(); i++) {
					if (randomId == effects.get(i).uniqueId) {
						duplicat = false;
					}
				}
			} while (!duplicat);
			obj.uniqueId = randomId;
			effects.add(obj);
			return obj.uniqueId;
		}
		return result;
	}

	public static void clear(){
		nullCheck();
		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).onDestroy();
		}
		effects.clear();
	}
	
	public static void onDraw(GL11 gl) {
		nullCheck();
		if (isPlay) {
			// An IndexOutOfBoundsException raised during the pass is caught and ignored, which
			// ends that draw pass.
			try {
				for (int i = 0; i < effects.size(); i++) {
					BaseEffectAbstract effect = effects.get(i);
					if (effect != null) {
						if (effect.isActive) {
							effect.onDraw(gl);
						}
					} else {
						Log.w(TAG, "エフェクトオブジェクトが存在しない。");
						Log.w(TAG, "エフェクトコレクションナンバー : " + i);
					}
				}
			} catch (IndexOutOfBoundsException e) {
			}
		} 
	}

	public static void onUpdate() {
		nullCheck();
		if (isPlay) {

			for (int i = 0; i < effects.size(); i++) {
				effects.get(i).onUpdate();
			}
			// Removal runs as a separate pass after all updates, so an effect that turns inactive
			// during this frame's update is removed in the same frame.
			for (int i = 0; i < effects.size(); i++) {
				BaseEffectAbstract effect = effects.get(i);
				if (!effect.isActive) {
					effect.onDestroy();
					effects.remove(i);
				}
			}
		} else {
			// While play is off, every update call destroys and drops all effects.
			clear();
		}
	}

	public static void onPlay() {
		isPlay = true;
	}

	public static void offPlay() {
		isPlay = false;
	}
}
