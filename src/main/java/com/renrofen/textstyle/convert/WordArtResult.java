package com.renrofen.textstyle.convert;

import android.content.Context;

/**
 * The word-art screen's style type (2 letters, 3 numbers, 4 symbols) for its context. The screen
 * only creates it; it reads no member.
 */
public class WordArtResult {

    private final Context context;
    private final int type;

    public WordArtResult(Context context, int type) {
        this.context = context;
        this.type = type;
    }
}
