// Stand-in for the school server, in memory on 127.0.0.1.
package com.renvonor.edu365.server

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

class SchoolServer : AutoCloseable {

    private val students = HashMap<String, MutableList<JSONObject>>()
    val bindings = HashMap<String, String>()
    val languages = HashMap<String, String>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${http.address.port}/"

    init {
        route("bindPushCode") { bindings[it.getValue("registrationId")] = it.getValue("parentCodes"); null }
        route("settingChangeLanguage") { languages[it.getValue("eid")] = it.getValue("lang"); null }
        route("getStudentListByParentCodes") { query ->
            JSONArray(query.getValue("parentCodes").split(",").flatMap { students[it].orEmpty() })
        }
        http.start()
    }

    fun addStudent(parentCode: String, studentId: String, name: String, schoolCode: String) {
        students.getOrPut(parentCode) { mutableListOf() } +=
            JSONObject(mapOf("studentId" to studentId, "name" to name, "schoolCode" to schoolCode, "parentCode" to parentCode))
    }

    private fun route(path: String, answer: (Map<String, String>) -> Any?) {
        http.createContext("/$path") { exchange ->
            val query = exchange.requestURI.rawQuery.split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val bytes = JSONObject().put("code", 200).put("data", answer(query)).toString().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    override fun close() = http.stop(0)
}
