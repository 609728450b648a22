/*
 * Builds the game screen's background. It loads six layer textures and owns five sub-drawings, and
 * passes each onInitialization and onUpdate call on to all five. onDraw sets the stacking. It
 * draws the full back layer, then the sun, car, cane and cloud, then the middle layer pair, then
 * the characters, then the front layers, so the call order decides which layer covers which.
 */
package jp.milazo.android.alice.gamemain;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

public class GameMainBackGround extends BaseDrawObjectAbstract {
	private int[] texture_bg = new int[6];
	private GameMainBackGroundCarDrawing mCar;
	private GameMainBackGroundSunDrawing mSun;
	private GameMainBackGroundCaneDrawing mCane;
	private GameMainBackGroundCharacterDrawing mCharacter;
	private GameMainBackGroundCloudDrawing mCloud;

	public GameMainBackGround(ResourceManager rm) {
		super(rm);
		// tex
		texture_bg[0] = rm.getDrawableItem("game_background_1");
		// Slots 1–4 hold left/right halves of two layers; slot 5 is drawn twice, once for each
		// half.
		texture_bg[1] = rm.getDrawableItem("game_background_2_0");
		texture_bg[2] = rm.getDrawableItem("game_background_2_1");
		texture_bg[3] = rm.getDrawableItem("game_background_3_0");
		texture_bg[4] = rm.getDrawableItem("game_background_3_1");
		texture_bg[5] = rm.getDrawableItem("game_background_4");

		// The sub-drawings are created here, but their positions and state are set only by
		// onInitialization, so it must run before the first onUpdate or onDraw.
		mCar = new GameMainBackGroundCarDrawing(rm);
		mSun = new GameMainBackGroundSunDrawing(rm);
		mCane = new GameMainBackGroundCaneDrawing(rm);
		mCharacter = new GameMainBackGroundCharacterDrawing(rm);
		mCloud = new GameMainBackGroundCloudDrawing(rm);
	}

	public void onInitialization() {
		mCar.onInitialization();
		mSun.onInitialization();
		mCane.onInitialization();
		mCharacter.onInitialization();
		mCloud.onInitialization();
	}

	public void onDraw(final GL11 gl) {
		//bg
		GLUtil.draw2D(gl, texture_bg[0], vbo, 0f, 0f, 15.9f, 10.6f, 1f,
				GLUtil.BLEND_ADD_ALPHA);
		//sun
		mSun.onDraw(gl);
		//car
		mCar.onDraw(gl);
		//cane
		mCane.onDraw(gl);
		//cloud
		mCloud.onDraw(gl);
		
		// The half layers are placed at x = -3.975 and 3.975, each 7.95 wide, which is half the
		// 15.9 width of the back layer. Their heights, 3.8545456 and 4.818182, equal 5.3 × 8/11
		// and 5.3 × 10/11.
		GLUtil.draw2D(gl, texture_bg[1], vbo, -3.975f, -2.65f / 5.5f, 7.95f, 3.8545456f, 1f, GLUtil.BLEND_ALPHA);
		GLUtil.draw2D(gl, texture_bg[2], vbo, 3.975f, 0f, 7.95f, 4.818182f, 1f, GLUtil.BLEND_ALPHA);
		//character
		mCharacter.onDraw(gl);
		GLUtil.draw2D(gl, texture_bg[3], vbo, -3.975f, -2.65f, 7.95f, 5.3f, 1f, GLUtil.BLEND_ALPHA);
		GLUtil.draw2D(gl, texture_bg[4], vbo, 3.975f, -2.65f, 7.95f, 5.3f, 1f, GLUtil.BLEND_ALPHA);
		GLUtil.draw2D(gl, texture_bg[5], vbo, -3.975f, -2.65f, 7.95f, 5.3f, 1f, GLUtil.BLEND_ALPHA);
		GLUtil.draw2D(gl, texture_bg[5], vbo, 3.975f, -2.65f, 7.95f, 5.3f, 1f, GLUtil.BLEND_ALPHA);
	}

	public void onUpdate() {
		mCar.onUpdate();
		mSun.onUpdate();
		mCane.onUpdate();
		mCharacter.onUpdate();
		mCloud.onUpdate();
	}
}
