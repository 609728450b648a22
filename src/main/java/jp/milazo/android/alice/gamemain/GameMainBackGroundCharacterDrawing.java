/*
 * Plays two animated background characters, hutaba and selky, each driven by its own update
 * counter. Both start active, play their frame sequence once and then go idle. Each then restarts
 * on a 1 in 300 roll per update. Frame textures are loaded by building names from a numbered
 * suffix, and onInitialization resets positions, textures and counters so that both play right
 * away.
 */
package jp.milazo.android.alice.gamemain;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

public class GameMainBackGroundCharacterDrawing extends BaseDrawObjectAbstract {
	private int texture_hutaba;
	private int texture_selky;
	private int animationCounterHutaba;
	private int animationCounterSelky;
	private boolean[] isActive = new boolean[2];
	private boolean[] mCharacterCtrlFlag = new boolean[2];
	private float chara_x1, chara_x2, chara_y1, chara_y2;
	private Random randomSpownCtrl = new Random();
	/**
	 * Sized to match the loops below: 11 hutaba frames (suffixes 0–10) and 12 selky frames (0–11).
	 */
	private int[] texture_pool_hutaba = new int[11];
	private int[] texture_pool_selky = new int[12];
	
	public GameMainBackGroundCharacterDrawing(ResourceManager rm) {
		super(rm);
		// One buffer is reused for every name; setLength(0) clears it before each new name is
		// built.
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < 11; i++) {
			sb.setLength(0);
			sb.append("game_background_anim_0_");
			sb.append(i);
			texture_pool_hutaba[i] = rm.getDrawableItem(sb.toString());
	 	}
		
