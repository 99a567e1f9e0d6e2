/*
 * Base for screens built on a plain Activity. It supplies its own LifecycleRegistry and
 * ViewModelStore, so ViewModels and LiveData can work here. onCreate sets the view from
 * getViewBindView, then calls onInitializeView and then loadData, so loading starts after views
 * exist. It also keeps one loading-dialog reference shared by show and dismiss.
 */
package com.talnolin.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.*

abstract class BaseActivity : Activity(), LifecycleOwner, ViewModelStoreOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    override val viewModelStore = ViewModelStore()
    private var loadingDialog: ProgressDialog? = null

    abstract fun getViewBindView(): View?

    abstract fun onInitializeView()

    abstract fun loadData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands lifecycle events to lifecycleRegistry.
        ReportFragment.injectIfNeededIn(this)
        // A null view sets no content view.
        getViewBindView()?.let { setContentView(it) }
        onInitializeView()
        loadData()
    }

    fun setStatusBarTranslucent(translucent: Boolean) {
        val flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        // setFlags(value, mask): with translucent the flag is set; otherwise the masked bit is
        // cleared to 0.
        window.setFlags(if (translucent) flag else 0, flag)
    }

    fun showLoadingDialog(cancelable: Boolean) {
        // Indeterminate, with no title or message; the reference is kept for dismissLoadingDialog.
        loadingDialog = ProgressDialog.show(this, null, null, true, cancelable)
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Cleared so a second dismiss does nothing.
        loadingDialog = null
    }

    // Starts cls with an explicit intent from this activity.
    fun startActivity(cls: Class<*>) = startActivity(Intent(this, cls))
}
