/*
 * Activity that shows the next app from XTAD's shared list as a cached image inside a rotating 3D
 * view and opens that app's link when the image is tapped. onCreate builds the Rote3DView, reads
 * the saved show position and takes the static list and image loader from XTAD, then init picks
 * the entry and starts the animation. The activity finishes when the list is null or empty, when
 * the image is not in the cache, or when the closing rotation reports its end.
 */
package boxing.Fighting.Championship.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import boxing.Fighting.Championship.game.bean.App;
import boxing.Fighting.Championship.game.util.DataStore;
import boxing.Fighting.Championship.volley.toolbox.CachedImageLoader;

import java.util.ArrayList;

public class Dialog_Enter extends Activity implements Rote3DView.Rote3DListener {

	static String uuid = "";
	static int position = 0;
	public static App app;

	ArrayList<App> apps_new;
	CachedImageLoader imageLoader;

	Rote3DView rote3dView;
	int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rote3dView = new Rote3DView(this);
		this.screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		this.screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		setContentView(rote3dView);
		this.position = DataStore.getShowPosition(this);
		this.apps_new = XTAD.apps_new;
		this.imageLoader = XTAD.imageLoader;
		rote3dView.setRote3dListener(this);
		init(apps_new, imageLoader);
	}

	public void init(ArrayList<App> apps_new2, CachedImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		this.apps_new = apps_new2;
		if (apps_new == null || apps_new.size() == 0) {
			finish();
		} else {
			// Advances the saved index and wraps it, e.g. a stored 4 with 5 apps gives (4+1)%5 =
			// 0; saving it makes each launch show the following app.
			position = position + 1;
			position = position % apps_new.size();
			DataStore.setShowPosition(this, position);
			app = apps_new.get(position);
			String showUrl = app.getImg();
			System.out.println("" + position + "----" + showUrl);
			CachedImageLoader.BitmapCache r = imageLoader.cache;
			if (r != null) {
				Bitmap bitmap = r.getBitmap(showUrl);
				if (bitmap != null) {
					System.out
							.println(bitmap.getWidth() + "---" + bitmap.getHeight());
					rote3dView.initScreens(bitmap,screenWidth, screenHeight);
				} else {
					finish();
				}
			}
		}
	}

	@Override
	public void roteStartFinsh() {
	}

	@Override
	public void roteEndFinsh() {
		finish();
	}

	@Override
	public void roteContentOnTouch() {
		rote3dView.end();
		try {
			openGooglePlay();
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; it plays the closing rotation, and roteEndFinsh then
		// calls finish.
		rote3dView.end();
	}

	public void openGooglePlay() {
		// Entries of type "market" open in the store app explicitly; any other type opens its URL
		// with whatever handles a view intent.
		if (app.getType().equals("market")) {
			final Uri uri = Uri.parse(app.getUrl());
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			try {
				Uri uri = Uri.parse("" + app.getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
