/*
 * Gathers the photos for a real-name verification and uploads them. The text details arrive as a
 * Map over the event bus and sit in ten fields. Each image view starts a cropped camera capture,
 * and takeSuccess stores the result as Base64 in the slot that photoSlot names and shows a
 * preview. The commit button checks every detail and photo before it posts the user id and the
 * four photos. The ten text fields only gate the submission. The fragment registers on the bus in
 * onCreateView and unregisters in onDestroy, so a map posted outside that span is not received.
 */
package com.example.xiaomaflysheet.Fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.ImgUtil;
import com.example.xiaomaflysheet.widget.SweetAlertDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.zw.android.framework.util.StringUtils;

/**
 * 实名认证Fragment
 */

public class IdentificationFragment extends TakePhotoFragment {

    @Bind(R.id.photo1)
    ImageView photo1;
    @Bind(R.id.photo2)
    ImageView photo2;
    @Bind(R.id.photo3)
    ImageView photo3;
    @Bind(R.id.photo4)
    ImageView photo4;

    /**
     * Data-URI prefix placed before each Base64 image when it is stored, so a stored photo has the
     * form "data:image/jpeg;base64,<encoded bytes>".
     */
    private static String PHOTO = "data:image/jpeg;base64,";

    /**
     * Records which image view started the current capture ("tag1" to "tag4"), because takeSuccess
     * only learns of it after the camera returns. It is empty before the first tap, and a result
     * then matches no branch and is ignored.
     */
    private String photoSlot="";

    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private Uri imageUri;


    private SweetAlertDialog dialog;


    private String name;
    private String card;
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String address;
    private String company;
    private String companytypeCode;
    private String companytypeTxt;




    /**
     * Stored payloads for the ID front, ID back, hand-held ID and business card photos, in the
     * order of the commit toasts. An empty string means that photo has not been captured.
     */
    private String firstPhoto = "";
    private String secondPhoto = "";
    private String threePhoto = "";
    private String fourPhoto = "";


