package boxing.Fighting.Championship.volley.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/** Volley's image loader, with the cache it was made with at hand. */
public class CachedImageLoader extends ImageLoader {

	public BitmapCache cache;

	public CachedImageLoader(RequestQueue queue, BitmapCache cache) {
		super(queue, cache);
		this.cache = cache;
	}

	/** An in-memory image cache. */
	public static class BitmapCache extends LruCache<String, Bitmap> implements ImageCache {

		public BitmapCache() {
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
