/*
 * Shows a url from the fragment arguments in a WebView and swaps in a connection-issue view when
 * the main page fails to load. onCreate reads the url, onCreateView finds the views and reapplies
 * the saved error state, and onResume, also driven from setUserVisibleHint, loads the url and
 * installs the clients only while the fragment is visible to the user. The inner WebViewClient
 * keeps urls followed outside a page load out of the WebView, opening them as activities instead.
 * It toggles between content and error view through showErrorState, where a delayed runnable
 * reveals content shortly after each page starts unless a load error cancels it first.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.ellenia.direto.base.DeliveryFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.SurveyGoodRatingDetector
import com.ellenia.marieMarieBakery.R
import icepick.Icepick
import timber.log.Timber

open class GenericWebViewFragment : DeliveryFragment() {

    protected lateinit var webView: WebView
    protected lateinit var connectionIssueView: View
    private var closeButton: View? = null

    /**
     * Created once in init and reused, so every initWebView call installs the same client and its
     * pageLoading flag survives repeated resumes.
     */
    private val webViewClient: WebViewClient

    private var url: String? = null

    /**
     * Last real page url, reloaded by the close button; about:blank is never stored here, so a
     * retry does not reload the blank page.
     */
    @JvmField
    var mUrlBeforeRetry = ""
    /**
     * Current error state; onCreateView reapplies it so a recreated view shows the same content or
     * error view.
     */
    @JvmField
    var mHasError: Boolean = false

    init {
        webViewClient = DeliveryWebViewClient()
    }

    // Switches back to the web content once a page has started loading
    private val showContentRunnable = Runnable {
        // The runnable fires 300 ms after onPageStarted, and by then the fragment may no longer be
        // added.
        if (isAdded) {
            showErrorState(false)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores saved fields before the arguments are read.
        Icepick.restoreInstanceState(this, savedInstanceState)

        if (arguments != null) {
            val args = arguments

            // Without a "url" argument url stays null and initWebView loads nothing.
            if (args!!.containsKey("url")) {
                url = args.getString("url")
            }
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.generic_webview_fragment, container, false)
        rootView = view

        webView = view.findViewById(R.id.webview)
        connectionIssueView = view.findViewById(R.id.connection_issue)

        // Reapplying the flag inflates the stub again if the error view was showing before the
        // view was recreated.
        showErrorState(mHasError)

        return view
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    protected fun showErrorState(hasError: Boolean) {
        mHasError = hasError
        if (hasError) {
            // connectionIssueView starts as a ViewStub; the first error inflates it and replaces
            // the field with the inflated layout, so later calls skip this branch and closeButton
            // is looked up only once.
            if (connectionIssueView is ViewStub) {
                connectionIssueView = (connectionIssueView as ViewStub).inflate()
                closeButton = connectionIssueView!!.findViewById(R.id.close_button)
            }
            connectionIssueView!!.visibility = View.VISIBLE
            webView.visibility = View.GONE

            // The listener is set on each error call, replacing the previous one; it remembers the
            // current url unless that is about:blank, then reloads the remembered url.
            closeButton?.setOnClickListener {
                if (webView.url != "about:blank") {
                    mUrlBeforeRetry = webView.url.orEmpty()
                }
                webView.loadUrl("about:blank") // Stops currently loading url
                webView.loadUrl(mUrlBeforeRetry)
            }
        } else {
            if (connectionIssueView!!.visibility == View.VISIBLE) {
                connectionIssueView!!.visibility = View.GONE
            }
            webView.visibility = View.VISIBLE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The fragment can be resumed while hidden, in which case onResume returns early, so
        // onResume is run again once the fragment becomes visible.
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }

    public override fun onResume() {
        super.onResume()
        if (!this.userVisibleHint) {
            return
        }
        initWebView()
    }

    protected open fun initWebView() {
        // Loads only when the requested url differs from the one shown, so resuming on the same
        // page does not reload it; if the user has moved to another page, webView.url differs and
        // the argument url is loaded again.
        if (url != webView.url && !url.isNullOrEmpty()) {
            webView.loadUrl(url!!)
            Timber.d("Webview URL - %s", url)
        }
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.setGeolocationEnabled(true)
        settings.domStorageEnabled = true

        webView.webChromeClient = object : WebChromeClient() {

            // Routes JavaScript confirm() through the app's dialog builder; returning true tells
            // the WebView the prompt is handled, and the dialog is not cancelable, so only its two
            // buttons settle the result.
            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                DialogBuilder(view.context)
                    .setMessageView(message)
                    .setPositiveButtonView(
                        R.string.ok, DialogInterface.OnClickListener { _, _ ->
                            result.confirm()
                        }
                    )
                    .setNegativeButtonView(
                        R.string.cancel, DialogInterface.OnClickListener { _, _ ->
                            result.cancel()
                        }
                    )
                    .setCancelable(false)
                    .create()
                return true
            }
        }

        webView.webViewClient = webViewClient
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This class overrides methods from [WebViewClient] in order to handle application redirects.
     */
    protected inner class DeliveryWebViewClient : WebViewClient() {

        /**
         * True between onPageStarted and onPageFinished; during that window url changes such as
         * redirects stay inside the WebView.
         */
        private var pageLoading: Boolean = false

        /**
         * While a page is loading the WebView follows the url itself; otherwise the url is
         * opened in a new activity, the in-app survey screen for survey urls.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            if (pageLoading) {
                return false
            }

            when {
                // Any url containing "surveys" opens in the toolbar web view screen titled with
                // the customer survey string.
                url.contains("surveys") -> {
                    val activity = activity
                    activity?.startActivity(
                        IntentsFactory.createToolbarWebViewIntent(
                            context!!,
                            url,
                            resources.getString(R.string.customer_survey)
                        )
                    )

                }
                else -> {
                    // Every other url goes out as an ACTION_VIEW intent for whichever app handles
                    // it.
                    val activity = activity
                    activity?.startActivity(
                        IntentsFactory.createViewIntent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                }
            }
            // Returning true stops the WebView from loading the url itself.
            return true
        }

        override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
            super.onPageStarted(view, s, bitmap)
            pageLoading = true

            // Every started url is passed to SurveyGoodRatingDetector.
            SurveyGoodRatingDetector.checkUrl(s.orEmpty())

            // Content is shown 300 ms after the start; a main-frame error within that time removes
            // this callback in handleLoadError, so the error view stays.
            webView.postDelayed(showContentRunnable, 300)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            pageLoading = false
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Without an activity nothing happens; otherwise, if it is still running, a generic
            // error toast is shown and the activity finishes.
            val activity = activity ?: return

            if (!activity.isFinishing) {
                Timber.e(
                    Throwable(), "Webview received a SSL error"
                )
                Toast.makeText(
                    activity, activity.getString(R.string.generic_error),
                    Toast.LENGTH_LONG
                ).show()
                activity.finish()
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            // This older callback is used only below API 23; from 23 the request-based overload
            // handles errors, so each error is handled once.
            if (Build.VERSION.SDK_INT < 23) {
                handleLoadError(errorCode)
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Only main-frame failures show the error view; failed subresources such as images are
            // ignored.
            if (Build.VERSION.SDK_INT >= 23 && request.isForMainFrame) {
                handleLoadError(error.errorCode)
            }
        }

        private fun handleLoadError(errorCode: Int) {
            // -15 is the WebView too-many-requests code; it is only logged and leaves the current
            // view unchanged.
            if (errorCode == -15) {
                Timber.w(
                    "Too many requests",
                    Throwable()
                )
                return
            }
            webView.removeCallbacks(showContentRunnable)
            showErrorState(true)
        }
    }

    companion object

}
