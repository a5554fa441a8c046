/*
 * Shows the stored push messages in a vertical list and refreshes that list whenever a
 * PushMessageEvent is posted. setupView registers the activity with the default EventBus, reads
 * the messages from TranslatePrefs, builds the adapter and attaches it to the RecyclerView.
 * handleEvent later pushes a fresh read into the same adapter, and onDestroy unregisters from the
 * bus. mAdapter is the shared state: registration happens before the adapter is built, so an event
 * delivered in that gap changes nothing.
 */
package com.garmedor.translate.feature.push

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmedor.translate.R.id
import com.garmedor.translate.event.PushMessageEvent
import com.garmedor.translate.mvp.BaseActivityTemp
import com.garmedor.translate.statusbar.StatusBarHelper
import com.garmedor.translate.utils.TranslatePrefs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import translate.smartranit.language.text.R

class PushMessageActivity : BaseActivityTemp<PushMessagePresenter>(), PushMessageView {
    var mAdapter: PushMessageAdapter? = null

    companion object {
        /**
         * Launches the list screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, PushMessageActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Reloads the stored push messages into the list
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: PushMessageEvent) {
        val sList = TranslatePrefs.accessor.pushMessages
        // When mAdapter is still null the call is skipped, so the event is dropped rather than
        // queued.
        mAdapter?.setNewData(sList)
    }


    override fun findViews() {
    }

    override fun isTransparentStatusBar(): Boolean {
        // The top view is padded by the status bar height so its content starts below a
        // transparent status bar; a layout without this view is left unpadded, and true is
        // returned either way.
        val topView = findViewById<View>(R.id.layout_top_view)
        if (topView != null) {
            topView.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun setListeners() {

    }
    override fun setupView() {
        // The status bar colour is applied only when StatusBarHelper.setLightStatusBar returns
        // true.
        if (StatusBarHelper.setLightStatusBar(this,false)) {
            StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bg_color_0fd49d))
        }
        // This registration pairs with the unregister in onDestroy, so events are received only
        // between setupView and destruction.
        EventBus.getDefault().register(this)
        val sList = TranslatePrefs.accessor.pushMessages

        // Writes each stored message id to standard output.
        sList.forEach {
            System.out.println("pushmessageId " + it.messageId)
        }
        val recyclerView = findViewById<RecyclerView>(id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = PushMessageAdapter(this, sList)
        recyclerView.adapter = mAdapter
        // The toolbar lookup is null-checked, and its navigation button closes this screen.
        findViewById<Toolbar>(id.toolbar)?.setNavigationOnClickListener { finish() }

    }



    override fun getLayoutResId(): Int {
        return R.layout.activity_push_message
    }

    override fun createPresenter(): PushMessagePresenter? {
        return PushMessagePresenter(this)
    }
}
