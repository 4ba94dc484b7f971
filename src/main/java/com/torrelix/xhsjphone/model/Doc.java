/*
 * Plain data holder for a document, with one field per DOC column and one getter and setter per
 * field. DocDao fills it through the 23-argument constructor or the setters and reads it back
 * through the getters. The class is Serializable, so whole instances can be put in an Intent or
 * Bundle. All fields are wrapper types, so a missing value stays null.
 */
package com.torrelix.xhsjphone.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 稿件实体类，由服务端JSON解析（Gson），字段名即JSON键
 */
public class Doc implements Serializable {

	/**
	 * Primary key in DocDao; it is null until an insert assigns it, unless the caller sets it.
	 */
	protected Long docId;
	protected String topic;
	protected Integer type;
	protected Long groupedCategoryId;
	/**
	 * DocDao stores this as 1 or 0 in an INTEGER column, and null as NULL.
	 */
	protected Boolean commentStatus;
	/**
	 * Stored as milliseconds from getTime(); the getter returns this same mutable object, so
	 * changing it changes the entity.
	 */
	protected Date createDate;
	protected String middleImageHref;
	protected String smallImageHref;
	protected String summary;
	protected Integer contentType;
	protected Integer commentNum;
	protected Integer docLevel;
	protected Integer goodNum;
	protected Integer badNum;
	protected Integer sortType;
	protected Integer topStick;
	protected String homeThumb;
	protected String docSource;
	protected String videoImageUrl;
	protected String catalog;
	protected String categoryUrl;
	protected String categoryName;
	protected String mobileHtmlUrl;

	/**
	 * Leaves every field null; the setters fill it afterwards.
	 */
	public Doc() {
	}

	/**
	 * Parameter order is column order: DocDao.readEntity passes values positionally for ordinals 0
	 * to 22, so reordering parameters silently swaps fields of the same type.
	 */
	public Doc(Long docId, String topic, Integer type, Long groupedCategoryId,
					Boolean commentStatus, Date createDate,
					String middleImageHref, String smallImageHref,
					String summary, Integer contentType, Integer commentNum,
					Integer docLevel, Integer goodNum, Integer badNum,
					Integer sortType, Integer topStick, String homeThumb,
					String docSource, String videoImageUrl, String catalog,
					String categoryUrl, String categoryName,
					String mobileHtmlUrl) {
		this.docId = docId;
		this.topic = topic;
		this.type = type;
		this.groupedCategoryId = groupedCategoryId;
		this.commentStatus = commentStatus;
		this.createDate = createDate;
		this.middleImageHref = middleImageHref;
		this.smallImageHref = smallImageHref;
		this.summary = summary;
		this.contentType = contentType;
		this.commentNum = commentNum;
		this.docLevel = docLevel;
		this.goodNum = goodNum;
		this.badNum = badNum;
		this.sortType = sortType;
		this.topStick = topStick;
		this.homeThumb = homeThumb;
		this.docSource = docSource;
		this.videoImageUrl = videoImageUrl;
		this.catalog = catalog;
		this.categoryUrl = categoryUrl;
		this.categoryName = categoryName;
		this.mobileHtmlUrl = mobileHtmlUrl;
	}

	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		// Overwriting a persisted docId makes later DocDao updates target the row with the new
		// key.
		this.docId = docId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getGroupedCategoryId() {
		return groupedCategoryId;
	}

	public void setGroupedCategoryId(Long groupedCategoryId) {
		this.groupedCategoryId = groupedCategoryId;
	}

	public Boolean getCommentStatus() {
		// May return null, so unboxing into a boolean needs a null check first.
		return commentStatus;
	}

	public void setCommentStatus(Boolean commentStatus) {
		this.commentStatus = commentStatus;
	}

	public Date getCreateDate() {
		// Returns the stored Date itself, not a copy.
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		// Keeps the caller's Date object, so later changes to it show up in this entity.
		this.createDate = createDate;
	}

	public String getMiddleImageHref() {
		return middleImageHref;
	}

	public void setMiddleImageHref(String middleImageHref) {
		this.middleImageHref = middleImageHref;
	}

	public String getSmallImageHref() {
		return smallImageHref;
	}

	public void setSmallImageHref(String smallImageHref) {
		this.smallImageHref = smallImageHref;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	public Integer getCommentNum() {
		// null when the column is NULL; unboxing it to int without a check throws a
		// NullPointerException.
		return commentNum;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	public Integer getDocLevel() {
		return docLevel;
	}

	public void setDocLevel(Integer docLevel) {
		this.docLevel = docLevel;
	}

	public Integer getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(Integer goodNum) {
		this.goodNum = goodNum;
	}

	public Integer getBadNum() {
		return badNum;
	}

	public void setBadNum(Integer badNum) {
		this.badNum = badNum;
	}

	public Integer getSortType() {
		return sortType;
	}

	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}

	public Integer getTopStick() {
		return topStick;
	}

	public void setTopStick(Integer topStick) {
		this.topStick = topStick;
	}

	public String getHomeThumb() {
		return homeThumb;
	}

	public void setHomeThumb(String homeThumb) {
		this.homeThumb = homeThumb;
	}

	public String getDocSource() {
		return docSource;
	}

	public void setDocSource(String docSource) {
		this.docSource = docSource;
	}

	public String getVideoImageUrl() {
		return videoImageUrl;
	}

	public void setVideoImageUrl(String videoImageUrl) {
		this.videoImageUrl = videoImageUrl;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getCategoryUrl() {
		return categoryUrl;
	}

	public void setCategoryUrl(String categoryUrl) {
		this.categoryUrl = categoryUrl;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getMobileHtmlUrl() {
		return mobileHtmlUrl;
	}

	public void setMobileHtmlUrl(String mobileHtmlUrl) {
		this.mobileHtmlUrl = mobileHtmlUrl;
	}
}
