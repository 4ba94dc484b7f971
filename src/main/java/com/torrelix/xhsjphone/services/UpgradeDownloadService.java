/*
 * Downloads an APK in the background and reports progress, failure and completion through one
 * notification with ID NOTICE_ID. onHandleIntent hands each intent to doDownLoad. doDownLoad
 * streams the URL from the "down_url" extra into the file named by a fresh VersionInfo and updates
 * the notification whenever the whole-percent value changes. On success it closes the streams and
 * calls toInstall; on IOException it closes them and calls error. The state, VersionInfo and
 * last-write time are static, so other code reads download status through the static queries
 * without a service instance. onCreate must prepare the notification manager, channel and builder
 * before any intent is handled.
 */
package com.torrelix.xhsjphone.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.torrelix.xhsjphone.model.VersionInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;


/**
 * 利用notification的更新服务
 *
 */
public class UpgradeDownloadService extends IntentService {
    /**
     * One shared ID, so the progress, failure and install notifications replace one another in
     * place instead of stacking.
     */
    public static final int NOTICE_ID = 12;
    public enum UpdateState {
        //更新中， 下载完成，未初始化，出错，已取消
        UPDATING, FINISHED, INIT, ERROR, CANCELED;
    }
    /**
     * Static so the static queries can be called from other components; starts at INIT and is
     * changed only by doDownLoad (UPDATING, FINISHED) and error (ERROR, CANCELED).
     */
    private static UpdateState state = UpdateState.INIT;
    /**
     * Replaced at the start of each download and given the download URL there; toInstall reads the
     * APK path from it.
     */
    private static VersionInfo versionInfo;
    /**
     * When true, a failed download is recorded as CANCELED and no failure notification is shown.
     */
    private static boolean isCaceled;
    /**
     * Wall-clock time of the last buffer write, read by isStandstill; being static, it keeps the
     * previous download's value until the new one writes its first chunk.
     */
    private static long lastWriteDataTime;

    private FileOutputStream output;

    private NotificationManager nm;
    private NotificationCompat.Builder mBuilder;
    private BufferedInputStream input;
    private Intent intent;

    public UpgradeDownloadService() {
        super("UpgradeDownloadService");
    }
    /**
     * @return 是否再更新中，防止重复下载
     */
    public static boolean isDownloading() {
        return UpdateState.UPDATING == state;
    }
    public static boolean isStandstill() {
        // True only while UPDATING and more than 60000 ms have passed since the last write; e.g.
        // last write at t and now t+61000 gives true, now t+59000 gives false.
        return isDownloading() && System.currentTimeMillis() - lastWriteDataTime > 60000;
    }

    public static boolean isDownloading(VersionInfo versionInfo) {
        // Compares the two getVersion() values with ==; the argument must be non-null, and the
        // stored versionInfo is the one created by the latest doDownLoad.
        return UpdateState.UPDATING == state && UpgradeDownloadService.versionInfo.getVersion() == versionInfo.getVersion();
    }
    public static boolean isDownloaded() {
        return UpdateState.FINISHED == state;
    }
    public static boolean isInit() {
        return state == UpdateState.INIT;
    }
    public static boolean isCancled() {
        return state == UpdateState.CANCELED ;
    }
    public static boolean isError() {
        return state == UpdateState.ERROR ;
    }
    public static UpdateState getState() {
        return state;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance before any intent is handled, so nm and mBuilder
        // are ready when doDownLoad uses them.
        nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; re-creating an existing channel ID changes
        // nothing, and on older versions the builder's channel ID is ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            nm.createNotificationChannel(new android.app.NotificationChannel("upgrade", "更新下载", NotificationManager.IMPORTANCE_LOW));
        mBuilder = new NotificationCompat
                .Builder(this, "upgrade");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on its worker thread, one intent at a time, so the blocking
        // download here stays off the UI thread.
        this.intent = intent;
        doDownLoad(intent);
    }

