/*
 * Full-screen first-run guide that pages through four images. onCreate decodes the bitmaps into
 * imgs and wraps each in an inflated ImageView. It serves those views from a fixed list, so pages
 * are never rebuilt. Repeated at-rest scroll callbacks on the last page set the intro flag and
 * move on to the main screen. onDestroy recycles all four bitmaps.
 */
package com.example.xiaomaflysheet.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.xiaomaflysheet.MainActivity;
import com.example.xiaomaflysheet.PonyConfig;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.util.ImgUtil;

import java.util.ArrayList;
import java.util.List;

import org.zw.android.framework.app.AppPreferences;

public class GuideActivity extends BaseActivity {
	ViewPager viewPager;
	List<View> pageViews = new ArrayList<>();
	/**
	 * Kept as fields so onDestroy can recycle them after the views are gone.
	 */
	final Bitmap[] imgs = new Bitmap[4];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		imgs[0] = ImgUtil.decode(this, R.mipmap.ic_g_1);
		imgs[1] = ImgUtil.decode(this, R.mipmap.ic_g_2);
		imgs[2] = ImgUtil.decode(this, R.mipmap.ic_g_3);
        imgs[3] = ImgUtil.decode(this, R.mipmap.ic_g_4);

		// Inflated without a parent; the adapter attaches and detaches each view as the pager
		// needs it.
		ImageView icon = (ImageView) getLayoutInflater().inflate(R.layout.view_guide_layout, null);
		icon.setImageBitmap(imgs[0]);
		pageViews.add(icon);
		icon = (ImageView) getLayoutInflater().inflate(R.layout.view_guide_layout, null);
		icon.setImageBitmap(imgs[1]);
		pageViews.add(icon);
        icon = (ImageView) getLayoutInflater().inflate(R.layout.view_guide_layout, null);
        icon.setImageBitmap(imgs[2]);
        pageViews.add(icon);
        icon = (ImageView) getLayoutInflater().inflate(R.layout.view_guide_layout, null);
        icon.setImageBitmap(imgs[3]);
        pageViews.add(icon);

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// Adds the stored view for this position and returns that view as the page key, which
			// isViewFromObject then matches by identity.
			@Override
			public Object instantiateItem(View view, int position) {
				((ViewPager) view).addView(pageViews.get(position), 0);

				return pageViews.get(position);
			}

			// Only detaches the view; it stays in pageViews and is added again when its page is
			// revisited.
			@Override
			public void destroyItem(View view, int position, Object object) {
				((ViewPager) view).removeView(pageViews.get(position));
			}
		});

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Leave the guide after repeated overscroll on the last page
                if(position == 3 && positionOffset == 0) {
                    if (positionOffset == 0) {
                        count++;
                    }
                    // Each callback at rest on the last page (index 3 of 4) counts once, so the
                    // fourth in a row finishes the guide, once. Any other position resets the count.
                    if (count > 3 && !isFinishing()) {
                        count = 0;
                        finishGuide();
                    }
                } else {
                    count = 0;
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIcon(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
		updateIcon(0);
	}
    int count;
	private void updateIcon(int index) {

	}

	private void finishGuide() {
		// Records that the guide has been seen by storing true under the intro key before leaving.
		AppPreferences.getPreferences().putBoolean(PonyConfig.KEY_INTRO_VERSION, true);
		System.gc();
		// Finishing this activity leads to onDestroy, which recycles the bitmaps once the guide
		// views are gone.
		navigationToWithFinish(MainActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs for each of the four slots and passes recycleBitmap whatever decode returned.
		for (Bitmap img : imgs) {
			ImgUtil.recycleBitmap(img);
		}
	}
}
