/*
 * Empty marker interface; PmapJsInterface implements it.
 */
package com.garmedor.translate.feature.webview.jsbridge;

public interface JsInterfaceMarker {
}
