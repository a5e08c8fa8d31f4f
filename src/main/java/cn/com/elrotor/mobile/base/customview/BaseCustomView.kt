package cn.com.elrotor.mobile.base.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import java.lang.reflect.ParameterizedType

/**
 * 以布局和绑定类显示数据的 View：B 为布局的绑定类（有静态方法 bind(View)），VM 为数据。
 * 点击整个 View 时调用 onRootClick
 */
abstract class BaseCustomView<B : Any, VM>(context: Context?, isAddEasySwipeMenuLayout: Boolean = false) :
    LinearLayout(context) {
    val dataBinding: B

    init {
        val root = LayoutInflater.from(context).inflate(setViewLayoutId(), this, false)
        addView(root)
        @Suppress("UNCHECKED_CAST")
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<B>
        @Suppress("UNCHECKED_CAST")
        dataBinding = bindingClass.getMethod("bind", View::class.java).invoke(null, root) as B
        root.setOnClickListener { onRootClick(it) }
    }

    abstract fun setViewLayoutId(): Int

    abstract fun setDataToView(data: VM)

    abstract fun onRootClick(view: View?)

    fun setData(data: VM) {
        setDataToView(data)
    }
}
