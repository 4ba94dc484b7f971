/*
 * Shows a home page inside a pull-to-refresh scroll view: an image carousel with indicator dots
 * and a title, and a grid of grouped categories. onViewCreated sets up both adapters, asks
 * IndexPageManager for cached index data and then fresh JSON, and registers for sticky EventBus
 * events. The two update events fill the grid and the carousel. Carousel data rebuilds the dots
 * and starts a loop that advances a page every 5000 ms. A pull runs GetIndexDataTask, and a result
 * with what == 1 drops the image caches.
 */
package com.torrelix.xhsjphone.fragment.main;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.BitmapAjaxCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.adapter.HomeGridAdapter;
import com.torrelix.xhsjphone.adapter.HomeListAdapter;
import com.torrelix.xhsjphone.event.IndexGroupedCategoryUpdateEvent;
import com.torrelix.xhsjphone.event.IndexListUpdateEvent;
import com.torrelix.xhsjphone.fragment.BaseFragment;
import com.torrelix.xhsjphone.manager.IndexPageManager;
import com.torrelix.xhsjphone.manager.StatisticsManager;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.task.GetIndexDataTask;
import com.torrelix.xhsjphone.util.ActivityUtil;
import com.torrelix.xhsjphone.util.DisplayUtil;
import com.torrelix.xhsjphone.view.PagerIndicators;

import de.greenrobot.event.EventBus;

/**
 * Acts as its own listener for carousel page changes, grid cell clicks and pull-to-refresh, so
 * each callback below reaches the fields set in onViewCreated.
 */
