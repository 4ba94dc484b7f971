/*
 * Loads the documents of a grouped category behind a progress dialog, first sending a
 * click-statistics request for that category. On success the list is posted to the default
 * EventBus as a DocListEvent from the UI thread, with the needClearAdapter flag given at
 * construction. A failure of either request shows a short toast instead.
 */
package com.torrelix.xhsjphone.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.event.DocListEvent;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;
import com.torrelix.xhsjphone.manager.StatisticsManager;
import com.torrelix.xhsjphone.model.GroupedCategoryWrapper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GetDocListTask extends BaseAsyncTask<Void, Integer, Message> {


    private GroupedCategoryWrapper gcw;
    private static boolean hasCacheData = false;
    private boolean needClearAdapter;
    public GetDocListTask(Context context, GroupedCategoryWrapper gcw, boolean needClearAdapter) {
        super(context);
        this.gcw = gcw;
        this.needClearAdapter = needClearAdapter;
        setShowDialog(true);
    }

    @Override
    protected Message doInBackground(Void... params) {
        Message msg = new Message();
        msg.what = -1;
        try {
            // code() is called on the statistics request and its value discarded; if it throws,
            // the list is not fetched and the task reports failure.
            XHttpRequest.createGet(Config.getStatisticsMeterialURL(StatisticsManager.ACTION_CLICK_GROUPEDCATEGORY, gcw.getId())).code();
            msg.obj = GroupedCategoryManager.getGroupedCategoryList(gcw);
            msg.what = 1;
        } catch (Exception e) {
            Log.e("GetDocListTask", "getGroupedCategoryList error:", e);
        }
        return msg;
    }

    @Override
    protected String getDialogMessage() {
        return "正在加载，请稍候...";
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Message msg) {
        super.onPostExecute(msg);
        if (msg.what < 0) {
            // Casts context to Activity for Toaster, so the task must be created with an Activity
            // context.
            Toaster.showShort((Activity) context, "获取列表失败，请稍候再试");
        } else {
            // Raw List cast, hence the unchecked suppression; the element type is whatever
            // getGroupedCategoryList returned.
            DocListEvent event  = new DocListEvent(gcw, (List)msg.obj);
            event.setNeedClearAdapter(needClearAdapter);
            EventBus.getDefault().post(event);
        }
    }

}
