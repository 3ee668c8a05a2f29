package com.zendetor.pingkuangsuchahezi.ui

/**
 * File-private like Screen, so other files cannot reference it.
 */
private enum class Tab { Detector, Reports, Settings }
