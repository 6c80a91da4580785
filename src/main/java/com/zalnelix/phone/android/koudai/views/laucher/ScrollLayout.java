/*
 * Places its children side by side, each measured to the layout's full size, and shows one of them
 * through the scroll position. A drag moves the pages with the finger. On release, a fast fling
 * turns one page and a slow release settles on the nearest page. snapToScreen animates through the
 * Scroller, and computeScroll steps that animation on each frame. curScreen holds the page last
 * snapped to.
 */
package com.zalnelix.phone.android.koudai.views.laucher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each, turned by a horizontal swipe or by snapToScreen.
 * The page listener hears of every page that is turned to.
 */
public class ScrollLayout extends ViewGroup {

	public interface PageListener {
		void page(int page);
	}

	/**
	 * Speed in pixels per second, as computed in onTouchEvent. A release faster than this turns a
	 * page whatever the drag distance.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int curScreen;
	private float lastX;
	private float downX;
	private boolean dragging;
	private PageListener pageListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	public int getCurScreen() {
		return curScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Child i starts at i times the width, so page i is shown when the scroll x is i *
				// width; GONE children keep their slot.
				child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
			}
		}
		// After a size change, the scroll jumps to the current page at the new width, unless an
		// animation is still running.
		if (changed && scroller.isFinished()) {
			scrollTo(curScreen * width, 0);
		}
	}

	/** Turns to the page (held within the pages there are) and tells the listener. */
	public void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int delta = screen * getWidth() - getScrollX();
		if (delta != 0) {
			// The animation takes 2 ms per pixel, so turning a 480 px page takes 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
		// curScreen and the listener are updated on every call, even when already on that page
		// (delta 0).
		curScreen = screen;
		if (pageListener != null) {
			pageListener.page(screen);
		}
	}

	private void snapToDestination(float velocity) {
		int width = getWidth();
		// A positive x velocity means the finger moved right, toward the previous page.
		if (velocity > SNAP_VELOCITY && curScreen > 0) {
			snapToScreen(curScreen - 1);
		} else if (velocity < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
			snapToScreen(curScreen + 1);
		} else {
			// Otherwise the nearest page is chosen: with width 480 and scroll x 700, (700 + 240) /
			// 480 = page 1.
			snapToScreen(width == 0 ? curScreen : (getScrollX() + width / 2) / width);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch that lands while the pages are still sliding is taken at once, so the drag
			// catches the moving pages.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Otherwise the gesture is taken from the children only after the finger passes the
			// touch slop from where it went down, which leaves taps to the children.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// dx is positive when the finger moves left, toward later pages; the scroll is clamped
			// between the first page and the last.
			int dx = (int) (lastX - x);
			lastX = x;
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second. The tracker is recycled so the next gesture gets a
			// fresh one.
			velocityTracker.computeCurrentVelocity(1000);
			snapToDestination(velocityTracker.getXVelocity());
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}
