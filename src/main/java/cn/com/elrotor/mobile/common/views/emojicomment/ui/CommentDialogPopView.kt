/*
 * Bottom popup where the user writes a comment from typed text, emoji picks or one attached GIF,
 * then submits it. After inflation, onCreate runs initViews, which wires every click to onClick,
 * builds the emoji pager and tabs only when the shared emoji config allows them, and refills the
 * field from the draft held by CommentDialogV2. Emoji and GIF picks come back through onEmojiClick
 * and onGifClick. The text watcher rolls back two-character inserts that
 * CommentDialog.isAllowedText rejects. Submitting hands the text and gifUrl to the callback and
 * clears the draft, while dismissing with text still in the field saves it as the draft.
 */
package cn.com.elrotor.mobile.common.views.emojicomment.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewFlipper

import androidx.viewpager.widget.ViewPager

import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.beans.EmojiConfigBean
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.views.CommentDialog
import cn.com.elrotor.mobile.common.views.EmojiCallBack
import cn.com.elrotor.mobile.common.views.GifClickCallBack
import cn.com.elrotor.mobile.common.views.emojicomment.CommentDialogV2
import cn.com.elrotor.mobile.common.views.emojicomment.EmojiConfigInstance
import cn.com.elrotor.mobile.common.views.emojicomment.IEmojiCommentCallback
import cn.com.elrotor.mobile.common.views.emojicomment.adapter.EmojiPagerAdapter
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiConversionUtilsV2
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiEntry

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class CommentDialogPopView : BottomPopupView, View.OnClickListener, GifClickCallBack, EmojiCallBack {

    private lateinit var btnOk: Button
    private lateinit var editLayout: LinearLayout
    private lateinit var editContent: EditText
    private lateinit var btnGifClose: ImageView
    private lateinit var btnEmoji: ViewFlipper
    private lateinit var btnBackspace: ImageView
    private lateinit var emojiLayout: LinearLayout
    private lateinit var viewPager: ViewPager
    private lateinit var gifLayout: FrameLayout
    private lateinit var gifImage: ImageView
    private lateinit var tabLayout: DslTabLayout

    /**
     * Set just before a programmatic setText so the watcher skips that change; onTextChanged
     * clears it again.
     */
    private var ignoreTextChange = false
    /**
     * Text as it was before the latest user edit, restored when a rejected insert is rolled back.
     */
    private var lastText = ""
    /**
     * Empty means no GIF is attached; a non-empty value alone is enough to enable and allow
     * submitting.
     */
    private var gifUrl = ""

    /**
     * When non-empty it replaces the default hint and is also prepended to the submitted text.
     */
    private var hintContent = ""
    var callback: IEmojiCommentCallback? = null

    private var showEmoji = false

    /**
     * Passes an empty hint, so initViews falls back to the comment_sub_hint string.
     */
    constructor(context: Context, listener: IEmojiCommentCallback, showEmoji: Boolean) : this(context, listener, "", showEmoji)

    constructor(context: Context, listener: IEmojiCommentCallback, hintContent: String, showEmoji: Boolean) : super(context) {
        this.callback = listener
        this.showEmoji = showEmoji
        this.hintContent = hintContent
    }

    /**
     * Every lateinit view is assigned in initViews, so no other method that touches views may run
     * before this.
     */
    override fun onCreate() {
        initViews()
    }

    override fun onDismiss() {
        // An empty field leaves the stored draft as it was.
        if (!TextUtils.isEmpty(editContent.text.toString())) {
            CommentDialogV2.setDraft(editContent.text.toString())
        }
        callback?.dismiss()
    }

    override fun onEmojiClick(emoji: EmojiEntry) {
        val text = emoji.text
        if (TextUtils.isEmpty(text)) {
            return
        }
        // Appends at the end of the text, not at the cursor position.
        editContent.append(EmojiConversionUtilsV2.toSpannableString(getContext(), emoji.code, emoji.text))
    }

    override fun onGifClick(pic: String, gif: String) {
        // Replaces any earlier GIF; only the gif URL is kept.
        gifUrl = gif
        gifLayout.visibility = View.VISIBLE
        CommonTools.loadImage(context, gif, gifImage)
        updateSubmitButtonStyle()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_comment_v2
    }

    private fun setEmojiPanelVisible(showEmoji: Boolean) {
        if (showEmoji) {
            emojiLayout.visibility = View.VISIBLE
            // The flipper child index switches the button icon: 1 while the panel is open, 0 while
            // it is closed.
            btnEmoji.displayedChild = 1
            hideKeyboard()
        } else {
            emojiLayout.visibility = View.GONE
            // Closing the panel also returns the pager to its first page.
            viewPager.currentItem = 0
            btnEmoji.displayedChild = 0
            showKeyboard()
        }
    }

    /**
     * Only changes the button's look; onClick checks the same text-or-GIF condition again before
     * submitting. For example, empty text with no GIF gives grey text on the plain background.
     */
    fun updateSubmitButtonStyle() {
        if (context == null) {
            return
        }
        if (TextUtils.isEmpty(gifUrl)) {
            if (editContent.length() <= 0) {
                btnOk.setTextColor(Color.parseColor("#9EA4A9"))
                btnOk.setBackgroundResource(R.drawable.emoji_comment_submit_bg)
            } else {
                btnOk.setTextColor(Color.parseColor("#FFFFFF"))
                btnOk.setBackgroundResource(R.drawable.emoji_comment_submit_bg_on)
            }
        } else {
            btnOk.setTextColor(Color.parseColor("#FFFFFF"))
            btnOk.setBackgroundResource(R.drawable.emoji_comment_submit_bg_on)
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.btn_ok) {
            // The same condition that updateSubmitButtonStyle uses to show the button as active.
            if (editContent.text.toString().isNotEmpty() || !TextUtils.isEmpty(gifUrl)) {
                if (TextUtils.isEmpty(hintContent)) {
                    callback?.onSubmit(editContent.text.toString(), gifUrl)
                } else {
                    // For example, hintContent "Reply: " and text "hi" submit "Reply: hi".
                    callback?.onSubmit(hintContent + editContent.text?.toString(), gifUrl)
                }
                // The field is cleared before dismiss, so onDismiss finds it empty and does not
                // save the submitted text as a draft again.
                editContent.setText("")
                CommentDialogV2.setDraft("")
                dismiss()
            }
        } else if (id == R.id.btnBackspace) {
            // Sends a DEL key down and up to the field, so it deletes as a hardware backspace
            // would at the cursor.
            val downEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
            val upEvent = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
            editContent.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent)
            editContent.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent)
        } else if (id == R.id.edit_content || id == R.id.edit_ll) {
            setEmojiPanelVisible(false)
        } else if (id == R.id.btnEmoji) {
            if (emojiLayout.visibility == View.GONE) {
                setEmojiPanelVisible(true)
            } else {
                setEmojiPanelVisible(false)
            }
        } else if (id == R.id.btnGifClose) {
            // Removes the attached GIF; the submit button may go back to inactive if the text is
            // empty.
            gifLayout.visibility = View.GONE
            gifUrl = ""
            updateSubmitButtonStyle()
        }
    }

    private fun hideKeyboard() {
        // The field is made unfocusable so a tap cannot bring the keyboard back while the panel is
        // open; showKeyboard turns focus back on.
        editContent.isFocusable = false
        editContent.isFocusableInTouchMode = false
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(editContent.windowToken, 0)
    }

    private fun setupEmojiPager() {
        // Keeps up to three pages on each side of the current one alive instead of rebuilding
        // them.
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Page 0 is the emoji tab only when has_emoji is 1, because setupEmojiTabs adds
                // that tab first; the animoji pages get no backspace button.
                if (position == 0 && EmojiConfigInstance.emojiConfig?.data?.has_emoji == 1) {
                    btnBackspace.visibility = View.VISIBLE
                } else {
                    btnBackspace.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // The popup is both the GIF and the emoji callback, so picks on any page come back to
        // onGifClick or onEmojiClick.
        viewPager.adapter = EmojiPagerAdapter(context, this, this)
    }

    private fun setupEmojiTabs(emojiConfigData: EmojiConfigBean.DataBean) {
        // Clearing first keeps a repeated call from adding tabs twice.
        tabLayout.removeAllViews()
        if (emojiConfigData.has_emoji == 1) {
            val emojiTabView = View.inflate(context, R.layout.item_emoji_tablayout, null)
            val emojiCoverIv = emojiTabView.findViewById<ImageView>(R.id.iv_cover)
            emojiCoverIv.setImageResource(R.mipmap.icon_emoji)
            tabLayout.addView(emojiTabView)
        }
        // Each animoji entry adds one tab after the optional emoji tab, with its icon loaded from
        // the entry's URL.
        emojiConfigData.animoji.forEach {
            val animojiTabView = View.inflate(context, R.layout.item_emoji_tablayout, null)
            val animojiCoverIv = animojiTabView.findViewById<ImageView>(R.id.iv_cover)
            CommonTools.loadImage(context, it.icon, animojiCoverIv)
            tabLayout.addView(animojiTabView)
        }
        // Links the tab layout and the pager, so selecting either one moves the other.
        ViewPager1Delegate.install(viewPager, tabLayout)
    }

    private fun initViews() {
        btnOk = findViewById(R.id.btn_ok)
        editLayout = findViewById(R.id.edit_ll)
        btnGifClose = findViewById(R.id.btnGifClose)
        editContent = findViewById(R.id.edit_content)
        btnEmoji = findViewById(R.id.btnEmoji)
        btnBackspace = findViewById(R.id.btnBackspace)
        emojiLayout = findViewById(R.id.ll_emoji)
        viewPager = findViewById(R.id.mViewPager)
        gifLayout = findViewById(R.id.gif_fl)
        gifImage = findViewById(R.id.iv_gif)
        tabLayout = findViewById(R.id.tabLayout)

        btnOk.setOnClickListener(this)
        editLayout.setOnClickListener(this)
        editContent.setOnClickListener(this)
        btnGifClose.setOnClickListener(this)
        btnEmoji.setOnClickListener(this)
        btnBackspace.setOnClickListener(this)
        // Only hides the panel when the field gains focus; the flipper icon is left unchanged.
        editContent.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && emojiLayout.visibility == View.VISIBLE) {
                emojiLayout.visibility = View.GONE
            }
        }
        if (!TextUtils.isEmpty(hintContent)) {
            editContent.hint = hintContent
        } else {
            editContent.hint = context.resources.getString(R.string.comment_sub_hint)
        }

        EmojiConfigInstance.emojiConfig?.data?.let {
            // The emoji button, pager and tabs are set up only when plain emoji or at least one
            // animoji set exists; otherwise the panel stays unused.
            if (it.has_emoji == 1 || !it.animoji.isNullOrEmpty()) {
                btnEmoji.visibility = View.VISIBLE
                // The panel opens at start without hiding the keyboard or flipping the button
                // icon.
                if (showEmoji) {
                    emojiLayout.visibility = View.VISIBLE
                }
                if (it.has_emoji == 1) {
                    btnBackspace.visibility = View.VISIBLE
                }
                setupEmojiPager()
                setupEmojiTabs(it)
            }
        }

        // The watcher is added before the draft is restored, so the restored text also goes
        // through it and updates the submit button.
        editContent.addTextChangedListener(textWatcher)
        if (!TextUtils.isEmpty(CommentDialogV2.getDraft())) {
            // The stored draft is parsed back into emoji spans before it is appended.
            editContent.append(EmojiConversionUtilsV2.parseEmojiText(getContext(), CommentDialogV2.getDraft()))
        }
    }

    /**
     * A property initializer runs at construction, so this is set before onCreate registers it,
     * even though it is declared below initViews.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (!ignoreTextChange) {
                lastText = s.toString()
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (ignoreTextChange) {
                ignoreTextChange = false
                return
            }

            // A two-character insert in one change, such as a surrogate-pair emoji from the
            // keyboard, is checked as one code. For example, with lastText "ab" and an insert at
            // start 2, the code is s[2..4); if it is rejected, the text goes back to "ab" with the
            // cursor at 2.
            if (count == 2) {
                val code = s.toString().substring(start, start + 2)
                if (!CommentDialog.isAllowedText(code)) {
                    // This setText fires the watcher again from inside this callback; the flag
                    // makes that pass skip the snapshot and the check.
                    ignoreTextChange = true
                    editContent.setText(lastText)
                    editContent.invalidate()

                    if (editContent.text.length > 0) {
                        Selection.setSelection(editContent.text, editContent.text.length)
                    }
                    MyToast.show(msg = "不支持其他表情输入")
                }
            }
        }

        override fun afterTextChanged(s: Editable) {
            // Also runs for the rollback setText, so the button style follows the restored text.
            updateSubmitButtonStyle()
        }
    }


    private fun showKeyboard() {
        // Focus must be allowed again before requestFocus, or the request fails after
        // hideKeyboard.
        editContent.isFocusable = true
        editContent.isFocusableInTouchMode = true
        editContent.requestFocus()
        editContent.requestFocusFromTouch()

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.showSoftInput(editContent, InputMethodManager.SHOW_IMPLICIT)
    }

}
