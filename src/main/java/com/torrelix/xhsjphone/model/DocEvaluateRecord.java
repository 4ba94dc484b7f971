/*
 * Plain holder pairing a docId with separate up and down Boolean flags. Each flag may be null, and
 * nothing here stops both from being true at once.
 */
package com.torrelix.xhsjphone.model;

/**
 * 稿件赞/踩记录
 */
public class DocEvaluateRecord {

	private Long docId;
	private Boolean up;
	private Boolean down;

	public DocEvaluateRecord() {
	}

	public DocEvaluateRecord(Long docId, Boolean up, Boolean down) {
		this.docId = docId;
		this.up = up;
		this.down = down;
	}

	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public Boolean getUp() {
		return up;
	}

	public void setUp(Boolean up) {
		this.up = up;
	}

	public Boolean getDown() {
		return down;
	}

	public void setDown(Boolean down) {
		this.down = down;
	}
}
