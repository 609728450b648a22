/*
 * Moves two cars across the background in opposite directions. Each car is idle until a 1 in 100
 * roll per update starts it, then moves 0.01 per update until it passes the far edge, where it
 * resets and goes idle. Both cars share one three-frame texture cycle, which runs on every update
 * whether or not a car is active.
 */
package jp.milazo.android.alice.gamemain;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

public class GameMainBackGroundCarDrawing extends BaseDrawObjectAbstract {
	private int texture_car;
	private int animationCounter;
	private int[] textures = new int[3];
	/**
	 * One flag per car: index 0 moves right along car_x1, index 1 moves left along car_x2.
	 */
	private boolean[] isActive = new boolean[2];
	private float car_x1;
	private float car_x2;
	private Random randomSpownCtrl = new Random();

	public GameMainBackGroundCarDrawing(ResourceManager rm) {
		super(rm);
		textures[0] = rm.getDrawableItem("game_background_car_part1");
		textures[1] = rm.getDrawableItem("game_background_car_part2");
		textures[2] = rm.getDrawableItem("game_background_car_part3");
		texture_car = textures[0];
	}

	public void onInitialization() {
		x = 0f;
		y = -2.9f;
		width = 1f;
		height = 1f;
		red = 1f;
		blue = 1f;
		green = 1f;
		alpha = 1f;
		isActive[0] = false;
		isActive[1] = false;

		// The first trip starts at ±7, but later trips restart from ±5. So the first run of car 1
		// takes about 1200 updates from -7 to past 5, and later runs take about 1000.
		car_x1 = -7f;
		car_x2 = 7f;
	}

	public void onDraw(final GL11 gl) {
		// The two cars differ in angle argument (180f and 0f) and in vertical offset (+0.1f and
		// -0.1f).
		if(isActive[0])
			GLUtil.draw2D(gl, texture_car, vbo, car_x1, y + 0.1f, width, height, red,
					green, blue, alpha, 180f, 0f, 1f, 0f, blend);
		if(isActive[1])
			GLUtil.draw2D(gl, texture_car, vbo, car_x2, y - 0.1f, width, height, red,
					green, blue, alpha, 0f, 0f, 1f, 0f, blend);
	}

	public void onUpdate() {
		
		if(!isActive[0]) {
			if(randomSpownCtrl.nextInt(100) == 0) {
				isActive[0] = true;
			}
		} else {
			car_x1 += 0.01f;
			// Resetting to -5 instead of -7 makes every later trip shorter than the first.
			if(car_x1 > 5f) {
				car_x1 = -5f;
				isActive[0] = false;
			}
		}
		
		if(!isActive[1]) {
			if(randomSpownCtrl.nextInt(100) == 0) {
				isActive[1] = true;
			}
		} else {
			car_x2 -= 0.01f;
			if(car_x2 < -5f) {
				car_x2 = 5f;
				isActive[1] = false;
			}
		}
		
		
		// The counter runs from 0 to 14 and changes frame at 0, 5 and 10, so each frame shows for
		// 5 updates and one cycle takes 15 updates. animationCounter is not reset in
		// onInitialization; it starts at 0 only as a field default.
		switch (animationCounter) {
		case 5:
			texture_car = textures[1];
			break;
		case 10:
			texture_car = textures[2];
			break;
		case 14:
			// Returns before the increment, so the next call sees 0 and selects textures[0].
			animationCounter = 0;
			return;
		case 0:
			texture_car = textures[0];
			break;
		}
		animationCounter++;

	}

}
