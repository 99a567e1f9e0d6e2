/*
 * A shared wrapper that reads the stored student list and stores the chosen student as current.
 */
package com.renvonor.edu365.user.uitls

import com.renvonor.edu365.user.model.Student

class StudentManager {

    fun students(): List<Student> = StorageManager.getStudentList()

    fun selectStudent(student: Student) = StorageManager.setCurrentStudent(student)

    companion object {
        val instance = StudentManager()
    }
}
