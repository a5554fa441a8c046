/*
 * Declares an empty class with no fields or behavior.
 */
package com.garmedor.translate.event;

public class PlaceholderA {
}
