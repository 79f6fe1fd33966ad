/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), not
 * served by any registry: a layout around one content view. Dragging down while the content is at
 * its top starts a refresh; dragging up while it is at its end starts a load
 * more. The header/footer shows until finishRefresh()/finishLoadmore(). */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean headerTranslationContent = true;
    private int state = STATE_NONE;

    private final int touchSlop;
    /** Finger travel needed to start a refresh or a load more. */
    private final int triggerDistance;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        replaceIndicator(this.header != null ? this.header.getView() : null, header.getView());
        this.header = header;
        updateIndicators();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        replaceIndicator(this.footer != null ? this.footer.getView() : null, footer.getView());
        this.footer = footer;
        updateIndicators();
        return this;
    }

    private void replaceIndicator(View old, View indicator) {
        if (old != null) {
            removeView(old);
        }
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        headerTranslationContent = enable;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /**
     * The header is hidden at once here; the library animates the header back closed.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            updateIndicators();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            updateIndicators();
        }
        return this;
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        updateIndicators();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        state = STATE_LOADING;
        updateIndicators();
        loadmoreListener.onLoadmore(this);
    }

    /**
     * The header and footer are GONE except while refreshing or loading, so a drag reveals neither
     * of them; the library shows and moves them as the finger pulls.
     */
    private void updateIndicators() {
        if (header != null) {
            header.getView().setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        }
        if (footer != null) {
            footer.getView().setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        }
        requestLayout();
    }

    /** The first child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = getContent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child == content) {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int innerWidth = getWidth() - left - getPaddingRight();
        View headerView = header != null ? header.getView() : null;
        View footerView = footer != null ? footer.getView() : null;
        int offset = 0;
        if (state == STATE_REFRESHING && headerView != null && headerTranslationContent) {
            offset = headerView.getMeasuredHeight();
        } else if (state == STATE_LOADING && footerView != null) {
            offset = -footerView.getMeasuredHeight();
        }
        View content = getContent();
        if (content != null) {
            content.layout(left, top + offset, left + content.getMeasuredWidth(),
                    top + offset + content.getMeasuredHeight());
        }
        if (headerView != null) {
            int x = left + (innerWidth - headerView.getMeasuredWidth()) / 2;
            headerView.layout(x, top, x + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        }
        if (footerView != null) {
            int x = left + (innerWidth - footerView.getMeasuredWidth()) / 2;
            footerView.layout(x, bottom - footerView.getMeasuredHeight(), x + footerView.getMeasuredWidth(), bottom);
        }
    }

    /** 1 for a pull down at the content's top, -1 for a pull up at its end, else 0. */
    private int dragDirectionFor(float dy) {
        if (state != STATE_NONE) {
            return 0;
        }
        View content = getContent();
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && loadmoreListener != null
                && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = dragDirectionFor(ev.getY() - downY);
                return dragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = dragDirectionFor(dy);
                }
                // The content moves whatever setEnableHeaderTranslationContent says, unlike the
                // library, where false keeps the content still while the header is pulled.
                if (dragDirection != 0 && content != null) {
                    // The content follows the finger at half speed, in the pull's direction only.
                    content.setTranslationY(dragDirection > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (release && dragDirection > 0 && dy >= triggerDistance) {
                    startRefresh();
                } else if (release && dragDirection < 0 && -dy >= triggerDistance) {
                    startLoadmore();
                }
                dragDirection = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
