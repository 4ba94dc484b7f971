/*
 * Posts a comment on document docId through CommentManager.requestSendComment behind a progress
 * dialog, then shows a success or retry toast on the UI thread.
 */
package com.torrelix.xhsjphone.task;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.torrelix.xhsjphone.manager.CommentManager;

public class CommentTask extends BaseAsyncTask<Void, Void, Message> {

    private long docId;
    private String comment;

    public CommentTask(Context context, long docId,String comment) {
        super(context);
        this.docId = docId;
        this.comment = comment;
        setShowDialog(true);
    }

    @Override
    protected Message doInBackground(Void... params) {
        Message msg = new Message();
        // Stays -1 if requestSendComment throws, which selects the failure toast.
        msg.what = -1;
        try {
            CommentManager.requestSendComment(docId, comment);
            msg.what = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    protected String getDialogMessage() {
        return "正在提交评论，请稍等...";
    }

    @Override
    protected void onPostExecute(Message msg) {
        // super dismisses the progress dialog first, so the toast appears after it closes.
        super.onPostExecute(msg);
        if (msg.what == 1) {
            Toast.makeText(context, "已评论", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "评论失败，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

}
