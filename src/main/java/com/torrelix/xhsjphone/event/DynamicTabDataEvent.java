/*
 * Carries docs for a dynamic tab catalog, plus whether they came from a refresh. The constructor
 * copies the docs into its own LinkedList, so later changes to the caller's list do not show here,
 * and a null list makes addAll throw.
 */
package com.torrelix.xhsjphone.event;

import com.torrelix.xhsjphone.model.Doc;

import java.util.LinkedList;
import java.util.List;

public class DynamicTabDataEvent {

	public DynamicTabDataEvent(String catalog, List<Doc> data,boolean fromRefresh) {
		this.catalog = catalog;
		this.data.addAll(data);
		this.fromRefresh = fromRefresh;
	}

	private String catalog;

	private List<Doc> data = new LinkedList<Doc>();
	
	private boolean fromRefresh;

	public boolean isFromRefresh() {
		return fromRefresh;
	}

	public String getCatalog() {
		return catalog;
	}

	public List<Doc> getData() {
		return data;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	
	
}
