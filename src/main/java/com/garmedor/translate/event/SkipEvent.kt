/*
 * An event holding an optional tab index kept as a string, with a readable toString.
 */
package com.garmedor.translate.event

class SkipEvent(var tabIndex: String?) {
    override fun toString(): String {
        return "SkipEvent(tabIndex=$tabIndex)"
    }
}
