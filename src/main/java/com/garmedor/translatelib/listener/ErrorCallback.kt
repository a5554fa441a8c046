/*
 * Single-method callback that receives an error message as a non-null String.
 */
package com.garmedor.translatelib.listener

interface ErrorCallback {
       fun onError(errorMsg:String)
}
