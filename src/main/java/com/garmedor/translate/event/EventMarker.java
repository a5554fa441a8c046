/*
 * Declares an empty class with no fields or methods.
 */
package com.garmedor.translate.event;

public class EventMarker {
}
