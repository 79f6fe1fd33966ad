package org.zalvoria.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A popup drawn inside the activity's own content view: a dimmed back view over the whole screen
 * and, on top of it, the content layout aligned to the bottom (unless the layout gives its own
 * gravity). onShow adds it with a slide-up of the content, onDismiss takes it away again.
 */
public class NsBottomPopupView extends FrameLayout {
    private final ViewGroup.LayoutParams mParams;
    private final View mBackView;
    private View mContentView;
    private boolean mCanceledOnTouchOutside = true;
    private int mDuration = 300;
    private boolean mShow;

    public NsBottomPopupView(Context context, ViewGroup.LayoutParams params) {
        super(context);
        mParams = params;
        mBackView = new View(context);
        mBackView.setBackgroundColor(0x66000000);
        // Also swallows every tap that the content does not take, so nothing reaches the screen
        // below.
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCanceledOnTouchOutside) {
                    onDismiss();
                }
            }
        });
        addView(mBackView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Back closes the popup while it has the focus; setOnKeyListener(null) turns that off. It
        // closes on a new press going down: the release of the press that opened it is swallowed.
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    onDismiss();
                }
                return true;
            }
        });
    }

    /**
     * Inflates the layout as the popup's content, replacing any earlier one.
     */
    public void setContentView(int layoutResId) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = Gravity.BOTTOM;
        }
        mContentView.setClickable(true);
        addView(mContentView, lp);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
    }

    /**
     * Length of the show animation in milliseconds.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setBackViewColor(int color) {
        mBackView.setBackgroundColor(color);
    }

    public boolean isShow() {
        return mShow;
    }

    public void onShow() {
        ViewGroup root = (ViewGroup) findActivity(getContext()).findViewById(android.R.id.content);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        root.addView(this, mParams);
        mShow = true;
        requestFocus();

        Animation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(mDuration);
        mBackView.startAnimation(fade);
        if (mContentView != null) {
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            slide.setDuration(mDuration);
            mContentView.startAnimation(slide);
        }
    }

    /**
     * Does nothing when the popup is not showing, so it may be called more than once.
     */
    public void onDismiss() {
        mShow = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
