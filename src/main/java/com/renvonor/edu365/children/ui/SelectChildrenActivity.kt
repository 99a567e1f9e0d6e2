/*
 * Lists the given students by name. A tap makes that student current in storage, posts event 10004
 * carrying the whole list, then opens MainActivity and closes itself.
 */
package com.renvonor.edu365.children.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.renvonor.edu365.MainActivity
import com.renvonor.edu365.user.model.Student
import com.renvonor.edu365.user.uitls.StorageManager
import com.talnolin.b.EventBus
import com.talnolin.b.MessageEvent

class SelectChildrenActivity : Activity() {

    companion object {
        /**
         * Copied into an ArrayList because putExtra needs a Serializable value and the List type
         * is not one.
         */
        fun start(context: Context, students: List<Student>) {
            context.startActivity(Intent(context, SelectChildrenActivity::class.java).putExtra("students", ArrayList(students)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val students = intent.getSerializableExtra("students") as ArrayList<Student>
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, students.map { it.name })
        listView.setOnItemClickListener { _, _, position, _ ->
            StorageManager.setCurrentStudent(students[position])
            // The data is a copy of the full list, not only the tapped student.
            EventBus.bus.post(MessageEvent(10004, students.toList()))
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        setContentView(listView)
    }
}
