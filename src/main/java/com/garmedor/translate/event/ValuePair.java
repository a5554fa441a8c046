/*
 * Pairs an int index with a value of any type T; both are fixed at construction and exposed only
 * through getters.
 */
package com.garmedor.translate.event;

public class ValuePair<T> {
    private int index;
    private T value;

    public ValuePair(int index, T value) {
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
