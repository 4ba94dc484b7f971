/*
 * Fetches the latest VersionInfo from UpdateManager on a worker thread behind a progress dialog,
 * then on the UI thread compares its version with the installed versionCode. If the server version
 * is higher, an AlertDialog offers the download and starts UpgradeDownloadService when confirmed.
 * Otherwise a toast reports the app is current, and a failed fetch shows a retry toast.
 */
package com.torrelix.xhsjphone.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.widget.Toast;

import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.manager.UpdateManager;
import com.torrelix.xhsjphone.model.VersionInfo;
import com.torrelix.xhsjphone.services.UpgradeDownloadService;

public class CheckVersionTask extends BaseAsyncTask<Void, Void, Message> {

    public CheckVersionTask(Context context) {
        super(context);
        setShowDialog(true);
    }

    @Override
    protected Message doInBackground(Void... params) {
        Message msg = new Message();
        // Stays -1 if requestAppInfo throws, which selects the failure toast.
        msg.what = -1;
        try {
            msg.obj = UpdateManager.requestAppInfo();
            msg.what = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    protected void onPostExecute(Message msg) {
        // super dismisses the progress dialog and notifies the listener before any alert or toast
        // appears.
        super.onPostExecute(msg);
        if (msg.what == 1) {
            PackageManager packageManager = Application.getInstance().getPackageManager();
            PackageInfo packageInfo;
            try {
                // Reads the installed versionCode; a NameNotFoundException for the app's own
                // package is only logged, with no toast.
                packageInfo = packageManager.getPackageInfo(Application.getInstance().getPackageName(), 0);
                // final so the click listener below can capture it.
                final VersionInfo versionInfo = (VersionInfo)msg.obj;
                // Only strictly older installs prompt: installed 12 against server 13 shows the
                // dialog, while 13 against 13 takes the up-to-date branch.
                if(packageInfo.versionCode < versionInfo.getVersion()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("版本检查");
                    builder.setMessage("发现新版本，点击确定下载更新");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Downloads go through UpgradeDownloadService with the app name and
                                    // download URL passed as extras.
                                    Intent intent = new Intent(context,UpgradeDownloadService.class);
                                    intent.putExtra("app_name", "新华视野");
                                    intent.putExtra("down_url", versionInfo.getUrl());
                                    // Each confirmation starts the service; IntentService queues
                                    // intents, so confirming again during a download runs another
                                    // one after it.
                                    context.startService(intent);
                                }
                            });
                    builder.setNegativeButton("忽略",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }else{
                    // Matches on the context's toString, which for an Activity that does not
                    // override it starts with the class name, so no toast appears when the check
                    // runs from MainActivity.
                    if(!context.toString().contains("MainActivity")){
                        Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            // Covers any exception thrown in doInBackground, such as a network error.
            Toast.makeText(context, "检查更新失败，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

}
