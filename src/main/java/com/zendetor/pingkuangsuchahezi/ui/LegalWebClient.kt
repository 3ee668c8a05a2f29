/*
 * Mirrors a WebView's page lifecycle into two Compose states owned by the caller: a failure
 * message that is null while the page is fine, and a loading flag. Each page start clears the
 * failure and sets loading; finishing or any reported failure clears loading, and failures also
 * store a message.
 */
package com.zendetor.pingkuangsuchahezi.ui

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

class LegalWebClient(
    private val failureState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>
) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        failureState.value = null
        loadingState.value = true
    }

    override fun onPageFinished(view: WebView, url: String?) {
        loadingState.value = false
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Only main-frame errors count, so a failing subresource such as an image leaves the page
        // shown.
        if (request.isForMainFrame) fail("加载失败，请检查网络后重试。")
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        if (request.isForMainFrame) fail("页面暂时无法访问（${errorResponse.statusCode}）。")
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        // Cancelling refuses the connection, and unlike the other errors this one reports without
        // a main-frame check.
        handler.cancel()
        fail("安全连接验证失败。")
    }

    private fun fail(message: String) {
        failureState.value = message
        loadingState.value = false
    }
}
