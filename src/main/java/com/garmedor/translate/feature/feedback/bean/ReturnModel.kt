/*
 * Holds an integer error code paired with a text message as one immutable value.
 */
package com.garmedor.translate.feature.feedback.bean

data class ReturnModel(val error:Int,val message:String)
