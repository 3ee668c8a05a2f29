/*
 * Holds one test outcome; time defaults to creation epoch milliseconds.
 */
package com.zendetor.pingkuangsuchahezi.ui

data class TestReport(
    val type: TestType,
    val result: String,
    val detail: String,
    val time: Long = System.currentTimeMillis()
)
