/*
 * Serves the promotion list on a local port for the whole class and launches the Umeng activity
 * fresh for each test, so it fetches the list and the first image. Each test then opens the board
 * that start(1) launches and checks which app it shows and what tapping the card or its close
 * image does. Further tests check that the board ends when there is nothing to show.
 */
package boxing.Fighting.Championship.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import boxing.Fighting.Championship.Umeng;
import boxing.Fighting.Championship.game.bean.App;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.BindException;
import java.time.Duration;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	private static HttpServer server;
	private Umeng umeng;

	@BeforeClass
	public static void startServer() throws Exception {
		try {
			// A BindException means something already serves the port; server then stays null, and
			// stopServer leaves that server running.
			server = PromoServer.start(8090);
		} catch (BindException e) {
			// the stand-in server is up already
		}
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Before
	public void launch() {
		// The list is static and outlives the previous test's activity, so it is emptied before
		// the new fetch.
		XTAD.apps_new.clear();
		umeng = Robolectric.buildActivity(Umeng.class).setup().get();
		settle();
	}

	/** Runs the main looper while the network and the board's timers work. */
	private static void settle() {
		// Real sleeps let the network threads answer, while idleFor advances the board's timers,
		// for about 1.5 s in all.
		for (int i = 0; i < 15; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The game calls start(1); the board that it opens is started. */
	private Dialog_Enter board() {
		umeng.start(1);
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(Dialog_Enter.class, shadowOf(umeng).getNextStartedActivity()).setup().get();
	}

	private static void tap(View view) {
		// Sends a single down event at (1, 1); the tests below rely on the views acting on it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void startShowsAServedAppOncePerActivity() {
		// The served list holds three apps; the first board shows the first, since no position is
		// stored yet and -1 + 1 = 0.
		assertEquals(3, XTAD.apps_new.size());
		Dialog_Enter board = board();
		assertFalse(board.isFinishing());
		assertEquals("http://localhost:8090/app1.png", Dialog_Enter.app.getImg());
		RoteContentView card = (RoteContentView) board.rote3dView.getChildAt(0);
		// The card holds the served image, whose intrinsic width is 240.
		assertEquals(240, card.iv_content.getDrawable().getIntrinsicWidth());

		umeng.start(1);
		shadowOf(Looper.getMainLooper()).idle();
		// A second start(1) on the same activity opens no board.
		assertNull(shadowOf(umeng).getNextStartedActivity());
	}

	@Test
	public void eachLaunchShowsTheNextAppAndTheCardOpensIt() {
		RoteContentView card = (RoteContentView) board().rote3dView.getChildAt(0);
		tap(card.iv_content);
		Intent store = shadowOf(umeng).getNextStartedActivity();
		assertEquals("market://details?id=com.samplesoft.boxing.street", store.getDataString());
		assertEquals("com.android.vending", store.getComponent().getPackageName());

		// The stored position persists across launches within a test, so the next board shows the
		// second app, whose link is a web page opened with no explicit component.
		launch();
		card = (RoteContentView) board().rote3dView.getChildAt(0);
		assertEquals("http://localhost:8090/app2.png", Dialog_Enter.app.getImg());
		tap(card.iv_content);
		Intent page = shadowOf(umeng).getNextStartedActivity();
		assertEquals("https://www.example.com/samplesoft/kickboxing", page.getDataString());
		assertNull(page.getComponent());
	}

	@Test
	public void theCloseImageEndsTheBoard() {
		Dialog_Enter board = board();
		RoteContentView card = (RoteContentView) board.rote3dView.getChildAt(0);
		// Waits through the board's timers first, to show that it ends only on the tap.
		settle();
		assertFalse(board.isFinishing());
		tap(card.iv_close);
		settle();
		assertTrue(board.isFinishing());
	}

	@Test
	public void noAppsOrNoImageEndsTheBoardAtOnce() {
		XTAD.apps_new.clear();
		assertTrue(board().isFinishing());

		launch();
		XTAD.apps_new.clear();
		// The server answers this path with 404, which leaves no cached bitmap and so also ends
		// the board.
		XTAD.apps_new.add(new App("http://localhost:8090/none.png", "market", "market://details?id=none"));
		assertTrue(board().isFinishing());
	}

	@Test
	public void destroyStopsTheRequests() {
		XTAD.apps_new.clear();
		// The activity is destroyed before the list arrives, and the cancelled request leaves the
		// list empty.
		Robolectric.buildActivity(Umeng.class).create().destroy();
		settle();
		assertTrue(XTAD.apps_new.isEmpty());
	}
}
