/*
 * Common helpers that the bills fragments inherit. They read an EditText's or TextView's text with
 * surrounding whitespace trimmed, show a short toast, and open an activity by its class from the
 * host activity.
 */
package com.example.xiaomaflysheet.Fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class BaseFragment extends Fragment {
	public String readTxt(EditText et) {
		return et.getText().toString().trim();
	}

	public String readTxt(TextView et) {
		return et.getText().toString().trim();
	}

	public void showTxt(String info) {
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
	}

	/** 跳转 */
	public void navigationTo(Class<?> c) {
		Intent intent = new Intent(getActivity(), c);
		startActivity(intent);
	}
}
