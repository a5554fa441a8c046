/*
 * Holds a status code with an optional message, detail and result listener; equality is by
 * identity.
 */
package com.garmedor.translatelib.model

import com.garmedor.translatelib.TranslateHelper

class TranslateSession(
    val code:Int,
    val message:String?,
    val detail:String?,
    val listener: TranslateHelper.ResultCallback?)
