/*
 * Immutable holder for the shadow settings that TalpaOssdkFloatBtn passes to
 * TalpaOssdkShadowBgView; the shadow view reads each value once, in its configure method.
 */
package com.bellanix.trans.floatbtn;

class ShadowConfig {
    private final int size;
    private final int color;
    private final int offsetY;
    private final int radius;
    private final int offsetX;

    /**
     * The argument order is size, color, offsetY, radius, offsetX. This differs from the field
     * order, so callers must pass by position with care.
     */
    ShadowConfig(int size, int color, int offsetY, int radius, int offsetX) {
        this.size = size;
        this.color = color;
        this.offsetY = offsetY;
        this.radius = radius;
        this.offsetX = offsetX;
    }

    int getSize() {
        return size;
    }

    int getColor() {
        return color;
    }

    int getOffsetY() {
        return offsetY;
    }

    int getRadius() {
        return radius;
    }

    int getOffsetX() {
        return offsetX;
    }
}
