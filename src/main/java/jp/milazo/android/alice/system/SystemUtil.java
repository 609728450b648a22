/*
 * Static frame pacer and FPS meter: setup or setFps fixes the target rate, onUpdate is called once
 * per frame to sleep out the rest of the frame budget and record the resulting rate in a ring
 * buffer, and getFps averages that buffer for the debug overlay drawn by onDraw.
 */
package jp.milazo.android.alice.system;

import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL11;

public class SystemUtil {
	private static boolean isDebug = false;
	private static int maxFps;
	private static int[] fpsBuffer;
	private static int fpsCnt;
	private static FontUtil.FontObject FONT_frame;
	private static int[] vbo;

	private static long ONE_SEC_TO_NANO = TimeUnit.SECONDS.toNanos(1);
	private static long ONE_MILLI_TO_NANO = TimeUnit.MILLISECONDS.toNanos(1);
	private static long startTime;
	private static long elapsedTime;
	private static long sleepTime;
	private static long oneCycle;

	public static void setup(){
		maxFps = 60;
		fpsBuffer = new int[maxFps];
		fpsCnt=0;

		startTime = System.nanoTime();
		// At 60 fps one cycle is floor(1,000,000,000 / 60) = 16,666,666 ns.
		oneCycle = (long) Math.floor((double) ONE_SEC_TO_NANO / maxFps);
	}
	public static void setDebugble(boolean debugble){
		isDebug=debugble;
	}
	public static void createFrameFontObject(int[] v){
		if(isDebug){
			FONT_frame = new FontUtil.FontObject();
			vbo = v;
		}
	}
	public static void deleteFrameFontObject(GL11 gl){
		vbo = null;
		if(FONT_frame!=null)
			FONT_frame.deleteFontObject(gl);
	}
	public static void onDraw(GL11 gl){
		if(isDebug)
			if(FONT_frame!=null)
				FONT_frame.onDraw(gl, vbo, "FPS : " + getFps(), -1, 16, 1.3f, 0.8f, 0.2f, 0.2f);
	}
	public static void setFps(int targetFps){
		maxFps = targetFps;
		fpsBuffer = new int[maxFps];
		fpsCnt=0;
		startTime = System.nanoTime();
		oneCycle = (long) Math.floor((double) ONE_SEC_TO_NANO / maxFps);
	}
	public static void onUpdate(){
		fpsCnt++;
		if(maxFps<=fpsCnt)fpsCnt=0;

		elapsedTime = System.nanoTime() - startTime;
		sleepTime = oneCycle - elapsedTime;
		// Sleep never drops below 1 ms, so a frame that overruns still pauses; for example 20 ms
		// of work at 60 fps records 1,000,000,000 / 21,000,000 = 47.
		if(sleepTime<ONE_MILLI_TO_NANO)sleepTime = ONE_MILLI_TO_NANO;
		int fps = (int) (ONE_SEC_TO_NANO / (elapsedTime + sleepTime));
		fpsBuffer[fpsCnt] = fps;

		// The next frame is timed from the end of this sleep, so sleeping is not counted as work
		// time.
		startTime = System.nanoTime() + sleepTime;
		try {
			TimeUnit.NANOSECONDS.sleep(sleepTime);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}

		if(isDebug){
		}
	}
	public static int getFps(){
		int allFps=0;
		for(int i=0; i < maxFps; i++){
			allFps+=fpsBuffer[i];
		}
		return allFps/maxFps;
	}
}
