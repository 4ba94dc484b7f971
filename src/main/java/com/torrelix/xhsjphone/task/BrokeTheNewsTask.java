/*
 * Sends a News item through CooperationManager.brokeTheNews on a worker thread behind a progress
 * dialog. The Message has what = 1 on success and -1 on any exception; with no onPostExecute
 * override, only a listener set on the task sees it.
 */
package com.torrelix.xhsjphone.task;

import android.content.Context;
import android.os.Message;

import com.torrelix.xhsjphone.manager.CooperationManager;
import com.torrelix.xhsjphone.model.News;

public class BrokeTheNewsTask extends BaseAsyncTask<Void, Void, Message> {

    private News news;

    public BrokeTheNewsTask(Context context, News news) {
        super(context);
        this.news = news;
        setShowDialog(true);
    }

    @Override
    protected Message doInBackground(Void... params) {
        Message msg = new Message();
        // Preset to -1 so an exception from brokeTheNews leaves the failure code.
        msg.what = -1;
        try {
            CooperationManager.brokeTheNews(news);
            msg.what = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    protected String getDialogMessage() {
        return " 正在发送...";
    }

}
