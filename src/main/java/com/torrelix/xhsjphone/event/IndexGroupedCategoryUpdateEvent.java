/*
 * Groups three category lists, each starting empty. Since there are no setters, the only way to
 * fill them is through the lists the getters return.
 */
package com.torrelix.xhsjphone.event;

import com.torrelix.xhsjphone.model.GroupedCategory;

import java.util.LinkedList;
import java.util.List;

public class IndexGroupedCategoryUpdateEvent extends XEvent {

	private List<GroupedCategory> data = new LinkedList<GroupedCategory>();
	private List<GroupedCategory> fixData = new LinkedList<GroupedCategory>();
	private List<GroupedCategory> selfMedia = new LinkedList<GroupedCategory>();
	
	public List<GroupedCategory> getData() {
		return data;
	}

	public List<GroupedCategory> getFixData() {
		return fixData;
	}

	public List<GroupedCategory> getSelfmediaData() {
		return selfMedia;
	}

	
}
