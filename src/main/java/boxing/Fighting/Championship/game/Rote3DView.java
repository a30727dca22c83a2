/*
 * RelativeLayout that places three copies of one bitmap side by side and flips between them with a
 * Y-axis 3D rotation driven by a Scroller. initScreens adds the views, leaves only the first
 * visible and calls start, which after 500 ms posts a message that snaps one screen back and plays
 * the opening rotation. Each snap toggles showState, so snaps alternate between scheduling the
 * start callback and the end callback one second later on Timer threads. A closing snap comes from
 * end, from a touch on the close icon, or from the listener that receives content touches.
 */
package boxing.Fighting.Championship.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import boxing.Fighting.Championship.R;

import java.util.Timer;
import java.util.TimerTask;

public class Rote3DView extends RelativeLayout {

	public Rote3DView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mCamera = new Camera();
		mMatrix = new Matrix();
	}

	public Rote3DView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mCamera = new Camera();
		mMatrix = new Matrix();
	}

	/**
	 * Never reassigned: onMeasure parks the scroll on child 1 and snaps target screen 0, while
	 * setPre and setNext reorder children instead of changing this index.
	 */
	private int mCurScreen = 1;
	/**
	 * Degrees of rotation across one view width; drawScreen scales the scroll offset by it.
	 */
	private float angle = 90;
	/**
	 * 1 means the next snap is the opening one and 2 the closing one; snapToScreen flips it after
	 * each snap.
	 */
	private int showState = 1;
	private VelocityTracker mVelocityTracker;
	private Scroller mScroller;
	private static final int SNAP_VELOCITY = 500;
	private int mWidth;
	private int screenWidth, screenHeight;
	private Rote3DListener rote3dListener;
	// camera用以获取三维旋转的Matrix
	private Camera mCamera;
	private Matrix mMatrix;

	@SuppressLint("NewApi")
	public void initScreens(Bitmap bitmap, int screenWidth, int screenHeight) {
		this.setBackgroundColor(Color.parseColor("#99000000"));
		LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		for(int i = 0; i < 3; i++){
			RoteContentView contentView = new RoteContentView(getContext(), bitmap, screenWidth, screenHeight);
			addView(contentView, i, params);
		}

		((RoteContentView)getChildAt(0)).iv_content.setBackgroundResource(R.drawable.framegameexcellent);
		((RoteContentView)getChildAt(0)).iv_content.setOnTouchListener(myContentImageListener);
		((RoteContentView) getChildAt(0)).iv_close.setOnTouchListener(myCloseImageViewOnTouchListener);
		((RoteContentView) getChildAt(1)).iv_content.setVisibility(View.INVISIBLE);
		((RoteContentView) getChildAt(2)).iv_content.setVisibility(View.INVISIBLE);
		((RoteContentView) getChildAt(1)).iv_close.setVisibility(View.INVISIBLE);
		((RoteContentView) getChildAt(2)).iv_close.setVisibility(View.INVISIBLE);
		start();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0,
						childLeft + childWidth, childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Needs exact width and height, as when this view is the activity's content view; any
		// other measure mode throws.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("");
		}
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("");
		}
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-parks the scroll on mCurScreen at each measure, e.g. a width of 1080 gives scrollX
		// 1080, which shows child 1.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public void snapToDestination() {
		setMWidth();
		// Rounds the scroll to the nearest screen: scrollX 1700 with width 1080 gives
		// (1700+540)/1080 = 2.
		final int destScreen = (getScrollX() + mWidth / 2) / mWidth;
		snapToScreen(destScreen);
	}

	public void snapToScreen(int whichScreen) {
		// Clamps the target to 0..childCount-1.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		setMWidth();
		int scrollX = getScrollX();
		int destX = whichScreen * mWidth;
		if (scrollX != destX) {
			int dx = 0;
			if (whichScreen > mCurScreen) {
				setPre();
				dx = destX - scrollX;
				scrollX += mWidth - destX;
			} else if (whichScreen < mCurScreen) {
				// Moving back: the last child goes to the front and the scroll restarts one width
				// further, e.g. with width 1080 and scrollX 1080 it starts at 2160 with dx -1080
				// and ends again at 1080.
				setNext();
				dx = -scrollX;
				scrollX += mWidth;
			} else {
				dx = destX - scrollX;
			}
			// The duration is twice the distance in milliseconds, e.g. 1080 px takes 2160 ms.
			mScroller.startScroll(scrollX, 0, dx, 0, Math.abs(dx) * 2);
			if (showState == 1) {
				startFinsh();
				showState = 2;
			} else {
				endFinsh();
				showState = 1;
			}
			invalidate();
		}
	}

	/**
	 * Moves the last child to the front.
	 */
	private void setNext(){
		int count = getChildCount();
		View view = getChildAt(count - 1);
		removeViewAt(count - 1);
		addView(view, 0);
	}

	/**
	 * Moves the first child to the end.
	 */
	private void setPre(){
		int count = getChildCount();
		View view = getChildAt(0);
		removeViewAt(0);
		addView(view, count - 1);
	}

	private void setMWidth(){
		// The width is cached once and kept even if the size changes later.
		if (mWidth == 0) {
			mWidth = getWidth();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		final long drawingTime = getDrawingTime();
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			drawScreen(canvas, i, drawingTime);
		}
	}

	public void drawScreen(Canvas canvas, int i, long drawingTime) {
		final int width = getWidth();
		final int cellLeft = (i * width);
		final int scrollX = getScrollX();
		// Skips children whose cell lies entirely outside the visible window from scrollX to
		// scrollX+width.
		if (cellLeft <= scrollX + width && cellLeft + width >= scrollX) {
			final View child = getChildAt(i);
			// The angle grows with the distance between the scroll and this child's cell: with
			// width 1080 and scrollX 1620, child 1 gets 1620*90/1080 - 90 = 45 degrees and child 2
			// gets -45.
			final float degress = getScrollX() * (angle / getMeasuredWidth()) - i * angle;
			// 旋转角度超出 -90 到 90 度范围时不进行绘制
			if (degress > 90 || degress < -90) {
				return;
			}

			// Pivots on the cell edge that touches the visible window, so neighbouring faces hinge
			// like the sides of a cube.
			float centerX = cellLeft < scrollX ? width + cellLeft : cellLeft;
			float centerY = getHeight() / 2;

			// 应用三维效果处理
			Camera camera = mCamera;
			final Matrix matrix = mMatrix;
			canvas.save();
			camera.save();
			camera.rotateY(-degress);
			camera.getMatrix(matrix);
			camera.restore();
			// The pre and post translations move the rotation pivot from the origin to (centerX,
			// centerY).
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
			canvas.concat(matrix);
			drawChild(canvas, child, drawingTime);
			canvas.restore();
		}
	}

	public void end(){
		snapToScreen(mCurScreen - 1);
	}

	@SuppressLint("NewApi")
	public void start() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The delay runs on a background thread; the snap itself happens in mHandler,
					// which is bound to the looper of the thread that created this view.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
			}
		});
		thread.start();
	}

	public interface Rote3DListener {
		public void roteStartFinsh();

		public void roteEndFinsh();

		public void roteContentOnTouch();
	}

	public Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (!mScroller.isFinished())
					mScroller.abortAnimation();
				snapToScreen(mCurScreen - 1);
			}
		}
	};

	public OnTouchListener myCloseImageViewOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// A tracker is obtained for each touch and recycled on ACTION_DOWN, the only action
			// that snaps; returning false leaves the event to other handlers.
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				snapToScreen(mCurScreen - 1);
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			default:
				break;
			}
			return false;
		}
	};

	public OnTouchListener myContentImageListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (rote3dListener != null) {
				rote3dListener.roteContentOnTouch();
			}
			return false;
		}
	};

	public Rote3DListener getRote3dListener() {
		return rote3dListener;
	}

	public void setRote3dListener(Rote3DListener rote3dListener) {
		this.rote3dListener = rote3dListener;
	}

	Timer timer = new Timer();
	Timer timer2 = new Timer();
	TimerTask timerTask;
	TimerTask timerTask2;

	public void endFinsh() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (rote3dListener != null) {
					rote3dListener.roteEndFinsh();
				}
			}
		};
		// Any pending end callback is cancelled first, so only the latest snap reports.
		timer.schedule(timerTask, 1000);
	}

	public void startFinsh() {
		if (timerTask2 != null) {
			timerTask2.cancel();
			timerTask2 = null;
		}
		timerTask2 = new TimerTask() {
			@Override
			public void run() {
				if (rote3dListener != null) {
					rote3dListener.roteStartFinsh();
				}
			}
		};
		timer2.schedule(timerTask2, 1000);
	}
}
