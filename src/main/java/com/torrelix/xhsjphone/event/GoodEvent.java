/*
 * Holds the Doc in a final field, so the event always refers to the same doc.
 */
package com.torrelix.xhsjphone.event;

import com.torrelix.xhsjphone.model.Doc;

/*
 * 新闻点赞事件。
 */
public class GoodEvent {

	public GoodEvent(Doc doc) {
		this.doc = doc;
	}

	private final Doc doc;

	public Doc getDoc() {
		return doc;
	}
}
