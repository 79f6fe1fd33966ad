package com.example.xiaomaflysheet.widget.myinterface;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a wheel's items as views by index, with convertView passed for reuse, plus an
 * empty-item view, the item count, and DataSetObserver registration for data changes.
 */
public interface WheelViewAdapter {
   public View getItem(int index, View convertView, ViewGroup parent);
   public View getEmptyItem(View convertView, ViewGroup parent);
   public int getItemsCount();
   public void registerDataSetObserver(DataSetObserver observer);
   public void unregisterDataSetObserver(DataSetObserver observer);
}
