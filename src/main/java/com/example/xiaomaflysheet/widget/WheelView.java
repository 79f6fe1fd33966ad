/*
 * Extends the NsLoopView wheel with a slot for a change listener and a getCurrentItem name for its
 * selected index, and forwards the library's onSelectedChanged hook to that listener.
 */
package com.example.xiaomaflysheet.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.example.xiaomaflysheet.widget.myinterface.OnWheelChangedListener;

import org.zalvoria.widget.NsLoopView;

/**
 * A wheel picker that reports each change of its current item to an OnWheelChangedListener.
 */
public class WheelView extends NsLoopView {
    private OnWheelChangedListener mChangedListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mChangedListener = listener;
    }

    /**
     * SelectAddressDialog reads this at confirm to pick the province or the city.
     */
    public int getCurrentItem() {
        return getSelectedIndex();
    }

    @Override
    protected void onSelectedChanged(int oldIndex, int newIndex) {
        // While no listener is set, changes are dropped.
        if (mChangedListener != null) {
            mChangedListener.onChanged(this, oldIndex, newIndex);
        }
    }
}
