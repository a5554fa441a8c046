/*
 * Shows a list of styled renderings of the user's text under three tabs (letters, numbers,
 * symbols), lets the user copy one, and toggles a floating ball feature from a header icon.
 * setupView registers a local broadcast receiver, a keyboard-watching popup and an EventBus
 * subscription, and schedules a native ad for non-VIP users; onDestroy undoes the registrations.
 * findViews calls initWordArt, which wires the input field, list and tab views. Every tab click or
 * text edit rebuilds mData through createData for the tab that getTabIndex reports. Item callbacks
 * record positionCurrent and typeCurrent, which decide which rebuilt item is marked selected.
 */
package com.garmedor.translate.feature.model.artword

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.anythink.nativead.api.ATNativeAdView
import com.flurry.android.FlurryAgent
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.artword.ArtWordDialog
import com.garmedor.translate.cache.AccessibilityUtils
import com.garmedor.translate.event.ClickEvent
import com.garmedor.translate.event.ResetEvent
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.search.ClearableEditText
import com.garmedor.translate.feature.userguide.AuthorityGuideDialog
import com.garmedor.translate.mvp.BaseActivityTemp
import com.garmedor.translate.utils.ClipboardUtils
import com.garmedor.translate.utils.KeyboardObserver
import com.garmedor.translate.utils.TextSelectionCallback
import com.garmedor.translate.utils.VipChecker
import com.garmedor.translatelib.TranslateLib
import com.renrofen.textstyle.adapter.WordArtAdapter
import com.renrofen.textstyle.adapter.ItemButtonClickListener
import com.renrofen.textstyle.adapter.ItemClickListener
import com.renrofen.textstyle.util.LetterArtFactory
import com.renrofen.textstyle.util.NumberArtFactory
import com.renrofen.textstyle.util.TextDecorator
import com.renrofen.textstyle.convert.WordArtResult
import com.zk.libthirdsdk.ads.AdsManager
import com.zk.libthirdsdk.utils.ThreadUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import translate.smartranit.language.text.R

