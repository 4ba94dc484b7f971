/*
 * Loads the saved favorites from the local database on a background thread and passes them to
 * listeners as a FavoriteListEvent on the default EventBus. doInBackground sets the Message's what
 * to 1 on success or leaves it at -1 when an exception is thrown. onPostExecute branches on that
 * value and shows a short failure toast instead of posting.
 */
package com.torrelix.xhsjphone.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhsjphone.event.FavoriteListEvent;
import com.torrelix.xhsjphone.manager.DBManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 获取收藏列表数据
 *
 */
public class GetFavoriteListTask extends BaseAsyncTask<Integer, Void, Message> {

    public GetFavoriteListTask(Context context) {
        super(context);
        setShowDialog(false);
    }

    /**
     *  获取收藏数据
     */
    @Override
    protected Message doInBackground(Integer[] params) {
        Message msg = new Message();
        // Starts at -1 so that an exception before the list is stored leaves the failure marker in
        // place.
        msg.what = -1;
        try {
            List favorites = DBManager.getInstance().getFavorites();
            msg.obj = favorites;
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

    @Override
    protected void onPostExecute(Message msg) {
        super.onPostExecute(msg);
        if (msg.what < 0) {
            // The cast requires the context given to the constructor to be an Activity.
            Toaster.showShort((Activity) context,  "获取列表失败，请稍候再试");
            return;
        }
        List list = (List) msg.obj;
        EventBus.getDefault().post(new FavoriteListEvent(list));
    }

}
