/*
 * Pairs an integer index with a value of any type; neither can change after construction.
 */
package com.garmedor.translate.event;

public class IndexedValue<T> {
    private int index;
    private T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public T getValue() {
        return value;
    }
}