		for(int i = 0; i < 12; i++) {
			sb.setLength(0);
			sb.append("game_background_anim_1_");
			sb.append(i);
			texture_pool_selky[i] = rm.getDrawableItem(sb.toString());
		}
	}

	public void onInitialization() {
		width = 0.6f;
		height = 0.6f;
		red = 1f;
		blue = 1f;
		green = 1f;
		alpha = 1f;
		// Both characters start active, so each plays its full sequence as soon as updates begin.
		isActive[0] = true;
		isActive[1] = true;
		mCharacterCtrlFlag[0] = false;
		mCharacterCtrlFlag[1] = false;
		chara_x1 = 4.2f;
		// Character 2 is placed at x = -6.2, y = -2.05, and character 1 at x = 4.2, y = -1.55.
		chara_x2 = -6.2f;
		chara_y1 = -1.55f;
		chara_y2 = -2.05f;
		texture_hutaba = texture_pool_hutaba[0];
		texture_selky = texture_pool_selky[0];
		animationCounterSelky = 0;
		animationCounterHutaba = 0;
	}

	public void onDraw(final GL11 gl) {
		if(isActive[0]) {
			GLUtil.draw2D(gl, texture_hutaba, vbo, chara_x1, chara_y1, width, height,
					red, green, blue, alpha, 0f, 0f, 1f, 0f, blend);
		}
		
		if(isActive[1]) {
			GLUtil.draw2D(gl, texture_selky, vbo, chara_x2, chara_y2, width, height,
					red, green, blue, alpha, 0f, 0f, 1f, 0f, blend);
		}
	}

	public void onUpdate() {
		if(!isActive[0]) {
			if(randomSpownCtrl.nextInt(300) == 0) {
				isActive[0] = true;
			}
		} else {
			// Frames change every 5 updates. Counts 0–55 repeat frames 0,1,2,1 three times, count
			// 60 returns to frame 0, and counts 65–130 play 3,4,5,6,7,6,8,9,10,9,5,4,3,0. One run
			// is 135 updates.
			switch(animationCounterHutaba) {
			case 0:
				texture_hutaba = texture_pool_hutaba[0];
				break;
			case 5:
				texture_hutaba = texture_pool_hutaba[1];
				break;
			case 10:
				texture_hutaba = texture_pool_hutaba[2];
				break;
			case 15:
				texture_hutaba = texture_pool_hutaba[1];
				break;
			case 20:
				texture_hutaba = texture_pool_hutaba[0];
				break;
			case 25:
				texture_hutaba = texture_pool_hutaba[1];
				break;
			case 30:
				texture_hutaba = texture_pool_hutaba[2];
				break;
			case 35:
				texture_hutaba = texture_pool_hutaba[1];
				break;
			case 40:
				texture_hutaba = texture_pool_hutaba[0];
				break;
			case 45:
				texture_hutaba = texture_pool_hutaba[1];
				break;
			case 50:
				texture_hutaba = texture_pool_hutaba[2];
				break;
			case 55:
				texture_hutaba = texture_pool_hutaba[1];
				break;
			case 60:
				texture_hutaba = texture_pool_hutaba[0];
				break;
			case 65:
				texture_hutaba = texture_pool_hutaba[3];
				break;
			case 70:
				texture_hutaba = texture_pool_hutaba[4];
				break;
			case 75:
				texture_hutaba = texture_pool_hutaba[5];
				break;
			case 80:
				texture_hutaba = texture_pool_hutaba[6];
				break;
			case 85:
				texture_hutaba = texture_pool_hutaba[7];
				break;
			case 90:
				texture_hutaba = texture_pool_hutaba[6];
				break;
			case 95:
				texture_hutaba = texture_pool_hutaba[8];
				break;
			case 100:
				texture_hutaba = texture_pool_hutaba[9];
				break;
			case 105:
				texture_hutaba = texture_pool_hutaba[10];
				break;
			case 110:
				texture_hutaba = texture_pool_hutaba[9];
				break;
			case 115:
				texture_hutaba = texture_pool_hutaba[5];
				break;
			case 120:
				texture_hutaba = texture_pool_hutaba[4];
				break;
			case 125:
				texture_hutaba = texture_pool_hutaba[3];
				break;
			case 130:
				texture_hutaba = texture_pool_hutaba[0];
				break;
			case 134:
				// This return exits the whole method, so on the update where hutaba finishes,
				// selky's block is skipped and its counter does not advance.
				animationCounterHutaba = 0;
				isActive[0] = false;
				return;
			}
			animationCounterHutaba++;
		}
		

		if(!isActive[1]) {
			if(randomSpownCtrl.nextInt(300) == 0) {
				isActive[1] = true;
			}
		} else {
			// Unlike hutaba, the gaps are uneven. Frame 1 holds from count 5 to 19 and frame 10
			// from 70 to 84, while the other frames last 5 updates each. Frames 8 and 9 play
			// twice, and a run ends at count 94, after 95 updates.
			switch (animationCounterSelky) {
			case 0:
				texture_selky = texture_pool_selky[0];
				break;
			case 5:
				texture_selky = texture_pool_selky[1];
				break;
			case 20:
				texture_selky = texture_pool_selky[2];
				break;
			case 25:
				texture_selky = texture_pool_selky[3];
				break;
			case 30:
				texture_selky = texture_pool_selky[4];
				break;
			case 35:
				texture_selky = texture_pool_selky[5];
				break;
			case 40:
				texture_selky = texture_pool_selky[6];
				break;
			case 45:
				texture_selky = texture_pool_selky[7];
				break;
			case 50:
				texture_selky = texture_pool_selky[8];
				break;
			case 55:
				texture_selky = texture_pool_selky[9];
				break;
			case 60:
				texture_selky = texture_pool_selky[8];
				break;
			case 65:
				texture_selky = texture_pool_selky[9];
				break;
			case 70:
				texture_selky = texture_pool_selky[10];
				break;
			case 85:
				texture_selky = texture_pool_selky[11];
				break;
			case 90:
				texture_selky = texture_pool_selky[0];
				break;
			case 94:
				// The counter is reset together with the active flag, so the next spawn starts
				// again from frame 0.
				animationCounterSelky = 0;
				isActive[1] = false;
				return;
			}
			
			animationCounterSelky++;
		}
		
	}
}
