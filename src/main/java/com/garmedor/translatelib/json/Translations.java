package com.garmedor.translatelib.json;

public class Translations {
    /**
     * The translated text of one Bing reply entry.
     */
    public String text;
}
