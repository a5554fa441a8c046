package com.garmedor.translatelib.json;

import java.util.List;

public class BingTransResult {

    /**
     * One entry per target language of the Bing ttranslatev3 reply.
     */
    public List<Translations> translations;
}
