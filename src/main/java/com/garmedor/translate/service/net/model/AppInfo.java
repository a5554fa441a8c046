package com.garmedor.translate.service.net.model;

import java.util.List;

/**
 * One promoted app of the app wall, as AppWallNetwork.refreshApps parses it and WallAppAdapter shows
 * it. The parser sets title, icon, clickUrl and btnText; the adapter reads them as name, iconUrl,
 * linkUrl and buttonText: each pair is one field. The feed carries no rating, so starCount stays 0.
 */
public class AppInfo {
    private String appType;
    private String title;
    private String icon;
    private String clickUrl;
    private String source;
    private String btnText;
    private String marketUrl;
    private List<String> impressUrls;
    private List<String> noticeUrls;
    private int starCount;
    /** 0 until the first show has been reported. */
    private int impressionState;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLinkUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getButtonText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public List<String> getImpressUrls() {
        return impressUrls;
    }

    public void setImpressUrls(List<String> impressUrls) {
        this.impressUrls = impressUrls;
    }

    public List<String> getNoticeUrls() {
        return noticeUrls;
    }

    public void setNoticeUrls(List<String> noticeUrls) {
        this.noticeUrls = noticeUrls;
    }

    public int getStarCount() {
        return starCount;
    }

    public int getImpressionState() {
        return impressionState;
    }

    public void setImpressionState(int impressionState) {
        this.impressionState = impressionState;
    }
}
