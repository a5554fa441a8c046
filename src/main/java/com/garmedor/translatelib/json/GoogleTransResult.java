/*
 * Top-level translation result holding its sentence pairs as a list of GoogleTransBean entries.
 */
package com.garmedor.translatelib.json;

import java.util.List;

public class GoogleTransResult {

    public List<GoogleTransBean> sentences;
}
