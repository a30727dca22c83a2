/*
 * Fetches the promoted-app list for this app key and channel from the server named in the string
 * resources, rebuilds the static apps_new list from it, and preloads images into the static
 * loader's cache. start() relies on the queue made in the constructor. On a response it fetches
 * either every image or only the next app's image, as setDownAllAtStart chose. stop() cancels
 * every request still queued, so a list that has not yet arrived is dropped.
 */
package boxing.Fighting.Championship.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import boxing.Fighting.Championship.R;
import boxing.Fighting.Championship.game.bean.App;
import boxing.Fighting.Championship.game.util.DataStore;
import boxing.Fighting.Championship.volley.toolbox.CachedImageLoader;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;

/** Cross-promotion: the list of promoted apps from the promotion server, their images, and the board. */
public class XTAD {

	/**
	 * Static and shared: each new XTAD replaces imageLoader and its cache, and the list is cleared
	 * only when a list response arrives.
	 */
	public static ArrayList<App> apps_new = new ArrayList<App>();
	public static CachedImageLoader imageLoader;

	private Activity activity;
	private String appKey;
	private String channel;
	private boolean downAllAtStart;
	private RequestQueue queue;

	public XTAD(Activity activity, String appKey, String channel) {
		this.activity = activity;
		this.appKey = appKey;
		this.channel = channel;
		queue = Volley.newRequestQueue(activity);
		imageLoader = new CachedImageLoader(queue, new CachedImageLoader.BitmapCache());
	}

	public void setDownAllAtStart(boolean downAllAtStart) {
		this.downAllAtStart = downAllAtStart;
	}

	public void start() {
		final String listUrl = activity.getString(R.string.xtad_server) + "apps.json?appKey="
				+ Uri.encode(appKey) + "&channel=" + Uri.encode(channel);
		queue.add(new JsonArrayRequest(listUrl, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				apps_new.clear();
				// A missing key or a malformed URL ends parsing at that entry; apps already added
				// stay in the list.
				try {
					for (int i = 0; i < response.length(); i++) {
						JSONObject app = response.getJSONObject(i);
						// A relative img is resolved against the list URL, so a bare file name is
						// fetched from the list's directory.
						String img = new URL(new URL(listUrl), app.getString("img")).toString();
						apps_new.add(new App(img, app.getString("type"), app.getString("url")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Picks the app after the last one shown, wrapping around: with 3 apps and stored
				// position 2, (2+1)%3 = 0; on the first run -1 gives 0. max(…, 1) avoids dividing
				// by zero when the list is empty, and then the loop below fetches nothing.
				int next = (DataStore.getShowPosition(activity) + 1) % Math.max(apps_new.size(), 1);
				for (int i = 0; i < apps_new.size(); i++) {
					if (downAllAtStart || i == next) {
						loadImage(apps_new.get(i).getImg());
					}
				}
			}
		}, null));
	}

	private void loadImage(final String url) {
		imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					// Stored under the bare URL so a cache lookup by the app's image URL finds it;
					// a failed load leaves no entry.
					imageLoader.cache.putBitmap(url, response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	public void showDialog() {
		activity.startActivity(new Intent(activity, Dialog_Enter.class));
	}

	public void stop() {
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}
}
