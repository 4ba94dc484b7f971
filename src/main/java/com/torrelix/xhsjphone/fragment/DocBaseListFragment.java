/*
 * Shows one category's documents in a pull-to-refresh list; subclasses supply the adapter through
 * newAdapter() and load the data. onViewCreated reads the category from the arguments. It then
 * builds a custom action bar with a back button, the category title and a subscribe/unsubscribe
 * toggle, and wraps the adapter in a swing-in animation adapter. EventBus registration is the last
 * step of onViewCreated and is undone in onDestroyView, so subclass event handlers only run while
 * the list and adapter exist. The subscribed flag is read from SubscibeManager when the view is
 * built and again after each successful toggle.
 */
package com.torrelix.xhsjphone.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.adapter.DocListAdapter;
import com.torrelix.xhsjphone.manager.SubscibeManager;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.task.SubscribeTask;

import de.greenrobot.event.EventBus;

public abstract class DocBaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Set in onViewCreated; subclasses may touch these only after calling super.onViewCreated.
     */
    protected PullToRefreshListView refreshView;
    protected DocListAdapter adapter;
    protected GroupedCategory category;
    /**
     * Whether the shown category is subscribed; stays false when no category was passed in the
     * arguments.
     */
    private boolean subscibed;

    /**
     * Called once from onViewCreated; subclasses override it to put their own adapter subclass
     * behind the animation wrapper.
     */
    protected DocListAdapter newAdapter() {
        return new DocListAdapter(getActivity());
    }

    /**
     * AQuery binds this by its name string in onViewCreated, so renaming it silently breaks the
     * back button.
     */
    @SuppressWarnings("unused")
    public void onBackClicked() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_doc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound by name to the right action bar button; the task is asked for the opposite of the
     * current state.
     */
    @SuppressWarnings("unused")
    public void onRetreatSubscriptionClicked() {
        SubscribeTask task = new SubscribeTask(getActivity(), category.getId(), !subscibed);
        task.setListener(task.new AsyncTaskListener() {
            @Override
            public void onPostExecute(Message msg) {
                super.onPostExecute(msg);
                // what == 1: the subscription change succeeded. Once the screen is gone there is
                // no action bar left to update.
                if (msg.what == 1 && getActivity() != null) {
                    AQuery tv = new AQuery(getActivity().getActionBar().getCustomView()).id(R.id.tv_right);
                    // The label is chosen from the old flag before the flag is refreshed: if
                    // subscibed was true, the change just removed the subscription, so the
                    // "subscribe" label is shown.
                    tv.text(subscibed ? R.string.actionbar_subscription : R.string.actionbar_retreat_subscription);
                    subscibed = SubscibeManager.isSubscibed(category.getId());
                }
            }
        }).executeOnExecutor(Application.getThreadPool());
    }

    @SuppressLint("InflateParams")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Null when the arguments carry no category; the code below then skips the title and
        // subscription lookup.
        category = (GroupedCategory) getArguments().getSerializable("groupedCategory");

        ActionBar bar = getActivity().getActionBar();
        View v = null;
        // This only changes the display flags; the custom view below is inflated and set either
        // way.
        if (getArguments().getBoolean("showActionbar")) {
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayHomeAsUpEnabled(false);
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
        }
        v = getLayoutInflater(savedInstanceState).inflate(R.layout.actionbar_title_rightbtn, null);
        AQuery actionbarAQ = new AQuery(v);
        actionbarAQ.id(R.id.iv_back).clicked(this, "onBackClicked");

        if (category != null) {
            actionbarAQ.id(R.id.tv_title).text(category.getName());
            actionbarAQ.id(R.id.tv_right).text(R.string.actionbar_retreat_subscription).clicked(this,
                    "onRetreatSubscriptionClicked");
            subscibed = SubscibeManager.isSubscibed(category.getId());
        }

        // Overwrites the label set above with one that matches the stored state; with no category,
        // subscibed is false and the "subscribe" label shows.
        actionbarAQ.id(R.id.tv_right).text(subscibed ? R.string.actionbar_retreat_subscription : R.string.actionbar_subscription).clicked(
                this, "onRetreatSubscriptionClicked");
        bar.setCustomView(v);

        refreshView = (PullToRefreshListView) $.id(R.id.list).getView();
        refreshView.setOnRefreshListener(this);

        adapter = newAdapter();
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
        // Items start swinging in 300 ms after the list is first shown.
        animationAdapter.setInitialDelayMillis(300L);
        animationAdapter.setAbsListView(refreshView.getRefreshableView());
        refreshView.getRefreshableView().setAdapter(animationAdapter);

        // Registered only after refreshView and adapter are assigned, because event handlers
        // dereference both.
        EventBus.getDefault().register(this);
    }

}
