/*
 * Mutable, nullable counterpart of TranslateRule's three string fields, all initially null.
 */
package com.garmedor.translatelib.model

class RuleSetter {
    var tkFunction: String? = null
    var tkKey: String? = null
    var tkkRegx: String? = null
}
