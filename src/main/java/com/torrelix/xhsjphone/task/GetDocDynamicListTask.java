/*
 * Fetches one page of dynamic documents for a catalog and delivers them by posting a
 * DynamicTabDataEvent directly from doInBackground, with no dialog. When the request throws, it
 * still posts an event for the same catalog carrying an empty list, so subscribers hear back
 * whether or not the request succeeds. The Message result, with the list in obj on success,
 * reaches only a listener, since onPostExecute adds nothing.
 */
package com.torrelix.xhsjphone.task;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.torrelix.xhsjphone.event.DynamicTabDataEvent;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.PageWrapper;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class GetDocDynamicListTask extends BaseAsyncTask<Void, Void, Message> {

    private PageWrapper pageWrapper;
    private String catalog;
    private boolean needClear = false;

    public GetDocDynamicListTask(Context context, String catalog, PageWrapper pageWrapper) {
        // needClear defaults to false.
        this(context, catalog, pageWrapper, false);
    }

    public GetDocDynamicListTask(Context context, String catalog, PageWrapper pageWrapper, boolean needClear) {
        super(context);
        this.catalog = catalog;
        this.pageWrapper = pageWrapper;
        setShowDialog(false);
        this.needClear = needClear;
    }

    @Override
    protected Message doInBackground(Void... params) {
        Message msg = new Message();
        msg.what = -1;
        try {
            List<Doc> docs = GroupedCategoryManager.requestDynamicDocList(pageWrapper, catalog);
            msg.obj = docs;
            DynamicTabDataEvent event = new DynamicTabDataEvent(catalog, docs, needClear);
            // Posted on the worker thread, so EventBus delivers on that thread unless a
            // subscriber's handler asks for main-thread delivery.
            EventBus.getDefault().post(event);
            msg.what = 1;
        } catch (Exception e) {
            // An empty LinkedList keeps the event shaped like the success case, with the same
            // catalog and needClear.
            DynamicTabDataEvent event = new DynamicTabDataEvent(catalog, new LinkedList<Doc>(), needClear);
            EventBus.getDefault().post(event);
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
    }

}
