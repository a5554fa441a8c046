/*
 * Single-method callback receiving a result String; it is a different type from
 * TranslateHelper.ResultCallback.
 */
package com.garmedor.translatelib.listener

interface ResultCallback{

    fun onResult(result:String)

}
