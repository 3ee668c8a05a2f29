package com.zendetor.pingkuangsuchahezi.ui

/**
 * Private to this file, so it is not usable from other files in the package.
 */
private enum class Screen { Splash, Main, Test, Privacy, Feedback }
