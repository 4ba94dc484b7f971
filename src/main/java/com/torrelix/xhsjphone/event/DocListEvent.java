/*
 * Carries a list of docs together with the category wrapper they belong to, both stored by
 * reference. Two flags mark whether the data came from local storage and whether the adapter
 * should be cleared. They stay false unless their setters are called after construction.
 */
package com.torrelix.xhsjphone.event;

import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategoryWrapper;

import java.util.List;

public class DocListEvent extends XEvent {

	public DocListEvent(GroupedCategoryWrapper gcw, List<Doc> data) {
		this.gcw = gcw;
		this.data = data;
	}

	private List<Doc> data;

	private GroupedCategoryWrapper gcw;
	
	private boolean loadFromLocal;
	
	private boolean needClearAdapter;

	public List<Doc> getData() {
		return data;
	}

	public GroupedCategoryWrapper getGcw() {
		return gcw;
	}

	public boolean isLoadFromLocal() {
		return loadFromLocal;
	}

	public boolean isNeedClearAdapter() {
		return needClearAdapter;
	}

	public void setLoadFromLocal(boolean loadFromLocal) {
		this.loadFromLocal = loadFromLocal;
	}

	public void setNeedClearAdapter(boolean needClearAdapter) {
		this.needClearAdapter = needClearAdapter;
	}

}
