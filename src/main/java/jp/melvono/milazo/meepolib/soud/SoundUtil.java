/*
 * Wraps Android media playback in two groups of static state. SoundBackGroundMusic keeps a list of
 * MediaPlayer-backed SoundObjects, one per loaded resource, and the list index is the soundId.
 * SoundEffect keeps one shared SoundPool for short sounds. For the music side, call createInstance
 * first, then loadSoundResource, then start, pause and stop with the returned index; release frees
 * every player and drops the list. SoundObject.stop re-prepares its player asynchronously so it
 * can be started again, and SoundObject.start retries while that preparation may still be running.
 */
package jp.melvono.milazo.meepolib.soud;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;

public class SoundUtil {

	public static class SoundBackGroundMusic {
		
		/** タグ */
		private static final String TAG = SoundBackGroundMusic.class.getSimpleName();
		
		/**
		 * MediaPlayerは一度にすべてのナンバーを扱うことが出来ないため、
		 * 音声データ毎にオブジェクトのインスタンス化を行うべき。
		 */
		private static ArrayList<SoundObject> instances;
		
		/**
		 * インスタンス生成
		 */
		public static void createInstance() {
			// Reusing the list means the indices returned by loadSoundResource restart at 0 after
			// this call.
			if (instances == null) {
				instances = new ArrayList<SoundObject>();
			} else {
				// 既に破棄し忘れがあった場合
				instances.clear();
			}
		}
		
		/**
		 * Returns the new object's list index, e.g. 0 for the first load after createInstance and
		 * 1 for the second; returns -1 if createInstance has not run. The track does not loop.
		 */
		public static  int loadSoundResource(Context context, int resouceNumber) {
			int addNumber;
			if (instances == null) {
				Log.w(TAG, "Not create MediaPlayer instance.");
				addNumber = -1;
			} else {
				addNumber = instances.size();
				instances.add(new SoundObject(addNumber, context, resouceNumber, false));
			}
			return addNumber;
		}
		
		/**
		 * Same as the two-argument overload, but looping is set from isLoop.
		 */
		public static  int loadSoundResource(Context context, int resouceNumber, boolean isLoop) {
			int addNumber;
			if (instances == null) {
				Log.w(TAG, "Not create MediaPlayer instance.");
				addNumber = -1;
			} else {
				addNumber = instances.size();
				instances.add(new SoundObject(addNumber, context, resouceNumber, isLoop));
			}
			return addNumber;
		}
		
		/**
		 * 解放
		 */
		public static void release() {
			// Every player is released before the list is dropped; afterwards start, pause, stop
			// and allStop only log a warning until createInstance runs again.
			if (instances != null) {
				for (SoundObject so : instances) {
					so.release();
				}
				instances.clear();
				instances = null;
			} else {
				Log.w(TAG, "Not create MediaPlayer instance.");
			}
		}
		
		/**
		 * 音声データを再生する
		 * 
		 * @param soundId
		 */
		public static void start(int soundId) {
			// Only one track plays at a time: if any loaded object is playing, including soundId
			// itself, the call returns without starting anything.
			if (instances != null) {
				for (SoundObject so: instances)
					if (so.isPlaying()) {
						Log.i(TAG, "Has use sound object already begun.");
						return;
					}
				// soundId must be an index returned by loadSoundResource; any other value makes
				// ArrayList.get throw IndexOutOfBoundsException.
				instances.get(soundId).start();
			} else {
				Log.w(TAG, "Not create MediaPlayer instance.");
			}
		}
		
		/**
		 * 一時停止
		 * 
		 * @param soundId
		 */
		public static void pause(int soundId) {
			if (instances == null) {
				Log.w(TAG, "Not create MediaPlayer instance.");
			} else {
				instances.get(soundId).pause();
			}
		}
		
		/**
		 * stopは使用した音声データを解放してしまうのでpreparedを呼び出さなければならない
		 * @param soundId
		 */
		public static void stop(int soundId) {
			if (instances == null) {
				Log.w(TAG, "Not create MediaPlayer instance.");
			} else {
				instances.get(soundId).stop();
			}
		}
		
		/**
		 * 鳴らしている音をすべて停止して最初に戻す
		 */
		public static void allStop() {
			if (instances == null) {
				Log.w(TAG, "Not create MediaPlayer instance.");
			} else {
				// Objects that are not playing only log, so only the playing tracks are stopped
				// and re-prepared.
				for (SoundObject so: instances)
					so.stop();
			}
		}
		
		/**
		 * 再生中かどうか
		 * 
		 * @param soudId
		 * @return
		 */
		public static boolean isPlaying(int soudId) {
			// This method has no null check on the list, so call it only between createInstance
			// and release.
			return instances.get(soudId).isPlaying();
		}
		
		/**
		 * 音声データとして、１つのインスタンスとなる
		 */
		static class SoundObject {
			
			/**
			 * サウンドのインスタンス
			 */
			MediaPlayer instance;
			
