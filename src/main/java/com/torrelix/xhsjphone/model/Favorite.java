/*
 * Represents a saved favorite as a Doc subclass that carries the Doc fields plus the date the item
 * was added to favorites. An instance can be built by copying an existing Doc together with that
 * date, from a docId alone, or from a full list of field values. The overriding getters and
 * setters read and write the inherited Doc fields directly, and addFavoriteDate is the only state
 * this class stores itself.
 */
package com.torrelix.xhsjphone.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 收藏实体类
 */
public class Favorite extends Doc implements Serializable {

	/**
	 * Set only by the Doc-copying constructor, the full constructor or setAddFavoriteDate. The
	 * no-argument and docId-only constructors leave it null.
	 */
	private Date addFavoriteDate;	//添加收藏日期

	/**
	 * Assigns nothing here, so every value must come from later setter calls.
	 */
	public Favorite() {
	}

	/**由Doc构造收藏的构造函数*/
	public Favorite(Doc doc, Date addFavoriteDate){
		// Fields are copied one by one from doc, which must not be null. categoryUrl,
		// categoryName and mobileHtmlUrl are not copied, so they stay unset on the result. Object
		// fields such as the createDate Date are shared by reference: mutating one affects the
		// source Doc too.
		this.docId = doc.docId;
		this.topic = doc.topic;
		this.type = doc.type;
		this.groupedCategoryId = doc.groupedCategoryId;
		this.commentStatus = doc.commentStatus;
		this.createDate = doc.createDate;
		this.middleImageHref = doc.middleImageHref;
		this.smallImageHref = doc.smallImageHref;
		this.summary = doc.summary;
		this.contentType = doc.contentType;
		this.commentNum = doc.commentNum;
		this.docLevel = doc.docLevel;
		this.goodNum = doc.goodNum;
		this.badNum = doc.badNum;
		this.sortType = doc.sortType;
		this.topStick = doc.topStick;
		// homeThumb is copied here, but the full-argument constructor has no parameter for it and
		// leaves it unset.
		this.homeThumb = doc.homeThumb;
		this.docSource = doc.docSource;
		this.videoImageUrl = doc.videoImageUrl;
		this.catalog =doc.catalog;
		// The date comes from the caller, not from doc, and is stored as given, including null.
		this.addFavoriteDate = addFavoriteDate;
	}

	/**
	 * Sets only the key, and addFavoriteDate stays null.
	 */
	public Favorite(Long docId) {
		this.docId = docId;
	}

	/**
	 * Assigns each argument to the matching field. Unlike the Doc-copying constructor, it does set
	 * categoryUrl, categoryName and mobileHtmlUrl. It takes no homeThumb value, so that field is
	 * not set here.
	 */
	public Favorite(Long docId, String topic, Integer type,
					Long groupedCategoryId, Boolean commentStatus, Date createDate,
					String middleImageHref, String smallImageHref, String summary,
					Integer contentType, Integer commentNum, Integer docLevel,
					Integer goodNum, Integer badNum, Integer sortType, Integer topStick,
					String docSource, String videoImageUrl, String catalog,
					String categoryUrl, String categoryName, String mobileHtmlUrl,
					Date addFavoriteDate) {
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
		this.docSource = docSource;
		this.videoImageUrl = videoImageUrl;
		this.catalog = catalog;
		this.categoryUrl = categoryUrl;
		this.categoryName = categoryName;
		this.mobileHtmlUrl = mobileHtmlUrl;
		this.addFavoriteDate = addFavoriteDate;
	}


	/**
	 * These overrides read and write the inherited Doc fields directly, with no conversion or
	 * checks.
	 */
	@Override
	public Long getDocId() {
		return docId;
	}

	@Override
	public void setDocId(Long docId) {
		this.docId = docId;
	}

	@Override
	public String getTopic() {
		return topic;
	}

	@Override
	public void setTopic(String topic) {
		this.topic = topic;
	}

	@Override
	public Integer getType() {
		return type;
	}

	@Override
	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public Long getGroupedCategoryId() {
		return groupedCategoryId;
	}

	@Override
	public void setGroupedCategoryId(Long groupedCategoryId) {
		this.groupedCategoryId = groupedCategoryId;
	}

	@Override
	public Boolean getCommentStatus() {
		return commentStatus;
	}

	@Override
	public void setCommentStatus(Boolean commentStatus) {
		this.commentStatus = commentStatus;
	}

	@Override
	public Date getCreateDate() {
		return createDate;
	}

	@Override
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Override
	public String getMiddleImageHref() {
		return middleImageHref;
	}

	@Override
	public void setMiddleImageHref(String middleImageHref) {
		this.middleImageHref = middleImageHref;
	}

	@Override
	public String getSmallImageHref() {
		return smallImageHref;
	}

	@Override
	public void setSmallImageHref(String smallImageHref) {
		this.smallImageHref = smallImageHref;
	}

	@Override
	public String getSummary() {
		return summary;
	}

	@Override
	public void setSummary(String summary) {
		this.summary = summary;
	}

	@Override
	public Integer getContentType() {
		return contentType;
	}

	@Override
	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	@Override
	public Integer getCommentNum() {
		return commentNum;
	}

	@Override
	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	@Override
	public Integer getDocLevel() {
		return docLevel;
	}

	@Override
	public void setDocLevel(Integer docLevel) {
		this.docLevel = docLevel;
	}

	@Override
	public Integer getGoodNum() {
		return goodNum;
	}

	@Override
	public void setGoodNum(Integer goodNum) {
		this.goodNum = goodNum;
	}

	@Override
	public Integer getBadNum() {
		return badNum;
	}

	@Override
	public void setBadNum(Integer badNum) {
		this.badNum = badNum;
	}

	@Override
	public Integer getSortType() {
		return sortType;
	}

	@Override
	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}

	@Override
	public Integer getTopStick() {
		return topStick;
	}

	@Override
	public void setTopStick(Integer topStick) {
		this.topStick = topStick;
	}

	@Override
	public String getDocSource() {
		return docSource;
	}

	@Override
	public void setDocSource(String docSource) {
		this.docSource = docSource;
	}

	@Override
	public String getVideoImageUrl() {
		return videoImageUrl;
	}

	@Override
	public void setVideoImageUrl(String videoImageUrl) {
		this.videoImageUrl = videoImageUrl;
	}

	@Override
	public String getCatalog() {
		return catalog;
	}

	@Override
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	@Override
	public String getCategoryUrl() {
		return categoryUrl;
	}

	@Override
	public void setCategoryUrl(String categoryUrl) {
		this.categoryUrl = categoryUrl;
	}

	@Override
	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@Override
	public String getMobileHtmlUrl() {
		return mobileHtmlUrl;
	}

	@Override
	public void setMobileHtmlUrl(String mobileHtmlUrl) {
		this.mobileHtmlUrl = mobileHtmlUrl;
	}

	public Date getAddFavoriteDate() {
		return addFavoriteDate;
	}

	public void setAddFavoriteDate(Date addFavoriteDate) {
		this.addFavoriteDate = addFavoriteDate;
	}
}
