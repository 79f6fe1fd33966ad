/*
 * Shows a swipeable full-screen preview of the image paths passed in the launching intent. A title
 * bar shows the current position, and an optional bottom bar lets the user check each photo into
 * the shared PhotoSelector. onCreate reads the extras, hands the list and start index to
 * UImagePreviewPager, and keeps mIndex in step with the pager so onSelectPhoto can refresh the
 * counter and checkbox. Checkbox clicks add or remove the current path and refresh the confirm
 * text, and confirming returns RESULT_OK only when at least one photo is selected. Tapping an
 * image slides both bars off screen or back in.
 */
package org.zalvoria.img.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ns.lib.R;

import java.util.List;

import org.zalvoria.img.PhotoActivity;
import org.zalvoria.img.PhotoSelector;

/**
 * 图片预览Activity
 */
public class PhotoPreviewActivity extends PhotoActivity implements View.OnClickListener,
    UImagePreviewPager.OnImageTapedListener {
  /**
   * Intent extra keys: an ArrayList of image paths, the starting page index, and whether the
   * selection bar is shown.
   */
  public static final String KEY_PHOTOS = "_pre_photos";
  public static final String KEY_PHOTOS_INDEX = "_pre_photos_index";
  public static final String KEY_PHOTOS_CHECK = "_pre_photos_check";
  private View mTitleLayout;
  private TextView mCountView;
  private CheckBox mCheckbox;
  private TextView mConfirmText;
  private View mBottomLayout;
  /**
   * True once the bars have slid off screen; it is flipped only when the bottom bar's animation
   * ends.
   */
  private boolean isHide;
  /**
   * Index of the page on screen, used to index mData; it starts from the intent extra and then
   * follows onPageSelected.
   */
  private int mIndex;
  private boolean mHasCheck;
  private List<String> mData;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before setContentView adds content.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uoko_lib__activity_photo_preview);
    final Bundle extras = getIntent().getExtras();

    // Without extras, mData stays null, mIndex 0 and mHasCheck false; loadDatas then returns early
    // and onSelectPhoto shows 0 of 0.
    if (extras != null) {
      mData = extras.getStringArrayList(KEY_PHOTOS);
      mIndex = extras.getInt(KEY_PHOTOS_INDEX, 0);
      mHasCheck = extras.getBoolean(KEY_PHOTOS_CHECK, false);
    }

    mTitleLayout = findViewById(R.id.ac_preview_title_layout);
    mCountView = (TextView) findViewById(R.id.tv_percent_app);
    mCheckbox = (CheckBox) findViewById(R.id.ac_photo_preview_cb);
    mConfirmText = (TextView) findViewById(R.id.ac_photo_preview_count);
    mBottomLayout = findViewById(R.id.ac_preview_bottom_layout);
    ImageButton backBtn = (ImageButton) findViewById(R.id.btn_back_app);
    UImagePreviewPager imagePreviewViewPager =
        (UImagePreviewPager) findViewById(R.id.ac_preview_pager);
    assert backBtn != null;
    assert imagePreviewViewPager != null;
    imagePreviewViewPager.loadDatas(mData, mIndex);
    imagePreviewViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
        mIndex = position;
        onSelectPhoto();
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    // The page listener fires only on page changes, so the first page's counter and checkbox are
    // filled in here.
    onSelectPhoto();

    // With checking enabled, the confirm text formats PhotoSelector.size() against maxSize() and
    // the bottom bar is shown; otherwise the bar takes no space.
    if (mHasCheck) {
      mConfirmText.setText(getString(R.string.uoko_lib__preview_confirm_selected_size,
          PhotoSelector.size(), PhotoSelector.maxSize()));
      mBottomLayout.setVisibility(View.VISIBLE);
    } else {
      mBottomLayout.setVisibility(View.GONE);
    }

    backBtn.setOnClickListener(this);
    mConfirmText.setOnClickListener(this);
    mCheckbox.setOnClickListener(this);
    imagePreviewViewPager.setOnImageTapedListener(this);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.btn_back_app) {
      finishWithAnim();
    } else if (v.getId() == R.id.ac_photo_preview_count) {
      // Finishes with RESULT_OK only when something is selected; with nothing selected a hint
      // toast is shown and the screen stays open.
      if (PhotoSelector.size() > 0) {
        setResult(RESULT_OK);
        finishWithAnim();
      } else {
        Toast.makeText(this, getString(R.string.uoko_lib__hint_select_photo), Toast.LENGTH_SHORT).show();
      }
    } else if (v.getId() == R.id.ac_photo_preview_cb) {
      String path = mData.get(mIndex);
      // The CheckBox has already toggled itself when the click arrives, so isChecked is the state
      // the user asked for.
      boolean checkedState = mCheckbox.isChecked();

      if (checkedState) {
        // addPhotoItem reports whether the photo was taken; on false the box is unchecked below so
        // it never shows an unselected photo as checked.
        checkedState = PhotoSelector.addPhotoItem(path, this);
      } else {
        PhotoSelector.remove(path);
      }

      if (!checkedState) {
        mCheckbox.setChecked(false);
      }

      // Refreshed after either branch so the count matches PhotoSelector.
      mConfirmText.setText(getString(R.string.uoko_lib__preview_confirm_selected_size,
          PhotoSelector.size(), PhotoSelector.maxSize()));
    }
  }

  private void onSelectPhoto() {

    // Guards mData.get when the list is null or empty, e.g. when no extras were passed.
    if (mData == null || mData.isEmpty()) {
      mCountView.setText(getString(R.string.uoko_lib__preview_number_indicator, 0, 0));
    } else {
      String path = mData.get(mIndex);
      mCountView.setText(
          getString(R.string.uoko_lib__preview_number_indicator, mIndex + 1, mData.size()));
      mCheckbox.setChecked(PhotoSelector.contains(path));
    }
  }

  @Override public void onImageTaped() {
    // Measured heights set the distance: the title moves up by its own height, the bottom bar down
    // by its own, and both return to 0 when shown again.
    int heightT = mTitleLayout.getMeasuredHeight();
    int heightB = mBottomLayout.getMeasuredHeight();
    mTitleLayout.animate().translationY(isHide ? 0 : -heightT);
    mBottomLayout.animate()
        .translationY(isHide ? 0 : heightB)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            isHide = !isHide;
          }
        });
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    finishWithAnim();
  }

  private void finishWithAnim() {
    finish();
    // Swaps the default exit transition for a fade; it is called right after finish() as the
    // platform expects.
    overridePendingTransition(R.anim.uoko_lib__anim_fade_in, R.anim.uoko_lib__anim_fade_out);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Empties and drops the path list; the pager was given this same list object, so its adapter
    // sees it empty too.
    if (mData != null && !mData.isEmpty()) {
      mData.clear();
      mData = null;
    }
  }
}
