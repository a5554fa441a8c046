/*
 * An immutable record of one ad entry, holding its key, page, type, value and name fields.
 */
package com.garmedor.translate.data

data class Ads(
    val ads_key: String,
    val ads_page_name: String,
    val ads_page_type: Int,
    val ads_value: Int,
    val name: String,
    val ads_type_code: Int,
    val ads_type_name: String
)
