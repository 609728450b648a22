/*
 * Loads the app's drawable resources into OpenGL textures and maps each resource name to its
 * texture id, so scenes can fetch textures by name and free them by name prefix. Resources are
 * found by reflection over the fields of R.drawable. One onCreate loads every resource, the other
 * only those whose names start with a scene code, and onDestroy and deleteDrawableObject delete
 * textures and drop their entries. The state field holds STATE_USE while the pool changes and
 * STATE_READY after, and checkState lets a caller wait for that. Decoding uses the static options,
 * shared by every instance.
 */
package jp.milazo.android.alice.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.R;

public class ResourceManager {

    private static final String TAG = ResourceManager.class.getSimpleName();

    public static final String CODE_GLOBAL = "global";

    /**
     * Shared decode options; setTextureQuality swaps the object, which affects only bitmaps
     * decoded after the call.
     */
    public static BitmapFactory.Options options;

    // Texture object pool
    private HashMap<String, Integer> drawable_pool;

    private static final int STATE_USE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_ERROR = -1;

    /**
     * Holds STATE_USE during loading and deletion and STATE_READY otherwise; no method here
     * assigns STATE_ERROR.
     */
    private int state;
    
    /**
     * Vertex buffer ids made by onCreateVerticesBufferObject; null until that runs.
     */
    private int[] vbo;

    private boolean isDebug;

    static{
    	options = new BitmapFactory.Options();
    }

    public ResourceManager(){

        if(drawable_pool == null){
            drawable_pool = new HashMap<String, Integer>();
        }else{
            drawable_pool.clear();
        }
        state = STATE_READY;
        isDebug = false;
    }

    public void setDebugble(boolean bool){
        this.isDebug = bool;
    }

    /**
     * Texture 読み込みロジック
     */
    public boolean onCreate(GL11 gl, Context context){

        // Loads every R.drawable resource and returns false if a field can't be read or a bitmap
        // fails to decode.
        state = STATE_USE;
        boolean isSucess = true;

        Field[] fields = R.drawable.class.getFields();

        if(isDebug){
            Log.i(TAG, "== CREATE ==");
            Log.i(TAG, "App total resources count : " + fields.length);
        }

        for(Field field : fields){

            try {

                String resName = field.getName();
                // The fields of R.drawable are static, so Field.get ignores its argument and
                // returns the id, which the Integer cast unboxes.
                int resourceId = (Integer) field.get(resName);

                int[] textures = new int[1];

                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
                // A failed decode stops the whole loop: resources later in the field order are not
                // loaded, while textures already made stay in the pool.
                if(bmp == null){
                	isSucess = false;
                	break;
                }
                // Each texture is made with GL_TEXTURE_2D enabled and bound for the upload and the
                // linear filter setup, then unbound and disabled again, so this binding and enable
                // state does not carry into the caller's rendering.
                gl.glEnable(GL10.GL_TEXTURE_2D);

                gl.glGenTextures(1, textures, 0);

                gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);

                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

                gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
                gl.glDisable(GL10.GL_TEXTURE_2D);

                // The pixels are in the GL texture by now, so the bitmap memory can be freed.
                bmp.recycle();

                drawable_pool.put(resName, textures[0]);

                if(isDebug){
                    Log.i(TAG, "resName : " + resName);
                    Log.i(TAG, "resId : " + textures[0]);
                }

            }catch (IllegalArgumentException e) {
                isSucess = false;
            } catch (IllegalAccessException e) {
                isSucess = false;
            }
        }

