/*
 * Opens a fixed rating web page with a VIEW intent from any context; the new-task flag lets a
 * non-activity caller start it. When no app handles the link the user sees a toast, and any other
 * failure is only logged.
 */
package com.garmedor.translate.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.garmedor.translate.R

/**
 * 打开给与评分链接
 */
class ScoreLinkOpener {

    companion object {

        fun openScorePage(context: Context) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("https://rate.example/app")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e("MainActivity", "goGpScore exception1", e)
                Toast.makeText(context, R.string.no_gp_notice, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Log.e("MainActivity", "goGpScore exception2", e)
            }


        }

    }

}
