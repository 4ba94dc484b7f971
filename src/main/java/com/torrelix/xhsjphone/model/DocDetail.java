/*
 * Plain value holder for one document's detail: a key, topic, type code, text content, authors,
 * like count, a recommend flag and several image, video and page URLs. Every field is a nullable
 * wrapper, so null means the value is absent. DocDetailDao writes a null field as SQL NULL and
 * reads NULL back as null. Serializable lets an instance be written out and passed whole.
 */
package com.torrelix.xhsjphone.model;

import java.io.Serializable;

/**
 * 稿件详情实体类
 */
public class DocDetail implements Serializable {

	/**
	 * Primary key of the DOC_DETAIL row. DocDetailDao sets it to the SQLite row id after an
	 * insert; that id equals this value when it was already set before inserting.
	 */
	private Long docId;
	private String topic;
	private Integer type;
	private String content;
	private String authors;
	private Integer goodNum;
	/**
	 * Has three states: null, true or false. The DAO stores it as 1 or 0 in an INTEGER column and
	 * reads any non-zero value back as true.
	 */
	private Boolean recommend;
	private String largeImageHref;
	private String smallImageHref;
	private String videoUrl;
	private String videoImageUrl;
	private String mobileHtmlUrl;

	public DocDetail() {
	}

	/**
	 * The parameter order mirrors columns 0 to 11, which DocDetailDao.readEntity passes by
	 * position. Reordering the parameters here therefore means reordering the arguments there as
	 * well.
	 */
	public DocDetail(Long docId, String topic, Integer type, String content,
					String authors, Integer goodNum, Boolean recommend,
					String largeImageHref, String smallImageHref,
					String videoUrl, String videoImageUrl, String mobileHtmlUrl) {
		this.docId = docId;
		this.topic = topic;
		this.type = type;
		this.content = content;
		this.authors = authors;
		this.goodNum = goodNum;
		this.recommend = recommend;
		this.largeImageHref = largeImageHref;
		this.smallImageHref = smallImageHref;
		this.videoUrl = videoUrl;
		this.videoImageUrl = videoImageUrl;
		this.mobileHtmlUrl = mobileHtmlUrl;
	}

	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthors() {
		return authors;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public Integer getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(Integer goodNum) {
		this.goodNum = goodNum;
	}

	public Boolean getRecommend() {
		return recommend;
	}

	public void setRecommend(Boolean recommend) {
		this.recommend = recommend;
	}

	public String getLargeImageHref() {
		return largeImageHref;
	}

	public void setLargeImageHref(String largeImageHref) {
		this.largeImageHref = largeImageHref;
	}

	public String getSmallImageHref() {
		return smallImageHref;
	}

	public void setSmallImageHref(String smallImageHref) {
		this.smallImageHref = smallImageHref;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoImageUrl() {
		return videoImageUrl;
	}

	public void setVideoImageUrl(String videoImageUrl) {
		this.videoImageUrl = videoImageUrl;
	}

	public String getMobileHtmlUrl() {
		return mobileHtmlUrl;
	}

	public void setMobileHtmlUrl(String mobileHtmlUrl) {
		this.mobileHtmlUrl = mobileHtmlUrl;
	}
}
