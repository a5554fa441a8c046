/*
 * Gson fills data from the reply. An absent data object leaves getData() null, so callers check it
 * before reading version, which is then null, or update_step_size, which is then 0.
 */
package com.garmedor.translatelib.json;

/**
 * Gson bean of the translate-version reply: {"data":{"version":..,"update_step_size":..}}.
 */
public class TranslateVersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private int update_step_size;

        public String getVersion() {
            return version;
        }

        public int getUpdate_step_size() {
            return update_step_size;
        }
    }
}
