/*
 * An image view that loads a url through the shared image loader. It remembers the last url and
 * keeps one reusable ImageDisplayOptions built with placeholder and error drawables from XML or
 * the defaults. display(url) uses those options as they are. The displayXxx variants first apply a
 * transform to that same options object and then load, while display(url, option) uses the
 * caller's options instead. getCacheBitmap asks the loader strategy for the cached bitmap of the
 * remembered url at the view's current size.
 */
package org.zalvoria.img.preview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ns.lib.R;

import jp.wasabeef.glide.transformations.CropTransformation;

import org.zalvoria.img.loader.ImageDisplayOptions;
import org.zalvoria.img.loader.ImageLoaderFactory;

/**
 * Ultra ImageView
 */
public class UltraImageView extends AppCompatImageView {
  private int placeHolder;
  private int errorHolder;
  /**
   * Last url passed to any display method; getCacheBitmap looks up this url.
   */
  private String url;
  private ImageDisplayOptions displayOption;

  public UltraImageView(Context context) {
    this(context, null);
  }

  public UltraImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UltraImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Registers the default loader with the shared factory that every display call goes through.
    ImageLoaderFactory.getInstance().registerDefault(context);
    if (attrs != null) {
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs, R.styleable.UltraImageView, defStyleAttr, 0);
      placeHolder = typedArray.getResourceId(R.styleable.UltraImageView_uiv_placeHolder,
          R.drawable.uoko_lib__ic_image_loading);
      errorHolder = typedArray.getResourceId(R.styleable.UltraImageView_uiv_error,
          R.drawable.uoko_lib__ic_image_load_failed);

      typedArray.recycle();
    } else {
      this.placeHolder = R.drawable.uoko_lib__ic_image_loading;
      this.errorHolder = R.drawable.uoko_lib__ic_image_load_failed;
    }

    // Built once per view and shared by display(url), options() and every transform variant.
    displayOption =
        ImageDisplayOptions.builder().withHolder(placeHolder).withError(errorHolder);
    // Clears the background so only the loaded image or the holder drawables show.
    setBackgroundResource(android.R.color.transparent);
  }

  /**
   * 加载网络图片传入可自定义图片转换方式
   */
  public ImageDisplayOptions options() {
    // Returns the live options object, so changes made through it apply to later display(url)
    // calls.
    return displayOption;
  }

  public String getUrl() {
    return url;
  }

  /**
   * 加载网络图片，使用当前的显示配置
   */
  public void display(String url) {
    this.url = url;
    ImageLoaderFactory.getInstance().displayImageView(this, url, displayOption);
  }

  /**
   * Uses only the given options; the view's own displayOption and its holders are not applied to
   * this load.
   */
  public void display(String url, ImageDisplayOptions option) {
    this.url = url;
    ImageLoaderFactory.getInstance().displayImageView(this, url, option);
  }

  /**
   * 加载网络图片并指定圆角显示，圆角的尺寸
   *
   * @param px 圆角半径
   */
  public void displayRoundedCorners(String url, int px) {
    this.url = url;
    // withImageTransform is called for its effect on the shared displayOption, which is then
    // passed to the loader; the return value is not used.
    displayOption.withImageTransform(new ImageDisplayOptions.RoundedCornersTransform(px));
    ImageLoaderFactory.getInstance().displayImageView(this, url, displayOption);
  }

  public void displayBlur(String url) {
    this.url = url;
    displayOption.withImageTransform(new ImageDisplayOptions.BlurTransform());
    ImageLoaderFactory.getInstance().displayImageView(this, url, displayOption);
  }

  public void displayCircle(String url) {
    this.url = url;
    displayOption.withImageTransform(new ImageDisplayOptions.CircleTransform());
    ImageLoaderFactory.getInstance().displayImageView(this, url, displayOption);
  }

  public void displaySquare(String url) {
    this.url = url;
    displayOption.withImageTransform(new ImageDisplayOptions.SquareTransform());
    ImageLoaderFactory.getInstance().displayImageView(this, url, displayOption);
  }

  public void displayMask(String url, int resId) {
    this.url = url;
    displayOption.withImageTransform(new ImageDisplayOptions.MaskTransform(resId));
    ImageLoaderFactory.getInstance().displayImageView(this, url, displayOption);
  }

  public void displayCrop(String url) {
    this.url = url;
    displayOption.withImageTransform(new ImageDisplayOptions.CropTransform());
    ImageLoaderFactory.getInstance().displayImageView(this, url, displayOption);
  }

  public void displayCrop(String url, CropTransformation.CropType cropType) {
    this.url = url;
    displayOption.withImageTransform(new ImageDisplayOptions.CropTransform(cropType));
    ImageLoaderFactory.getInstance().displayImageView(this, url, displayOption);
  }

  public void displayColorFilter(String url, int color) {
    this.url = url;
    displayOption.withImageTransform(new ImageDisplayOptions.ColorFilterTransform(color));
    ImageLoaderFactory.getInstance().displayImageView(this, url, displayOption);
  }

  public String getCachePath() {
    return null;
  }

  /**
   * 返回缓存的Bitmap数据
   */
  public Bitmap getCacheBitmap() {
    // Builds fresh options sized to the view's current width and height, which are 0 before
    // layout.
    ImageDisplayOptions options = ImageDisplayOptions.builder().withSize(getWidth(), getHeight());
    // Looks up the loader strategy's cache by the last displayed url, which is null if nothing has
    // been displayed yet.
    return ImageLoaderFactory.getInstance().getImageLoaderStrategy().getCacheBitmap(url, options);
  }
}
