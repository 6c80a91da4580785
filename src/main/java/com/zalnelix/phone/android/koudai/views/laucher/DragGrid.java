/*
 * Extends a grid so that a long press lifts a cell into a floating window image, sets the other
 * cells wobbling, and makes the image follow the finger. If the finger lingers at a screen edge,
 * it asks a listener to turn the page. On release, it either reports a cross-page move or animates
 * the cells in between one slot each and then tells the adapter to exchange the two positions.
 * ACTION_DOWN installs a long-click listener bound to that event, the long press calls startDrag,
 * MOVE calls onDrag, UP calls stopDrag and then onDrop, and CANCEL calls handleStopDrag. Drag
 * state, page count, current page and screen metrics are shared through static IndexConfig fields.
 */
package com.zalnelix.phone.android.koudai.views.laucher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

public class DragGrid extends GridView {
	/**
	 * Icon size in dp; multiplied by mDensity it gives the shake pivot, for example density 2 puts
	 * the pivot at 90,90 px.
	 */
	private static final int ICON_WIDTH = 90;
	private static final int ICON_HEIGHT = 90;

	/**
	 * shakeAnimation cycles through the five DEGREE_ constants so that neighbouring cells swing by
	 * different angles.
	 */
	private static final float DEGREE_0 = 1.8f;

	private static final float DEGREE_1 = -2.0f;

	private static final float DEGREE_2 = 2.0f;

	private static final float DEGREE_3 = -1.5f;

	private static final float DEGREE_4 = 1.5f;

	/**
	 * Length in ms of one half swing of the shake.
	 */
	private static final int ANIMATION_DURATION = 80;
	private ImageView iv_drag;
	/**
	 * Given in dp and scaled by IndexConfig.screenDensity, then 8 px are added to place the
	 * floating image vertically; leftpMargin is added in px without scaling.
	 */
	private int topMargin = 66;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	/**
	 * dragPosition steps toward dropPosition while onDrop animates; startPosition is the adapter
	 * index passed to exchange.
	 */
	private int dragPosition;
	private int dropPosition;
	private int startPosition;
	/**
	 * Touch point of the down event that led to the long press.
	 */
	private int mLastX;
	private int mLastY;

	private EndDragListener endDragListener;
	private StartDragListener startDragListener;
	/**
	 * Gap between the long-press point and the first MOVE, measured once per drag while isCountXY
	 * is false and subtracted in onDrag so the image does not jump.
	 */
	private int xtox;
	private int ytoy;
	/**
	 * toString of the last step animation; each step listener compares against it so the exchange
	 * happens only once.
	 */
	private String LastAnimationID;
	ViewGroup fromView;
	private G_PageListener pageListener;
	/**
	 * Pages turned during the current drag, signed; it shifts x by whole screen widths.
	 */
	int moveNum;
	/**
	 * Consecutive MOVE events spent near an edge; more than 10 turns the page.
	 */
	int stopCount = 0;
	boolean isCountXY = false;
	private int leftpMargin = 22;
	private G_ItemChangeListener itemListener;

	/**
	 * Picks the shake angle for each new cell; reset on UP and CANCEL.
	 */
	private int mCount = 0;
	/**
	 * While true, each half swing starts the other; clearing it lets the loops end after their
	 * current swing.
	 */
	private boolean mNeedShake = false;
	private boolean mStartShake = false;

	float mDensity;

