package com.example.xiaomaflysheet.widget.myinterface;

import com.example.xiaomaflysheet.widget.WheelView;

/**
 * Callback pair marking when a wheel's scrolling starts and when it finishes.
 */
public interface OnWheelScrollListener {
   void onScrollingStarted(WheelView wheel);
   void onScrollingFinished(WheelView wheel);
}
