/*
 * Acts as an invisible relay screen: it first sends the current language through the view model,
 * and only when that succeeds does it fetch the students for the parent codes of the login model.
 * The result decides where to go next. No students means logging out and opening the child picker
 * with an empty list; several students opens the picker; exactly one is stored as the current
 * student before MainActivity opens. A failure at either step shows a retry dialog that reruns the
 * whole chain.
 */
package com.renvonor.edu365.user.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.talnolin.base.BaseActivity
import com.renvonor.edu365.MainActivity
import com.renvonor.edu365.children.ui.SelectChildrenActivity
import com.renvonor.edu365.children.viewmodel.SelectChildViewModel
import com.renvonor.edu365.user.dialog.ErrorTipsDialog
import com.renvonor.edu365.user.uitls.StorageManager
import com.renvonor.edu365.user.uitls.UserFuncHelper
import com.talnolin.b.EventBus
import com.talnolin.b.MessageEvent
import com.talnolin.language.LanguageManager

class SelectChildrenTransProxyActivity : BaseActivity() {

    companion object {
        /**
         * The no-animation flag together with overridePendingTransition(0, 0) makes opening this
         * relay screen show no transition.
         */
        fun start(context: BaseActivity) {
            val starter = Intent(context, SelectChildrenTransProxyActivity::class.java)
            starter.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(starter)
            context.overridePendingTransition(0, 0)
        }
    }

    private lateinit var viewModel: SelectChildViewModel

    override fun getViewBindView(): View? {
        return null
    }

    override fun onInitializeView() {
        setStatusBarTranslucent(true)
    }

    override fun loadData() {
        viewModel = ViewModelProvider(this)[SelectChildViewModel::class.java]
        requestStudentListByParentCodes()
    }

    private fun requestStudentListByParentCodes() {
        // Its result is not observed, so the language and student requests do not wait for it.
        viewModel.bindPushCode()
        viewModel.settingChangeLanguage(LanguageManager.instance.currentLanguage()).observe(this){
            if (it.isLoading()){
                showLoadingDialog(false)
                return@observe
            }

            if (it.isSuccess()){
                // This observer is registered only after the language step succeeds, and each
                // retry creates fresh observers by calling the method again.
                viewModel.getStudentListByParentCodes(UserFuncHelper.getParentCodesInLoginModel()).observe(this) {
                    if (it.isLoading()) {
                        // The loading dialog shown in the first step stays up while this request
                        // loads.
                        return@observe
                    }
                    if (it.isSuccess()) {
                        val list = it.data
                        // Both a null list and an empty list take this branch.
                        if (list.isNullOrEmpty()) {

                            SelectChildrenActivity.start(this,arrayListOf())
                            UserFuncHelper.logOut()
                            finish()
                            dismissLoadingDialog()

                            return@observe
                        }

                        it.data?.let {
                            StorageManager.setStudentList(it)
                        }
                        // For example, three students open the picker, while a single student is
                        // saved as current and goes straight to MainActivity.
                        if (list.size > 1) {
                            SelectChildrenActivity.start(this,list)

                        } else {
                            StorageManager.setCurrentStudent(list[0])

                            //发送msg
                            EventBus.bus.post(MessageEvent(10004,list.toList()))

                            startActivity(MainActivity::class.java)

                        }
                        // This runs after either branch, so the relay never stays in the back
                        // stack.
                        finish()

                    }
                    if (it.isError()){
                        ErrorTipsDialog(this, it.message, object : ErrorTipsDialog.OnOkClickListener{
                            override fun onClick() {
                                // The retry starts again from the language step, not just the
                                // student request.
                                requestStudentListByParentCodes()
                            }
                        }, false).show()
                    }



                    dismissLoadingDialog()
                }
            }
            if (it.isError()){
                ErrorTipsDialog(this, it.message, object : ErrorTipsDialog.OnOkClickListener{
                    override fun onClick() {
                        requestStudentListByParentCodes()
                    }
                }, false).show()
                dismissLoadingDialog()
            }

        }


    }

    /**
     * Overriding finish keeps the exit unanimated too.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0,0)
    }

    // Back is ignored while this screen redirects to the next one
    override fun onBackPressed() {

    }
}
