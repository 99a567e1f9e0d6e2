/*
 * Keeps the sign-in model, the student list and the current student as serialized entries in a
 * utilcode disk cache under filesDir/storage. Each getter casts the stored object back and gives
 * null, or an empty list, when the key is absent. clear wipes every entry.
 */
package com.renvonor.edu365.user.uitls

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.Utils
import com.renvonor.edu365.user.model.LoginSuccessModel
import com.renvonor.edu365.user.model.Student
import java.io.File

object StorageManager {

    /**
     * A getter, so every call looks the cache up again through Utils.getApp; App must have run
     * Utils.init first.
     */
    private val store get() = CacheDiskUtils.getInstance(File(Utils.getApp().filesDir, "storage"))

    /**
     * Copied to an ArrayList so the stored value is Serializable.
     */
    fun setStudentList(students: List<Student>) = store.put("students", ArrayList(students))

    @Suppress("UNCHECKED_CAST")
    fun getStudentList() = store.getSerializable("students") as List<Student>? ?: emptyList()

    fun setCurrentStudent(student: Student) = store.put("currentStudent", student)

    fun getCurrentStudent() = store.getSerializable("currentStudent") as Student?

    /** Written by the sign-in. */
    fun setLoginModel(model: LoginSuccessModel) = store.put("loginModel", model)

    fun getLoginModel() = store.getSerializable("loginModel") as LoginSuccessModel?

    fun clear() = store.clear()
}
