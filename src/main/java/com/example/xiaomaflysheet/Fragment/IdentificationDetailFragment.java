/*
 * Displays four images held as Base64 strings in a UserBean (idcard_a, idcard_b, idcard_hand,
 * business_card), each as a thumbnail that opens a full-size view when tapped. getInstance puts
 * the bean in the fragment arguments, and onCreateView reads it back, binds the views, decodes the
 * thumbnails and attaches click listeners. A click decodes its string again and shows it in a
 * centered PopupWindow while the host window is dimmed; tapping the image, pressing back or
 * touching outside closes the popup and restores full opacity. The activity field is shared by the
 * popups and backgroundAlpha, so it must be set before any click. onResume and onPause report
 * session timing to the analytics agent.
 */
package com.example.xiaomaflysheet.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.util.ImgUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class IdentificationDetailFragment extends BaseFragment {

    @Bind(R.id.photo1)
    ImageView photo1;
    @Bind(R.id.photo2)
    ImageView photo2;
    @Bind(R.id.photo3)
    ImageView photo3;
    @Bind(R.id.photo4)
    ImageView photo4;
    /**
     * Used to inflate popup layouts and change window alpha. It is null after the no-argument
     * constructor until onCreateView fills it.
     */
    private Activity activity;
    /**
     * Set in onCreateView and read again by each click listener to re-decode its image.
     */
    private UserBean userInfor;

    /**
     * The system recreates a restored fragment through this constructor; onCreateView then takes
     * the host as the activity.
     */
    public IdentificationDetailFragment() {
    }

    public IdentificationDetailFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * The bean goes into the arguments Bundle, which survives fragment recreation, while the
     * constructor's activity does not. putSerializable requires UserBean to be Serializable.
     */
    public static IdentificationDetailFragment getInstance(Activity activity, UserBean userBean) {
        IdentificationDetailFragment fragment = new IdentificationDetailFragment(activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_infor", userBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fg_identify_detail, container, false);
        // Binding has to come before any access to photo1–photo4, which are null until then.
        ButterKnife.bind(this, view);
        userInfor = (UserBean) getArguments().getSerializable("user_infor");
        if (activity == null) {
            activity = getActivity();
        }
        // All four strings must be non-empty; if any one is empty, no image is decoded and no
        // listener is attached, so the ImageViews keep whatever the layout gives them.
        if (!userInfor.getIdcard_a().isEmpty() && !userInfor.getIdcard_b().isEmpty()
                && !userInfor.getIdcard_hand().isEmpty() && !userInfor.getBusiness_card().isEmpty()) {
            // Skips past the 7-character "base64," marker to keep only the payload, e.g. for
            // "data:image/png;base64,XYZ" the marker starts at index 15, so decoding begins at
            // index 22 with "XYZ".
            photo1.setImageBitmap(ImgUtil.base64ToBitmap(userInfor.getIdcard_a().substring(userInfor.getIdcard_a().indexOf("base64,") + 7)));
            photo2.setImageBitmap(ImgUtil.base64ToBitmap(userInfor.getIdcard_b().substring(userInfor.getIdcard_b().indexOf("base64,") + 7)));
            photo3.setImageBitmap(ImgUtil.base64ToBitmap(userInfor.getIdcard_hand().substring(userInfor.getIdcard_hand().indexOf("base64,") + 7)));
            photo4.setImageBitmap(ImgUtil.base64ToBitmap(userInfor.getBusiness_card().substring(userInfor.getBusiness_card().indexOf("base64,") + 7)));
            photo1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decodes afresh on every click instead of reusing the thumbnail, so each
                    // popup gets its own new Bitmap.
                    Bitmap bitmap = ImgUtil.base64ToBitmap(userInfor.getIdcard_a().substring(userInfor.getIdcard_a().indexOf("base64,") + 7));
                    openPop(v, bitmap);
                }
            });

            photo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap bitmap = ImgUtil.base64ToBitmap(userInfor.getIdcard_b().substring(userInfor.getIdcard_b().indexOf("base64,") + 7));
                    openPop1(v, bitmap);
                }
            });
            photo3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap bitmap = ImgUtil.base64ToBitmap(userInfor.getIdcard_hand().substring(userInfor.getIdcard_hand().indexOf("base64,") + 7));
                    openPop2(v, bitmap);
                }
            });
            photo4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap bitmap = ImgUtil.base64ToBitmap(userInfor.getBusiness_card().substring(userInfor.getBusiness_card().indexOf("base64,") + 7));
                    openPop3(v, bitmap);
                }
            });
        }
        return view;
    }

    /**
     * Called only from photo1's listener, where v is photo1 itself. openPop1–openPop3 repeat this
     * body and differ only in the id used to find the anchor.
     */
    public void openPop(View v, Bitmap bitmap) {
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_image, null);
        // findViewById on a view returns the view itself when its own id matches, so parent is the
        // tapped thumbnail; showAtLocation uses it only to reach the window token.
        View parent = v.findViewById(R.id.photo1);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.5f);//调用下面修改透明度的方法
        // A non-null background lets touches outside the popup dismiss it. Together with
        // setFocusable(true), the back key also dismisses it and runs the listener below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Every way of closing the popup passes through here, so the dimming from
        // backgroundAlpha(0.5f) is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The item_image layout must contain an ImageView with id image; otherwise this is null
        // and setImageBitmap fails.
        ImageView imageView = (ImageView) layout.findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Same flow as openPop, anchored on photo2 and called from photo2's listener.
     */
    public void openPop1(View v, Bitmap bitmap) {
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_image, null);
        View parent = v.findViewById(R.id.photo2);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.5f);//调用下面修改透明度的方法
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ImageView imageView = (ImageView) layout.findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Same flow as openPop, anchored on photo3 and called from photo3's listener.
     */
    public void openPop2(View v, Bitmap bitmap) {
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_image, null);
        View parent = v.findViewById(R.id.photo3);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.5f);//调用下面修改透明度的方法
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ImageView imageView = (ImageView) layout.findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Same flow as openPop, anchored on photo4 and called from photo4's listener.
     */
    public void openPop3(View v, Bitmap bitmap) {
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_image, null);
        View parent = v.findViewById(R.id.photo4);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.5f);//调用下面修改透明度的方法
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ImageView imageView = (ImageView) layout.findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 设置弹出popupwindow之后父容器的透明度
     */

    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, not just this fragment: 0.5 is half
        // transparent and 1 is fully opaque. The changed attributes take effect only when passed
        // back through setAttributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears photo1–photo4 through the generated ViewBinder, so any use of them after this
        // point sees null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity()); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume call so the agent can close the timed span for this screen.
        MobclickAgent.onPause(getActivity());
    }
}
