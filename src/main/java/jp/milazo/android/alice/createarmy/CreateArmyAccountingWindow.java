/*
 * Shows a four-button payment window for unit creation and turns button taps into database update
 * requests through a listener. onInitialization resets the buttons and the id fields, onTouchEvent
 * maps a touch to a status code and fires the listener, and onOtherDraw stacks the buttons in a
 * column. The fourth button depends on the player's cost: below 990 it is drawn normally and can
 * be tapped, otherwise it is drawn dimmed and gets no touches.
 */
package jp.milazo.android.alice.createarmy;

import javax.microedition.khronos.opengles.GL11;

import android.view.MotionEvent;

import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.BeautifulWindowDrawing;
import jp.milazo.android.alice.system.PlayerManagement;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.listener.OnRequestUpdateDatabaseListener;

/**--------------------------------------------------------------------------

 ユニット生成時の課金ウィンドウ

 --------------------------------------------------------------------------*/
public class CreateArmyAccountingWindow extends BeautifulWindowDrawing {
	/*********************************************
	  メンバ変数
	 *********************************************/
	private BaseButtonDrawingObjectAbstract[] mButton = new BaseButtonDrawingObjectAbstract[4];
	public String mReleasdId;
	public int mDatabaseId;
	/**
	 * Must be set through setRequestUpdateDatabseListener before any button is tapped in state 3,
	 * since onTouchEvent calls it without a null check.
	 */
	private OnRequestUpdateDatabaseListener listener;

	/*********************************************
	  初期化
	 *********************************************/
	public CreateArmyAccountingWindow( ResourceManager resourceManager ) {
		super( resourceManager );

		mButton[0] = new BaseButtonDrawingObjectAbstract("createarmy", "accounting_selectionchara", 0f, 0f, 0.9f, 0.25f, resourceManager );
		mButton[1] = new BaseButtonDrawingObjectAbstract("createarmy", "accounting_rarechara", 0f, 0f, 0.9f, 0.25f, resourceManager );
		mButton[2] = new BaseButtonDrawingObjectAbstract("createarmy", "accounting_allchara", 0f, 0f, 0.9f, 0.25f, resourceManager );
		mButton[3] = new BaseButtonDrawingObjectAbstract("createarmy", "accounting_allcost", 0f, 0f, 0.9f, 0.25f, resourceManager );
	}

	/*********************************************
	  初期化
	 *********************************************/
	public void onInitialization() {
		super.onInitialization();

		for( int i=0; i<4; i++ ) {
			mButton[i].onInitialization();
		}
		this.isActive = true;
		// Both public ids are cleared here, so any value a caller wants passed on must be assigned
		// after initialization; button 0 forwards mDatabaseId to the listener.
		this.mReleasdId = "";
		this.mDatabaseId = 0;
	}

	/*********************************************
	  更新（タッチイベントの取得）
	*********************************************/
    public int onTouchEvent( int actionID, float x, float y ) {
		// Result codes: 0 when nothing is handled, -1 for a press outside the window, and 1 to 4
		// for the tapped button's index plus one; the listener gets the index itself.
		int updateStatus = 0;
		switch( this.state ) {
			case 3:
				// ウィンドウ外をタッチしたら閉じる
				if( actionID==MotionEvent.ACTION_DOWN && this.isWindowTouch(x, y) == false ) {
					return -1;
				}
				// The else-if chain stops at the first button that reports a tap, so later buttons
				// do not see this event.
				if( this.mButton[0].onTouchEvent(actionID, x, y ) == 1 ) {
					this.listener.onRequestUpdateDatabase(0, this.mDatabaseId);
					updateStatus = 1;
				}
				else if( this.mButton[1].onTouchEvent( actionID, x, y ) == 1 ) {
					updateStatus = 2;
					this.listener.onRequestUpdateDatabase(1, 0);
				}
				else if( this.mButton[2].onTouchEvent( actionID, x, y ) == 1 ) {
					updateStatus = 3;
					this.listener.onRequestUpdateDatabase(2, 0);
				}
				else if( PlayerManagement.getInfo().cost < 990 && this.mButton[3].onTouchEvent(actionID, x, y) == 1 ) {
					updateStatus = 4;
					this.listener.onRequestUpdateDatabase(3, 0);
				}
				break;
			default:
				break;
		}
		return updateStatus;
	}

	/*********************************************
	  描画
	*********************************************/
	public void onOtherDraw( GL11 gl ) {
		this.mButton[0].onDraw(gl, 0.35f, 0.39f );
		this.mButton[1].onDraw(gl, 0.35f, 0.12f );
		this.mButton[2].onDraw(gl, 0.35f, -0.15f );
		if( PlayerManagement.getInfo().cost < 990 ) {
			this.mButton[3].onDraw(gl, 0.35f, -0.42f );
		}
		else {
			// Same spot as the enabled case, but drawn at 0.3 in each colour channel so it looks
			// unavailable.
			this.mButton[3].onDraw(gl, 0.35f, -0.42f, 0.3f, 0.3f, 0.3f, 1f );
		}
	}


	public void setRequestUpdateDatabseListener( OnRequestUpdateDatabaseListener listener ) {
		this.listener = listener;
	}
}
