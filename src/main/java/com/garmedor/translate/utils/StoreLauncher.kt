/*
 * Opens a fixed web address with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
 * start it.
 */
package com.garmedor.translate.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast

import translate.smartranit.language.text.R

public class StoreLauncher {
    companion object {
        public fun openStorePage(context: Context) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://lihi1.com/pLK2h")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e1: ActivityNotFoundException) {
                Log.e("MainActivity", "goGpScore exception1", e1)
                Toast.makeText(context, R.string.no_gp_notice, Toast.LENGTH_LONG).show()
            } catch (e2: Exception) {
                Log.e("MainActivity", "goGpScore exception2", e2)
            }
        }
    }
}
