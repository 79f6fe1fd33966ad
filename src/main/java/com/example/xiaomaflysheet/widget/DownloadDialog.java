/*
 * Shows a one-second poll of the system DownloadManager for the given id inside a transparent
 * bottom popup that cannot be cancelled by touching outside. The constructor builds the view and
 * starts polling straight away, so no call to begin is needed. Each tick reads status and byte
 * counts on a background thread and posts percentage updates to the thread that built the dialog.
 * stopDownload is the single exit path: it shuts the poller down, then posts the dismissal and the
 * owning activity's finish.
 */
package com.example.xiaomaflysheet.widget;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.activity.BaseActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.zalvoria.widget.NsBottomPopupView;

/**
 * Bottom popup that polls the system DownloadManager once a second for one download id and mirrors
 * its progress. It closes itself and finishes the owning activity when the download completes,
 * fails or is gone, or a poll fails.
 */
public class DownloadDialog extends NsBottomPopupView {
    private BaseActivity owner;
    private long download_id;
    private ProgressBar progressBar;
    private TextView proTv;
    /**
     * Created with no looper argument, so it is bound to the thread that constructs the dialog;
     * the polling thread posts through it to reach the views and to dismiss.
     */
    private Handler handler = new Handler();
    /**
     * Holds the single polling thread; startDownload sets it and stopDownload shuts it down and
     * clears it.
     */
    private ScheduledExecutorService executor;

    public DownloadDialog(BaseActivity context, long downloadId) {
        super(context, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        download_id = downloadId;
        owner = context;

        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#00000000"));
        setCanceledOnTouchOutside(false);
        setDuration(200);
        setOnKeyListener(null);

        setContentView(R.layout.view_download_progress);
        progressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
        proTv = (TextView) findViewById(R.id.pb_tv);
        proTv.setText("0%");

        // The download service comes from the activity and is captured by the poller for every
        // tick.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        startDownload(downloadManager);
    }

    private void startDownload(DownloadManager downloadManager) {
        executor = Executors.newSingleThreadScheduledExecutor();
        // The first run has no delay and later runs follow every second, all on the executor's
        // thread rather than the UI thread.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(download_id);
                Cursor cursor = null;
                try {
                    cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {

                        int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        long downloadedBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        // This is floating-point division, so a total of 0 does not throw; 0 of 0
                        // gives NaN, which fails the test below and shows 0%. With 512 of 2048
                        // bytes, pro is 0.25.
                        double pro = (double) downloadedBytes / totalBytes;
                        // Reaching 1 stops polling and closes the dialog, so 100% is never posted
                        // to the bar. A failed download stops it too.
                        if (pro >= 1 || status == DownloadManager.STATUS_FAILED) {
                            stopDownload();
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast truncates, so 0.256 shows 25% and 0.999 shows 99%.
                                    int p = (int) (pro * 100);
                                    progressBar.setProgress(p);
                                    proTv.setText(p + "%");
                                }
                            });
                        }
                    } else {
                        // No row: the download was removed, so it will not progress.
                        stopDownload();
                    }
                } catch (Exception e) {
                    // getColumnIndexOrThrow and the query can throw, and any such failure ends
                    // polling the same way a failed status does, so the activity also finishes.
                    e.printStackTrace();
                    stopDownload();
                } finally {
                    // The cursor is closed on every path, including after stopDownload, so each
                    // tick opens and releases its own cursor.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Runs on the polling thread; shutdown prevents later runs while the current one completes.
     * Dismissal and finish are posted to the handler's thread because views must be touched on
     * their own thread.
     */
    private void stopDownload() {
        executor.shutdown();
        executor = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDismiss();
                owner.finish();
            }
        });
    }
}
