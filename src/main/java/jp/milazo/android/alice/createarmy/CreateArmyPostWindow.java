/*
 * Shows a share popup with two buttons once units are placed. The Lobi button turns the placed
 * units into a text code and opens a Nakamap chat with it. The other button calls the save-image
 * listener. The window runs a state machine: state 1 moves corner pieces together, state 2 grows
 * the height to 2.4, state 3 accepts input and state 4 shrinks the window to 0. A Lobi touch only
 * sets lobiFlag, and the chat is opened on the next state-3 onUpdate.
 */
package jp.milazo.android.alice.createarmy;

import android.util.Log;

import com.melvodor.nakamap.sdk.Nakamap;

import java.math.BigDecimal;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.BeautifulWindowDrawing;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.StringCompression;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.system.listener.OnRequestSaveImageGalleryListener;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

public class CreateArmyPostWindow extends BeautifulWindowDrawing {
	private BaseButtonDrawingObjectAbstract mLobiButton;
	private BaseButtonDrawingObjectAbstract mEtcButton;
	/**
	 * Set by onTouchEvent and consumed, then cleared, in onUpdate state 3.
	 */
	private boolean lobiFlag;
	private int mFontTexture; 
	public OnRequestSaveImageGalleryListener listener;

	public CreateArmyPostWindow(ResourceManager resource) {
		super(resource);
		this.mLobiButton = new BaseButtonDrawingObjectAbstract("createarmy", "lobi", 0f,0f,0.4f,0.4f, resource);
		this.mEtcButton = new BaseButtonDrawingObjectAbstract("createarmy", "etc", 0f,0f,0.4f,0.4f, resource);
		this.mFontTexture = resource.getDrawableItem("createarmy_message_font");
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		this.mLobiButton.onInitialization();
		this.width  = 1f;
		this.height = 0.3f;
		this.lobiFlag = false;
	}

	/**
	 * The resource is passed in only so that state 3 can hand it to saveLobi.
	 */
	public void onUpdate(ResourceManager resource) {
		switch(this.state) {
		// The four pieces move 0.375 per frame toward the centre. Once pos_x[0] reaches 0 or
		// above, all are zeroed and growth begins.
		case 1:
			this.pos_x[0] += 0.375f;
			this.pos_x[1] -= 0.375f;
			this.pos_x[2] += 0.375f;
			this.pos_x[3] -= 0.375f;
			this.pos_y[0] -= 0.0225f;
			this.pos_y[1] -= 0.0675f;
			this.pos_y[2] += 0.0675f;
			this.pos_y[3] += 0.0225f;
			if(this.pos_x[0] >= 0) {
				for(int i = 0; i < 4 ; i++ ){
					this.pos_x[i] = 0f;
					this.pos_y[i] = 0f;
					this.state = 2;
				}
			}


			break;
		// Grows 0.18 per frame, so reaching 2.4 takes 14 frames before the clamp.
		case 2:
			this.windowHeight += 0.18f;
			if(this.windowHeight >= 2.4f) {
				this.windowHeight = 2.4f;
				this.state = 3;
			}

			break;
		// The flag is cleared before onEndWindow, so the chat opens only once per press.
		case 3:
			//lobiを開く
			if(lobiFlag) {
				this.saveLobi(resource);
				this.lobiFlag = false;
				this.onEndWindow();
			}
			break;
		// Removes a third plus 0.01 each frame; from 2.4 that gives 1.59, 1.05, 0.69 and so on,
		// going below 0 after about 11 frames. The constant term guarantees it reaches zero.
		case 4:
			this.windowHeight -= this.windowHeight / 3f + 0.01f;
			if(this.windowHeight <= 0) {
				this.windowHeight = 0f;
				state = 0;
			}
			this.windowEndCount++;

			break;
		}
	}

