/*
 * Copies an object field by field with reflection. It builds a new instance through the class's
 * no-argument constructor, then walks the class and each superclass up to Object. Primitive fields
 * are copied directly, and each other field goes through a serialization round trip in
 * deepCopyObject. Static and final fields keep whatever the constructor gave them. If
 * instantiation or field access fails, the result is null.
 */
package jp.milazo.android.alice.system;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CloneUtil {

	private static final String TAG = CloneUtil.class.getSimpleName();

	/**
	 * あるオブジェクトのクローンを生成します。
	 * @param source クローンを作成したいオブジェクト。
	 * @return クローン化したオブジェクト。不可能な場合はnull。
	 */
	public static Object deepCopy(Object source) {
		try {
			/* === ディープコピーを行う === */
			Class<?> sc = source.getClass();
			Object clone;
			// This needs an accessible no-argument constructor; otherwise the exception handlers
			// below log a warning and null is returned.
			clone = sc.newInstance();
			Field[] sourceFields = sc.getDeclaredFields();
			for (int i = 0; i < sourceFields.length; i++) {
				Field f = sourceFields[i];
				f.setAccessible(true);
				if (Modifier.isFinal(f.getModifiers())
						|| Modifier.isStatic(f.getModifiers())) {
				} else {
					if (f.getType().isPrimitive()) {
						f.setAccessible(true);
						f.set(clone, f.get(source));
					} else {
						// Each reference field is serialized on its own stream, so two fields that
						// share one object end up holding two separate copies. A value that cannot
						// be serialized comes back as null.
						f.set(clone, deepCopyObject(f.get(source)));
					}
				}
			}
			/* ========================== */

			/* === ディープコピーを継承先も行う === */
			
			while (!Object.class.equals(sc=sc.getSuperclass())) {
				// This loop covers the inherited fields. For a class that extends Object directly,
				// the loop body never runs.
				Field[] superClass = sc.getDeclaredFields();
				for (int i = 0; i < superClass.length; i++) {
					Field f = superClass[i];
					if ((Modifier.isFinal(f.getModifiers())
							|| Modifier.isStatic(f.getModifiers()))) {
					} else {
						// This is needed so that private fields declared in superclasses can be
						// read and written.
						f.setAccessible(true);
						if (f.getType().isPrimitive()) {
							f.set(clone, f.get(source));
						} else {
							f.set(clone, deepCopyObject(f.get(source)));
						}
					}
				}
			}
			/* ============================ */
			return clone;
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.w(TAG, "not sucess for create clone.");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.w(TAG, "not sucess for create clone.");
		}
		return null;
	}
	/**
	 * オブジェクトをシリアライズ経由でクローンします
	 * @param source クローンを作成したいオブジェクト。
	 * @return クローン化したオブジェクト。失敗した場合はnull。
	 */
	private static Object deepCopyObject(Object source){
		Object reObj = null;
		
		ByteArrayOutputStream outByte=null;
		ObjectOutputStream output=null;
		ObjectInputStream input=null;
		try {
			/* === 書き込み === */
			outByte = new ByteArrayOutputStream();
			output = new ObjectOutputStream( outByte );
			output.writeObject( source );

			/* === 読み込み === */
			input = new ObjectInputStream( new ByteArrayInputStream( outByte.toByteArray() ) );
			reObj = input.readObject();
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
			try{
				if (output != null){
					output.close();
				}
				if (output != null){
					input.close();
				}
			}catch(IOException e){
			}catch(NullPointerException e){
			}
		}
		return reObj;
	}
}
