/*
 * Wraps a single DocDetail as an XEvent. It is set once, with no setter.
 */
package com.torrelix.xhsjphone.event;

import com.torrelix.xhsjphone.model.DocDetail;

public class DocDetailUpdateEvent extends XEvent {

	public DocDetailUpdateEvent(DocDetail data){
		this.data = data;
	}

	private DocDetail data;

	public DocDetail getData() {
		return data;
	}
}
