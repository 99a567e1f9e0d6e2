/*
 * Calls the school server with plain HTTP GETs. Each public method hands a path and parameters to
 * request. request returns LiveData already set to LOADING, then on a new thread fetches baseUrl
 * plus path and query and reads the JSON body. It then posts SUCCESS with the parsed data or ERROR
 * with a message.
 */
package com.renvonor.edu365.children.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.Utils
import com.renvonor.edu365.children.viewmodel.Resource.State
import com.renvonor.edu365.user.model.Student
import com.renvonor.edu365.user.uitls.UserFuncHelper
import com.renvonor.edu365.user.uitls.UserSession
import com.talnolin.utils.StringEncoder
import org.json.JSONObject
import java.net.URL
import kotlin.concurrent.thread

class SelectChildViewModel : ViewModel() {

    companion object {
        /**
         * Read anew by every request, so reassigning it, as the tests do, redirects all later
         * calls.
         */
        var baseUrl = "https://portal.school-app.example/api/"
    }

    fun bindPushCode() {
        // A comma-joined list such as p1,p2, or empty when no login model is stored.
        val codes = UserFuncHelper.getParentCodesInLoginModel()
        // The returned LiveData is dropped: the binding is sent, but its outcome is not observed.
        request("bindPushCode", mapOf("parentCodes" to codes, "registrationId" to JPushInterface.getRegistrationID(Utils.getApp()))) {}
    }

    /**
     * eid falls back to an empty string when nobody is signed in; the parse step ignores the body,
     * so success carries Unit.
     */
    fun settingChangeLanguage(language: String): LiveData<Resource<Unit>> =
        request("settingChangeLanguage", mapOf("eid" to (UserSession.instance.loginSuccessModel()?.eid ?: ""), "lang" to language)) {}

    /**
     * Maps each object of the data array to a Student; a missing field throws JSONException, which
     * request turns into ERROR.
     */
    fun getStudentListByParentCodes(parentCodes: String): LiveData<Resource<List<Student>>> =
        request("getStudentListByParentCodes", mapOf("parentCodes" to parentCodes)) { body ->
            val list = body.getJSONArray("data")
            (0 until list.length()).map { list.getJSONObject(it) }
                .map { Student(it.getString("studentId"), it.getString("name"), it.getString("schoolCode"), it.getString("parentCode")) }
        }

    /** Code 200 is a success; another code or a failed request is an error. */
    private fun <T> request(path: String, params: Map<String, String>, parse: (JSONObject) -> T): LiveData<Resource<T>> {
        // Starts at LOADING, so an observer sees the loading state before the thread answers.
        val result = MutableLiveData(Resource<T>(State.LOADING))
        // A plain thread per call, because readText blocks and Android forbids network I/O on the
        // main thread.
        thread {
            // postValue, not setValue, because this runs off the main thread; observers get the
            // value on the main looper.
            result.postValue(try {
                // Only values are encoded: parentCodes p1,p2 becomes parentCodes=p1%2Cp2, joined
                // to the other pairs with &.
                val query = params.entries.joinToString("&") { "${it.key}=${StringEncoder.encode(it.value)}" }
                val body = JSONObject(URL("$baseUrl$path?$query").readText())
                // optInt gives 0 when code is absent, so such a body counts as an error; parse
                // runs only for 200.
                if (body.optInt("code") == 200) Resource(State.SUCCESS, parse(body))
                else Resource(State.ERROR, message = body.optString("message"))
            } catch (e: Exception) {
                // Any failure, such as a refused connection, a non-JSON body or a parse error,
                // becomes ERROR with the exception text.
                Resource(State.ERROR, message = e.toString())
            })
        }
        return result
    }
}
