/*
 * Keeps one prepared MediaPlayer per raw resource, found by reflection over a field list, and
 * plays one chosen player at a time as background music. setup builds the name-to-player map and
 * must run before any play call, and destroy releases every player and empties the map. The
 * current player, its name and a state code are held in static fields shared by all callers, so
 * the class acts as one global music channel. Each stop path prepares the player again so that a
 * later start on it can succeed.
 */
package jp.milazo.android.alice.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

public class BGMUtil {

    private static final String TAG = BGMUtil.class.getSimpleName();
    
    /**
     * State codes returned by getState; state starts as STATE_READY (0) because that is the
     * default value of a static int.
     */
    public static final int SATTE_LOST = 1;
    public static final int STATE_PLAY = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_STOP = 4;
    public static final int STATE_READY = 0;
    public static final int STATE_ERROR = -1;
    private static int state;
    
    /**
     * Player chosen by the last play(String) or play(String, boolean) call; null before any such
     * call and after destroy.
     */
    private static MediaPlayer mediaPlayer;
    private static String nowPlayTitle;
    
    /**
     * Maps field name to player; null until setup and after destroy, and the play and stop methods
     * that check it do nothing while it is null.
     */
    private static HashMap<String, MediaPlayer> players;
    
    private static boolean debuggable;
    
    public static void setup(Field[] fields, Context context, String keyword){
        
        // A second setup first stops and releases the previous players before the new map is
        // built.
        if (players != null) {
            destroy();
        }
        players = new HashMap<String, MediaPlayer>();
        
        String field_name;
        int field_value;
        
        HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
        
        try {
            
            for (Field field : fields) {
                field_name = field.getName();
                
                if(field_name.startsWith(keyword)){
                    // Only fields whose names start with keyword are taken; Field.get ignores its
                    // argument for a static field, and the value is cast to Integer, so the
                    // matched fields are expected to be static int resource ids.
                    field_value = (Integer) field.get(field_name);
                    soundIds.put(field_name, field_value);
                }
            }
            if (debuggable){
                Log.d(TAG, "Sound object count : " + soundIds.size() + ".");
            }
            
            for (String key : soundIds.keySet()){
                // MediaPlayer.create returns a player that is already prepared, so play can start
                // it without a prepare call.
                players.put(key, MediaPlayer.create(context, soundIds.get(key)));
            }
            
            soundIds.clear();
        } catch (IllegalArgumentException e) {
            
            e.printStackTrace();
            // A reflection failure happens before any player is created, so players stays an empty
            // map and state becomes STATE_ERROR.
            state = STATE_ERROR;
            return;
        } catch (IllegalAccessException e) {
            
            e.printStackTrace();
            state = STATE_ERROR;
            return;
        }
        state = STATE_READY;
    }
    
    public static void destroy(){
        
        mediaPlayer = null;
        
        MediaPlayer cache;
        if (players != null) {
            for (String key : players.keySet()){
                cache = players.get(key);
                // Each player is stopped, prepared and then released; a failing prepare is only
                // printed, so release still runs for every player.
                cache.stop();
                try {
                    cache.prepare();
                } catch (IllegalStateException e) {
                    
                    e.printStackTrace();
                } catch (IOException e) {
                    
                    e.printStackTrace();
                }
                cache.release();
            }
            players.clear();
            players = null;
        }
    }
    
    public static void play(){
        if (players != null) {
            if (mediaPlayer != null) {
                // Resumes the current player, for example after pause, without changing its
                // position or looping flag.
                if(!mediaPlayer.isPlaying()){
                    mediaPlayer.start();
                    state = STATE_PLAY;
                }
            }
        }
    }
    
    public static void play(String resourceName){
        // The previous current player is left as it is; only the named player is started.
        mediaPlayer = players.get(resourceName);
        nowPlayTitle = resourceName;
        if(!mediaPlayer.isPlaying()){
            mediaPlayer.start();
            state = STATE_PLAY;
        }
    }
    
    public static void play(String resourceName, boolean loop){
        
        if (players != null) {
            if (mediaPlayer != null) {
                
                // The old track is stopped and prepared again so it can be restarted later; if
                // resourceName names that same player, it is then rewound and started from the
                // beginning.
                mediaPlayer.stop();
                try {
                    mediaPlayer.prepare();
                } catch (IllegalStateException e) {
                    
                    e.printStackTrace();
                } catch (IOException e) {
                    
                    e.printStackTrace();
                }
                mediaPlayer = null;
            }
            
            mediaPlayer = players.get(resourceName);
            // seekTo(0) makes a track that was paused or played before start from its beginning.
            mediaPlayer.seekTo(0);
            nowPlayTitle = resourceName;
            mediaPlayer.setLooping(loop);
            
            if(!mediaPlayer.isPlaying()){
                mediaPlayer.start();
                state = STATE_PLAY;
            }
        }
    }
    
    public static void stop(){
        if (players != null) {
            if (mediaPlayer != null) {
                // Only a playing track is stopped; a paused track stays paused and state stays
                // STATE_PAUSE.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    state = STATE_STOP;
                    try {
                        // After stop, a MediaPlayer must be prepared before it can start again,
                        // which lets play() start it afterwards.
                        mediaPlayer.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    public static void pause(){
        if (mediaPlayer != null) {
            // State becomes STATE_PAUSE whenever a current player exists, even if it was not
            // playing.
            mediaPlayer.pause();
            state = STATE_PAUSE;
        }
    }
    
    public static int getState(){
        return state;
    }

    public static void setDebuggable(boolean debuggable) {
        BGMUtil.debuggable = debuggable;
    }
    
    public static String getNowPlayTitle(){
        return nowPlayTitle;
    }
    
}
