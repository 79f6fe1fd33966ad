/*
 * Keeps one scroll offset, mScrollY, from which the selected index and every item's drawn position
 * follow. Touches go to a GestureDetector: a drag moves the offset directly, and a fling runs the
 * Scroller, whose positions computeScroll feeds back through scrollToY. When a drag or fling ends,
 * snap starts a short Scroller run to the selected item's exact offset, so the wheel settles with
 * that item on the centre. loadDataObjects resets the data, selection and offset together.
 */
package org.zalvoria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The item nearest the centre lines is the selected one; a drag or
 * fling scrolls the wheel and it always comes to rest on an item.
 */
public class NsLoopView extends View {

    /**
     * An item of the wheel; getTxt is the text drawn for it.
     */
    public interface LoopViewData {
        String getTxt();
    }

    /**
     * Height is measured for seven rows, but onDraw draws four on each side of the selection, so
     * partly visible edge rows are drawn too.
     */
    private static final int DRAW_ITEM_COUNT = 7;
    /**
     * Milliseconds for the settling scroll that snap starts.
     */
    private static final int SNAP_DURATION = 200;

    private final List<LoopViewData> mDatas = new ArrayList<>();
    private final Paint mTextPaint;
    private final Paint mCenterPaint;
    private final Paint mLinePaint;
    private final int mItemHeight;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private int mInitPosition;
    /**
     * Scroll distance in pixels; item i sits on the centre when it equals i * mItemHeight.
     */
    private int mScrollY;
    private int mSelected;

    public NsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(0xFFAFAFAF);
        mCenterPaint = new Paint(mTextPaint);
        mCenterPaint.setColor(0xFF313131);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(0xFFD5D5D5);
        // 2.4 times the text size, so 16 sp text gives rows of about 38 sp, truncated to whole
        // pixels.
        mItemHeight = (int) (textSize * 2.4f);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or snap when a finger lands, so the wheel holds still
                // under it. Returning true lets the detector report the scroll and fling that
                // follow.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so adding it brings later items
                // toward the centre.
                scrollToY(mScrollY + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated to match mScrollY's direction, and the Y bounds keep the
                // fling between the first and last item. invalidate starts the computeScroll
                // chain.
                mScroller.fling(0, mScrollY, 0, (int) -velocityY, 0, 0, 0, maxScrollY());
                invalidate();
                return true;
            }
        });
    }

    /**
     * The item selected by the next loadDataObjects.
     */
    public void setInitPosition(int position) {
        mInitPosition = position;
    }

    public void loadDataObjects(List<? extends LoopViewData> datas) {
        mScroller.forceFinished(true);
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Clamps the start position into the list: 10 with four items gives 3. With an empty list,
        // min gives -1 and max turns it into 0.
        mSelected = Math.max(0, Math.min(mInitPosition, mDatas.size() - 1));
        // Centres the selected item at once, with no animation and no onSelectedChanged call.
        mScrollY = mSelected * mItemHeight;
        invalidate();
    }

    public boolean isEmpty() {
        return mDatas.isEmpty();
    }

    /**
     * The selected item, or null while the wheel is empty.
     */
    public Object getSelectedObject() {
        return mDatas.isEmpty() ? null : mDatas.get(mSelected);
    }

    protected int getSelectedIndex() {
        return mSelected;
    }

    /**
     * Called whenever another item comes to the centre, during a scroll too.
     */
    protected void onSelectedChanged(int oldIndex, int newIndex) {
    }

    private int maxScrollY() {
        // Offset of the last item, or 0 for zero or one item, so clamping never goes negative.
        return Math.max(0, (mDatas.size() - 1) * mItemHeight);
    }

    private void scrollToY(int y) {
        mScrollY = Math.max(0, Math.min(y, maxScrollY()));
        // Rounds to the nearest row: with 38-pixel rows, an offset of 58 is 1.53, so item 2.
        int selected = Math.round((float) mScrollY / mItemHeight);
        // With no data the index never moves, so mSelected stays 0.
        if (selected != mSelected && !mDatas.isEmpty()) {
            int old = mSelected;
            mSelected = selected;
            onSelectedChanged(old, selected);
        }
        invalidate();
    }

    private void snap() {
        // After rounding, dy is at most half a row: selection 2, row 38 and offset 58 give 76 - 58
        // = 18.
        int dy = mSelected * mItemHeight - mScrollY;
        if (dy != 0) {
            mScroller.startScroll(0, mScrollY, 0, dy, SNAP_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Each true step moves the wheel and invalidates, which brings another computeScroll. The
        // chain stops once the Scroller has nothing left.
        if (mScroller.computeScrollOffset()) {
            scrollToY(mScroller.getCurrY());
            // A fling can stop between rows, so snap starts a second short run to the nearest
            // item. A finished snap has dy 0 and starts nothing.
            if (mScroller.isFinished()) {
                snap();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDatas.isEmpty()) {
            return true;
        }
        // Keeps parents such as scroll views from taking the vertical drag away from the wheel.
        getParent().requestDisallowInterceptTouchEvent(true);
        mGesture.onTouchEvent(event);
        int action = event.getActionMasked();
        // The gesture detector runs first, so a fling started by this release is already running
        // here. That fling then snaps in computeScroll instead.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            snap();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for seven rows of height unless the parent fixes it.
        int height = resolveSize(mItemHeight * DRAW_ITEM_COUNT, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        if (mDatas.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Moves the baseline so the text's vertical middle sits on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int half = DRAW_ITEM_COUNT / 2 + 1;
        int first = Math.max(0, mSelected - half);
        int last = Math.min(mDatas.size() - 1, mSelected + half);
        for (int i = first; i <= last; i++) {
            // Item i is on the centre when mScrollY is i rows. With row 38 and offset 58, item 2
            // is drawn 18 pixels below the centre.
            int y = centerY + i * mItemHeight - mScrollY;
            // Only a row within half a row of the centre gets the dark centre paint.
            boolean center = Math.abs(y - centerY) < mItemHeight / 2;
            String txt = mDatas.get(i).getTxt();
            canvas.drawText(txt == null ? "" : txt, centerX, y + baselineShift, center ? mCenterPaint : mTextPaint);
        }
    }
}
