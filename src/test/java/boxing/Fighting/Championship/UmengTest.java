/*
 * Tests the Umeng activity as the game sees it. Each test launches it fresh, calls its public
 * methods by name through UnityPlayer.currentActivity, and checks the log lines written by the ad,
 * analytics and Unity classes, along with dialogs, toasts and started intents. Each of the four
 * ads gets its own unit id, so a log line shows which one was shown.
 */
package boxing.Fighting.Championship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengTest {

	private ActivityController<Umeng> controller;
	private Umeng umeng;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(Umeng.class).setup();
		// The activity is read back from the field that game() calls through, so the tests and the
		// calls reach the same instance.
		umeng = (Umeng) UnityPlayer.currentActivity;
		umeng.adFirst.setAdUnitId("first");
		umeng.adSecond.setAdUnitId("second");
		umeng.adVideo.setAdUnitId("video");
		umeng.adVideoBackup.setAdUnitId("backup");
		// Drops launch-time logs so each test sees only the logs of its own calls.
		ShadowLog.clear();
	}

	/** Calls a method by name on the activity, as the game's scripts do. */
	private void game(String method, Object... value) throws Exception {
		// No value means a method without arguments; otherwise the method takes one int, so at
		// most one value may be passed.
		Class<?>[] types = value.length == 0 ? new Class<?>[0] : new Class<?>[] {int.class};
		UnityPlayer.currentActivity.getClass().getMethod(method, types).invoke(UnityPlayer.currentActivity, value);
		// Runs any work the method posted to the main thread before the test checks the results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * These are the two messages a successful video sends to the game, in this order.
	 */
	private static final List<String> REVIVE = Arrays.asList("UnitySendMessage ShowVedioWindow.LoadVedioSeccessFromJava(true)",
			"UnitySendMessage ShowVedioWindow.ReliveFromJava(true)");

	@Test
	public void launchShowsThePrivacyPolicyAndLoadsTheAds() throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("SAMPLESOFT GAME", shadowOf(dialog).getTitle());
		WebView web = dialog.findViewById(R.id.webview);
		assertEquals("file:///android_asset/pp_FCBMMA.html", shadowOf(web).getLastLoadedUrl());
		// Opening the asset throws if the page that the dialog loads is missing.
		umeng.getAssets().open("pp_FCBMMA.html").close();
		assertTrue(umeng.adFirst.isLoaded() && umeng.adSecond.isLoaded() && umeng.adVideo.isLoaded() && umeng.adVideoBackup.isLoaded());
	}

	@Test
	public void analyticsSessionFollowsResumeAndPause() {
		// Both calls must reach the analytics agent in lifecycle order.
		controller.pause().resume();
		assertEquals(Arrays.asList("onPause Umeng", "onResume Umeng"), logs("MobclickAgent"));
	}

	@Test
	public void gameEventsShowTheFirstInterstitialAndLoadItAgain() throws Exception {
		for (String event : new String[] {"levelStart", "gameOver", "pass", "restart", "shop", "pause"}) {
			game(event, 1);
		}
		// Each of the six events shows the first ad, so the activity must reload it after every
		// show.
		assertEquals(Collections.nCopies(6, "shown: first"), logs("InterstitialAd"));
		assertTrue(umeng.adFirst.isLoaded());

		// Showing it here leaves the first ad unloaded, so the next event falls back to the second
		// ad.
		umeng.adFirst.show();
		ShadowLog.clear();
		game("levelStart", 1);
		assertEquals(Arrays.asList("shown: second"), logs("InterstitialAd"));
		assertTrue(umeng.adSecond.isLoaded());
	}

	@Test
	public void occasionalInterstitialShowsAboutThreeTimesInTen() throws Exception {
		for (int i = 0; i < 100; i++) {
			game("showadsUI_map");
			game("showadsUI02");
		}
		int shown = logs("InterstitialAd").size();
		// At three in ten, 200 calls give about 60 shows; the bounds of 25 and 100 leave room for
		// randomness.
		assertTrue("shown " + shown + " times in 200", shown > 25 && shown < 100);
	}

	@Test
	public void videoAdRevivesFromTheVideoThenItsBackupElseToasts() throws Exception {
		game("playVedio", 1);
		assertEquals(Arrays.asList("shown: video"), logs("InterstitialAd"));
		assertEquals(REVIVE, logs("Unity"));

		// Showing the video ad by hand unloads it, so playVedio2 must use the backup; once both
		// are unloaded, playVedio only shows a toast and sends nothing to the game.
		umeng.adVideo.show();
		ShadowLog.clear();
		game("playVedio2", 1);
		assertEquals(Arrays.asList("shown: backup"), logs("InterstitialAd"));
		assertEquals(REVIVE, logs("Unity"));

		umeng.adVideo.show();
		umeng.adVideoBackup.show();
		ShadowLog.clear();
		game("playVedio", 1);
		assertEquals("Failed To Loading Video Ads", ShadowToast.getTextOfLatestToast());
		assertTrue(logs("Unity").isEmpty());
	}

	@Test
	public void moreGamesOpensThePublishersPage() throws Exception {
		game("moreGame", 1);
		assertEquals("market://search?q=pub:Samplesoft", shadowOf(umeng).getNextStartedActivity().getDataString());
	}

	@Test
	public void exitAsksForARatingOnceThenFinishes() throws Exception {
		game("exit", 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Now", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(umeng).getNextStartedActivity();
		assertEquals("market://details?id=boxing.Fighting.Championship", store.getDataString());
		// The store intent names the Play Store package explicitly.
		assertEquals("com.android.vending", store.getComponent().getPackageName());
		assertTrue(umeng.isFinishing());

		// A new activity in the same test keeps the stored choice, so a second exit finishes
		// without asking again.
		launch();
		game("exit", 0);
		assertTrue(umeng.isFinishing());
	}

	@Test
	public void maybeLaterFinishesWithoutRating() throws Exception {
		game("exit", 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(umeng.isFinishing());
		assertNull(shadowOf(umeng).getNextStartedActivity());

		// Choosing later stores nothing, so the next launch asks again.
		launch();
		game("exit", 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void bridgeCheckToasts() throws Exception {
		game("Test");
		assertEquals("-----------------", ShadowToast.getTextOfLatestToast());
	}
}
