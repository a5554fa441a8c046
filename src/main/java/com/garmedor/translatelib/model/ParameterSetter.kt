/*
 * Mutable, nullable counterpart of RequestParameter's key name and value.
 */
package com.garmedor.translatelib.model

class ParameterSetter {
    var keyName: String? = null
    var keyValue: String? = null
}
