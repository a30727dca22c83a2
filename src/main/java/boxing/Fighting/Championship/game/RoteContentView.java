/*
 * Builds one card of the board: the bitmap is scaled, keeping its aspect ratio, to fit within 80%
 * of the screen each way and is centred. A close image is pinned to the card's top right corner,
 * and both views are public so callers can attach touch handling.
 */
package boxing.Fighting.Championship.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** One face of the board: the promoted app's card, with a close image at its corner. */
public class RoteContentView extends RelativeLayout {

	public ImageView iv_content;
	public ImageView iv_close;

	public RoteContentView(Context context, Bitmap bitmap, int screenWidth, int screenHeight) {
		super(context);
		// The smaller ratio wins so neither side passes 80%: a 400x400 bitmap on a 1000x2000
		// screen gives min(800/400, 1600/400) = 2, an 800x800 card.
		float scale = Math.min(screenWidth * 0.8f / bitmap.getWidth(), screenHeight * 0.8f / bitmap.getHeight());
		iv_content = new ImageView(context);
		// The generated id is what the close image's ALIGN_TOP and ALIGN_RIGHT rules refer to.
		iv_content.setId(View.generateViewId());
		iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_content.setPadding(8, 8, 8, 8);
		iv_content.setImageBitmap(bitmap);
		LayoutParams params = new LayoutParams((int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
		params.addRule(CENTER_IN_PARENT);
		addView(iv_content, params);

		iv_close = new ImageView(context);
		iv_close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_TOP, iv_content.getId());
		params.addRule(ALIGN_RIGHT, iv_content.getId());
		addView(iv_close, params);
	}
}
