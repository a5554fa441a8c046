/*
 * Carries a single int index as an event payload, and toString prints that index.
 */
package com.garmedor.translate.event;

public class FloatEvent {

    public int index;
    public FloatEvent(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "FloatEvent{" +
                "index=" + index +
                '}';
    }
}
