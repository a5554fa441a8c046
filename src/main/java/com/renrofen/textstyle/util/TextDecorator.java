/*
 * Wraps one string in each of a fixed set of decorative templates and returns the results in
 * template order.
 */
package com.renrofen.textstyle.util;

import java.util.ArrayList;

public class TextDecorator {
    /**
     * Each call builds its own lists, so a list returned earlier is not changed by later or
     * concurrent calls.
     */
    public static ArrayList<String> decorateAll(String str) {
        // The templates are rebuilt on every call. Each uses %1$s, so the input appears exactly
        // once, between the brackets.
        ArrayList<String> templates = new ArrayList<>();
        ArrayList<String> decorated = new ArrayList<>();
        templates.add(".\u2022\u266b\u2022\u266c\u2022[ %1$s ].\u2022\u266b\u2022\u266c\u2022");
        templates.add("\u25e6\u2022\u25cf\u25c9\u273f[ %1$s ]\u273f\u25c9\u25cf\u2022\u25e6");
        templates.add("\u2605\u5f61[ %1$s ]\u5f61\u2605");
        templates.add("\u2022\u2665\u2022\u2665\u2022\u2665\u2022\u2665\u2022\u2665[ %1$s ]\u2665\u2022\u2665\u2022\u2665\u2022\u2665\u2022\u2665\u2022");
        templates.add("\u02d9\u0387\u0660\u2022\u25cf\u2665[ %1$s ]\u2665\u25cf\u2022\u0660\u0387\u02d9");
        // For example, the input hi turns this template into (--)[ hi ](--).
        templates.add("(--)[ %1$s ](--)");
        templates.add("\u2022.\u00b8\u2661[ %1$s ]\u2661\u00b8.\u2022");
        templates.add("\u255a\u00bb\u2605\u00ab\u255d[ %1$s ]\u255a\u00bb\u2605\u00ab\u255d");
        templates.add("\u3010\uff61\uff61\u3011[ %1$s ]\u3010\uff61\uff61\u3011");
        templates.add("\u27b6\u27b6\u27b6\u27b6\u27b6[ %1$s ]\u27b7\u27b7\u27b7\u27b7\u27b7");
        templates.add("\u0b9c\u06e9\u06de\u06e9\u0b9c[ %1$s ]\u0b9c\u06e9\u06de\u06e9\u0b9c");
        templates.add("\u00ab-(\u00af`v\u00b4\u00af)-\u00ab[ %1$s ]\u00bb-(\u00af`v\u00b4\u00af)-\u00bb");
        templates.add("\u00a4 (\u00af\u00b4\u2606\u272d.\u00b8)\u00a4[ %1$s ]\u00a4 (\u00af\u00b4\u2606\u272d.\u00b8)\u00a4");
        // Brackets and the other symbols have no meaning to the formatter; only the % placeholder
        // is replaced.
        templates.add("\u2022\u2022\u00a4(`\u00d7[\u00a4[ %1$s ]\u00a4]\u00d7\u00b4)\u00a4\u2022\u2022");
        templates.add("\u2022?((\u00af\u00b0\u00b7._.\u2022[ %1$s ]\u2022._.\u00b7\u00b0\u00af))\u061f\u2022");
        templates.add("\u0131ll\u0131ll\u0131[ %1$s ]\u0131ll\u0131ll\u0131");
        templates.add("\u2022\u00b4\u00af`\u2022.[ %1$s ].\u2022\u00b4\u00af`\u2022");
        templates.add("\u00d7\u00ba\u00b0\u201d\u02dc`\u201d\u00b0\u00ba\u00d7[ %1$s ]\u00d7\u00ba\u00b0\u201d\u02dc`\u201d\u00b0\u00ba\u00d7");
        templates.add("\u2022]\u2022\u2022\u00b4\u00ba\u00b4\u2022\u00bb[ %1$s ]\u00ab\u2022\u00b4\u00ba\u00b4\u2022\u2022[\u2022");
        templates.add("]|I{\u2022------\u00bb[ %1$s ]\u00ab------\u2022}I|[");
        templates.add("\u00a7.\u2022\u00b4\u00a8'\u00b0\u00f7\u2022..\u00d7[ %1$s ]\u00d7,.\u2022\u00b4\u00a8'\u00b0\u00f7\u2022..\u00a7");
        templates.add("\u2022\u00b0\u00af`\u2022\u2022[ %1$s ]\u2022\u2022\u00b4\u00af\u00b0\u2022");
        for (int i = 0; i < templates.size(); i++) {
            // The input is a format argument and is never parsed as a pattern, so a % inside it is
            // copied as is. A null input is written as null.
            decorated.add(String.format(templates.get(i), new Object[]{str}));
        }
        // The result has one entry per template, 22 in all, in the order they were added above.
        return decorated;
    }
}