    /**
     * Called on the main thread for a Map<String,String> posted while this fragment is registered.
     * A key missing from the map leaves its field null, and the commit check rejects that the same
     * way as an empty value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Map<String,String> map) {

        name = map.get("realName");
        card = map.get("cardId");
        province_id = map.get("province_id");
        province_name = map.get("province_name");
        city_id = map.get("city_id");
        city_name = map.get("city_name");
        address = map.get("address");
        company = map.get("company");
        companytypeCode = map.get("companytypeCode");
        companytypeTxt = map.get("companytypeTxt");


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_identify, container, false);

        // Binding has to come before anything uses photo1 to photo4.
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);
        initPermission();
        // onViewClicked relies on takePhoto and cropOptions, so this setup must finish before the
        // user can tap an image.
        initData();
        return view;
    }

    @OnClick({R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4, R.id.bnt_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.bnt_commit:

                // All ten details from the event must be non-empty. Otherwise the else branch asks
                // the user to complete the previous step.
                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(card) && !StringUtils.isEmpty(province_id)
                        && !StringUtils.isEmpty(province_name) && !StringUtils.isEmpty(city_id) &&
                        !StringUtils.isEmpty(city_name) && !StringUtils.isEmpty(address) &&
                        !StringUtils.isEmpty(company) &&
                                !StringUtils.isEmpty(companytypeCode) && !StringUtils.isEmpty(companytypeTxt)) {

                    // The photos are checked in order, and break leaves the switch at the first
                    // missing one, so only one toast appears. For example, with only the front and
                    // back taken, the user sees the hand-held prompt.
                    if(StringUtils.isEmpty(firstPhoto)){
                        Toast.makeText(getActivity(),"请上传身份证正面照",Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if(StringUtils.isEmpty(secondPhoto)){
                        Toast.makeText(getActivity(),"请上传身份证反面照",Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if(StringUtils.isEmpty(threePhoto)){
                        Toast.makeText(getActivity(),"请上传手持身份证照",Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if(StringUtils.isEmpty(fourPhoto)){
                        Toast.makeText(getActivity(),"请上传名片或工牌",Toast.LENGTH_SHORT).show();
                        break;
                    }


                    UserBean bean = PonyContext.context().getUser();
                    // The dialog is shown before the post and cancelled in both callbacks once a
                    // reply or an error arrives.
                    dialog = new SweetAlertDialog(getActivity());
                    dialog.setTitleText("请稍候...");
                    dialog.show();
                    OkHttpUtils.post()
                            .url(Network.Identily2)
                            .params(Params.identily2(bean.getUserid(),firstPhoto,secondPhoto,threePhoto,fourPhoto))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // getActivity() is null after the fragment is detached, so the
                                    // callback returns without touching the UI.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
                                    dialog.cancel();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Log.e("KFKLJX", response.toString());
                                    dialog.cancel();
                                    try {
                                        JSONObject job = new JSONObject(response.toString());
                                        String errorCode = job.getString("status");
                                        String msg = job.getString("msg");
                                        // Success is status "1", and any other status shows the
                                        // server's msg. A response that is not JSON, or that lacks
                                        // status or msg, is only printed.
                                        if (errorCode.equals("1")) {


                                            Toast.makeText(getActivity(), "提交成功！", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent();
                                            // 设置结果，并进行传送
                                            getActivity().setResult(2, intent);
                                           getActivity().finish();

                                        } else {
                                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }else {
                    Toast.makeText(getActivity(),"请完善上一步信息",Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.photo1:
                // Each image view records its slot and gets a fresh file URI, so every capture
                // writes to its own file.
                photoSlot="tag1";
                imageUri = getImageCropUri();
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                break;

            case R.id.photo2:
                photoSlot="tag2";
                imageUri = getImageCropUri();
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                break;

            case R.id.photo3:
                photoSlot="tag3";
                imageUri = getImageCropUri();
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                break;

            case R.id.photo4:
                photoSlot="tag4";
                imageUri = getImageCropUri();
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                break;

            default:
                break;
        }
    }

    /**
     * Splits a long message so that no single log call passes the size limit, and the chunk size
     * shrinks as the tag grows. Example: tag "abc" gives 1998 characters per chunk, so a
     * 5000-character message prints as 1998, 1998 and 1004.
     */
    public static void Log(String tag, String msg) { //信息太长,分段打印
        int max_str_length = 2001 - tag.length();
        while (msg.length() > max_str_length) {
            Log.i(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        //剩余部分
        Log.i(tag, msg);
    }

    /**
     * Requests the camera and external-storage write permissions with request code 100. listener
     * is already set when this runs, because field initializers run at construction, before
     * onCreateView.
     */
    private void initPermission() {
        //在activity、fragment内
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(listener)
                .send();

    }

    /**
     * A grant needs no action. A denial opens the settings dialog (request code 103) only when the
     * system will no longer prompt for a denied permission.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Successfully.
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Failure.
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(getActivity(), 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * Handles a capture started in onViewClicked. photoSlot picks the target: the file is read
     * into Base64, each "+" becomes "%2B", the prefix is added, and the result goes into the
     * matching photo field. Glide then loads the file into the matching view as a preview.
     */
    @Override
    public void takeSuccess(final TResult result) {
        super.takeSuccess(result);
        String imgPath = result.getImage().getOriginalPath();

        if(photoSlot.equals("tag1")){
            try {
                String firstphoto, firstphoto1, encoderResult;

                firstphoto = ImgUtil.fileToBase64(imgPath);
                firstphoto1 = firstphoto.replace("+", "%2B");
                encoderResult = URLEncoder.encode(firstphoto1, "UTF-8");
                // If reading or encoding throws, the field keeps its earlier value, but the
                // preview below still loads.
                firstPhoto=PHOTO+firstphoto1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(this).load(imgPath).into(photo1);
        }else if(photoSlot.equals("tag2")){
            try {
                String secondphoto,secondphoto1,encoderResult;
                secondphoto = ImgUtil.fileToBase64(imgPath);
                secondphoto1 = secondphoto.replace("+", "%2B");
                encoderResult = URLEncoder.encode(secondphoto1, "UTF-8");
                secondPhoto=PHOTO+secondphoto1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(this).load(imgPath).into(photo2);
        }else if(photoSlot.equals("tag3")){
            try {
                String threephoto,threephoto1,encoderResult;
                threephoto = ImgUtil.fileToBase64(imgPath);
                threephoto1 = threephoto.replace("+", "%2B");
                encoderResult = URLEncoder.encode(threephoto1, "UTF-8");
                threePhoto=PHOTO+threephoto1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(this).load(imgPath).into(photo3);
        }else if(photoSlot.equals("tag4")){
            try {
                String fourphoto, fourphoto1, encoderResult;

                fourphoto = ImgUtil.fileToBase64(imgPath);
                fourphoto1 = fourphoto.replace("+", "%2B");
                encoderResult = URLEncoder.encode(fourphoto1, "UTF-8");
                fourPhoto=PHOTO+fourphoto1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(this).load(imgPath).into(photo4);
        }



    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Shows the library's failure message. The stored photos and photoSlot stay as they were.
        Toast.makeText(getActivity(), "Error:" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    private void initData() {
        takePhoto = getTakePhoto();

        // Crops every capture to a 1:1 aspect ratio.
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        // Limits each image to 50 * 1024 = 51200 bytes and 800 pixels. Compression is then enabled
        // for every later capture.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    private Uri getImageCropUri() {
        // A timestamped name under "temp" on external storage keeps captures from overwriting each
        // other. mkdirs creates the folder on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to Umeng analytics, paired with the matching call in onPause.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

}
