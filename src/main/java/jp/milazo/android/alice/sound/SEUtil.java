/*
 * Loads short sound effects into a SoundPool and plays them by field name. resume scans a field
 * list for names starting with a keyword, loads each resource and maps the name to its sound id.
 * pause releases the pool and drops that map, so no play or stop call does anything until resume
 * runs again. Playing also needs the separate active flag set by onActive, and each play records
 * the returned stream id under the name for stop to use.
 */
package jp.milazo.android.alice.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SEUtil {

    private static final String TAG = SEUtil.class.getSimpleName();
    
    private static SoundPool soundPool;
    /**
     * Maps name to SoundPool sound id; it is null after pause, which turns play and stop into
     * no-ops while paused.
     */
    private static HashMap<String, Integer> soundIds;
    /**
     * Maps name to the stream id of the most recent play of that name; a second play of the same
     * name overwrites the first id, so stop reaches only the latest stream.
     */
    private static final HashMap<String, Integer> streamIds = new HashMap<String, Integer>();
    
    private static boolean debuggable;
    
    /**
     * Independent of loading: play is ignored while this is false, and stop is not affected by it.
     */
    private static boolean active;
    
    public static void resume(Field[] fields, Context context, String keyword) {
        
        if (soundIds != null){
            soundIds.clear();
            soundIds = null;
        }
        soundIds = new HashMap<String, Integer>();
        
        String field_name;
        int field_value;
        
        HashMap<String, Integer> rawIds = new HashMap<String, Integer>();
        
        try {
            
            for (Field field : fields) {
                field_name = field.getName();
                
                if(field_name.startsWith(keyword)){
                    field_value = (Integer) field.get(field_name);
                    rawIds.put(field_name, field_value);
                }
            }
            if (debuggable){
                Log.d(TAG, "Sound object count : " + rawIds.size() + ".");
            }
            
            // The pool allows as many simultaneous streams as there are matching fields; for
            // example, 8 fields give 8 streams.
            soundPool = new SoundPool(rawIds.size(), AudioManager.STREAM_MUSIC, 0);
            int id;
            for (String key : rawIds.keySet()){
                // load returns a sound id right away while the sound itself loads in the
                // background.
                id = soundPool.load(context, rawIds.get(key), 1);
                soundIds.put(key, id);
            }
            
            rawIds.clear();
        } catch (IllegalArgumentException e) {
            
            e.printStackTrace();
            // On a reflection failure no new pool is made and soundIds stays empty, so play finds
            // no ids.
            return;
        } catch (IllegalAccessException e) {
            
            e.printStackTrace();
            return;
        }
    }
    
    public static void pause(){
        if(soundPool != null){
            // soundPool is released but not set to null; play and stop are blocked by soundIds
            // being null instead.
            soundPool.release();
        }
        streamIds.clear();
        if (soundIds != null) {
            soundIds.clear();
            soundIds = null;
        }
    }
    
    public static void onActive (){
        active = true;
    }
    
    public static void offActive (){
        active = false;
    }
    
    public static boolean isActive (){
        return active;
    }
    
    public static void play(String resourceName){
        if(active){
            if(soundPool != null){
                if (soundIds != null) {
                    // Both channels play at full volume, with priority 0, loop 0 (play once) and
                    // rate 1.0 (normal speed).
                    streamIds.put(resourceName, soundPool.play(soundIds.get(resourceName), 1.0f, 1.0f, 0, 0, 1.0f));
                }
            }
        }
    }
    
    public static void play(String resourceName, float leftVolume, float rightVolume){
        if(active){
            if(soundPool != null){
                if (soundIds != null) {
                    streamIds.put(resourceName, soundPool.play(soundIds.get(resourceName), leftVolume, rightVolume, 0, 0, 1.0f));
                }
            }
        }
    }
    
    /**
     * loop is passed straight to SoundPool: 0 plays once, n repeats n more times, and -1 loops
     * until stopped.
     */
    public static void play(String resourceName, float leftVolume, float rightVolume, int loop){
        if(active){
            if(soundPool != null){
                if (soundIds != null) {
                    streamIds.put(resourceName, soundPool.play(soundIds.get(resourceName), leftVolume, rightVolume, 0, loop, 1.0f));
                }
            }
        }
    }
    
    /**
     * rate is the playback speed, which SoundPool accepts from 0.5 to 2.0.
     */
    public static void play(String resourceName, float leftVolume, float rightVolume, int loop, float rate){
        if(active){
            if(soundPool != null){
                if (soundIds != null) {
                    streamIds.put(resourceName, soundPool.play(soundIds.get(resourceName), leftVolume, rightVolume, 0, loop, rate));
                }
            }
        }
    }
    
    public static void stop(String resourceName) {
        if (soundPool != null) {
            if (soundIds != null) {
                // SoundPool.stop takes the stream id returned by the last play of this name.
                Integer streamId = streamIds.remove(resourceName);
                if (streamId != null) {
                    soundPool.stop(streamId);
                }
            }
        }
    }

    public static void setDebuggable(boolean debuggable) {
        SEUtil.debuggable = debuggable;
    }
    
}
