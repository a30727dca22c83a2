/*
 * Unity activity base that creates an XTAD helper with the stored key and channel, starts it in
 * onCreate and stops it in onDestroy, and offers ShowBoard so the board dialog opens at most once
 * per activity instance.
 */
package boxing.Fighting.Championship;

import android.os.Bundle;
import android.util.Log;

import boxing.Fighting.Championship.game.XTAD;

import com.unity3d.player.UnityPlayerActivity;

public class Text extends UnityPlayerActivity{

	String appKey="";
	String channel="";

	XTAD xtad;

	// The board dialog is shown at most once per activity instance
	private boolean dialogShown = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		xtad = new XTAD( Text.this, appKey, channel);
		xtad.setDownAllAtStart(false);
		xtad.start();
		Log.i("ppppppppppppp", "");

		dialogShown = false;
	}

	public void ShowBoard() {
		showDialogOnce();
	}
	private void showDialogOnce()
	{
		Log.i("zzzzzzzzzzz","");
		// Later calls only log; the flag goes back to false only when a new instance runs
		// onCreate.
		if (!dialogShown){
			xtad.showDialog();
			dialogShown = true;
		}else{
			Log.i("","");
		}
	}
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		xtad.stop();
	}
}
