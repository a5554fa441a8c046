/*
 * Mutable holder for one Int, which stays null until assigned.
 */
package com.garmedor.translatelib.model

class IntegerHolder {
    var count: Int? = null
}