public class HomeFragment
        extends BaseFragment
        implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ScrollView> {

    private PullToRefreshScrollView scrollView;
    private ViewPager viewPager;
    private TextView tvIndicatorTitle;
    private PagerIndicators pagerIndicators;
    private GridView grid;

    /**
     * Carousel adapter; its count sets the number of indicator dots, bounds selectPage and drives
     * the loop's wrap-around.
     */
    private HomeListAdapter myViewPagerAdapter;
    private HomeGridAdapter homeGridAdapter;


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
        return createView(inflater, container, savedInstanceState, R.layout.fragment_home);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerSticky in onViewCreated, so update events stop arriving once the
        // views they touch are gone.
        EventBus.getDefault().unregister(this);
        // The carousel loop goes with the view; a new view starts a new loop on its first data.
        viewPager.removeCallbacks(loop);
        loop = null;
    }

    public void onEventMainThread(IndexGroupedCategoryUpdateEvent event) {
        // Ends the pull spinner when this update follows a pull; any other update leaves the
        // spinner alone.
        if (scrollView.isRefreshing()) scrollView.onRefreshComplete();
        homeGridAdapter.updateData(event.getData());
        // Posted so the jump to the top runs in a later message, after the grid's new data has
        // been handed to the view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    public void onEventMainThread(IndexListUpdateEvent event) {
        myViewPagerAdapter.update(event.getData());
        // Setting the adapter again makes the pager rebuild its pages from the new data.
        viewPager.setAdapter(myViewPagerAdapter);

        // Dots are rebuilt from scratch, one per page: with 4 items the indicators hold pages 0 to
        // 3.
        pagerIndicators.clear();
        for (int i = 0; i < myViewPagerAdapter.getCount(); i++)
            pagerIndicators.addPage(i);

        // Also resets the pager to the first page; repeated updates reuse the existing loop
        // instead of starting another.
        startLoopImages();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every cell opens its own category.
        switch (position) {
            default: {
                        // getItem maps the clicked cell to its GroupedCategory, which is both the
                        // navigation target and the id sent to statistics.
                        GroupedCategory groupedCategory = homeGridAdapter.getItem(position);
                        ActivityUtil.goGroupedCategory(getActivity(), groupedCategory);
                        StatisticsManager.tryStatistics(StatisticsManager.ACTION_CLICK_GROUPEDCATEGORY, groupedCategory.getId());
                }
                break;
        }
    }

    //pager indicator
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on each scroll step, and position is the leftmost visible page, so the dot and
        // title follow a swipe before it settles; onPageSelected stays empty.
        selectPage(position);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollView = (PullToRefreshScrollView)$.id(R.id.scrollview).getView();
        viewPager = (ViewPager)$.id(R.id.vpImages).getView();
        tvIndicatorTitle = (TextView)$.id(R.id.tvIndicatorTitle).getView();
        pagerIndicators = (PagerIndicators)$.id(R.id.pagerIndicators).getView();
        grid = (GridView)$.id(R.id.grid).getView();

        scrollView.setOnRefreshListener(this);
        // Sets the carousel container's height to the screen width in pixels (false means the
        // value is not in dips), so a screen 1080 px wide gives a container 1080 px tall.
        $.id(R.id.horizontalScrollContainer).height(DisplayUtil.getScreenWidthInPx(getActivity()),false);

        //widget viewPager
        myViewPagerAdapter = new HomeListAdapter(getActivity());
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // The indicator view asks this listener for the page count; the two selection callbacks do
        // nothing here.
        pagerIndicators.setPagerIndicatorsListener(new PagerIndicators.PagerIndicatorsListener() {
            @Override
            public int getTotalPage() {
                return myViewPagerAdapter.getCount();
            }

            @Override
            public void onIndicatorSelectEnd(int indicator) {

            }

            @Override
            public void onIndicatorSelected(int indicator) {

            }
        });

        //widget gridview
        homeGridAdapter = new HomeGridAdapter(getActivity());
        grid.setAdapter(homeGridAdapter);
        grid.setOnItemClickListener(this);

        IndexPageManager.postCacheIndexPageData();
        IndexPageManager.requestIndexJSON(getActivity());

        // Registered last and as sticky: a sticky update event already posted is delivered on
        // registration, and its handlers need the adapters and views set up above.
        EventBus.getDefault().registerSticky(this);
    }

    private void selectPage(int index) {
        // Ignores indexes past the current data: with 3 pages, index 3 changes nothing.
        if (index < myViewPagerAdapter.getCount()) {
            pagerIndicators.setSelectedIndicator(index);
            tvIndicatorTitle.setText(myViewPagerAdapter.getItem(index).getTopic());
        }
    }

    /**
     * Null until the first carousel data arrives, and set back to null in onDestroyView.
     */
    private Runnable loop;

    private void startLoopImages() {
        // Jumps to page 0 without animation, and only when there is a page to show.
        if (myViewPagerAdapter.getCount() > 0)
            viewPager.setCurrentItem(0, false);

        // Only one loop is created per view; later calls keep the existing one and its timing.
        if (loop == null) {
            loop = new Runnable() {
                @Override
                public void run() {
                    if (!isDetached()) {
                        if (myViewPagerAdapter.getCount() > 0) {
                            // Advances one page and wraps: with 4 pages and page 3 showing, (3 +
                            // 1) % 4 gives 0, back to the first.
                            int nextItem = ((viewPager.getCurrentItem() + 1) % myViewPagerAdapter.getCount());
                            viewPager.setCurrentItem(nextItem, true);
                        }
                        // The loop reschedules itself every 5000 ms, even with no pages. It stops
                        // when the view is destroyed or the fragment is detached.
                        viewPager.postDelayed(this, 5000);
                    }
                }
            };
            // The first step runs 5000 ms after the loop is created.
            viewPager.postDelayed(loop, 5000);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // A pull reloads the index data in a background task; the spinner and scroll position are
        // reset when it completes, whatever the result.
        GetIndexDataTask getIndexDataTask = new GetIndexDataTask(getActivity());
        getIndexDataTask.setListener(getIndexDataTask. new AsyncTaskListener(){
            @Override
            public void onPostExecute(Message msg) {
                if (scrollView.isRefreshing()) scrollView.onRefreshComplete();
                scrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);

                // Only when the task reports what == 1 are the shared bitmap cache and both
                // adapters' caches cleared.
                if (msg.what == 1) {
                    BitmapAjaxCallback.clearCache();
                    homeGridAdapter.invalidateCache();
                    myViewPagerAdapter.invalidateCache();
                }
            }
        });
        // Runs on the app's thread pool instead of AsyncTask's default executor.
        getIndexDataTask.executeOnExecutor(Application.getThreadPool());
    }
}
