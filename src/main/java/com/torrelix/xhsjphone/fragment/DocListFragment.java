/*
 * Lists documents for the category set up by the base class, using GetDocListTask with a
 * GroupedCategoryWrapper that carries the category id and page number. The tasks' listeners only
 * clear mHasRequestedMore; the adapter is filled from DocListEvent in onEventMainThread, and data
 * is applied only when the event's category id matches. The first load, pull-to-refresh and scroll
 * paging share that one flag, so only one request runs at a time. onViewCreated needs a non-null
 * category, because it builds the wrapper from its id.
 */
package com.torrelix.xhsjphone.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.adapter.DocListAdapter;
import com.torrelix.xhsjphone.event.DocListEvent;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategoryWrapper;
import com.torrelix.xhsjphone.task.GetDocListTask;

import java.util.List;

public class DocListFragment extends DocBaseListFragment implements AbsListView.OnScrollListener {
    /**
     * Created from the category id in onViewCreated; its page number is changed in place by
     * refresh and paging.
     */
    private GroupedCategoryWrapper gcw;
    private boolean mHasRequestedMore;
    public static DocListFragment docListFragment = null;
    
    public void refreshData(List<Doc> data) {
        if (adapter != null) {
            adapter.clear();
            adapter.updateData(data);
        }
    }
    
    
    @Override
    protected DocListAdapter newAdapter() {
        // Passes this fragment to the adapter, unlike the base factory.
        return new DocListAdapter(getActivity(), this);
    }


    /**
     * Raises the page by one, for example from 1 to 2. The false argument and the hidden dialog
     * mark this as a background page load, unlike the first load and refresh, which pass true.
     */
    private void onLoadMoreItems() {
        if (gcw != null) {
            gcw.setNumber(gcw.getNumber() + 1);
            GetDocListTask task = new GetDocListTask(this.getActivity(), gcw, false);
            task.setListener(task.new AsyncTaskListener() {
                @Override
                public void onPostExecute(Message msg) {
                    super.onPostExecute(msg);
                    mHasRequestedMore = false;
                }
            });
            task.setShowDialog(false);
            task.executeOnExecutor(Application.getThreadPool());
        }
    }
    
    @SuppressWarnings("unchecked")
    public void onEventMainThread(DocListEvent de) {
        // Ends any pull in progress on every event, including events for other categories.
        refreshView.onRefreshComplete();
        // An empty result loaded from the network changes nothing; an empty local result still
        // runs the clear-and-update branch.
        if (category != null && de.getGcw().getId().equals(category.getId())) {
            //不能判断adapter.isEmpty()，因为下拉刷新时，先查本地数据，adapter即不为空了
            if(de.getData().size() ==0 && !de.isLoadFromLocal()){
                
            } else {
                // Whether to clear is decided by the event, so a later page is appended and a
                // first page replaces the list.
                if (de.isNeedClearAdapter()) {
                    adapter.clear();
                }
                adapter.updateData(de.getData());
            }
        }
        // Runs for every event, whatever its category, so the empty view always matches the
        // current count.
        if (adapter.getCount() > 0) {
            $.id(R.id.empty_view).gone();
        } else {
            $.id(R.id.empty_view).visible();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Paging and refresh share one flag, so only one request runs at a time; a second pull
        // only shows a toast and ends at once.
        if (mHasRequestedMore) {
            Toaster.showShort(getActivity(), R.string.msg_retry_later);
            refreshView.onRefreshComplete();
            return;
        } else
            mHasRequestedMore = true;

        // A refresh restarts from page 1, so the next scroll load asks for page 2.
        gcw.setNumber(1);
        GetDocListTask task = new GetDocListTask(this.getActivity(), gcw, true);
        task.setListener(task.new AsyncTaskListener() {
            @Override
            public void onPostExecute(Message msg) {
                super.onPostExecute(msg);
                mHasRequestedMore = false;
            }
        });
        task.executeOnExecutor(Application.getThreadPool());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mHasRequestedMore) return;
        // Example: 10 first visible, 10 visible, 20 total gives 20 >= 20, so a load starts. A
        // total of 0 with nothing visible is excluded by the > 0 check.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen > 0) && (lastInScreen >= totalItemCount)) {
            mHasRequestedMore = true;
            onLoadMoreItems();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        $.id(R.id.list).scrolled(this);
        // Assumes the base class found a category in the arguments.
        gcw = new GroupedCategoryWrapper(category.getId());
        refreshView.setOnScrollListener(this);
        
        // The flag is set before the first request, so scrolling cannot ask for page 2 until page
        // 1 has finished.
        mHasRequestedMore = true;
        gcw.setNumber(1);
        GetDocListTask task = new GetDocListTask(this.getActivity(), gcw, true);
        task.setListener(task.new AsyncTaskListener() {
            @Override
            public void onPostExecute(Message msg) {
                super.onPostExecute(msg);
                mHasRequestedMore = false;
            }
        });
        task.executeOnExecutor(Application.getThreadPool());
    }
}
