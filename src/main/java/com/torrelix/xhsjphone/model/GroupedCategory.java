/*
 * Holds one home-page category group as a serializable bean: its id, name, sort position, type,
 * home-visibility flag and URL. Every field is set through the constructors or setters with no
 * validation.
 */
package com.torrelix.xhsjphone.model;

import java.io.Serializable;

/**
 * 首页栏目组
 */
public class GroupedCategory implements Serializable{

	/** 栏目组ID */
	private Long id;
	/** 栏目组名 */
	private String name;
	/** 栏目顺序 */
	private Integer sortFlag;
	private String type;
	/**
	 * homeShow is a boxed Boolean, so callers that test it must handle null as well as true and
	 * false.
	 */
	private Boolean homeShow;
	/** 栏目url */
	private String url;

	public GroupedCategory() {
	}

	public GroupedCategory(Long id) {
		this.id = id;
	}

	/**
	 * Stores every argument as given and accepts null for any of them.
	 */
	public GroupedCategory(Long id, String name, Integer sortFlag,
			String type, Boolean homeShow, String url) {
		this.id = id;
		this.name = name;
		this.sortFlag = sortFlag;
		this.type = type;
		this.homeShow = homeShow;
		this.url = url;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSortFlag() {
		return sortFlag;
	}

	public void setSortFlag(Integer sortFlag) {
		this.sortFlag = sortFlag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Boolean getHomeShow() {
		return homeShow;
	}

	public void setHomeShow(Boolean homeShow) {
		this.homeShow = homeShow;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
