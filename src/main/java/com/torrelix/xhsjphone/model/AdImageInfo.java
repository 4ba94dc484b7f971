/*
 * Serializable model of an advertisement image: an id, an app id, a channel id string, JSON text
 * listing image references, a base path, a link URL and a type. Apart from plain accessors,
 * getImageUrl builds the image address by appending a one-character suffix to path. The suffix
 * depends on the screen width, read through DisplayUtil from the Application instance, and on how
 * many entries imageHrefs holds.
 */
package com.torrelix.xhsjphone.model;

import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.util.DisplayUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class AdImageInfo  implements Serializable {

    private Long id;
    private Long appId;
    /**
     * Channel ids are kept as one string, and nothing here splits it.
     */
    private String channelids;
    /**
     * getImageUrl parses this as a JSON array and only counts its entries; it never reads their
     * contents.
     */
    private String imageHrefs;
    private String path;
    private String hrefURL;
    private Integer type;

    public AdImageInfo() {
    }

    /**
     * Sets only the id; all other fields stay null.
     */
    public AdImageInfo(Long id) {
        this.id = id;
    }

    public AdImageInfo(Long id, Long appId, String channelids, String imageHrefs, String path, String hrefURL, Integer type) {
        this.id = id;
        this.appId = appId;
        this.channelids = channelids;
        this.imageHrefs = imageHrefs;
        this.path = path;
        this.hrefURL = hrefURL;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getChannelids() {
        return channelids;
    }

    public void setChannelids(String channelids) {
        this.channelids = channelids;
    }

    public String getImageHrefs() {
        return imageHrefs;
    }

    public void setImageHrefs(String imageHrefs) {
        this.imageHrefs = imageHrefs;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHrefURL() {
        return hrefURL;
    }

    public void setHrefURL(String hrefURL) {
        this.hrefURL = hrefURL;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /** 按屏幕宽度和可用图片数量选择图片后缀 */
    public String getImageUrl() {
        // Stays "1" if imageHrefs does not parse as a JSON array.
        String dpi = "1";
        // Read on every call, so the suffix follows the screen width at the time of the call.
        int displayWidth = DisplayUtil.getScreenWidthInPx(Application.getInstance());
        try {
            // Text that is not a JSON array throws JSONException here, which is caught below
            // before any check runs.
            JSONArray jsonArray = new JSONArray(imageHrefs);
            // For example, 1440 px with three entries gives "2", and 800 px with three entries
            // gives "1".
            if (displayWidth >= 1080 && jsonArray.length() >=3) {
                dpi = "2";
            }
            // "0" for narrow screens under 720 px or fewer than two entries; these cases exclude
            // the "2" case, so the order of the two checks does not change the result. A 1080 px
            // screen with two entries gets "1".
            if (displayWidth < 720 || jsonArray.length() < 2) {
                dpi = "0";
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        // The suffix is appended directly, so a path of "ad/img_" becomes "ad/img_2"; a null path
        // gives the text "null" followed by the suffix.
        return path + dpi;
    }

}