	public DragGrid(Context context, float density) {
		super(context);
		mDensity = density;
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	boolean flag = false;

	public void setLongFlag(boolean temp) {
		this.flag = temp;
	}

	/**
	 * Installs a fresh long-click listener on every ACTION_DOWN so that the long press uses that
	 * event's coordinates, then returns the normal intercept result.
	 */
	public boolean setOnItemLongClickListener(final MotionEvent ev) {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				mStartShake = true;
				mNeedShake = true;

				for (int i = 0; i < getChildCount(); i++) {
					View tempView = getChildAt(i);
					if (arg1 != tempView) {
						shakeAnimation(tempView);
					}
				}

				IndexConfig.isMove = true;
				int x = (int) ev.getX();
				int y = (int) ev.getY();

				mLastX = x;
				mLastY = y;

				dropPosition = arg2;
				// A drag begins with all three positions on the pressed item.
				dragPosition = dropPosition = startPosition = arg2;
				
				if (dragPosition != AdapterView.INVALID_POSITION) {
					// Child views are indexed relative to the first visible position.
					fromView = (ViewGroup) getChildAt(dragPosition
							- getFirstVisiblePosition());
					// A cell tagged "none" cannot be dragged, so the drag and shake flags are
					// cleared again.
					if ("none".equals(fromView.getTag().toString())) {
						IndexConfig.isMove = false;
						mNeedShake = false;
						mStartShake = false;
					} else {
						// Rebuilds the drawing cache with a background colour so the snapshot used
						// for the floating image reflects the current cell.
						fromView.destroyDrawingCache();
						fromView.setDrawingCacheEnabled(true);

						fromView.setDrawingCacheBackgroundColor(0xff6db7ed);

						Bitmap bm = Bitmap
								.createBitmap(fromView.getDrawingCache());

						Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0,
								bm.getWidth(), bm.getHeight());
						startDrag(bitmap, x, y);
					}
				}
				return false;
			}
		});
		return super.onInterceptTouchEvent(ev);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return setOnItemLongClickListener(ev);
		} else
			return super.onInterceptTouchEvent(ev);

	}

	/**
	 * Hides the source cell, removes any earlier floating image, and adds a new one at the cell's
	 * left and top plus the margins.
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		fromView.setVisibility(View.GONE);

		// If an earlier image was still attached, this also fires endDragListener before the new
		// drag starts.
		stopDrag();
		isCountXY = false;

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;

		int temptt[] = new int[2];
		fromView.getLocationOnScreen(temptt);
		windowParams.x = fromView.getLeft() + leftpMargin;
		windowParams.y = fromView.getTop()
				+ (int) (topMargin * IndexConfig.screenDensity) + 8;

		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		iv_drag = new ImageView(getContext());

		iv_drag.setImageBitmap(bm);

		windowManager.addView(iv_drag, windowParams);
		if (startDragListener != null) {
			startDragListener.startDrag();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no floating image or a valid position, only CANCEL is handled here and the grid
		// behaves normally.
		if (iv_drag == null || dragPosition == AdapterView.INVALID_POSITION) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			}
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!isCountXY) {
				xtox = x - mLastX;
				ytoy = y - mLastY;
				isCountXY = true;
			}
			onDrag(x, y);
			break;
		case MotionEvent.ACTION_UP:
			mNeedShake = false;
			mCount = 0;
			mStartShake = false;
			// Removes the floating image before onDrop works out the target cell.
			stopDrag();
			onDrop(x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
			mNeedShake = false;
			mCount = 0;
			mStartShake = false;
			IndexConfig.isMove = false;
			handleStopDrag();
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);

	}

	private void stopDrag() {
		if (iv_drag != null) {
			windowManager.removeView(iv_drag);
			iv_drag = null;
			if (endDragListener != null) {
				endDragListener.endDrag();
			}
		}
	}

	private void onDrag(int x, int y) {
		if (iv_drag != null) {
			// Example on page 0: mLastX 100 and first MOVE at 110 give xtox 10, so at x 150 the
			// image sits at 40 + left + 22.
			windowParams.x = x - mLastX - xtox + fromView.getLeft()
					+ leftpMargin - moveNum * IndexConfig.screenWidth;
			windowParams.y = y - mLastY - ytoy + fromView.getTop()
					+ (int) (topMargin * IndexConfig.screenDensity) + 8;
			windowManager.updateViewLayout(iv_drag, windowParams);
		}

		// Turn the page once the drag has stayed near a screen edge for a while
		if (moveNum > 0) {
			// The finger counts as at an edge when it is within 20 dp of the right end of the
			// current page slice, or at or before its left end, and no page change is under way.
			// For example, with screenWidth 720, density 2 and moveNum 0, that is x ≥ 680 or x ≤
			// 0.
			if ((x >= (moveNum + 1) * IndexConfig.screenWidth
					- IndexConfig.screenDensity * 20 || x <= moveNum
					* IndexConfig.screenWidth)
					&& !IndexConfig.isChangingPage)
				stopCount++;
			else
				stopCount = 0;

			// This turns right only if a later page exists and left only if a page before exists;
			// isChangingPage stays true here, which stops the counting.
			if (stopCount > 10) {
				stopCount = 0;
				if (x >= (moveNum + 1) * IndexConfig.screenWidth - IndexConfig.screenDensity * 20
						&& IndexConfig.curentPage < IndexConfig.countPages - 1) {
					IndexConfig.isChangingPage = true;
					pageListener.page(0, ++IndexConfig.curentPage);
					moveNum++;
				} else if (x <= moveNum * IndexConfig.screenWidth
						&& IndexConfig.curentPage > 0) {
					IndexConfig.isChangingPage = true;
					pageListener.page(0, --IndexConfig.curentPage);
					moveNum--;
				}
			}
		} else {
			if ((x >= (moveNum + 1) * IndexConfig.screenWidth
					- IndexConfig.screenDensity * 20 || x <= moveNum
					* IndexConfig.screenWidth)
					&& !IndexConfig.isChangingPage)
				stopCount++;
			else
				stopCount = 0;

			if (stopCount > 10) {
				stopCount = 0;
				if (x >= (moveNum + 1) * IndexConfig.screenWidth - IndexConfig.screenDensity * 20
						&& IndexConfig.curentPage < IndexConfig.countPages - 1) {
					IndexConfig.isChangingPage = true;
					pageListener.page(0, ++IndexConfig.curentPage);
					moveNum++;
				} else if (x <= moveNum * IndexConfig.screenWidth
						&& IndexConfig.curentPage > 0) {
					IndexConfig.isChangingPage = true;
					pageListener.page(0, --IndexConfig.curentPage);
					moveNum--;
				}
			}
		}
	}

	public void setPageListener(G_PageListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setOnItemChangeListener(G_ItemChangeListener lis) {
		this.itemListener = lis;
	}

	/**
	 * Resets the cache colour and maps x back to page coordinates; a drop outside any cell keeps
	 * the last dropPosition.
	 */
	private void onDrop(int x, int y) {
		fromView.setDrawingCacheBackgroundColor(0);
		IndexConfig.isMove = false;
		int tempPosition = pointToPosition(x - moveNum
				* IndexConfig.screenWidth, y);
		if (tempPosition != AdapterView.INVALID_POSITION) {
			dropPosition = tempPosition;
		}

		// After a page change the move goes to itemListener with no step animation.
		if (moveNum != 0) {
			itemListener.change(dragPosition, dropPosition, moveNum);
			moveNum = 0;
		} else {
			moveNum = 0;
			ViewGroup moveView = (ViewGroup) getChildAt(dropPosition
					- getFirstVisiblePosition());
			// Dropping on a "none" cell only shows the dragged cell again.
			if ("none".equals(moveView.getTag().toString()))
				fromView.setVisibility(View.VISIBLE);
			else {
				moveView.setVisibility(View.VISIBLE);

				int offset = dropPosition - dragPosition;
				if (dragPosition != startPosition && dragPosition == dropPosition) {
					offset = 0;
				}
				int n = Math.abs(offset);

				// The row arithmetic below assumes three columns.
				int nColumns = 3;
				// Each step slides one cell one slot toward the origin. Within a row it moves by
				// its own width; across rows it wraps. For example, dragging from 2 to 4 gives
				// cell 3 the offsets (2,-1) and then cell 4 the offsets (-1,0).
				for (int i = 0; i < n; i++) {
					if (offset > 0) {
						int position = dragPosition + 1;
						Animation animation = getMyAnimation(dragPosition
								/ nColumns == position / nColumns ? -1 : 2,
								dragPosition / nColumns == position / nColumns ? 0
										: -1);

						ViewGroup holdView = (ViewGroup) getChildAt(position);
						holdView.startAnimation(animation);
						dragPosition = position;
						if (dragPosition == dropPosition) {
							LastAnimationID = animation.toString();
						}

						final DateAdapter adapter = (DateAdapter) getAdapter();
						animation
								.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										String animaionID = animation
												.toString();
										if (animaionID
												.equalsIgnoreCase(LastAnimationID)) {
											// Runs only when the last step ends; startPosition
											// then follows the item to its new index.
											adapter.exchange(startPosition,
													dropPosition);
											startPosition = dropPosition;
										}
									}
								});
					} else {
						// Moving backward mirrors the forward case: (1,0) within a row, and (-2,1)
						// when wrapping to the next row.
						int position = dragPosition - 1;
						Animation animation = getMyAnimation(dragPosition
								/ nColumns == position / nColumns ? 1 : -2,
								dragPosition / nColumns == position / nColumns ? 0
										: 1);
						ViewGroup holdView = (ViewGroup) getChildAt(position);
						holdView.startAnimation(animation);
						dragPosition = position;
						if (dragPosition == dropPosition) {
							LastAnimationID = animation.toString();
						}

						final DateAdapter adapter = (DateAdapter) getAdapter();
						animation
								.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										String animaionID = animation
												.toString();
										if (animaionID
												.equalsIgnoreCase(LastAnimationID)) {
											adapter.exchange(startPosition,
													dropPosition);
											startPosition = dropPosition;
										}
									}
								});
					}
				}



			}
		}
	}

	/**
	 * Removes the floating image and shows the source cell again; safe to call with no drag, since
	 * both steps check for null.
	 */
	public void handleStopDrag() {
		stopDrag();
		if (fromView != null)
			fromView.setVisibility(View.VISIBLE);
	}

	public void regStartDragListener(StartDragListener sdl) {
		startDragListener = sdl;
	}

	public void regEndDragListener(EndDragListener edl) {
		endDragListener = edl;
	}

	/**
	 * Offsets are multiples of the view's own size; fillAfter keeps the view at its moved spot
	 * after 530 ms.
	 */
	public Animation getMyAnimation(float xoffset, float yoffset) {
		TranslateAnimation go = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				xoffset, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, yoffset);
		go.setFillAfter(true);
		go.setDuration(530);
		return go;
	}

	/**
	 * Holds the view at a fixed offset while it fades from 0.1 to full opacity and shrinks from
	 * 1.2 to normal size over 550 ms.
	 */
	public Animation getDownAnimation(float x, float y) {
		AnimationSet goset = new AnimationSet(true);
		TranslateAnimation go = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, x,
				Animation.RELATIVE_TO_SELF, y, Animation.RELATIVE_TO_SELF, y);
		go.setFillAfter(true);
		go.setDuration(550);

		AlphaAnimation goka = new AlphaAnimation(0.1f, 1f);
		goka.setFillAfter(true);
		goka.setDuration(550);

		ScaleAnimation goka2 = new ScaleAnimation(1.2f, 1f, 1.2f, 1f);
		goka2.setFillAfter(true);
		goka2.setDuration(550);

		goset.addAnimation(go);
		goset.addAnimation(goka);
		goset.addAnimation(goka2);
		return goset;
	}

	/**
	 * Spins the view once about its centre while fading it out over 550 ms.
	 */
	public Animation getDelAnimation(int x, int y) {
		AnimationSet goset = new AnimationSet(true);
		RotateAnimation go = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		go.setFillAfter(true);
		go.setDuration(550);

		AlphaAnimation goka = new AlphaAnimation(1f, 0f);
		goka.setFillAfter(true);
		goka.setDuration(550);

		goset.addAnimation(goka);
		goset.addAnimation(go);

		return goset;
	}


	public interface StartDragListener {
		void startDrag();
	}

	public interface EndDragListener {
		void endDrag();
	}

	/**
	 * Called with 0 and the new page index.
	 */
	public interface G_PageListener {
		public void page(int out, int in);
	}

	/**
	 * Receives the drag start, the drop position and the signed number of pages moved.
	 */
	public interface G_ItemChangeListener {
		public void change(int from, int to, int move);
	}

	/**
	 * Picks the angle from mCount modulo 5, then alternates two opposite rotations about the icon
	 * centre; each rotation restarts the other as long as mNeedShake holds.
	 */
	private void shakeAnimation(final View v) {
		int c = mCount++ % 5;
		float degree = 0;
		switch (c) {
		case 0:
			degree = DEGREE_0;
			break;
		case 1:
			degree = DEGREE_1;
			break;
		case 2:
			degree = DEGREE_2;
			break;
		case 3:
			degree = DEGREE_3;
			break;
		default:
			degree = DEGREE_4;
			break;
		}

		final RotateAnimation mra = new RotateAnimation(degree, -degree, mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
		final RotateAnimation mrb = new RotateAnimation(-degree, degree, mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
		 
		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);
		mra.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (mNeedShake) {
							mra.reset();
							v.startAnimation(mrb);
						}
					}
				});
		mrb.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (mNeedShake) {
							mrb.reset();
							v.startAnimation(mra);
						}
					}
				});
		v.startAnimation(mra);
	}
}
