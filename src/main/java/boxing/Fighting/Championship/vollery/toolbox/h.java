package boxing.Fighting.Championship.vollery.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/** Volley's image loader; a_3 is the cache it was made with. */
public class h extends ImageLoader {

	public b a_3;

	public h(RequestQueue queue, b cache) {
		super(queue, cache);
		a_3 = cache;
	}

	/** An in-memory image cache. */
	public static class b extends LruCache<String, Bitmap> implements ImageCache {

		public b() {
			super(20);
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
