/*
 * Wraps a list of tag strings in one immutable data value.
 */
package com.garmedor.translate.feature.feedback.bean

data class TagsModel(val tags:List<String>)
