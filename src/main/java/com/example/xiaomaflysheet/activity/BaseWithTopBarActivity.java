/*
 * Wraps every subclass layout in a vertical LinearLayout whose first child is the shared top bar,
 * then keeps the bar's views so subclasses can set the title, left icon and text, and hide the
 * right button. setContentView must be called before any of those setters, since it is the only
 * place the views are found.
 */
package com.example.xiaomaflysheet.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;

/**
 * Puts a top bar (left back button with icon and text, title, right button) above the layout the
 * subclass passes to setContentView. The left button finishes the activity.
 */
public class BaseWithTopBarActivity extends BaseActivity {
    /**
     * All four are assigned only in setContentView; calling a setter earlier throws
     * NullPointerException.
     */
    private TextView mTitleView;
    private ImageView mLeftIcon;
    private TextView mLeftText;
    private View mRightButton;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.layout_top_bar, root, true);
        // Inflated with root as the parent but not attached, so its layout params come out as
        // LinearLayout.LayoutParams that can be changed before addView.
        View content = inflater.inflate(layoutResID, root, false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        // The content takes all the height below the bar.
        lp.height = 0;
        lp.weight = 1;
        root.addView(content, lp);
        super.setContentView(root);

        // Looked up after super.setContentView, once the bar is part of the window's view tree.
        mTitleView = (TextView) findViewById(R.id.top_bar_title);
        mLeftIcon = (ImageView) findViewById(R.id.top_bar_left_icon);
        mLeftText = (TextView) findViewById(R.id.top_bar_left_text);
        mRightButton = findViewById(R.id.top_bar_right);
        findViewById(R.id.top_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public void setLeftButtonIcon(int resId) {
        mLeftIcon.setImageResource(resId);
        // Made visible here whatever the bar layout's default visibility for the icon is.
        mLeftIcon.setVisibility(View.VISIBLE);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void disableRightButton() {
        // Disabled as well as hidden; INVISIBLE rather than GONE keeps the space the button takes
        // in the bar.
        mRightButton.setEnabled(false);
        mRightButton.setVisibility(View.INVISIBLE);
    }
}
