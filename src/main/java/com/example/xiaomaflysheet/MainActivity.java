/*
 * Main screen with four tab fragments switched by a radio group, which also starts location,
 * checks for updates and downloads a new APK. onCreate builds or recovers the four fragments,
 * adding only the first at first launch. The checked-change listener then hides the current
 * fragment and shows or adds the chosen one, tracking it in mPreFragment and mPreIndex.
 * checkUpdate asks the server for version info and, depending on the force flag, downloads at once
 * or asks first. download queues the APK with DownloadManager, shows a progress dialog and
 * registers a receiver that opens the installer when that download completes.
 */
package com.example.xiaomaflysheet;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.Fragment.Tab1Fragment;
import com.example.xiaomaflysheet.Fragment.Tab2Fragment;
import com.example.xiaomaflysheet.Fragment.Tab3Fragment;
import com.example.xiaomaflysheet.Fragment.Tab4Fragment;
import com.example.xiaomaflysheet.activity.BaseActivity;
import com.example.xiaomaflysheet.bean.VersionBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.widget.DownloadDialog;
import com.example.xiaomaflysheet.widget.PonyLocation;
import com.example.xiaomaflysheet.widget.PopupDialog;
import com.example.xiaomaflysheet.widget.PopupDialog1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.zw.android.framework.app.AppPreferences;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {
    @Bind(R.id.main_tab_1)
    RadioButton rbTab1;
    @Bind(R.id.main_tab_group)
    RadioGroup mTabGroup;
    @Bind(R.id.main_tab_4)
    RadioButton mainTab4;
    /**
     * Slots 0 to 3 match FRG_TAGS and the radio ids main_tab_1 to main_tab_4. The tags let a
     * recreated activity find the fragments the FragmentManager restored.
     */
    private Fragment[] mFragments = new Fragment[4];
    private FragmentTransaction ft;
    private static final String[] FRG_TAGS = {"tab1", "tab2", "tab3", "tab4"};
    private Fragment mPreFragment;
    private int mPreIndex;
    /**
     * Static so that closeMain can finish this screen from elsewhere; it is set in onCreate only
     * after the login check passes.
     */
    private static MainActivity _instance;
    private PonyLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its tabs need a user: without one, login opens in its place (and opens this screen again).
        if (!checkLogin()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        _instance = this;
        // Location starts at once only when requestLocationPermissions returns true; otherwise
        // starting is left to the locationPermissions override.
        location = PonyLocation.create(this);
        if (requestLocationPermissions()) {
            location.start();
        }
        //检查更新版本
        checkUpdate();
        FragmentManager fragManager = getSupportFragmentManager();
        // With no saved state, all four fragments are created but only tab 1 is added. The others
        // are added the first time their tab is chosen.
        if (savedInstanceState == null) {
            mFragments[0] = new Tab1Fragment();
            mFragments[1] = new Tab2Fragment();
            mFragments[2] = new Tab3Fragment();
            mFragments[3] = new Tab4Fragment();
            fragManager.beginTransaction().add(R.id.main_fragment_container, mFragments[0], FRG_TAGS[0]).commit();
            mPreFragment = mFragments[0];
        } else {
            // After recreation the FragmentManager has already restored every fragment that had
            // been added, so they are found by tag rather than created again, which would stack
            // duplicates in the container. A null slot means that tab was never opened, so it gets
            // a fresh instance.
            for (int i = 0; i < FRG_TAGS.length; i++) {
                mFragments[i] = fragManager.findFragmentByTag(FRG_TAGS[i]);
            }
            if (mFragments[0] == null) {
                mFragments[0] = new Tab1Fragment();
            }
            if (mFragments[1] == null) {
                mFragments[1] = new Tab2Fragment();
            }
            if (mFragments[2] == null) {
                mFragments[2] = new Tab3Fragment();
            }
            if (mFragments[3] == null) {
                mFragments[3] = new Tab4Fragment();
            }
            mPreFragment = mFragments[mPreIndex];
        }
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking main_tab_3 gives position 2, and an id matching no tab falls
                // back to 0.
                int position = 0;
                if (checkedId == R.id.main_tab_1) {
                    position = 0;
                } else if (checkedId == R.id.main_tab_2) {
                    position = 1;
                } else if (checkedId == R.id.main_tab_3) {
                    position = 2;
                } else if (checkedId == R.id.main_tab_4) {
                    position = 3;
                }
                ft = getSupportFragmentManager().beginTransaction();
                // Choosing the tab already shown does nothing. A fragment that is already added is
                // just shown; a new one is added with its tag so that a later recreation can find
                // it. commitAllowingStateLoss lets the switch go through even after state has been
                // saved, though the change may then be lost.
                if (mPreFragment != mFragments[position]) {
                    if (mFragments[position].isAdded()) {
                        ft.hide(mPreFragment).show(mFragments[position]).commitAllowingStateLoss();
                    } else {
                        ft.hide(mPreFragment).add(R.id.main_fragment_container, mFragments[position],
                                FRG_TAGS[position]).commitAllowingStateLoss();
                    }
                }
                // Set even when nothing changed, so that the next switch hides the fragment
                // actually on screen.
                mPreFragment = mFragments[position];
                mPreIndex = position;
            }
        });
    }

    /**
     * Finishes the instance that last passed onCreate, and does nothing if there is none.
     */
    public static void closeMain() {
        if (_instance != null) {
            _instance.finish();
        }
    }

    //弹框窗口
    PopupDialog1 dialog;
    private PopupDialog exitDialog;
    //退出应用程序是弹出框的确认取消事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit dialog is built on the first Back press and reused after that; only its
            // confirm button finishes the activity.
            if (exitDialog == null) {
                exitDialog = new PopupDialog(this);
                exitDialog.initExitStyle();
                exitDialog.setConfirmClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            // Any error thrown while showing the dialog is swallowed, so a Back press cannot crash
            // the screen.
            try {
                if (!exitDialog.isShow()) {
                    exitDialog.onShow();
                }
            } catch (Throwable e) {

            }
        }
        return false;
    }

    /**
     * Uses the PonyLocation created in onCreate, so this must not run before onCreate has passed
     * the login check.
     */
    @Override
    public void locationPermissions() {
        location.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests resultCode, not requestCode, so any child that returns
        // RESULT_FIRST_USER with data switches to tab 2. Checking main_tab_2 also fires the tab
        // listener, which updates mPreFragment and mPreIndex.
        switch (resultCode) {
            case RESULT_FIRST_USER:
                if (null != data) {//设置结果返回
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.show(mFragments[1]).commitAllowingStateLoss();
                    _instance.mTabGroup.check(R.id.main_tab_2);
                }
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    private VersionBean bean;

    private void checkUpdate() {
        OkHttpUtils
                .post()
                .url(Network.apiUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showTxt("网络错误！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("checkUpdate", s);
                        try {
                            // The reply must have status and msg keys. A missing key throws
                            // JSONException, which is caught and only printed. Any status other
                            // than "0" shows msg instead.
                            JSONObject job = new JSONObject(s);
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            if (errorCode.equals("0")) {
                                try {
                                    String body = job.getJSONObject("data").toString();
                                    Gson gson = new Gson();
                                    bean = gson.fromJson(body, new TypeToken<VersionBean>() {
                                    }.getType());
                                    if (null != bean) {
                                        // Example: with checkUpdate "1", androidCode "4" and an
                                        // installed code of 3, an appAndroidForce of "1" starts
                                        // the download with no prompt, and any other value opens
                                        // showUpdate to ask first. With an installed code of 4 or
                                        // more, nothing happens.
                                        if (Integer.parseInt(bean.getCheckUpdate()) == 1) {
                                            int versioncode = Integer.parseInt(bean.getAndroidCode());
                                            if (bean.getAppAndroidForce().equals("1")) {//强制更新
                                                if (versionCode() < versioncode) {
                                                    download(bean);
                                                }
                                            } else {//不强制更新
                                                // The optional path also requires versionCode() to
                                                // be positive, so a result of 0 or less shows no
                                                // prompt.
                                                if (versionCode() > 0) {
                                                    if (versionCode() < versioncode) {
                                                        showUpdate(bean);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showTxt(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The positive button ("not now") has no listener and only closes the dialog. The negative
     * button ("upgrade now") dismisses it and calls download with the same bean.
     */
    private void showUpdate(VersionBean bean) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        dialog.setTitle("发现新版本");
        dialog.setMessage("小马飞单有新版本了，是否升级？");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "暂不升级",
                (DialogInterface.OnClickListener) null);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "马上升级", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                download(bean);
            }
        });
        dialog.show();
    }

    //下载跳转
    private long download_id;

    /**
     * Queues the APK at the bean's Android URL over mobile or Wi-Fi. The returned id is kept in
     * download_id and saved under "download_id" in preferences, then handed to a DownloadDialog
     * that tracks that download.
     */
    private void download(VersionBean bean) {
        final DownloadManager downloadManager = (DownloadManager) getSystemService
                (DOWNLOAD_SERVICE);
        Uri uri = Uri
                .parse(bean.getAndroidUrl());
        DownloadManager.Request request = new DownloadManager
                .Request(uri);
        request.setAllowedNetworkTypes(DownloadManager
                .Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);
        request.allowScanningByMediaScanner();
        //下载过程和下载完成后通知栏都有通知消息
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置下载的文件类型
        request.setMimeType("application/vnd.android.package-archive");
        //设置下载的文件是否显示在系统下载的app中
        request.setVisibleInDownloadsUi(true);
        //将下载请求加入下载队列 返回一个下载ID
        download_id = downloadManager.enqueue(request);
        AppPreferences.getPreferences().putLong("download_id", download_id);
        downloadDialog = new DownloadDialog(this, download_id);
        try {
            if (!downloadDialog.isShow()) {
                downloadDialog.onShow();
            }
        } catch (Throwable e) {
            // If showing the dialog throws, it is dismissed instead so that no half-shown dialog
            // remains.
            downloadDialog.onDismiss();
        }
        //注册广播监听返回下载ID来判断是否下载完成
        IntentFilter filter = new IntentFilter(DownloadManager
                .ACTION_DOWNLOAD_COMPLETE);
        // Each call creates a new receiver and stores it in receiver, which onDestroy unregisters.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                        -1);
                // Completion broadcasts arrive for downloads other than this one, so only a
                // matching id opens the installer. Read permission is granted on the file's
                // content URI so that the installer can open it.
                if (download_id == myDwonloadID) {
/* 广播监听下载的ID是否是我们指定下载的那一个，完成下载任务。 */
                    try {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        Uri downloadFileUri = downloadManager
                                .getUriForDownloadedFile(download_id);
                        install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(install);
                    } catch (ActivityNotFoundException e) {
                        e.getMessage();
                    }
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver;
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so the analytics library records when this screen is
        // resumed and paused.
        MobclickAgent.onResume(this);
    }
    private DownloadDialog downloadDialog;
    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the visible screen; the download
        // itself stays queued in DownloadManager.
        if (downloadDialog != null) {
            downloadDialog.onDismiss();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is set only once download has run, hence the null check before unregistering.
        if (receiver != null)
            unregisterReceiver(receiver);
        if (downloadDialog != null) {
            downloadDialog.onDismiss();
        }
    }
    /**
     * Request code checked in onRequestPermissionsResult. A grant retries download with the bean
     * from the last update check, and a refusal opens the settings screen for unknown sources.
     */
    private static final int INSTALL_APK_REQUESTCODE = 101;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case INSTALL_APK_REQUESTCODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    download(bean);
                } else {
                    startInstallPermissionSettingActivity();
                }
                break;
        }
    }

    /**
     * Opens the system screen where the user can allow this app to install APKs, which is needed
     * from Android O on. FLAG_ACTIVITY_NEW_TASK starts it in a task of its own.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
