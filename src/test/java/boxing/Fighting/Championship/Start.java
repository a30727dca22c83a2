/*
 * Drives the app the way a device would: it launches the launcher activity, then reads one call
 * per line from standard input and invokes it by reflection on UnityPlayer.currentActivity. After
 * the launch and after each call, settle() runs the main looper and prints newly shown dialogs and
 * toasts and any finished activities. It also opens any in-app activity that was started, so the
 * output reads as a transcript of what the player sees.
 */
package boxing.Fighting.Championship;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the host's part, under Robolectric. It starts the launcher activity as Android does,
 * then reads the game's calls from standard input, one a line ("levelStart 1", "Test"), calls each
 * by name on UnityPlayer.currentActivity as the game's scripts do, and prints what the player sees.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private Application app = RuntimeEnvironment.getApplication();
	private List<Activity> running = new ArrayList<Activity>();
	/**
	 * These hold the last dialog and toast printed and are compared by reference, so each is
	 * printed once.
	 */
	private AlertDialog shownDialog;
	private CharSequence shownToast;

	@Test
	public void run() throws Exception {
		// Log output goes to the console along with the transcript.
		ShadowLog.stream = System.out;
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			// Only the first two words count; a blank line gives one empty word and is reported as
			// no such method.
			String[] words = line.trim().split("\\s+");
			Activity activity = UnityPlayer.currentActivity;
			System.out.println("> " + line);
			try {
				if (words.length > 1) {
					// A second word that isn't an integer throws NumberFormatException and ends
					// the run; exceptions from the called method also propagate.
					activity.getClass().getMethod(words[0], int.class).invoke(activity, Integer.parseInt(words[1]));
				} else {
					activity.getClass().getMethod(words[0]).invoke(activity);
				}
			} catch (NoSuchMethodException e) {
				System.out.println("no such method: " + line);
				continue;
			}
			settle();
		}
	}

	private void open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		running.add(Robolectric.buildActivity(type, intent).setup().get());
		System.out.println("started: " + type.getSimpleName());
		settle();
	}

	/** Runs the main looper while the network and the timers work, then prints what changed. */
	private void settle() throws Exception {
		// Fifteen rounds of 100 ms of real sleep plus 100 ms of looper time, about 1.5 s in all,
		// give background network threads and posted timers time to finish.
		for (int i = 0; i < 15; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != shownDialog && dialog.isShowing()) {
			shownDialog = dialog;
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
					+ "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != shownToast) {
			shownToast = toast;
			System.out.println("toast: " + toast);
		}
		// Iterates over a copy because finished activities are removed from running inside the
		// loop.
		for (Activity activity : new ArrayList<Activity>(running)) {
			if (activity.isFinishing()) {
				running.remove(activity);
				System.out.println("finished: " + activity.getClass().getSimpleName());
			}
		}
		Intent started = shadowOf(app).getNextStartedActivity();
		// An intent without data is an in-app activity and is opened, which settles again; one
		// with data, such as a store link, is only printed.
		if (started != null && started.getData() == null) {
			open(started);
		} else if (started != null) {
			System.out.println("opened: " + started.getData());
		}
	}
}
