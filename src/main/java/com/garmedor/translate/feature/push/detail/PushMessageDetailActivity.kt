/*
 * Shows one push message's time, title and body, passed in as a Parcelable extra. start stores the
 * entity under the key "message", and onCreate reads it back under the same PARAMS_MESSAGE key.
 * When the extra is absent, the three text views keep whatever the layout gives them. The toolbar
 * becomes the support action bar with an empty title, and its navigation button closes the
 * activity.
 */
package com.garmedor.translate.feature.push.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.garmedor.translate.R.id
import com.garmedor.translate.feature.base.BaseAppCompatActivity
import com.garmedor.translate.feature.push.PushMessageEntity
import java.text.SimpleDateFormat
import java.util.Date
import translate.smartranit.language.text.R

class PushMessageDetailActivity : BaseAppCompatActivity() {

    var message: PushMessageEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_message_detail)

        findViewById<Toolbar>(id.toolbar)?.setTitle("")
        setSupportActionBar(findViewById<Toolbar>(id.toolbar))

        findViewById<Toolbar>(id.toolbar)?.setNavigationOnClickListener { finish() }
        val sMessage = intent.getParcelableExtra<PushMessageEntity>(PARAMS_MESSAGE)
        message = sMessage
        sMessage?.let {
            // HH is the 0–23 hour field. The format uses the default
            // locale and time zone, and time is read as epoch milliseconds.
            val sdf = SimpleDateFormat("yyyy MM dd HH:mm")
            // With the default zone set to UTC, a time of 0 formats as "1970 01 01 00:00".
            val content = sdf.format(Date(it.time))
            findViewById<TextView>(id.tv_time).text = content
            findViewById<TextView>(id.tv_title).text = it.title
            findViewById<TextView>(id.tv_content).text = it.content
        }
    }

    companion object {
        private const val PARAMS_MESSAGE = "message"
        /**
         * This exposes the private extra key so code outside the class can read or write the same
         * entry.
         */
        fun getMessageKey() = PARAMS_MESSAGE

        fun start(context: Context, message: PushMessageEntity) {
            val intent = Intent(context, PushMessageDetailActivity::class.java)
            // The entity is stored as a Parcelable, and onCreate reads it back with
            // getParcelableExtra under this same key.
            intent.putExtra(getMessageKey(), message)
            context.startActivity(intent)
        }
    }
}
