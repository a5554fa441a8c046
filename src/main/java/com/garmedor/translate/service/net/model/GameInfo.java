package com.garmedor.translate.service.net.model;

/**
 * One game of the app wall's game list, as AppWallNetwork.refreshGames parses it and LineGameAdapter
 * shows it. The parser sets title, icon and clickUrl; the adapter reads them as name, iconUrl and
 * url: each pair is one field. The feed carries no play count, so plays stays 0.
 */
public class GameInfo {
    private String title;
    private String icon;
    private String clickUrl;
    private double plays;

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

    public String getUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public double getPlays() {
        return plays;
    }
}
