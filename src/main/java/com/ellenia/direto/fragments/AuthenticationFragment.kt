/*
 * Hosts the log-in and sign-up pages in a tabbed pager and completes Facebook and credential-based
 * log-in for the surrounding activity. Arguments read in onCreateView choose the starting tab and
 * the analytics source, and are also handed unchanged to both child pages. A local broadcast
 * received between onStart and onStop starts the Facebook log-in. Its result comes back through
 * onActivityResult into the shared callback manager, whose success handler passes the access token
 * to the presenter. Both credential outcomes end the same way: a login broadcast, a settings
 * update, a "done" auth event and, outside a store parent, finishing the activity.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.adapters.ViewPagerAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.presenters.AuthenticationPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.marieMarieBakery.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.credentials.Credential
import com.jakewharton.rxbinding.support.v4.view.RxViewPager
import kotlinx.android.synthetic.main.fragment_authentication.*

class AuthenticationFragment
    : BasePresenterFragment(), CredentialListener, NavigationTabInterface {

    // Created on first use and shared by the callback registered in setupViews and by
    // onActivityResult, which must feed results into this same instance.
    private val callbackManagerLazy = lazy { CallbackManager.Factory.create() }
    private var startOnSignUp: Boolean = true
    // Sent as the "from" parameter of every auth event; an empty value drops the parameter (see
    // trackAuthEvent).
    private var fromSource: String = ""
    // A single lazily created receiver, so onStop unregisters exactly the object that onStart
    // registered.
    private val loginReceiverLazy = lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Starts the Facebook log-in from this fragment with an empty permission list, so
                // the result is delivered to this fragment's onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(this@AuthenticationFragment, emptyList())
            }
        }
    }
    // Remembers whether the loading overlay should show, so setupViews can restore it on a rebuilt
    // view; showLoading and hideLoading keep it in step.
    @JvmField
    var mIsLoading = false

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // With no arguments the defaults apply: start on sign-up and source "tab_bar".
        val arguments = arguments ?: Bundle()
        startOnSignUp = arguments.getBoolean("start_on_sign_up", true)
        fromSource = arguments.getString("from", "tab_bar")
        return inflater.inflate(R.layout.fragment_authentication, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return AuthenticationPresenter()
    }

    // A pager page changing visibility does not go through onResume, so becoming visible while
    // already resumed re-runs it to notify the activity. The toolbar is set again each time the
    // page becomes visible.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && this.isResumed) {
            onResume()
        }
        if (isVisibleToUser) {
            setupToolbar()
        }
    }

    override fun onResume() {
        super.onResume()

        // Hidden pager pages are resumed too; only the visible one reports to the activity, which
        // must implement LoginActivityInterface or the cast throws.
        if (!userVisibleHint) {
            return
        }

        (activity as LoginActivityInterface).onAuthenticationVisible()
    }

    override fun setupViews() {
        // Inside a store parent the toolbar is left to setUserVisibleHint, which sets it when the
        // page becomes visible.
        if (parentFragment !is StoreParentFragment) {
            setupToolbar()
        }

        context?.let { context ->

            val viewPagerAdapter = ViewPagerAdapter(childFragmentManager)

            vTabLayout.setupWithViewPager(viewpager)
            vTabLayout.setBackgroundColor(AppSettings.instance.color)
            vTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.white))

            val fragmentManager = appCompatActivity.supportFragmentManager

            val signUpFragment = fragmentManager.fragmentFactory.instantiate(
                    context.classLoader,
                    SignUpFragment::class.java.name)
            // Both children get this fragment's own arguments, so start_on_sign_up and from reach
            // them as well.
            arguments?.let { args -> signUpFragment.arguments = args }

            val loginFragment = fragmentManager.fragmentFactory.instantiate(
                    context.classLoader,
                    LoginFragment::class.java.name)
            arguments?.let { args -> loginFragment.arguments = args }

            val logInTitle = resources.getString(R.string.already_have_account)
            val signUpTitle = resources.getString(R.string.sign_up)

            // The order fixes the pages: log-in is page 0 and sign-up page 1, which trackTabView
            // and the start page below rely on.
            arrayOf(loginFragment to logInTitle, signUpFragment to signUpTitle)
                    .mapNotNull { (fragment, title) ->
                        if (fragment == null || title == null) {
                            return@mapNotNull null
                        } else {
                            return@mapNotNull fragment to title
                        }
                    }
                    .forEach { (fragment, title) ->
                        viewPagerAdapter.addFragment(fragment, title.toUpperCase())
                    }

            viewpager?.adapter = viewPagerAdapter

            // Each page selection logs the matching tab event and hides the keyboard.
            RxViewPager
                .pageSelections(viewpager)
                .subscribe { position -> trackTabView(position) }

            // With the default startOnSignUp of true this opens page 1.
            viewpager?.currentItem = if (startOnSignUp) 1 else 0
        }

        // Success hands only the token string to the presenter; cancel does nothing and an error
        // shows a toast.
        LoginManager.getInstance().registerCallback(
            getCallbackManager(),
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    (presenter as AuthenticationPresenter).processFacebookLogin(loginResult.accessToken.token)
                }

                override fun onCancel() {
                    // Nothing to do here.
                }

                override fun onError(error: FacebookException) {
                    showToast(resources.getString(R.string.facebook_log_in_failed))
                }
            }
        )

        // Re-applies the state kept in mIsLoading to the newly created overlay.
        if (mIsLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun setupToolbar() {
        // Deferred until the view exists because setUserVisibleHint can call this before
        // onCreateView has run.
        runWhenViewCreated {
            StatusBarColor.setColor(appCompatActivity, AppSettings.instance.color, true)
            toolbar.setTitle(resources.getString(R.string.log_in))
            toolbar.setBackgroundColor(AppSettings.instance.color)

            appCompatActivity.setSupportActionBar(toolbar)
            // Up is first disabled and enabled again only outside a store parent, where the
            // navigation button goes back through the activity.
            appCompatActivity.supportActionBar
                    ?.setDisplayHomeAsUpEnabled(false)

            if (parentFragment !is StoreParentFragment) {
                appCompatActivity.supportActionBar
                        ?.setDisplayHomeAsUpEnabled(true)
                toolbar.setNavigationOnClickListener { appCompatActivity.onBackPressed() }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so a "ready_to_facebook_login" broadcast sent while the
        // fragment is stopped is not received.
        val filter = IntentFilter()
        filter.addAction("ready_to_facebook_login")
        LocalBroadcastManager.getInstance(appCompatActivity).registerReceiver(getLoginReceiver(), filter)
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(appCompatActivity).unregisterReceiver(getLoginReceiver())
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val ok = resultCode == Activity.RESULT_OK
        // For request code 10, RESULT_OK completes the login without a credential to save; any
        // other result logs out of Facebook.
        if (requestCode == 10) {
            if (ok) {
                onCredentialCancelled()
            } else {
                LoginManager.getInstance().logOut()
            }
        } else {
            // For any other code the overlay is hidden when the result is OK or carries no data; a
            // cancelled result with data leaves it showing. The result is then passed to the
            // Facebook callback manager.
            if (ok || data == null){
                hideLoading()
            }
            getCallbackManager().onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showLoading() {
        mIsLoading = true
        vLoading?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        mIsLoading = false
        vLoading?.visibility = View.GONE
    }

    override fun showToast(message: String?) {
        // A null message shows an empty toast.
        Toast.makeText(appCompatActivity, message.orEmpty(), Toast.LENGTH_LONG).show()
    }

    override fun onCredentialRejected(credential: Credential) {
        //Nothing to do here
    }

    // Unlike onCredentialCancelled, this finishes the activity without setting a result.
    override fun onCredentialSaved(credential: Credential) {
        val intent = Intent("broadcast_login")
        LocalBroadcastManager.getInstance(appCompatActivity).sendBroadcast(intent)
        FlutterHelper.instance.updateSettings()

        trackAuthEvent("done")

        if (parentFragment !is StoreParentFragment) {
            appCompatActivity.finish()
        }
    }

    /**
     * The login is complete with no credential to save (the Facebook login, or its second step,
     * finished): it ends as a saved one does.
     */
    fun onCredentialCancelled() {
        val intent = Intent("broadcast_login")
        LocalBroadcastManager.getInstance(appCompatActivity).sendBroadcast(intent)
        FlutterHelper.instance.updateSettings()

        trackAuthEvent("done")

        if (parentFragment !is StoreParentFragment) {
            appCompatActivity.setResult(Activity.RESULT_OK)
            appCompatActivity.finish()
        }
    }

    // Example: with fromSource "tab_bar" and action "done", this logs event "auth" with action
    // "done" and from=tab_bar.
    private fun trackAuthEvent(action: String) {
        val from = fromSource
        if (from.isNotEmpty()) {
            analytics().logEvent("auth", action, mapOf("from" to from))
        } else {
            analytics().logEvent("auth", action)
        }
    }

    private fun getCallbackManager(): CallbackManager {
        return callbackManagerLazy.value
    }

    private fun getLoginReceiver(): BroadcastReceiver {
        return loginReceiverLazy.value
    }

    override fun onTabSelected() {

    }

    override fun onTabBackPressed(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun AuthenticationFragment.isInStoreParent(): Boolean {
            return this.parentFragment is StoreParentFragment
        }

        /**
         * Positions other than 0 and 1 still log an auth event, with an empty action.
         */
        fun AuthenticationFragment.trackTabView(position: Int) {
            val action = when (position) {
                0 -> "view_signin_tab"
                1 -> "view_signup_tab"
                else -> ""
            }
            trackAuthEvent(action)
            activity?.hideKeyboard()
        }

    }

}
