package com.example.xiaomaflysheet.widget.myinterface;

import com.example.xiaomaflysheet.widget.WheelView;

/**
 * Callback reporting that a wheel's value moved from oldValue to newValue.
 */
public interface OnWheelChangedListener {
   void onChanged(WheelView wheel, int oldValue, int newValue);
}
