/*
 * Holds one sentence of a translation result as a pair of source text and translated text.
 */
package com.garmedor.translatelib.json;

public class GoogleTransBean {
    public String orig;//这个是原文(源语言);
    public String trans;//这个是数据(目标语音)

}
