/*
 * Lists documents for a dynamic catalog whose key comes from the arguments, paging through
 * GetDocDynamicListTask with a shared PageWrapper. The tasks' listeners only clear
 * mHasRequestedMore; the list itself is filled in onEventMainThread from DynamicTabDataEvent,
 * keeping only events for this catalog. The first load, pull-to-refresh and scroll paging all
 * check or set that one flag, so at most one request is in flight. Cached data for the catalog is
 * posted through GroupedCategoryManager before the first network load starts.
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
import com.torrelix.xhsjphone.adapter.DocDynamicListAdapter;
import com.torrelix.xhsjphone.adapter.DocListAdapter;
import com.torrelix.xhsjphone.event.DynamicTabDataEvent;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.PageWrapper;
import com.torrelix.xhsjphone.task.GetDocDynamicListTask;

import java.util.List;

/**
 * 样式和doclistfragment一样
 */
public class DocDynamicListFragment extends DocBaseListFragment implements AbsListView.OnScrollListener{

    public static final int REQUEST_CODE = 17;
    public static DocDynamicListFragment docDynamicListFragment = null;
    private String catalog;
    /**
     * True from the moment a load is started until its task's onPostExecute runs.
     */
    private boolean mHasRequestedMore;
    /**
     * Holds the page number that is sent with each request; created in onViewCreated and reused by
     * refresh and paging.
     */
    private PageWrapper pageWrapper;
    private boolean isFirstResume = true;
    
    /**
     * Replaces the whole list; does nothing before onViewCreated has created the adapter.
     */
    public void refreshData(List<Doc> data) {
        if (adapter != null) {
            adapter.clear();
            adapter.updateData(data);
        }
    }

    /**
     * The page number is raised before the task is built. For example, after page 1 has loaded,
     * the next request asks for page 2. The caller has already set mHasRequestedMore.
     */
    private void onLoadMoreItems() {
        if (pageWrapper != null) {
            pageWrapper.setNumber(pageWrapper.getNumber() + 1);
            
            GetDocDynamicListTask task = new GetDocDynamicListTask(getActivity(),  catalog, pageWrapper);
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

    @Override
    protected DocListAdapter newAdapter() {
        // The dynamic adapter gets a reference to this fragment, unlike the base adapter.
        return new DocDynamicListAdapter(getActivity(), this);
    }
    
    @SuppressWarnings("unchecked")
    public void onEventMainThread(DynamicTabDataEvent event) {
        // Events for other catalogs are dropped, and a null catalog drops all of them.
        if (catalog != null && catalog.equals(event.getCatalog())){
            // Every refresh ends here. An empty result is skipped while the fragment is visible,
            // which keeps the current list. When hidden, even an empty refresh clears it.
            if (event.isFromRefresh()){
                refreshView.onRefreshComplete();
            }
            if (event.getData().size() != 0 || !isVisible()) {
                if (event.isFromRefresh()){
                    adapter.clear();
                }
                // The extra flag is true only when this fragment shows the subscribe catalog.
                adapter.updateData(event.getData(), GroupedCategoryManager.DYNAMIC_CATALOG_SUBSCIBE.equals(catalog));
            }
            // The empty view follows the adapter's count after the update, so it also reflects
            // data kept from earlier loads.
            if (adapter.getCount() > 0) {
                $.id(R.id.empty_view).gone();
            } else {
                $.id(R.id.empty_view).visible();
            }
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Paging and refresh share one flag, so only one request runs at a time; a second one only
        // shows a toast and ends its pull at once.
        if (mHasRequestedMore) {
            Toaster.showShort(getActivity(), R.string.msg_retry_later);
            refreshView.onRefreshComplete();
            return;
        } else mHasRequestedMore = true;

        // A refresh restarts from page 1, so the next scroll to the bottom asks for page 2 again.
        pageWrapper.setNumber(1);
        GetDocDynamicListTask task = new GetDocDynamicListTask(getActivity(), catalog, pageWrapper, true);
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
        // Example: first visible 15, visible 5, total 20 gives 20 >= 20, so the next page loads.
        // The > 0 check stops a load when nothing is on screen.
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
        refreshView.getRefreshableView().setDividerHeight(0);
        refreshView.setOnScrollListener(this);
        
        catalog = getArguments().getString("catalog"); 
        // super.onViewCreated has already registered with EventBus, so any cached-data event
        // posted for this catalog can reach onEventMainThread.
        GroupedCategoryManager.postDynamicCacheData(catalog);
        
        adapter.clear();
        // A fresh wrapper per view, so a recreated view starts paging anew.
        pageWrapper = new PageWrapper();
        
        // The flag is set before the first load, so scrolling cannot start page 2 until it finishes.
        mHasRequestedMore = true;
        GetDocDynamicListTask task = new GetDocDynamicListTask(this.getActivity(), catalog, pageWrapper, true);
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
