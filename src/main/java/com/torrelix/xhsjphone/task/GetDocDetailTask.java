/*
 * Loads the DocDetail for a document within a grouped category on a worker thread, with no dialog
 * by default. On success onPostExecute posts it to the default EventBus as a DocDetailUpdateEvent
 * from the UI thread; on failure it shows a short toast.
 */
package com.torrelix.xhsjphone.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.event.DocDetailUpdateEvent;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.manager.DocManager;
import com.torrelix.xhsjphone.manager.StatisticsManager;
import com.torrelix.xhsjphone.model.DocDetail;

import de.greenrobot.event.EventBus;

/**
 * 获取文档详细信息异步处理
 *
 */
public class GetDocDetailTask extends BaseAsyncTask<Void, Integer, Message> {


    private Long groupedCategoryId;
    private Long docId;

    public GetDocDetailTask(Context context, Long groupedCategoryId, Long docId) {
        super(context);
        this.groupedCategoryId = groupedCategoryId;
        this.docId = docId;
        // Off, so the loading message is seen only if a caller turns the dialog on.
        setShowDialog(false);
    }

    @Override
    protected Message doInBackground(Void... params) {
        Message msg = new Message();
        msg.what = -1;
        try {
            // The statistics request is only built, not sent: DocDetailFragment reports the read. If
            // building it throws, the detail is never fetched and the task reports failure.
            XHttpRequest.createGet(Config.getStatisticsMeterialURL(StatisticsManager.ACTION_CLICK_DOC, docId));
            DocDetail dd = DocManager.requestDocDetail(groupedCategoryId, docId);
            msg.obj = dd;
            msg.what = 1;
        } catch (Exception e) {
            // Any exception, from building the statistics request or fetching the detail, leaves
            // what at -1; the log uses the tag GetDocListTask.
            Log.e("GetDocListTask", "getGroupedCategoryList error:", e);
        }
        return msg;
    }

    @Override
    protected String getDialogMessage() {
        return "正在加载，请稍候...";
    }

    @Override
    protected void onPostExecute(Message msg) {
        super.onPostExecute(msg);
        if (msg.what < 0) {
            // Casts context to Activity for Toaster, so the task must be created with an Activity
            // context.
            Toaster.showShort((Activity) context, "获取详情失败，请稍候再试");
        } else {
            // what is 1 on this path, so obj holds the DocDetail assigned in doInBackground.
            DocDetail dd = (DocDetail)msg.obj;
            DocDetailUpdateEvent event = new DocDetailUpdateEvent(dd);
            // onPostExecute runs on the UI thread, so subscribers are reached from there.
            EventBus.getDefault().post(event);
        }
    }

}
