/*
 * An immutable value holding four integer insets (left, top, right, bottom) that compares by
 * value. The constructor is private, so instances can only be created inside the class, and the
 * class itself creates only ZERO.
 */
package com.bellanix.trans.customeswitch;

public class EdgeInsets {

    public static final EdgeInsets ZERO = new EdgeInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals an EdgeInsets, even
        // with the same four values.
        if (o == null || getClass() != o.getClass()) return false;
        EdgeInsets other = (EdgeInsets) o;
        return bottom == other.bottom &&
                left == other.left &&
                right == other.right &&
                top == other.top;
    }

    @Override
    public int hashCode() {
        // Mixes the fields with the usual multiply-by-31 scheme so equal insets hash equally; for
        // (1, 2, 3, 4): 1, then 33, then 1026, then 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
