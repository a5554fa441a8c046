/*
 * Gson fills these private fields by matching their snake_case names to JSON keys, and the getters
 * are the only access. Missing keys leave strings null, booleans false and update_version 0. The
 * subclass in com.ly.ad.manage.bean gets these fields too, because Gson also fills superclass
 * fields.
 */
package com.zk.libthirdsdk.bean;

/**
 * The "ads_config" JSON of remote config (cached in preferences), as Gson reads it.
 */
public class AdsConfigEntity {

	private String game_url;
	private boolean show_game;
	private boolean update_show;
	private int update_version;
	private String update_url;
	private String update_title;
	private String update_content;

	public String getGame_url() {
		return game_url;
	}

	public boolean isShow_game() {
		return show_game;
	}

	public boolean isUpdate_show() {
		return update_show;
	}

	public int getUpdate_version() {
		return update_version;
	}

	public String getUpdate_url() {
		return update_url;
	}

	public String getUpdate_title() {
		return update_title;
	}

	public String getUpdate_content() {
		return update_content;
	}
}
