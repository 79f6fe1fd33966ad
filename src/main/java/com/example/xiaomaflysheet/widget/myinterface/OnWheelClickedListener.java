package com.example.xiaomaflysheet.widget.myinterface;

import com.example.xiaomaflysheet.widget.WheelView;

/**
 * Callback reporting which item index of a wheel was clicked.
 */
public interface OnWheelClickedListener {
   void onItemClicked(WheelView wheel, int itemIndex);
}