        state = STATE_READY;
        return isSucess;
    }

    /**
     * Same steps as the other onCreate, but only for resources whose names start with code, such
     * as a scene prefix or CODE_GLOBAL.
     */
    public boolean onCreate(GL11 gl, String code, Context context){

        state = STATE_USE;
        boolean isSucess = true;

        Field[] fields = R.drawable.class.getFields();

        if(isDebug){
            Log.i(TAG, "== CREATE ==");
            Log.i(TAG, "App total resources count : " + fields.length);
        }

        for(Field field : fields){

            try {

                String resName = field.getName();

                if(resName.startsWith(code)){

                    int resourceId = (Integer) field.get(resName);

                    int[] textures = new int[1];

                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
                    if(bmp == null){
                    	isSucess = false;
                    	break;
                    }
                    gl.glEnable(GL10.GL_TEXTURE_2D);

                    gl.glGenTextures(1, textures, 0);

                    gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);

                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

                    gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
                    gl.glDisable(GL10.GL_TEXTURE_2D);

                    bmp.recycle();

                    drawable_pool.put(resName, textures[0]);

                    if(isDebug){
                        Log.i(TAG, "resName : " + resName);
                        Log.i(TAG, "resId : " + textures[0]);
                    }
                }

            }catch (IllegalArgumentException e) {
                isSucess = false;
            } catch (IllegalAccessException e) {
                isSucess = false;
            }
        }
        if(isDebug){
            Log.i(TAG, "drawable_pool count : " + drawable_pool.size());
        }
        state = STATE_READY;
        return isSucess;
    }

    /**
     * Texture 破棄ロジック
     */
    public void onDestroy(GL11 gl){
        // Waits up to about ten seconds for a running load or delete to end; if it doesn't end,
        // nothing is deleted. Afterwards the pool field is null.
        if(checkState()){
            state = STATE_USE;
            deleteDrawableObject(gl);
            drawable_pool.clear();
            drawable_pool = null;
            state = STATE_READY;
        }
    }

    /**
     * Returns true as soon as any loaded name starts with searchCode, so one match is enough for a
     * whole prefix group.
     */
    public boolean search(String searchCode){
        boolean hasResource = false;

        for(String key : drawable_pool.keySet()){
            if(key.startsWith(searchCode)){
                hasResource = true;
                break;
            }
        }

        return hasResource;
    }

    public void onDestroy(GL11 gl, String code){

        state = STATE_USE;

        if(isDebug){
            Log.i(TAG, "== DELETE ==");
            Log.i(TAG, "Delete scene name : " + code);
        }

        // Keys are gathered first and deleted afterwards because deleteDrawableObject removes
        // entries from the map, and removing while iterating its keySet would throw
        // ConcurrentModificationException.
        ArrayList<String> deleteObjectKey = new ArrayList<String>();

        for(String key : drawable_pool.keySet()){

            if(key.startsWith(code)){
                deleteObjectKey.add(key);
            }
        }

        if(isDebug){
            Log.i(TAG, "Delete object count : " + deleteObjectKey.size());
        }

        for(String key : deleteObjectKey){
            deleteDrawableObject(gl, key);
        }

        state = STATE_READY;
    }

    /**
     * Returns -1 when the name is not in the pool.
     */
    public int getDrawableItem(String code){

        int resourceId = -1;
        if(drawable_pool.containsKey(code)){
            resourceId = drawable_pool.get(code);
            if(isDebug){
                Log.i(TAG, "Get resName : " + code);
                Log.i(TAG, "Get resId : " + resourceId);
            }
        }else{
            if(isDebug){
                Log.i(TAG, "Not found resource : " + code);
            }
        }
        return resourceId;
    }

    public int[] getDrawableItems(String[] codes){

        int length = codes.length;
        // New int arrays start at zero, so a name missing from the pool leaves 0 at its index, not
        // the -1 that getDrawableItem gives.
        int[] items = new int[length];

        for(int i = 0; i < length; i++){

            String resName = codes[i];

            if(drawable_pool.containsKey(resName)){

                int resId = drawable_pool.get(resName);

                if(isDebug){
                    Log.i(TAG, "Get resName : " + resName);
                    Log.i(TAG, "Get resId : " + resId);
                }

                items[i] = resId;

            }else{
                if(isDebug){
                    Log.i(TAG, "Not found resource : " + resName);
                }
            }
        }

        return items;
    }

    public ArrayList<Integer> getAllDrawableItems(){

        // The order follows the HashMap's iteration, not the load order, and the names are not
        // returned with the ids.
        ArrayList<Integer> objects = new ArrayList<Integer>();

        for(String key : drawable_pool.keySet()){
            objects.add(drawable_pool.get(key));
            if(isDebug){
                Log.i(TAG, "Get resName : " + key);
            }
        }

        if(isDebug){
            Log.i(TAG, "Resources count : " + objects.size());
        }

        return objects;
    }
    
    public void onCreateVerticesBufferObject(GL11 gl11){
    	vbo = GLUtil.createVerticesBufferObject(gl11);
    }
    
    public int[] getVerticesBufferObject(){
    	return vbo;
    }

    /**
     * Works on one name; onDestroy(gl, code) calls it for each name with a matching prefix.
     */
    public void deleteDrawableObject(GL11 gl, String code){

        state = STATE_USE;

        int resId = getDrawableItem(code);
        int[] textures = { resId };

        gl.glDeleteTextures(1, textures, 0);
        drawable_pool.remove(code);

        if(isDebug){
            Log.i(TAG, "Delete texture object name : " + code);
            Log.i(TAG, "Resources count : " + drawable_pool.size());
        }

        state = STATE_READY;
    }

    public void deleteDrawableObject(GL11 gl){

        state = STATE_USE;

        // Iterates without removing, so the keySet iterator stays valid, and clears the whole map
        // once every texture has been deleted.
        Iterator<String> it = drawable_pool.keySet().iterator();

        while(it.hasNext()){
            String key = it.next();
            int resId = getDrawableItem(key);
            int[] textures = { resId };
            gl.glDeleteTextures(1, textures, 0);

            if(isDebug){
                Log.i(TAG, "Delete texture object name : " + key);
            }
        }

        drawable_pool.clear();

        if(isDebug){
            Log.i(TAG, "Sucess for delete all textures object");
        }

        state = STATE_READY;
    }

    public boolean checkState(){
        int count = 0;

        // Polls every 10 ms and gives up with false after more than 1000 counted polls, about ten
        // seconds; an interrupted sleep does not raise count.
        while(state != STATE_READY){
            try {
                Thread.sleep(10);
                count += 1;
            } catch (InterruptedException e) {
            }

            if(count > 1000){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Stores the given object itself, so later changes made to it also affect decoding.
     */
    public static void setTextureQuality(BitmapFactory.Options options){
    	ResourceManager.options = options;
    }
}
