/*
 * Holds one doc list that starts empty and, having no setter, is filled through getData().
 */
package com.torrelix.xhsjphone.event;

import com.torrelix.xhsjphone.model.Doc;

import java.util.LinkedList;
import java.util.List;

public class IndexListUpdateEvent extends XEvent {

	private List<Doc> data = new LinkedList<Doc>();

	public List<Doc> getData() {
		return data;
	}

}
