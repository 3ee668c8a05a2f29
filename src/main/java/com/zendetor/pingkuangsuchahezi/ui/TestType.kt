/*
 * Lists each test kind with a display label and short code.
 */
package com.zendetor.pingkuangsuchahezi.ui

enum class TestType(val label: String, val code: String) {
    DeadPixels("坏点检测", "PX"),
    BurnIn("残影检测", "BURN"),
    Gray("灰阶检测", "GRAY"),
    Gradient("渐变检测", "GRAD"),
    Touch("多点触控", "TOUCH"),
    Info("屏幕信息", "INFO")
}
