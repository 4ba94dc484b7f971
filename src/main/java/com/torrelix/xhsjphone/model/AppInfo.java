/*
 * Serializable model of one application's settings: id, name, a limit value, address, version
 * text, category version, position, and separate RSS feed addresses for mobile and PC. It only
 * holds data and checks nothing. Every field is a boxed or String type, so any of them can be
 * null, including appId when the no-argument constructor is used.
 */
package com.torrelix.xhsjphone.model;

import java.io.Serializable;

public class AppInfo implements Serializable {

    private Long appId;
    private String name;
    private Integer limitCom;
    private String url;
    /**
     * Version is text while cateVersion is an Integer, so the two are not compared or converted
     * here.
     */
    private String version;
    private Integer cateVersion;
    private String position;
    /**
     * Mobile and PC feed addresses are separate fields, and nothing in this class chooses between
     * them.
     */
    private String mobileRSSUrl;
    private String pcRSSUrl;

    public AppInfo() {
    }

    /**
     * Sets only appId; every other field stays null.
     */
    public AppInfo(Long appId) {
        this.appId = appId;
    }

    /**
     * Takes every field in declaration order. Swapping two arguments of the same type, such as the
     * String addresses, still compiles, so call sites must keep this order.
     */
    public AppInfo(Long appId, String name, Integer limitCom, String url, String version, Integer cateVersion, String position, String mobileRSSUrl, String pcRSSUrl) {
        this.appId = appId;
        this.name = name;
        this.limitCom = limitCom;
        this.url = url;
        this.version = version;
        this.cateVersion = cateVersion;
        this.position = position;
        this.mobileRSSUrl = mobileRSSUrl;
        this.pcRSSUrl = pcRSSUrl;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLimitCom() {
        return limitCom;
    }

    public void setLimitCom(Integer limitCom) {
        this.limitCom = limitCom;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getCateVersion() {
        return cateVersion;
    }

    public void setCateVersion(Integer cateVersion) {
        this.cateVersion = cateVersion;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMobileRSSUrl() {
        return mobileRSSUrl;
    }

    public void setMobileRSSUrl(String mobileRSSUrl) {
        this.mobileRSSUrl = mobileRSSUrl;
    }

    public String getPcRSSUrl() {
        return pcRSSUrl;
    }

    public void setPcRSSUrl(String pcRSSUrl) {
        this.pcRSSUrl = pcRSSUrl;
    }

}
