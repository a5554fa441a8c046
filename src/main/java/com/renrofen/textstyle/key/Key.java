/*
 * Marker type with no members. PositionLoader stores and ranks its implementations by hash code.
 */
package com.renrofen.textstyle.key;

public interface Key {
}
