/*
 * Holds one user-submitted report: its text content, contact fields, a catalog value, a files
 * string, a creation date and a list of photo paths. NewsDao persists every field except photos,
 * so a photo list set here is not there when the object is loaded back from the database. NewsDao
 * uses the seven-argument constructor when it reads a row.
 */
package com.torrelix.xhsjphone.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 用户报料实体类
 */
public class News implements Serializable {

	/**
	 * String key chosen by the caller; NewsDao does not generate it.
	 */
	private String id;
	private String content;
	private String phone_num;
	private String provide_name;
	private String catalog;
	private String files;
	private Date createDate;
	/** 待上传的照片路径，不入库 */
	private List<String> photos;

	/**
	 * Leaves every field null, including photos.
	 */
	public News() {
	}

	/**
	 * The argument order follows the NEWS columns, which NewsDao.readEntity relies on.
	 */
	public News(String id, String content, String phone_num,
					String provide_name, String catalog, String files,
					Date createDate) {
		this.id = id;
		this.content = content;
		this.phone_num = phone_num;
		this.provide_name = provide_name;
		this.catalog = catalog;
		this.files = files;
		this.createDate = createDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getProvide_name() {
		return provide_name;
	}

	public void setProvide_name(String provide_name) {
		this.provide_name = provide_name;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getFiles() {
		return files;
	}

	public void setFiles(String files) {
		this.files = files;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}
}
