/*
 * Builds a row of five stage-select page buttons, each paired with a separate highlight texture.
 * The constructor creates the buttons and looks up the textures, and onInitialization must then
 * initialise every button. onTouchEvent reports which button was hit, and onDraw shows the
 * selected page with its highlight texture in place of its button.
 */
package jp.milazo.android.alice.stageselect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * ステージセレクトシーンのページングボタン
 **/
public class StageSelectPageSelectButton extends BaseDrawObjectAbstract{

	private BaseButtonDrawingObjectAbstract[] mPageButton = new BaseButtonDrawingObjectAbstract[5];
	private int[] texture_page = new int [5];
	
	/**
	 * コンストラクタ
	 * @param resource リソースマネージャ
	 */
	public StageSelectPageSelectButton(ResourceManager resource) {
		super(resource);
		StringBuilder SB = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			SB.setLength(0);
			SB.append("area");
			SB.append(i+1);
			// Button i sits at x = -0.5 + 0.42*i, so the buttons are at -0.5, -0.08, 0.34, 0.76
			// and 1.18; with width 0.4 this leaves a 0.02 gap between neighbours.
			mPageButton[i] = new BaseButtonDrawingObjectAbstract("stageselect", SB.toString(), -0.5f+(0.42f*i), -0.8f, 0.4f, 0.4f, resource);
			
			SB.setLength(0);
			SB.append("stageselect_button_area");
			SB.append(i+1);
			SB.append("_1");
			// For i = 0 the name is "stageselect_button_area1_1". onDraw uses this at the same
			// position as button i.
			texture_page[i] = resource.getDrawableItem(SB.toString());
		}
	}

	@Override
	public void onInitialization() {
		width = 1.0f;
		height = 1.0f;
		isActive = true;
		x = 0.0f;
		y = 0.0f;
		
		for(int i = 0; i<5; i++){
			mPageButton[i].onInitialization();
		}
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public int onTouchEvent(int action, float x, float y) {
		for(int i = 0;i<5; i++){
			// The first button whose onTouchEvent returns 1 wins, and its 0-based index is the
			// page. -1 means no button was hit.
			if(mPageButton[i].onTouchEvent(action, x, y) == 1){
				return i;
			}
		}
		return -1;
	}

	public void onDraw(GL11 gl, int selectNum) {
		if(isActive){
			for (int i = 0; i < 5; i++) {
				if (selectNum == i) {
					// 選択されているページは専用のテクスチャで描画する
					GLUtil.draw2D(gl, texture_page[i], vbo, -0.5f + (0.42f*i), -0.8f, 0.4f, 0.4f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
				}else{
					// Unselected pages draw their own button instead of the highlight texture.
					mPageButton[i].onDraw(gl);
				}
			}
		}
	}

}
