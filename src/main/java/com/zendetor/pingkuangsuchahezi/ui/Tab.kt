/*
 * Names the three tabs; declaration order fixes their ordinals.
 */
package com.zendetor.pingkuangsuchahezi.ui

enum class Tab { Detector, Reports, Settings }
