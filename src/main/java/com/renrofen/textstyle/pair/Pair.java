/*
 * A mutable holder of two untyped values. Callers must cast first and second back to their real
 * types.
 */
package com.renrofen.textstyle.pair;

public class Pair {
    public Object first;
    public Object second;

    public Pair(Object obj1, Object obj2) {
        this.first = obj1;
        this.second = obj2;
    }
}