class ArtWordActivity : BaseActivityTemp<ArtWordPresenter?>(), ArtWordView,
    ItemClickListener, ItemButtonClickListener {

   /**
    * Set to this before any use and serves as the Context for dialogs, broadcasts and the
    * clipboard; registerFloatBallBroadcast and onDestroy skip their work while it is null.
    */
   private var activity: ArtWordActivity? = null

   private var iv_back:ImageView? =null
   private var mRecyclerView: RecyclerView? = null
   private var check_artWord: ImageView? = null
   private var wordArtAdapter: WordArtAdapter? = null
   /**
    * Replaced by a new list on every tab change or text edit rather than mutated; the item
    * callbacks index into it by adapter position, so it must always be the list last passed to the
    * adapter.
    */
   private var mData = ArrayList<WordArtAdapter.WordArtBean>()

   //控制texttype
   private var tv_latter: TextView? = null
   private var tv_number: TextView? = null
   private var tv_symbol: TextView? = null

   /**
    * The tab click listeners keep exactly one of these three flags true, and getTabIndex reads
    * them to decide which generator to use.
    */
   private var rb_latterIsSelected = true
   private var rb_numberIsSelected = false
   private var rb_symbolIsSelected = false
   /**
    * These type codes are passed to createData and copied into TranslateApp.mode when an item is
    * picked.
    */
   private val TYPE_WORD = 2
   private val TYPE_NUMBER = 3
   private val TYPE_OTHER = 4
   /**
    * The tab on which the user last picked an item. For example, after picking item 3 on the
    * numbers tab, switching to letters shows no selection. Switching back to numbers marks item 3
    * again, as long as the rebuilt list has more than 3 entries.
    */
   private var typeCurrent = TYPE_WORD
   private var et_editText: ClearableEditText? = null
   private var positionCurrent = 0
   private var newResult: WordArtResult? = null
   private var keyboardPopup: KeyboardObserver? = null

   /**
    * activity is assigned first because registerFloatBallBroadcast and the keyboard observer both
    * need it. Any failure in setup is printed and otherwise ignored.
    */
   protected override fun setupView() {
      try {
         activity=this
         //注册通知广播的注册器
         registerFloatBallBroadcast()
         val popup = KeyboardObserver(activity)
         keyboardPopup = popup
         popup.keyboardListener = object : KeyboardObserver.KeyboardListener {
            override fun onKeyboardVisibilityChanged(keyboardVisible: Boolean, keyboardHeight: Int) {
               try {
                  val content: FrameLayout? = findViewById<FrameLayout>(com.garmedor.translate.R.id.content_art_input)
                  if (content != null) {
                     if (keyboardVisible) {
                        // Lifts the input container above the keyboard, lowered by 47dp. For
                        // example, an 800px keyboard at density 2 gives a translationY of -800 +
                        // 94 = -706. The offset is reset to 0 when the keyboard hides, and errors
                        // are swallowed.
                        findViewById<FrameLayout>(com.garmedor.translate.R.id.content_art_input).setTranslationY(-keyboardHeight.toFloat() + TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,47F, activity?.resources?.displayMetrics))
                     } else {
                        findViewById<FrameLayout>(com.garmedor.translate.R.id.content_art_input).setTranslationY(0f)
                     }
                  }
               } catch (t: Throwable) {
               }
            }

            override fun onKeyboardHeightChanged(oldHeight: Int, newHeight: Int) {}
         }
         // The popup watches the keyboard only while it is shown, once the window has a token
         window.decorView.post { popup.showAtLocation(window.decorView, Gravity.NO_GRAVITY, 0, 0) }

         // Needed for onEventMainThread to receive ResetEvent; it is balanced by the unregister
         // call in onDestroy.
         EventBus.getDefault().register(this)
         // Non-VIP users get a native ad in the adContainer view, posted with a 100 ms delay
         // through ThreadUtils.
         if(!VipChecker.isVip(applicationContext)){
            //广告
            ThreadUtils.postDelayed(object :Runnable{
               override fun run() {
                  AdsManager.getInstance().showNativeAd(
                     currentActivity, findViewById<ATNativeAdView>(com.garmedor.translate.R.id.adContainer), true,
                     "YOUR_NATIVE_PLACEMENT_ID",
                     null
                  )
               }
            },100)
         }

      } catch (t: Throwable) {
         t.printStackTrace()
      }

   }

   /**
    * Picks the generator by type and substitutes a sample string when source is empty. Any other
    * type yields an empty list. Each generated string becomes a fresh, unselected bean.
    */
   private fun createData(type: Int, source: String = ""): ArrayList<WordArtAdapter.WordArtBean> {
      var arr: ArrayList<String>? = null
      if (type == TYPE_WORD) {
         arr = LetterArtFactory.generate(if (TextUtils.isEmpty(source)) "abcdefghigk" else source) as ArrayList<String>
      } else if (type == TYPE_NUMBER) {
         arr = NumberArtFactory.generate(if (TextUtils.isEmpty(source)) "0123456987" else source)
      } else if (type == TYPE_OTHER) {
         arr = TextDecorator.decorateAll(if (TextUtils.isEmpty(source)) "NAME" else source)
      }
      val dataArr = ArrayList<WordArtAdapter.WordArtBean>()
      if (arr != null) for (s in arr) {
         dataArr.add(WordArtAdapter.WordArtBean(s))
      }
      return dataArr
   }

   /**
    * Returns the first flag that is set, checked in the order letters, numbers, symbols. If none
    * is set it falls back to TYPE_WORD, so the result is always 2, 3 or 4.
    */
   private fun getTabIndex(): Int {
      if (rb_latterIsSelected) return TYPE_WORD else if (rb_numberIsSelected) return TYPE_NUMBER else if (rb_symbolIsSelected) return TYPE_OTHER
      return TYPE_WORD
   }

   override fun createPresenter(): ArtWordPresenter? {
      return ArtWordPresenter(this)
   }

   override fun setListeners() {}
   protected override fun findViews() {
      activity=this
      initWordArt() //艺术字

   }


   /**
    * 艺术字生成器变换tab
    */
   fun handleWordArtTabChange(checkedId: Int) {
      // Each branch clears the input and sets a hint, then rebuilds the sample list for its tab.
      // It marks the stored position only when typeCurrent matches that tab and the position is in
      // range, then restyles the three tabs. Callers set the flags before calling, so the text
      // watcher fired by setText("") also rebuilds for the new tab.
      when (checkedId) {
         R.id.tv_latter -> {
            et_editText?.setText("")
            et_editText?.setHint(getString(R.string.please_enter_english_words_sentences))
            mData = createData(TYPE_WORD)
            if (typeCurrent == TYPE_WORD && mData.size > positionCurrent)
               mData[positionCurrent].setSelected(true)
            wordArtAdapter?.setItems(mData)

            tv_latter?.setTextColor(getResources().getColor(R.color.white));
            tv_latter?.setBackgroundResource(R.drawable.bg_art_word_selected);

            tv_number?.setTextColor(getResources().getColor(R.color.text_color_666666));
            tv_number?.setBackgroundResource(R.drawable.bg_art_word_not_selected);

            tv_symbol?.setTextColor(getResources().getColor(R.color.text_color_666666));
            tv_symbol?.setBackgroundResource(R.drawable.bg_art_word_not_selected);

         }

         R.id.tv_number -> {
            et_editText?.setText("")
            et_editText?.setHint(getString(R.string.please_enter_number))
            mData = createData(TYPE_NUMBER)
            if (typeCurrent == TYPE_NUMBER && mData.size > positionCurrent) mData[positionCurrent].setSelected(
               true
            )
            wordArtAdapter?.setItems(mData)


            tv_latter?.setTextColor(getResources().getColor(R.color.text_color_666666));
            tv_latter?.setBackgroundResource(R.drawable.bg_art_word_not_selected);

            tv_number?.setTextColor(getResources().getColor(R.color.white));
            tv_number?.setBackgroundResource(R.drawable.bg_art_word_selected);

            tv_symbol?.setTextColor(getResources().getColor(R.color.text_color_666666));
            tv_symbol?.setBackgroundResource(R.drawable.bg_art_word_not_selected);
         }

         R.id.tv_symbol -> {
            et_editText?.setText("")
            et_editText?.setHint(getString(R.string.anything_can_be_entered))
            mData = createData(TYPE_OTHER)
            if (typeCurrent == TYPE_OTHER && mData.size > positionCurrent) mData[positionCurrent].setSelected(
               true
            )

            wordArtAdapter?.setItems(mData)



            tv_latter?.setTextColor(getResources().getColor(R.color.text_color_666666));

            tv_latter?.setBackgroundResource(R.drawable.bg_art_word_not_selected);
            tv_number?.setTextColor(getResources().getColor(R.color.text_color_666666));

            tv_number?.setBackgroundResource(R.drawable.bg_art_word_not_selected);
            tv_symbol?.setTextColor(getResources().getColor(R.color.white));
            tv_symbol?.setBackgroundResource(R.drawable.bg_art_word_selected);
         }
      }
   }

   /**
    * 初始化艺术字生成器
    */
   fun initWordArt() {
      // Creates the result helper, then wires the input watcher, builds the initial list and
      // adapter, binds the tab and back views, and sets up the floating ball icon. It must run
      // before any tab click or text edit, because those read the views and adapter assigned here.
      newResult = WordArtResult(activity, typeCurrent) //初始化艺术字


      //输入框内的内容监听
      et_editText = findViewById<ClearableEditText>(R.id.et_editText)
      et_editText?.setCustomSelectionActionModeCallback(TextSelectionCallback(activity, et_editText))

      et_editText?.addTextChangedListener(object : TextWatcher {
         // 输入的字符变化的时回调的方法
         override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
         // Reads the whole field rather than the changed span, and falls back to the current tab's
         // sample when the field is empty. It then rebuilds and reapplies the stored selection on
         // every keystroke.
         override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            var s = et_editText?.getText().toString()
            // 当没有输入时候，使用默认字符，使上面自动显示默认内容
            if (TextUtils.isEmpty(s)) {
               if (getTabIndex() == 1) {
                  s = "preview text"
               } else if (getTabIndex() == 2) {
                  s = "abcdefghigk"
               } else if (getTabIndex() == 3) {
                  s = "0123456987"
               } else if (getTabIndex() == 4) {
                  s = "NAME"
               }
            }
            mData = createData(getTabIndex(), s)
            if (typeCurrent == getTabIndex() && mData.size > positionCurrent)
               mData[positionCurrent].setSelected(true)

            if (wordArtAdapter != null)
               wordArtAdapter?.setItems(mData)
         }

         // 输入结束时回调的方法
         override fun afterTextChanged(s: Editable) {}
      })


      // The initial list is the letters sample with item 0 selected, matching the starting values
      // typeCurrent = TYPE_WORD and positionCurrent = 0.
      mData = createData(TYPE_WORD)
      if (mData.size > 0) mData[0].setSelected(true)

      // This activity handles both item clicks and button clicks from the adapter.
      wordArtAdapter = WordArtAdapter(activity, mData)
      wordArtAdapter?.setOnItemClickListener(this)
      wordArtAdapter?.setOnItemButtonClickListener(this)

      mRecyclerView = findViewById<RecyclerView>(R.id.xRecyclerView)
      mRecyclerView?.setLayoutManager(LinearLayoutManager(activity))
      mRecyclerView?.setAdapter(this.wordArtAdapter)

      iv_back = findViewById<ImageView>(R.id.iv_back)
      //切换类型
      tv_latter = findViewById<TextView>(R.id.tv_latter)
      tv_number = findViewById<TextView>(R.id.tv_number)
      tv_symbol = findViewById<TextView>(R.id.tv_symbol)
      check_artWord = findViewById<ImageView>(R.id.check_artWord)

      iv_back?.setOnClickListener(object : View.OnClickListener{
         override fun onClick(v: View?) {
            finish()
         }
      })

         // Reasserts that the letters tab is the active one, consistent with the initial list
         // built above.
         rb_latterIsSelected = true
         tv_latter?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               rb_latterIsSelected = true
               rb_numberIsSelected = false
               rb_symbolIsSelected = false
               handleWordArtTabChange(tv_latter!!.id)
            }
         })

      tv_number?.setOnClickListener(object : View.OnClickListener{
         override fun onClick(v: View?) {
            rb_latterIsSelected = false
            rb_numberIsSelected = true
            rb_symbolIsSelected = false
            handleWordArtTabChange(tv_number!!.id)
         }
      })

      tv_symbol?.setOnClickListener(object : View.OnClickListener{
         override fun onClick(v: View?) {
            rb_latterIsSelected = false
            rb_numberIsSelected = false
            rb_symbolIsSelected = true
            handleWordArtTabChange(tv_symbol!!.id)
         }
      })
      //点击小图标时显示大马绿
      check_artWord?.setTag(FloatBallManager.isShowing())
      check_artWord?.setOnClickListener(object : View.OnClickListener{
         override fun onClick(v: View) {


            // Both the accessibility and the suspended permission are required; if either is
            // missing, the guide dialog is shown instead of toggling.
            val hasAccessibility = AccessibilityUtils.isAccessibilityEnabled(activity!!)
            val hasSuspended = AccessibilityUtils.isSuspendedGranted()
            if(!hasAccessibility || !hasSuspended){
               showAuthorityGuide()
            }else{
               // On the first click the intro dialog is shown and the key is stored as true. From
               // then on, clicks toggle directly, while the first click toggles only if the user
               // presses open in the dialog.
               val flag =  TranslateLib.readBoolean(activity!!,ARTWORD_DIALOG)
               if(!flag){
                  val dialog =  ArtWordDialog.newInstance()

                  dialog.setListener(object :ArtWordDialog.ArtWordListener{
                     override fun onOpenClicked() {
                        openBallAndTranLateSatue()
                     }

                     override fun onCloseClicked() {
                     }

                  })

                  dialog.show(activity!!.fragmentManager, ArtWordActivity::class.java.getSimpleName())
                  TranslateLib.writeBoolean(activity!!,ARTWORD_DIALOG,true)
               }else{
                  openBallAndTranLateSatue()
               }

            }

         }

      })


   }

   /**
    * Reverses the setup work: the EventBus subscription, the keyboard popup and the local
    * broadcast receiver.
    */
   override fun onDestroy() {
      super.onDestroy()

      EventBus.getDefault().unregister(this);
      keyboardPopup?.dismiss()
      keyboardPopup = null
      if (activity != null) {
         LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(broadcastReceiver);
      }

   }

   /**
    * Forces the feature on and shows the close icon, then refreshes the ball. It broadcasts the
    * status change action locally so other listeners can update.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   fun onEventMainThread(event: ResetEvent) {
      TranslateApp.enabled = true
      FloatBallManager.setShowing(true)
      check_artWord?.setImageResource(R.drawable.icon_martian_close)

      //刷新一下悬浮球状态UI
      FloatBallManager.refresh()

      val intent = Intent()
      intent.setAction("translate.smartranit.language.text.Nofication_StatusChange_ACTION")
      LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)


   }

   override fun getLayoutResId(): Int {
      return R.layout.activity_art_word
   }

   /**
    * 艺术字生成器翻译点击
    */
   override fun onItemButtonClick(posiotion: Int) {
      // Records the picked position and tab, publishes them to TranslateApp as debugLevel and
      // mode, and copies that item's text. posiotion must index into mData.
      positionCurrent = posiotion
      typeCurrent = getTabIndex()

      TranslateApp.debugLevel=posiotion
      TranslateApp.mode=typeCurrent
      if (typeCurrent == 1) {
         TranslateApp.setFlag(false)
      }
      onItemCopyClick(mData[posiotion].value)

   }

   /**
    * Same bookkeeping as the button click, but nothing is copied.
    */
   override fun onItemClick(position: Int) {
      positionCurrent = position
      typeCurrent = getTabIndex()

      TranslateApp.debugLevel=position
      TranslateApp.mode=typeCurrent
      if (typeCurrent == 1) {
         TranslateApp.setFlag(false)
      }

   }

   fun onItemCopyClick(text: String?) {
      ClipboardUtils.copyText(activity, text)
   }

   /**
    * For non-VIP users an interstitial is requested every time this screen stops, including when
    * it is only backgrounded.
    */
   override fun onStop() {
      super.onStop()

      if(!VipChecker.isVip(applicationContext)){
         //广告
         AdsManager.getInstance().showInterstitial(this,null)
      }
   }



   companion object {
      /**
       * Preference key recording whether the intro dialog has already been shown once.
       */
      const val ARTWORD_DIALOG = "artWord_dialog"
   }


   /**
    * Reacts to the float ball status action only while the ball is hidden. In that case it turns
    * the feature on and switches to the close icon; otherwise the broadcast is ignored.
    */
   private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
         if (!FloatBallManager.isShowing()) {
            TranslateApp.enabled = true
            FloatBallManager.setShowing(TranslateApp.enabled!!)
            check_artWord?.setImageResource(R.drawable.icon_martian_close)
         }
      }
   }

   /**
    * 点击切换大马绿的状态
    */
   fun openBallAndTranLateSatue(){
      // Flips the global flag and the ball visibility together, sets the matching icon and logs a
      // Flurry event. If the ball is hidden after the flip, setTransTF posts a ClickEvent;
      // otherwise the ball is refreshed and the status change action is broadcast locally.
      TranslateApp.enabled = !TranslateApp.enabled!!
      FloatBallManager.setShowing(TranslateApp.enabled!!)
      if(TranslateApp.enabled!!){
         check_artWord?.setImageResource(R.drawable.icon_martian_close)
         FlurryAgent.logEvent("60001_martian_page_off")
      }else{
         check_artWord?.setImageResource(R.drawable.icon_martian_open)
         FlurryAgent.logEvent("60001_martian_page_on")
      }
      if (!FloatBallManager.isShowing()) {
         setTransTF()
      } else {
         //刷新一下悬浮球状态UI
         FloatBallManager.refresh()

         val intent = Intent()
         intent.setAction("translate.smartranit.language.text.Nofication_StatusChange_ACTION")
         activity?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
      }

   }




   /**
    * 是否打开挂载权限和无障碍权限
    */
   private var isOpenPermissions = false

   /**
    * Listens on the local broadcast manager only for AiMainActivity's status action. It relies on
    * activity already being set, which setupView does just before calling it.
    */
   private fun registerFloatBallBroadcast() {
      val intentFilter: IntentFilter = IntentFilter()
      intentFilter.addAction(AiMainActivity.changeFloatBallStatusAction)
      if (activity != null) {
         LocalBroadcastManager.getInstance(activity!!).registerReceiver(broadcastReceiver, intentFilter)
      }
   }

   /**
    * Resyncs the icon with TranslateApp.enabled, then notifies EventBus subscribers with a
    * ClickEvent.
    */
   private fun setTransTF() {
      if(check_artWord!=null){
         check_artWord?.setImageResource(
            if(TranslateApp.enabled!!) R.drawable.icon_martian_close else R.drawable.icon_martian_open
         )
      }
      EventBus.getDefault().post(ClickEvent());

   }



   /**
    * The dialog's two action buttons open the suspended and accessibility settings screens, while
    * skipping or dismissing it does nothing. It is shown through the activity's platform fragment
    * manager.
    */
   fun showAuthorityGuide() {
      val fragment = AuthorityGuideDialog.newInstance()
      fragment.setGuideListener(object : AuthorityGuideDialog.GuideActionListener {
         override fun onSuspendedClicked() {
            AccessibilityUtils.openSuspendedSettings(activity)
         }

         override fun onBarrierFreeClicked() {
            AccessibilityUtils.openAccessibilitySettings(activity)
         }

         override fun onJumpOver() {
         }

         override fun onGuideDismissed() {
         }
      })

      fragment.show(activity!!.fragmentManager, ArtWordActivity::class.java.getSimpleName())
   }
}
