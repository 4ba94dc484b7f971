/*
 * Hosts a four-page ViewPager for the home, dynamic, wire copy and cooperation screens, with a
 * bottom bar whose child views mirror the current page through their selected state. onCreate
 * builds the pages, wires the tab clicks and the page-scroll callback, starts a version check and
 * calls PNManager.startService. A tab click jumps straight to its page. Swiping moves the
 * highlight through onPageScrolled. Pressing back twice within waitTime sends the user to the home
 * screen, trims the AQuery cache and kills the process.
 */
package com.torrelix.xhsjphone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.adapter.FragmentViewPagerAdapter;
import com.torrelix.xhsjphone.fragment.PersonalCenterFragment;
import com.torrelix.xhsjphone.fragment.main.CooperationFragment;
import com.torrelix.xhsjphone.fragment.main.DynamicFragment;
import com.torrelix.xhsjphone.fragment.main.HomeFragment;
import com.torrelix.xhsjphone.fragment.main.WireCopyFragment;
import com.torrelix.xhsjphone.manager.PNManager;
import com.torrelix.xhsjphone.task.CheckVersionTask;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    /**
     * Tags the get*Fragment methods look up in the support fragment manager before they create a
     * new page fragment.
     */
    private static final String TAG_HOME = "tag_home",
            TAG_DYNAMIC = "tag_dynamic", TAG_WIRE_COPY = "tag_wirecopy",
            TAG_COOPERATION = "tag_cooperation";
    private AQuery aq;
    protected boolean isGone;
    private ViewPager viewPager;
    /**
     * 按下返回键的等待时长
     */
    long waitTime = 2000;
    /**
     * 上次按下返回键的时间
     */
    long touchTime = 0;

    /**
     * Selects the bottom-bar child at position and clears the other three. The bar must have at
     * least four children, in the same order as the pages.
     */
    private void changeBottombarState(int position) {
        for (int i = 0; i < 4; i++) {
            View tab = ((LinearLayout) aq.id(R.id.bottombar_main).getView())
                    .getChildAt(i);
            if (i == position)
                tab.setSelected(true);
            else
                tab.setSelected(false);
        }
    }

    /**
     * Returns the fragment already held under TAG_COOPERATION, or a new CooperationFragment when
     * the lookup gives null. The other three getters follow the same pattern with their own tags.
     */
    private Fragment getCooperationFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                TAG_COOPERATION);
        if (f == null)
            f = new CooperationFragment();
        return f;
    }

    private Fragment getDynamicFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                TAG_DYNAMIC);
        if (f == null)
            f = new DynamicFragment();
        return f;
    }

    private Fragment getHomeFragment() {
        Fragment f = getSupportFragmentManager()
                .findFragmentByTag(TAG_HOME);
        if (f == null)
            f = new HomeFragment();
        return f;
    }

    private Fragment getWireCopyFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                TAG_WIRE_COPY);
        if (f == null)
            f = new WireCopyFragment();
        return f;

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Exceptions from the superclass are swallowed, so a failing result delivery does not
        // crash the activity.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (final Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        int to;
        // Maps the four tab layouts to page indexes 0 to 3, matching the order of the fragments
        // list in onCreate. Any other id falls back to the home page.
        switch (v.getId()) {
            case R.id.layout_home:
                to = 0;
                break;
            case R.id.layout_dynamic:
                to = 1;
                break;
            case R.id.layout_wirecopy:
                to = 2;
                break;
            case R.id.layout_cooperation:
                to = 3;
                break;
            default:
                to = 0;
                break;
        }
        // Passing false switches pages without the scroll animation. The bar is then set to the
        // same index here.
        viewPager.setCurrentItem(to, false);
        changeBottombarState(to);
    }

    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Exceptions from the superclass are ignored so that layout setup below still runs.
        try {
            super.onCreate(savedInstanceState);
        } catch (final Exception ignored) {
        }
        setContentView(R.layout.activity_main);
        if (null != this.getActionBar())
            this.getActionBar().hide();
        // The version check runs as a task, so it is started before the views are set up.
        checkVersoin();
        aq = new AQuery(this);
        viewPager = (ViewPager) aq.id(R.id.tabpager).getView();
        // The insertion order fixes the page indexes: 0 is home, 1 dynamic, 2 wire copy and 3
        // cooperation. onClick and the bottom bar's child order both depend on this.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(4);
        fragments.add(getHomeFragment());
        fragments.add(getDynamicFragment());
        fragments.add(getWireCopyFragment());
        fragments.add(getCooperationFragment());
        FragmentViewPagerAdapter pagerAdapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Scroll callbacks keep the bottom bar in step while the user swipes.
        viewPager.setOnPageChangeListener(this);
        aq.id(R.id.layout_home).clicked(this);
        aq.id(R.id.layout_dynamic).clicked(this);
        aq.id(R.id.layout_wirecopy).clicked(this);
        aq.id(R.id.layout_cooperation).clicked(this);
        // Opens ActionbarActivity with the extra "class" set to PersonalCenterFragment's simple
        // name.
        findViewById(R.id.user_self).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this,ActionbarActivity.class);
                        intent.putExtra("class", PersonalCenterFragment.class.getSimpleName());
                        startActivity(intent);
                    }
                }
        );
        // Starts on the home page and marks its tab selected directly.
        viewPager.setCurrentItem(0);
        aq.id(R.id.layout_home).getView().setSelected(true);
        PNManager.startService(this);
    }

    @Override
    protected void onDestroy() {
        // Exceptions from the superclass are swallowed here as well.
        try {
            super.onDestroy();
        } catch (final Exception ignored) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * During a drag, position is the index of the leftmost visible page, so the highlight follows
     * the page being left until the swipe passes halfway.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        changeBottombarState(position);
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Starts a new CheckVersionTask bound to this activity each time it is called. onCreate calls
     * it once per creation.
     */
    public void checkVersoin() {
        new CheckVersionTask(this).execute();
    }

    @Override
    public void onBackPressed() {
        // touchTime starts at 0, so the first press always shows the prompt. For example, presses
        // at 10000 ms and 11500 ms are 1500 apart, which is under 2000, so the second press exits.
        // A press after 13000 ms would prompt again.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            Toaster.showShort(this, "再按一次退出");
            touchTime = currentTime;
        } else {
            exitProgrames();
        }
    }

    /**
     * 回到桌面，清理缓存并结束进程
     */
    public void exitProgrames() {
        // Brings up the launcher's home screen before the process is killed.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);

        // The cache directory is passed to cleanCache with 3,000,000 as the upper size bound and
        // 2,000,000 as the lower one.
        final long maxSize = 1000 * 1000 * 3, minSize = 1000 * 1000 * 2;
        // Trimmed here, before the process ends, not on a thread that the kill would stop.
        AQUtility.cleanCache(AQUtility.getCacheDir(this), maxSize, minSize);
        // Ends the process at once, so no code after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
