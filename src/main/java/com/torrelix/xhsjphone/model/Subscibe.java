/*
 * Plain holder of an id and a date; SubscibeDao stores both, keeps the date as milliseconds and
 * sets the id after an insert.
 */
package com.torrelix.xhsjphone.model;

import java.util.Date;

/**
 * 订阅记录，id为栏目ID
 */
public class Subscibe {

	private Long id;
	private Date date;

	public Subscibe(Long id, Date date) {
		this.id = id;
		this.date = date;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
