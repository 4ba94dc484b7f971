/*
 * Lists the documents of the press-release grouped category in a staggered grid, with
 * pull-to-refresh, paged loading and keyword search. When the view is built, documents read from
 * the local database on a background thread and page 1 fetched from the network both arrive as
 * DocListEvent. The main-thread handler clears the adapter when the event asks it to, then appends
 * the documents. The page number lives in categoryWrapper. Refresh and search reset it to 1, and
 * load-more increments it. mHasRequestedMore and loadTime keep scrolling from starting overlapping
 * requests. Tapping a document opens a full-screen viewer, or sends a default account to login
 * with the list kept in static fields.
 */
package com.torrelix.xhsjphone.fragment.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.etsy.android.grid.StaggeredGridView;
import com.github.kevinsawicki.wishlist.Toaster;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.activity.FullScreenActivity;
import com.torrelix.xhsjphone.activity.LoginActivity;
import com.torrelix.xhsjphone.adapter.WireCopyAdapter;
import com.torrelix.xhsjphone.event.DocListEvent;
import com.torrelix.xhsjphone.fragment.BaseFragment;
import com.torrelix.xhsjphone.fragment.WireCopyViewPagerFragment;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;
import com.torrelix.xhsjphone.manager.XSecurityManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategoryWrapper;
import com.torrelix.xhsjphone.task.GetDocListTask;
import com.torrelix.xhsjphone.task.GetDocSearchListTask;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the grid's scroll and click listener and the pull-to-refresh listener, so all request
 * paths share the fields below.
 */
public class WireCopyFragment extends BaseFragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<StaggeredGridView> {


    private WireCopyAdapter mAdapter;
    private StaggeredGridView mGridView;
    private GroupedCategoryWrapper categoryWrapper;
    /**
     * True while a page request is in flight; onScroll starts no load-more while it is set, and
     * each task's completion callback clears it.
     */
    private boolean mHasRequestedMore;


