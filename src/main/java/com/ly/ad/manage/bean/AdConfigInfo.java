/*
 * A serializable bean of ad settings: an interval, a count, a source, a type, a frequency, a page
 * and two show flags, each with a getter and a setter.
 */
package com.ly.ad.manage.bean;

import java.io.Serializable;

public class AdConfigInfo implements Serializable {

    /**
     * This starts at 8, not 0, so an instance whose setter is never called reports an interval of
     * 8. The other ints start at 0 and the strings at null.
     */
    private int adInterval = 8;
    private int adCount;
    private String adSource;
    private String adType;
    /**
     * appWallShow, isShowAd and page are public as well as having accessors, so callers can change
     * them without going through the setters.
     */
    public boolean appWallShow;
    public boolean isShowAd;
    private int adHz;
    public String page;

    public int getAdInterval() {
        return adInterval;
    }

    public void setAdInterval(int adInterval) {
        this.adInterval = adInterval;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public boolean isAppWallShow() {
        return appWallShow;
    }

    public void setAppWallShow(boolean appWallShow) {
        this.appWallShow = appWallShow;
    }

    public boolean isShowAd() {
        return isShowAd;
    }

    public void setShowAd(boolean showAd) {
        isShowAd = showAd;
    }

    public int getAdHz() {
        return adHz;
    }

    public void setAdHz(int adHz) {
        this.adHz = adHz;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
