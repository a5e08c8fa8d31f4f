/*
 * Keeps an EditText from opening its copy, cut and share menu by refusing to create the text
 * selection action mode.
 */
package cn.com.elrotor.mobile.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

/**
 * 不弹出复制、剪切、分享菜单的输入框
 */
class NoCopyCutShareEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {
    init {
        // Covers the selection action mode only; the insertion action mode uses a separate
        // callback that is not set here.
        customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
            override fun onDestroyActionMode(mode: ActionMode?) {}
        }
    }
}
