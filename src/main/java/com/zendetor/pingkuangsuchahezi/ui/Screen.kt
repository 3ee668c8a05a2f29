/*
 * Names the top-level screens the UI can show.
 */
package com.zendetor.pingkuangsuchahezi.ui

enum class Screen { Splash, Main, Test, Privacy, Feedback }
