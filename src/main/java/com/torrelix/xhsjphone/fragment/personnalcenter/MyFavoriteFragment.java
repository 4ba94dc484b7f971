/*
 * Shows a list of favorite documents with a bottom swing-in animation and lets the user mark
 * entries and remove them. onViewCreated builds a custom action bar and the list, and hands one
 * map of marked ids to the adapter. It then starts a background load, and the loaded documents
 * arrive through onEventMainThread. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy. The action bar delete icon turns delete mode on, the cancel button turns
 * it off, and the confirm button removes marked rows from the adapter.
 */
package com.torrelix.xhsjphone.fragment.personnalcenter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.github.kevinsawicki.wishlist.Toaster;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.adapter.FavoriteDocListAdapter;
import com.torrelix.xhsjphone.event.FavoriteListEvent;
import com.torrelix.xhsjphone.fragment.BaseFragment;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.task.GetFavoriteListTask;
import com.torrelix.xhsjphone.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MyFavoriteFragment extends BaseFragment{
	@SuppressWarnings("unused")
	private ListView lv;
	private FavoriteDocListAdapter adapter;
	/**
	 * Maps a document id to its marked flag. The same map instance goes to the adapter in
	 * onViewCreated, so both sides see the same marks. It is null until onViewCreated runs.
	 */
	private Map<Long, Boolean> deleteList;
	
	/**
	 * Reached only through the AQuery click binding by method name, so renaming it breaks the back
	 * button.
	 */
	@SuppressWarnings("unused")
	public void onBackClicked(){
		getActivity().finish();
	}
	
	/**
	 * Hides the delete icon, shows the confirm/cancel bar and redraws rows in delete status. Like
	 * onDeleteSucceed and onDeleteCancel, it is bound by its name.
	 */
	public void onDeleteClicked() {
		// Looked up through the activity because the icon lives in the action bar custom view, not
		// in this fragment's layout.
		getActivity().findViewById(R.id.iv_del).setVisibility(View.GONE);
		((LinearLayout) getActivity().findViewById(R.id.ll_favorite_delete))
				.setVisibility(View.VISIBLE);
		adapter.setDeleteStatus(true);
		adapter.notifyDataSetChanged();

	}

	public void onDeleteSucceed() {
		Logger.pLog("DELETE_SUCCEED");
		// Removes from the adapter only the ids mapped to true. The map is then cleared so the
		// next confirmation starts with no marks. The bar and the adapter's delete status are not
		// changed here.
		for (Long key : deleteList.keySet()) {
			Boolean delete = deleteList.get(key);
			if(delete) {
				adapter.deleteItem(key);
			}
		}
		deleteList.clear();
		adapter.notifyDataSetChanged();
	}

	public void onDeleteCancel() {
		Logger.pLog("DELETE_CANCEL");
		getActivity().findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
		((LinearLayout) getActivity().findViewById(R.id.ll_favorite_delete))
				.setVisibility(View.GONE);
		// Clearing drops this session's marks so a later confirm cannot apply them.
		deleteList.clear();
		adapter.setDeleteStatus(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The subscription lasts as long as the fragment, across any re-creation of its view.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState){
		 return createView(inflater, container, savedInstanceState, R.layout.fragment_favorite);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 根据事件回调改变UI
	 * @param event
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(FavoriteListEvent event) {
		// An empty result hides the delete icon, shows a toast and leaves the adapter as it was.
		// Otherwise the documents are copied into a new LinkedList before updateData.
		if (event.getData().size() == 0) {
			getActivity().findViewById(R.id.iv_del).setVisibility(View.GONE);
			Toaster.showShort(getActivity(), "当前数据为空");
		}else {
			LinkedList<Doc> docs = new LinkedList<Doc>();
			docs.addAll(event.getData());
			adapter.updateData(docs);
		}
	}
	@SuppressLint("InflateParams")
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
		// Order matters here. The delete map is created before the adapter that takes it, and the
		// adapter before the load starts, because onEventMainThread uses the adapter.
		super.onViewCreated(view, savedInstanceState);
		
		//初始化删除列表
		deleteList = new HashMap<Long, Boolean>();
		//自定义actionbar
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		View headView = getLayoutInflater(savedInstanceState).inflate(
				R.layout.actionbar_title_rightbtn_with_delbtn,null);
		AQuery headAq = new AQuery(headView);
		// Handlers are bound by method name, so the methods above must keep these exact names.
		headAq.id(R.id.iv_back).clicked(this, "onBackClicked");
		headAq.id(R.id.tv_title).text(R.string.label_my_favorite);
		headAq.id(R.id.tv_right).invisible();
		headAq.id(R.id.line_right).invisible();
		headAq.id(R.id.iv_del).clicked(this, "onDeleteClicked");
		
		actionBar.setCustomView(headView);
		
		//定义适配器
		adapter = new FavoriteDocListAdapter(getActivity(), deleteList);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
		// Rows swing in from the bottom after an initial delay of 300 ms.
		swingBottomInAnimationAdapter.setInitialDelayMillis(300);
		
		lv = $.id(R.id.list).getListView();
		$.id(R.id.btn_favorite_del_sure).clicked(this, "onDeleteSucceed");
		$.id(R.id.btn_favorite_del_cancel).clicked(this, "onDeleteCancel");
		// The animation adapter is given its list before it is set as that list's adapter.
		swingBottomInAnimationAdapter.setAbsListView(lv);
		$.id(R.id.list).adapter(swingBottomInAnimationAdapter);
		// Loads on the application thread pool, off the UI thread.
		new GetFavoriteListTask(getActivity()).executeOnExecutor(Application.getThreadPool());
		
	}
}
