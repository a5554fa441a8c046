/*
 * Callback shaped like Activity.onActivityResult, for passing activity results on to another
 * object.
 */
package com.garmedor.translate.feature.webview;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
