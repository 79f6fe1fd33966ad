/*
 * Binds the city list, the letter hint text and the letter index bar of LocationActivity from
 * their layout ids. A missing view or wrong type fails with the field name in the message. unbind
 * sets all three fields back to null.
 */
package com.example.xiaomaflysheet.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.widget.LetterLocationView;

public class LocationActivity$$ViewBinder<T extends LocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error raised when the id is not found or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.letter_tv, "field 'letterHintView'");
    target.letterHintView = finder.castView(view, R.id.letter_tv, "field 'letterHintView'");
    view = finder.findRequiredView(source, R.id.letter_location, "field 'letterView'");
    target.letterView = finder.castView(view, R.id.letter_location, "field 'letterView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.letterHintView = null;
    target.letterView = null;
  }
}
