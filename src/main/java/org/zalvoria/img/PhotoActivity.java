package org.zalvoria.img;

import android.app.Activity;

/**
 * 图片选择/预览/裁剪页的基类
 */
public class PhotoActivity extends Activity {
}
