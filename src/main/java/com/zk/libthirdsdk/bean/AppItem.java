package com.zk.libthirdsdk.bean;

/**
 * One promoted app of the more-apps grid, as Gson reads it.
 */
public class AppItem {

	private String title;
	private String icon;
	private String click_url;
	private String btn_text;
	private int star_count;

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getClick_url() {
		return click_url;
	}

	public String getBtn_text() {
		return btn_text;
	}

	public int getStar_count() {
		return star_count;
	}
}