	public int onTouchEvent(int action, float px, float py, boolean alive) {
		int ret;
		switch(this.state) {
		case 3:
			// A touch-down outside the window returns -1 and checks no buttons.
			if(action == 0 && !this.isWindowTouch(px, py)) {
				ret = -1;
				break;
			}

			// Lobi is allowed only when alive is true. The chat is not opened here; it is flagged
			// for onUpdate.
			if(alive && this.mLobiButton.onTouchEvent(action, px, py) == 1) {
				this.lobiFlag = true;
				ret = 1;
				break;
			}else if(this.mEtcButton.onTouchEvent(action, px, py) == 1) {
				// With no listener, the window still closes and still returns 3.
				if(listener != null) {
					this.listener.onRequestSaveImageGallery();
				}

				this.onEndWindow();
				ret = 3;
				break;
			}
		// State 3 falls through to here when no button matched, so it returns 0.
		default:
			//ユーザの操作できない場合0とする
			ret = 0;
			break;
		}
		return ret;
	}

	/**
	 * The message texture uses the 1 x 0.3 size set in onInitialization.
	 */
	@Override
	public void onOtherDraw(GL11 gl) {
		//別のオブジェクトを描画
		this.mLobiButton.onDraw(gl, -0.33f, -0.33f);
		this.mEtcButton.onDraw(gl, 0.33f, -0.33f);
		GLUtil.draw2D(gl, this.mFontTexture, this.vbo, 0f, 0.2f, this.width, this.height, 1.0f, GLUtil.BLEND_ADD_ALPHA);
	}


	/**
	 * 配置中のユニットを文字列にしてLobiのチャットを開く
	 * @param resource リソース
	 */
	public void saveLobi(ResourceManager resource) {
		// Null and empty unit lists both log a warning and return without opening a chat.
		BaseUnitAbstracter[] units = UnitManager.getActiveUnitsOnCreateMenu();	//置かれているユニット
		if (units  == null) {
			Log.w("CreateArmyPostWindow", "ユニットがいません！");
			return;
		}else{
			if(units.length > 0){
				//ユニット
				int cnt = 4 + units.length;
				int c_cnt = 0;
				StringBuilder sb = new StringBuilder();
				String[] str = new String[cnt];

				str[0] = "[";
				str[1] = "a";

				// i walks slots 2 to cnt-3 while c_cnt walks units from 0, so slot i holds unit
				// i-2.
				for(int i = 2; i < cnt - 2 ; i++) {
					BigDecimal u_x_big = new BigDecimal(String.valueOf(units[c_cnt].x));
					BigDecimal u_y_big = new BigDecimal(String.valueOf(units[c_cnt].y));
					// Truncated to 3 decimals, scaled by 100, cast toward zero, then shifted by
					// 150. For example x = -0.4567 becomes -0.456, then -45.6, then -45, then 105
					// before encrypt.
					long c_x = (long)(u_x_big.setScale(3, BigDecimal.ROUND_DOWN).floatValue() * 100L);
					long c_y = (long)(u_y_big.setScale(3, BigDecimal.ROUND_DOWN).floatValue() * 100L);
					sb.append(StringCompression.encrypt(c_x + 150L));
					sb.append(StringCompression.encrypt(c_y + 150L));
					sb.append(StringCompression.encrypt(units[c_cnt].datebaseNumber));

					BigDecimal u_a_big = new BigDecimal(String.valueOf(units[c_cnt].attackAngle));
					// The angle is truncated to a whole number and shifted by 360, so -90.7
					// becomes 270.
					sb.append(StringCompression.encrypt((long) u_a_big.setScale(0, BigDecimal.ROUND_DOWN).floatValue() + 360L));

					str[i] = sb.toString();
					// Clearing the builder keeps each slot to one unit and lets the same builder
					// be reused for the final join.
					sb.setLength(0);;
					c_cnt++;
				}

				str[cnt - 2] = "c";
				str[cnt - 1] = "]";

				for(int i = 0 ; i < cnt ; i++) {
					sb.append(str[i]);
				}

				//グループを指定して投稿メッセージ付きでチャットを開く
				final  String message = "僕の部隊と対戦！ \n\n ※以下の文字列はゲームに必要なパスワードです。 \n\n#"+sb.toString();
				// Opens the chat in a fixed group ID, prefilled with the text and the code after
				// "#".
				Nakamap.openChatWithGroupIDWithMessage("q4f5"
													 , message);
			}else{
				Log.w("CreateArmyPostWindow", "ユニットがいません！");
				return;
			}
		}
	}


	public void setRequestSaveImageGalleryListener(
			OnRequestSaveImageGalleryListener listener) {
		this.listener =  listener;
	}


}