    private void doDownLoad(Intent intent) {
        // A new VersionInfo per run replaces the static one, so the status queries describe the
        // latest request.
        versionInfo = new VersionInfo();
        versionInfo.setUrl(intent.getStringExtra("down_url"));
        // State must be UPDATING before progressChange(0), because progressChange posts nothing in
        // any other state.
        state = UpdateState.UPDATING;
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(intent.getStringExtra("app_name"))
                .setContentText("正在下载")
                .setOngoing(true);
        progressChange(0);
        try {
            URLConnection conn = new URL(versionInfo.getUrl()).openConnection();
            // getContentLength returns -1 when the server sends no length; total is then not
            // positive and the loop skips every progress update.
            long total = conn.getContentLength();
            File file = new File(versionInfo.getAPKFileName());
            // Creates missing parent directories so the FileOutputStream below can open the file.
            file.getParentFile().mkdirs();
            input = new BufferedInputStream(conn.getInputStream());
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len, percent = 0;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
                lastWriteDataTime = System.currentTimeMillis();
                done += len;
                // 百分比变化时才更新通知
                if (total > 0 && done * 100 / total != percent) {
                    // Integer division: with total 1,000,000, the first 8192-byte chunk gives
                    // 819200/1000000 = 0 (no update) and the second gives 1638400/1000000 = 1, so
                    // each percent is posted at most once; done is long, so done*100 does not
                    // overflow int on large files.
                    percent = (int) (done * 100 / total);
                    progressChange(percent);
                }
            }
            // Streams are closed before the state becomes FINISHED and the installer is pointed at
            // the file.
            close();
            state = UpdateState.FINISHED;
            toInstall();
        } catch (IOException e) {
            e.printStackTrace();
            close();
            error();
        }
    }

    /**
     * Null checks cover a failure before the streams were opened; errors while closing are only
     * logged.
     */
    private void close() {
        try {
            if (this.input != null)
                this.input.close();
            if (this.output != null)
                this.output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private; ignores calls outside UPDATING and values above 100, otherwise replaces the
     * notification with a determinate bar out of 100 and an "N%" info text.
     */
    void progressChange(int percent) {
        if (state == UpdateState.UPDATING && percent <= 100) {
            mBuilder.setProgress(100, percent, false);
            mBuilder.setContentInfo(percent + "%");
            nm.notify(NOTICE_ID, mBuilder.build());
        }
    }

    private void error() {
        if (isCaceled) {
            state = UpdateState.CANCELED;
        } else {
            // On failure the notification stays on screen but is no longer ongoing, so it can be
            // swiped away, and auto-cancel removes it when tapped.
            this.mBuilder.setContentText("啊哦，下载失败了");
            this.mBuilder.setOngoing(false);
            mBuilder.setAutoCancel(true);
            this.nm.notify(NOTICE_ID, this.mBuilder.build());

            state = UpdateState.ERROR;
        }
    }
    private void toInstall() {
        // Clears the progress bar and percentage text so the finished notification shows only the
        // prompt.
        this.mBuilder.setContentText("新华视界已下载完成，点击更新")
        .setProgress(0,0,false)
        .setOngoing(false)
        .setContentInfo("");


        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // Required because the activity is started from a service context, which has no task of
        // its own.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String path = versionInfo.getAPKFileName();
        // Points at the downloaded APK and types it as an Android package, so the system package
        // installer handles it.
        installIntent.setDataAndType(Uri.fromFile(new File(path)),
                "application/vnd.android.package-archive");				// 安装
        // The same install intent backs the notification, so tapping it later reopens the
        // installer; FLAG_IMMUTABLE stops the receiver from altering the intent.
        PendingIntent installPendingIntent = PendingIntent.getActivity(this,
                0, installIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(installPendingIntent);
        mBuilder.setAutoCancel(true);
        Notification rn = mBuilder.build();

        nm.notify(NOTICE_ID, rn);
        // Also opens the installer right away, without waiting for the user to tap the
        // notification.
        getApplication().startActivity(installIntent);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service stops once its queued intents are handled, so the state is normally
        // FINISHED, ERROR or CANCELED here and that notification stays; it is removed only if the
        // service is destroyed mid-download.
        if(isDownloading()) {
            nm.cancel(NOTICE_ID);
        }
    }

}
