/*
 * Extends the XTAD-hosting activity with analytics, interstitial ads and an exit rating prompt for
 * the Unity game. onCreate initializes the analytics SDK, opens the shared preferences, preloads
 * four interstitials and shows a WebView dialog, while onResume and onPause forward to the
 * analytics agent. Unity calls the int-taking hooks such as levelStart, pass or exit, and most of
 * them route to a helper that posts the work onto the UI thread before touching ads or dialogs.
 * Ads come in primary and backup pairs: the backup is shown only when the primary is not loaded,
 * and whichever was shown starts reloading at once for the next call.
 */
package boxing.Fighting.Championship;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

public class Umeng extends Text {
	public Text textActivity;
	public InterstitialAd adFirst, adSecond,adVideo,adVideoBackup;
	/**
	 * Static, so it holds the preferences opened by the most recently created instance; exit reads
	 * the rating flag through it and RateExit writes it.
	 */
	private static SharedPreferences prefs = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UMConfigure.init(this,"","",UMConfigure.DEVICE_TYPE_PHONE,null);
		textActivity=this;
		prefs = this.getSharedPreferences("main",
				MODE_PRIVATE);
		// Each interstitial starts loading here so that isLoaded can already be true the first
		// time Unity asks for an ad.
		adFirst = new InterstitialAd(this);
		adFirst.setAdUnitId("");
		adFirst.loadAd(new AdRequest.Builder().build());
		adSecond=new InterstitialAd(this);
		adSecond.setAdUnitId("");
		adSecond.loadAd(new AdRequest.Builder().build());
		adVideo=new InterstitialAd(this);
		adVideo.setAdUnitId("");
		adVideo.loadAd(new AdRequest.Builder().build());
		adVideoBackup=new InterstitialAd(this);
		adVideoBackup.setAdUnitId("");
		adVideoBackup.loadAd(new AdRequest.Builder().build());
		showPrivacyDialog();
		Log.i("====", "UnderThePause");
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.i("====", "OnResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Log.i("====", "OnPause");
	}
	public void showPrivacyDialog() {
		Log.i("====", "");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("SAMPLESOFT GAME");
		View view = getLayoutInflater().inflate(R.layout.main2, null);
		WebView webView = view.findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("file:///android_asset/pp_FCBMMA.html");

		builder.setView(view);
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		builder.show();
		
		Log.i("====", "");
	}

	public void levelStart(int value) {
		showadsUI();
	}

	public void gameOver(int value) {
		showadsUI();
	}
	/**
	 * Empty hooks like this one and resume accept the call from Unity and do nothing.
	 */
	public void startbutton(int value) {
	}
	public void pass(int value){
		showadsUI();
	}
	public void restart(int value) {
		showadsUI();
	}
	public void resume(int value) {

	}
	public void shop(int value){
		showadsUI();
	}

	/**
	 * Unlike the other hooks, start opens the XTAD board instead of an interstitial, and the board
	 * itself appears only once per activity instance.
	 */
	public void start(int value){
		showXtadBoard();
	}
	public void pause(int value){
		showadsUI();
	}
	public void playVedio(int value){
		playVideoAd();
	}
	public void playVedio2(int value){
		playVideoAd();
	}
	private void playVideoAd(){
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On success the ShowVedioWindow object in Unity receives two messages with
					// "true"; when neither video ad is loaded, Unity gets no message and only a
					// toast appears.
					if (adVideo.isLoaded()) {
						adVideo.show();
						adVideo.loadAd(new AdRequest.Builder().build());
						UnityPlayer.UnitySendMessage("ShowVedioWindow", "LoadVedioSeccessFromJava", "true");
						UnityPlayer.UnitySendMessage("ShowVedioWindow", "ReliveFromJava", "true");
					} else if(!adVideo.isLoaded()&&adVideoBackup.isLoaded()){
						adVideoBackup.show();
						adVideoBackup.loadAd(new AdRequest.Builder().build());
						UnityPlayer.UnitySendMessage("ShowVedioWindow", "LoadVedioSeccessFromJava", "true");
						UnityPlayer.UnitySendMessage("ShowVedioWindow", "ReliveFromJava", "true");
					}else {
						Toast.makeText(Umeng.this,"Failed To Loading Video Ads", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}catch (Exception e){
			Log.e("","\u8d2d\u4e70\u8fc7\u7a0b\u53d1\u9001\u5f02\u5e38",e);
		}
	}
	public void moreGame(int value){
		showmoregameUI();
	}
	public void moreGame2(int value){
		showmoregameUI();
	}
	public void showmoregameUI(){
		try{
			runOnUiThread(new Runnable() {
				public void run() {
					MoreGames();
				}
			});
		} catch (Exception e) {

		}
	}
	public void MoreGames(){
		Uri uri=Uri.parse("market://search?q=pub:Samplesoft");
		startActivity(new Intent(Intent.ACTION_VIEW,uri));
	}

	public void Test() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(Umeng.this,"-----------------", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			Log.e("", "error", e);
		}
	}

	public void showadsUI() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					showadmob();
				}
			});
		} catch (Exception e) {
			Log.e("", "error", e);
		}

	}
	public void showadsUI_map() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					showadmob02();
				}
			});
		} catch (Exception e) {
			Log.e("", "error", e);
		}

	}
	public void showadsUI02() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					showadmob02();
				}
			});
		} catch (Exception e) {
			Log.e("", "error", e);
		}
	}

	private void showXtadBoard() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					showXtad();
				}
			});
		} catch (Exception e) {
			Log.e("", "error", e);
		}
	}
	public void showXtad() {
		// textActivity is this same instance, assigned in onCreate, so the call lands in
		// Text.ShowBoard.
		textActivity.ShowBoard();
	}

	public void showadmob02() {
		int count;
		// Math.random() lies in [0,1), so count is 1 to 10, e.g. 0.25 gives 3; only counts 1 to 3
		// show an ad, about three calls in ten.
		count = (int) (Math.random() * 10 + 1);
		if (count < 4) {
			showadmob();
		}
	}

	/**
	 * Called through runOnUiThread by the showadsUI helpers; when neither interstitial is loaded,
	 * nothing is shown.
	 */
	public void showadmob() {
		if (adFirst.isLoaded()) {
			adFirst.show();
			adFirst.loadAd(new AdRequest.Builder().build());
		} else if (!adFirst.isLoaded() && adSecond.isLoaded()) {
			adSecond.show();
			adSecond.loadAd(new AdRequest.Builder().build());
		}
	}

	public void exit(int value) {
		// Once the rating flag is stored, the activity finishes directly; otherwise the rating
		// dialog appears, and both of its buttons call finish.
		if (prefs.getBoolean("rating", false))
			finish();
		else
			ExitUI();
	}

	public void ExitUI() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					RateDialog();
				}
			});
		} catch (Exception e) {
			Log.e("ExitUI", "error", e);
		}
	}

	public void RateDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("★★★★★");
		dialog.setMessage("If this Game inspire you,please rate me,thanks!");
		dialog.setPositiveButton("Maybe Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialog.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RateExit();
				finish();
			}
		});
		AlertDialog alertDialog=dialog.create();
		alertDialog.show();
	}

	public void RateExit() {
		// commit writes synchronously, so the flag is stored before the store page opens and
		// before the button's finish runs.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("rating", true);
		editor.commit();
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// Pins the intent to the store app's browser activity instead of letting the system choose
		// a handler for the market URI.
		goToMarket.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToMarket);
	}
}
