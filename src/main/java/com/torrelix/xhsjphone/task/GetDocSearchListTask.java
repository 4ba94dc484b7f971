/*
 * Runs a keyword search within a grouped category without a dialog. Results are posted to the
 * default EventBus as a DocListEvent, the same event type GetDocListTask uses, carrying the
 * wrapper and the needClearAdapter flag. A failure shows a short toast, which needs an Activity
 * context for its cast.
 */
package com.torrelix.xhsjphone.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhsjphone.event.DocListEvent;
import com.torrelix.xhsjphone.manager.GroupedCategorySearchManager;
import com.torrelix.xhsjphone.model.GroupedCategoryWrapper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GetDocSearchListTask extends BaseAsyncTask<Void, Integer, Message> {


    private GroupedCategoryWrapper gcw;
    private static boolean hasCacheData = false;
    private boolean needClearAdapter;
    private String keyword;
    public GetDocSearchListTask(Context context, String keyword,GroupedCategoryWrapper gcw, boolean needClearAdapter) {
        super(context);
        this.gcw = gcw;
        this.needClearAdapter = needClearAdapter;
        this.keyword = keyword;
        // Off, so the loading message appears only if a caller enables the dialog.
        setShowDialog(false);
    }

    @Override
    protected Message doInBackground(Void... params) {
        Message msg = new Message();
        msg.what = -1;
        try {
            // The keyword is passed together with the wrapper to the search manager. No statistics
            // request is made here.
            msg.obj = GroupedCategorySearchManager.getGroupedCategorySearchList(keyword,gcw);
            msg.what = 1;
        } catch (Exception e) {
            // Any exception leaves what at -1, which onPostExecute turns into the toast.
            Log.e("GetDocListSearchTask", "getGroupedCategorySearchList error:", e);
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
            Toaster.showShort((Activity) context, "获取列表失败，请稍候再试");
        } else {
            // Raw List cast of the search result; the suppression covers the unchecked conversion.
            DocListEvent event  = new DocListEvent(gcw, (List)msg.obj);
            event.setNeedClearAdapter(needClearAdapter);
            EventBus.getDefault().post(event);
        }
    }

}