    private PullToRefreshStaggeredGridView refreshView;
    /**
     * Time of the last completed load in ms; onScroll waits at least 1000 ms after it before
     * asking for another page.
     */
    private long loadTime;
    //当前搜索关键字
    private String searchKeyword;
    /**
     * Chooses which task load-more uses: set by the search dialog, cleared by a refresh.
     */
    private boolean isSearchList = false;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sgv, container, false);
        refreshView = (PullToRefreshStaggeredGridView) view.findViewById(R.id.grid_view);
        refreshView.setOnRefreshListener(this);
        mGridView = refreshView.getRefreshableView();
        view.findViewById(R.id.iv_search).setOnClickListener(searchClickListener);
        // The adapter is created only once, so a rebuilt view reuses it together with the
        // documents it already holds.
        if (mAdapter == null)
            mAdapter = new WireCopyAdapter(getActivity(), R.id.image);
        // Wraps the adapter so items swing in from below, starting after 300 ms; setAbsListView
        // gives the wrapper the grid it animates.
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
        swingBottomInAnimationAdapter.setAbsListView(mGridView);
        swingBottomInAnimationAdapter.setInitialDelayMillis(300);
        mGridView.setAdapter(swingBottomInAnimationAdapter);
        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(this);

        // If this is null, nothing loads here, and refresh, load-more and search all do nothing.
        categoryWrapper = GroupedCategoryManager.getPressReleaseCategoryWrapper();
        // Registered before the background database read posts its event, so the handler is in
        // place when that event arrives.
        EventBus.getDefault().register(this);
        if(categoryWrapper != null){
            Application.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The database read runs off the main thread; onEventMainThread then applies
                    // the result on the main thread.
                    List<Doc> docList = DBManager.getInstance().getDocsByGroupedCategoryId(categoryWrapper.getId());
                    EventBus.getDefault().post(new DocListEvent(categoryWrapper, docList));
                }
            });

            // Load-more waits for page 1, which would otherwise read the page number it advances.
            mHasRequestedMore = true;
            // Passes true, as refresh and a new search do, while load-more passes false.
            GetDocListTask task = new GetDocListTask(getActivity(), categoryWrapper, true);
            task.setListener(task. new AsyncTaskListener() {
                @Override
                public void onPostExecute(Message msg) {
                    super.onPostExecute(msg);
                    mHasRequestedMore = false;
                    loadTime = System.currentTimeMillis();
                }
            });
            task.executeOnExecutor(Application.getThreadPool());
        }


        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DocListEvent event) {
        // Skips events for other categories, comparing ids, and any that arrive before the adapter
        // exists.
        if(mAdapter == null || !event.getGcw().getId().equals(categoryWrapper.getId())) return;

        // Page-1 loads can ask for a clear so the new page replaces the list; other events only
        // append.
        if(event.isNeedClearAdapter()) mAdapter.clear();
        // Stops the pull spinner whether or not a pull started this load.
        refreshView.onRefreshComplete();
        for (Doc doc : event.getData()) {
            mAdapter.add(doc);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both branches copy the adapter's current items into a LinkedList, so the viewer gets the
        // list as it stood at the tap.
        if (XSecurityManager.isDefaultAccount()){
            LinkedList<Doc> snapshot=new LinkedList<Doc>();
            for (int i=0;i<mAdapter.getCount();i++) {
               snapshot.add(mAdapter.getItem(i));
            }
            // For the default account, the snapshot, the tapped position and the viewer class name
            // go into static fields instead of the intent before the login screen opens.
            clas= WireCopyViewPagerFragment.class.getSimpleName();
            docs=snapshot;
            WireCopyFragment.position = position;
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("body","wriecopy");
            startActivity(intent);
        }else{
            LinkedList<Doc> snapshot=new LinkedList<Doc>();
            for (int i=0;i<mAdapter.getCount();i++) {
                snapshot.add(mAdapter.getItem(i));
            }
            Intent intent=new Intent(getActivity(),FullScreenActivity.class);
            intent.putExtra("class", WireCopyViewPagerFragment.class.getSimpleName());
            // The LinkedList is passed as a Serializable extra, with the tapped position
            // alongside.
            intent.putExtra("docs",snapshot);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }


    /**
     * Static, so they are shared by every instance and outlive the fragment; only the
     * default-account branch of onItemClick writes them.
     */
    static public List<Doc> docs;
    static public int position;
    static public String clas;


    @Override
    public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
        /**
         * 下拉刷新，从第一页开始
         */
        /**
         * 刷新后回到普通分类列表，清除搜索标记
         */
        isSearchList = false;
        // The toast only informs; the refresh still goes ahead below, even with a request in
        // flight.
        if (mHasRequestedMore)
            Toaster.showShort(getActivity(), R.string.msg_retry_later);

        if(categoryWrapper != null) {
            // The page is reset before the task is built, because the task reads the wrapper's
            // page number.
            categoryWrapper.setNumber(1);
            GetDocListTask task = new GetDocListTask(getActivity(), this.categoryWrapper, true);
            task.setListener(task. new AsyncTaskListener() {
                @Override
                public void onPostExecute(Message msg) {
                    super.onPostExecute(msg);
                    mHasRequestedMore = false;
                    loadTime = System.currentTimeMillis();
                }
            });
            // No dialog for a refresh, unlike the first load, which keeps the task's default.
            task.setShowDialog(false);
            task.executeOnExecutor(Application.getThreadPool());
        }
    }

    /**
     * Called from onScroll with mHasRequestedMore already set; each task's completion callback
     * clears it again.
     */
    private void onLoadMoreItems() {

        if(categoryWrapper != null){

            /**
             * 请求下一页
             */
            categoryWrapper.setNumber(categoryWrapper.getNumber()+1);
            // The search keyword saved by the dialog is used here, so further pages of a search
            // stay within that search.
            if (isSearchList){
                GetDocSearchListTask taskSearch =
                        new GetDocSearchListTask(getActivity(), searchKeyword, this.categoryWrapper, false);
                taskSearch.setListener(taskSearch. new AsyncTaskListener() {
                    @Override
                    public void onPostExecute(Message msg) {
                        super.onPostExecute(msg);
                        mHasRequestedMore = false;
                        loadTime = System.currentTimeMillis();
                    }
                });
                taskSearch.setShowDialog(false);
                taskSearch.executeOnExecutor(Application.getThreadPool());

            }else {
                GetDocListTask task = new GetDocListTask(getActivity(), this.categoryWrapper, false);
                task.setListener(task. new AsyncTaskListener() {
                    @Override
                    public void onPostExecute(Message msg) {
                        super.onPostExecute(msg);
                        mHasRequestedMore = false;
                        loadTime = System.currentTimeMillis();
                    }
                });
                task.setShowDialog(false);
                task.executeOnExecutor(Application.getThreadPool());
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Allows a new page only when no request is pending and more than 1000 ms have passed
        // since the last load finished.
        if(!mHasRequestedMore && System.currentTimeMillis() - loadTime > 1000) {
            int lastInScreen = firstVisibleItem + visibleItemCount;
            // Triggers when the last visible item reaches the end: first 10 plus 6 visible gives
            // 16, which meets a total of 16; an empty grid never triggers.
            if ((totalItemCount > 0) && (lastInScreen >= totalItemCount)) {
                // Set before the call, so further scroll callbacks during the request start
                // nothing.
                mHasRequestedMore = true;
                onLoadMoreItems();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    /**
     * 搜索按钮点击，弹出通稿搜索对话框
     */
    View.OnClickListener  searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds the search dialog from the my_search layout each time the button is tapped.
            LayoutInflater factory = LayoutInflater.from(
                    getActivity());
            final View searchDialogView = factory.inflate(
                    R.layout.my_search,
                    null);
            final EditText keyEditText = (EditText) searchDialogView.findViewById(R.id.et_key);
            Dialog alertDialog = new AlertDialog.Builder(
                    getActivity())
                    .setTitle("通稿搜索")
                    .setIcon(R.drawable.ic_launcher)
                    .setView(searchDialogView)
                    .setPositiveButton("查找",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // An empty key is passed on unchanged; the mode and keyword
                                    // are saved only after searchTitle has started the request.
                                    String key = keyEditText.getText().toString();
                                        searchTitle(key);
                                        isSearchList = true;
                                        searchKeyword = key;
                                }
                            }).create();
            alertDialog.show();
        }
    };


    /**
     * 通稿搜索
     */
    public void searchTitle(String title) {
        // Like a refresh, but with GetDocSearchListTask and the given title; it sets neither
        // isSearchList nor searchKeyword, which the dialog handler does.
        if (mHasRequestedMore)
            Toaster.showShort(getActivity(), R.string.msg_retry_later);
        if(categoryWrapper != null) {
            // Page 1 again, so a new search starts from its first page and load-more continues
            // from there.
            categoryWrapper.setNumber(1);
            GetDocSearchListTask taskSearch =
                    new GetDocSearchListTask(getActivity(), title, this.categoryWrapper, true);
            taskSearch.setListener(taskSearch. new AsyncTaskListener() {
                @Override
                public void onPostExecute(Message msg) {
                    super.onPostExecute(msg);
                    mHasRequestedMore = false;
                    loadTime = System.currentTimeMillis();
                }
            });
            taskSearch.setShowDialog(false);
            taskSearch.executeOnExecutor(Application.getThreadPool());
        }
    }

}