			/**
			 * コンストラクタ
			 * 
			 * @param context
			 * @param resouceNumber
			 * @param isLoop
			 */
			public SoundObject(int id, Context context, int resouceNumber, boolean isLoop) {
				// MediaPlayer.create returns a player that is already prepared, so start can
				// follow without a prepare step.
				instance = MediaPlayer.create(context, resouceNumber);
				instance.setLooping(isLoop);
			}
			
			/**
			 * プレイ中かどうか
			 * @return
			 */
			public boolean isPlaying() {
				return instance.isPlaying();
			}
			
			public void start() {
				if (isPlaying()) {
					Log.i(TAG, "Has playing sound already begun.");
					
				} else {
					boolean playByte = false;
					int errorCount = 0;
					// start() can throw IllegalStateException while the player is still preparing
					// after stop(), so it is retried up to about 100 times; if all fail, it starts
					// once preparation completes.
					while (!playByte) {
						try {
							instance.start();
							playByte = true;
						} catch (java.lang.IllegalStateException e) {
							playByte = false;
							// 無限ループになる可能性を考慮して100回でループを抜ける
							if (++errorCount > 100) {
								Log.w(TAG, "Start deferred until prepared.", e);
								// The count is incremented before it is compared, so this runs on
								// the 101st failed attempt; the new listener replaces the
								// seek-only listener set by stop, and it both rewinds and starts.
								instance.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										mp.seekTo(0);
										mp.start();
									}
								});
								break;
							}
						}
					}
				}
			}
			
			public void stop() {
				if (!isPlaying()) {
					Log.i(TAG, "Has not playing sound.");
				} else {
					// A stopped MediaPlayer must be prepared again before start is allowed.
					instance.stop();
					// 再準備が終わったら先頭に戻す
					instance.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							instance.seekTo(0);
						}
					});
					// prepareAsync returns at once and the listener fires later, so a start right
					// after stop can hit the IllegalStateException that start retries on.
					instance.prepareAsync();
				}
			}
			
			public void pause() {
				if (!isPlaying()) {
					Log.i(TAG, "Has not playing sound.");
				} else {
					instance.pause();
				}
			}
			
			/**
			 * 解放
			 */
			public void release() {
				// Setting instance to null makes a second release a no-op; nothing else on this
				// object may be called after it.
				if (instance != null) {
					instance.reset();
					instance.release();
					instance = null;
				}
			}
		}
	}
	
	
	/**
	 * 効果音。いろんなViewで鳴らす効果音なのでApplication毎で一つ以上は保持しない。
	 */
	public static class SoundEffect {
		
		/** タグ */
		private static final String TAG = SoundEffect.class.getSimpleName();
		
		/** サウンドとしてのインスタンス */
		private static SoundPool instance;
			
		/**
		 * インスタンス生成。
		 */
		public static void createInstance() {
			// The SoundPool arguments are the maximum number of simultaneous streams (256), the
			// music audio stream, and the sample-rate quality (0).
			if (instance == null)
				instance = new SoundPool(256, AudioManager.STREAM_MUSIC, 0);
			else {
				// 前回解放し忘れている時
				Log.i(TAG, "Recreate soudpool instance");
				// Releasing the old pool invalidates its sample IDs, so every sound has to be
				// loaded again.
				instance.release();
				instance = new SoundPool(256, AudioManager.STREAM_MUSIC, 0);
			}
		}
		
		/**
		 * インスタンス生成
		 * 
		 * @param totalSoundCapacity	同時に扱う音声データの容量
		 */
		public static void createInstance(int totalSoundCapacity) {
			if (instance == null)
				instance = new SoundPool(totalSoundCapacity, AudioManager.STREAM_MUSIC, 0);
			else {
				// 前回解放し忘れている時
				Log.i(TAG, "Recreate soudpool instance");
				instance.release();
				instance = new SoundPool(totalSoundCapacity, AudioManager.STREAM_MUSIC, 0);
			}
		}
		
		/**
		 * 
		 * @param context
		 * @param soundId
		 * @return
		 */
		public static int load(Context context, int soundId) {
			// The argument is passed as a raw resource ID. The return value is the SoundPool
			// sample ID that play expects; loading finishes asynchronously.
			return instance.load(context, soundId, 0);
		}
		
		/**
		 * 
		 * @param path
		 * @return
		 */
		public static int load(String path) {
			return instance.load(path, 0);
		}
		
		/**
		 * 
		 * @param soundId
		 */
		public static void play(int soundId) {
			// Plays once at full volume on both channels, at priority 0, with no loop, at normal
			// rate 1.0.
			instance.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
		
		/**
		 * 
		 * @param soundId
		 * @param volume
		 * @param speed
		 */
		public static void play(int soundId, float volume, float speed) {
			// The same volume goes to the left and right channels; speed is the SoundPool playback
			// rate, which is limited to 0.5 through 2.0.
			instance.play(soundId, volume, volume, 0, 0, speed);
		}
		
		/**
		 * 一時停止
		 */
		public static void allStop() {
			// autoPause pauses all active streams and does not stop them.
			instance.autoPause();
		}
		
		/**
		 * 解放
		 */
		public static void release() {
			instance.release();
		}
	}
}
