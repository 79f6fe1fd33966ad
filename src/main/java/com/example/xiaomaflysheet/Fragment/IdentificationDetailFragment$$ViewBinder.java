/*
 * Fills the four photo fields of an IdentificationDetailFragment from its inflated layout, then
 * nulls them again on unbind.
 */
package com.example.xiaomaflysheet.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;

public class IdentificationDetailFragment$$ViewBinder<T extends IdentificationDetailFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted text names the field in the error raised when the layout has no view with
		// this id.
		view = finder.findRequiredView(source, R.id.photo1, "field 'photo1'");
		target.photo1 = finder.castView(view, R.id.photo1, "field 'photo1'");
		view = finder.findRequiredView(source, R.id.photo2, "field 'photo2'");
		target.photo2 = finder.castView(view, R.id.photo2, "field 'photo2'");
		view = finder.findRequiredView(source, R.id.photo3, "field 'photo3'");
		target.photo3 = finder.castView(view, R.id.photo3, "field 'photo3'");
		view = finder.findRequiredView(source, R.id.photo4, "field 'photo4'");
		target.photo4 = finder.castView(view, R.id.photo4, "field 'photo4'");
	}

	/**
	 * Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment stops
	 * holding views whose layout is gone.
	 */
	@Override public void unbind(T target) {
		target.photo1 = null;
		target.photo2 = null;
		target.photo3 = null;
		target.photo4 = null;
	}
}
