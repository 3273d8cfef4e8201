/*
 * Runs the sign-up screen: it reads name, document, email, telephone, birthday, password and terms
 * acceptance and passes them to the SignUpPresenter made in createPresenter. The presenter replies
 * through the public error setters and clearers, showLoading and hideLoading, setTermsOfUseUrl,
 * finishResetPassword and onLoginCompleted. setupViews wires every click, editor and text listener
 * to private companion functions, which take the fragment as an argument. Facebook login is only
 * asked for, through a local broadcast. Saved credentials come in through fillCredential, because
 * the fragment registers itself as the activity's CredentialListener. onCreateView must run before
 * any tracking, since every analytics event reads the screen name it stores.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.makeClickable
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.extensions.toApiDate
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.presenters.SignUpPresenterInterface
import com.ellenia.direto.presenters.SignUpPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ClickSpan
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.auth.api.credentials.Credential
import com.jakewharton.rxbinding.widget.editorActions
import com.jakewharton.rxbinding.widget.textChanges

import kotlinx.android.synthetic.main.fragment_sign_up.*

import java.util.Calendar
import java.util.Locale

/**
 * The host activity must implement LoginActivityInterface, because setupViews and onLoginCompleted
 * cast to it without a check.
 */
class SignUpFragment : BasePresenterFragment(), CredentialListener {

    var mCredential: Credential? = null
    /**
     * submitSignUp sets this to "normal" and onFacebookLoginClick sets it to "facebook"; it is
     * public, so code outside the class can read it.
     */
    var mSignUpMethod = "normal"
    /**
     * Holds the "from" argument, or "tab_bar" when that argument is missing; it stays empty only
     * before onCreateView or when "from" was passed as an empty string.
     */
    private var fromScreen: String = ""

    companion object {

        /**
         * Opens on 1 February 1990. The listener's month counts from zero, so picking 5 March 2001
         * gives month 2 and writes "05/03/2001". Nothing happens when the fragment is detached.
         */
        private fun openDatePicker(fragment: SignUpFragment) {
            val activity = fragment.activity
            if (activity != null) {
                DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    fragment.birthday.setText(String.format(Locale.getDefault(), "%02d/%02d/%04d", dayOfMonth, month + 1, year))
                }, 1990, Calendar.FEBRUARY, 1).show()
            }
        }

        /**
         * Logs two auth events and marks the method as "normal" before handing the form to the
         * presenter. When toApiDate returns null for the birthday text, an empty string is sent in
         * its place.
         */
        private fun submitSignUp(fragment: SignUpFragment) {
            fragment.trackAuthEvent("signup_email")
            fragment.trackAuthEvent("signup_submit")
            fragment.mSignUpMethod = "normal"
            // Both reset-password links are hidden at each submit.
            fragment.reset_password_with_email.visibility = View.GONE
            fragment.reset_password_with_document.visibility = View.GONE
            (fragment.presenter as SignUpPresenterInterface).signUp(
                    fragment.name.text.toString(),
                    fragment.document.text.toString(),
                    fragment.email.text.toString(),
                    fragment.telephone.text.toString(),
                    fragment.birthday.text.toString().toApiDate() ?: "",
                    fragment.password.text.toString(),
                    fragment.repeat_password.text.toString(),
                    fragment.terms_checkbox.isChecked)
        }

        /**
         * No login happens here: it records the Facebook path and sends the
         * "ready_to_facebook_login" local broadcast. requireActivity throws if the fragment is
         * detached.
         */
        private fun onFacebookLoginClick(fragment: SignUpFragment) {
            fragment.trackAuthEvent("signup_fb_login")
            fragment.mSignUpMethod = "facebook"
            LocalBroadcastManager.getInstance(fragment.requireActivity()).sendBroadcast(Intent("ready_to_facebook_login"))
        }

        /**
         * Resets by email only; the document argument is an empty string.
         * resetPasswordWithDocument below does the reverse.
         */
        private fun resetPasswordWithEmail(fragment: SignUpFragment) {
            (fragment.presenter as SignUpPresenter).resetPassword(fragment.email!!.text.toString(), "")
        }

        private fun resetPasswordWithDocument(fragment: SignUpFragment) {
            (fragment.presenter as SignUpPresenter).resetPassword("", fragment.document.text.toString())
        }

        /**
         * Pressing Done on the repeat-password field acts like tapping the sign-up button. The
         * result is true only for IME_ACTION_DONE.
         */
        private fun onEditorAction(fragment: SignUpFragment, actionId: Int): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                fragment.sign_up_button.performClick()
                // Scroll once the layout has settled so the submit result is visible
                fragment.scroll_sign_up.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so the scroll
                        // happens once and not on every later layout. Safe calls cover the view
                        // being gone by then.
                        fragment.scroll_sign_up?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        fragment.scroll_sign_up?.fullScroll(View.FOCUS_DOWN)
                    }
                })
                return true
            }
            return false
        }

        /**
         * Every edit of the email hides the email reset link and clears the error, then may show a
         * spelling suggestion as clickable error text. Tapping the suggestion writes it into the
         * field, which runs this handler again.
         */
        private fun onEmailTextChanged(fragment: SignUpFragment) {
            if (fragment.reset_password_with_email.visibility == View.VISIBLE)
                fragment.reset_password_with_email.visibility = View.GONE
            fragment.email_wrapper.error = null

            val emailSuggestion = ValidationUtil.suggestEmail(fragment.email!!.text.toString())

            if (emailSuggestion != null) {
                val message = fragment.getString(R.string.you_meant, emailSuggestion)
                val errorHTML = Utils.makeClickableSpan(message, emailSuggestion, ClickSpan.OnClickListener {
                    fragment.email?.setText(emailSuggestion)
                })
                fragment.email_wrapper.error = errorHTML
                (fragment.email_wrapper.findViewById<TextView>(R.id.textinput_error))?.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        /**
         * The document counterpart of onEmailTextChanged, without a suggestion step.
         */
        private fun onDocumentTextChanged(fragment: SignUpFragment) {
            if (fragment.reset_password_with_document.visibility == View.VISIBLE)
                fragment.reset_password_with_document.visibility = View.GONE
            fragment.document_wrapper.error = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null arguments bundle becomes an empty one, so the "tab_bar" default applies.
        val arguments = arguments ?: Bundle()
        fromScreen = arguments.getString("from", "tab_bar")
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return SignUpPresenter()
    }

    override fun setupViews() {
        openDatePickerImageView.setColorFilter(resources.getColor(R.color.password_toggle))

        sign_up_button.tintBackground(AppSettings.instance.color)
        birthday.setInputMask(InputMask.Birthday())
        telephone.setInputMask(InputMask.Telephone())
        // The movement method makes the "terms of use" link clickable; a tap elsewhere on the text
        // toggles the checkbox.
        terms.movementMethod = LinkMovementMethod.getInstance()

        terms.setOnClickListener { terms_checkbox.toggle() }
        openDatePickerImageView.setOnClickListener { SignUpFragment.openDatePicker(this) }
        sign_up_button.setOnClickListener { SignUpFragment.submitSignUp(this) }
        facebook_signin_button.setOnClickListener { SignUpFragment.onFacebookLoginClick(this) }
        reset_password_with_email.setOnClickListener { SignUpFragment.resetPasswordWithEmail(this) }
        reset_password_with_document.setOnClickListener { SignUpFragment.resetPasswordWithDocument(this) }

        repeat_password.editorActions().subscribe { actionId -> SignUpFragment.onEditorAction(this, actionId) }
        email.textChanges().subscribe { SignUpFragment.onEmailTextChanged(this) }
        document.textChanges().subscribe { SignUpFragment.onDocumentTextChanged(this) }
        // Checking or unchecking the box removes the error set by setTermsError.
        terms_checkbox.setOnCheckedChangeListener { _, _ -> terms_checkbox.error = null }
        (activity as LoginActivityInterface).setCredentialListener(this)
    }

    /**
     * Every input and button is disabled while a request runs; progressBar is reached by a safe
     * call in case the view is gone.
     */
    override fun showLoading() {
        setFieldsEnabled(false)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        setFieldsEnabled(true)
        progressBar?.visibility = View.GONE
    }

    /**
     * A null text shows an empty toast.
     */
    override fun showToast(text: String?) {
        Toast.makeText(requireActivity(), text ?: "", Toast.LENGTH_LONG).show()
    }

    /**
     * Stores the credential, puts its id into the email field, and fills the name only when the
     * credential has one.
     */
    override fun fillCredential(credential: Credential) {
        mCredential = credential
        if (credential.name != null) {
            name?.setText(credential.name)
        }
        email?.setText(credential.id)
    }

    /**
     * Tells local listeners about the login, sets RESULT_OK on the activity, updates settings and
     * logs "done". The activity then saves the credential if there is one; otherwise it is told to
     * finish the login.
     */
    override fun onLoginCompleted(credential: Credential?) {
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("broadcast_login"))
        requireActivity().setResult(Activity.RESULT_OK)
        FlutterHelper.instance.updateSettings()
        trackAuthEvent("done")
        if (credential != null) {
            (activity as LoginActivityInterface).saveCredential(credential)
        } else {
            (activity as LoginActivityInterface).finishLogin()
        }
    }

    /**
     * The "from" parameter is added only when fromScreen is not empty.
     */
    private fun trackAuthEvent(action: String) {
        if (fromScreen.isNotEmpty()) {
            analytics().logEvent("auth", action, mapOf("from" to fromScreen))
        } else {
            analytics().logEvent("auth", action)
        }
    }

    /**
     * Covers every field and button on the form, including the reset links and the Facebook
     * button, so no second request can start while loading.
     */
    private fun setFieldsEnabled(enabled: Boolean) {
        name.isEnabled = enabled
        document.isEnabled = enabled
        telephone.isEnabled = enabled
        email.isEnabled = enabled
        password.isEnabled = enabled
        repeat_password.isEnabled = enabled
        birthday.isEnabled = enabled
        terms.isEnabled = enabled
        terms_checkbox.isEnabled = enabled
        reset_password_with_email.isEnabled = enabled
        reset_password_with_document.isEnabled = enabled
        facebook_signin_button.isEnabled = enabled
        sign_up_button.isEnabled = enabled
    }

    /**
     * These setters and the clear methods below write a wrapper's error text; assigning null
     * removes the error.
     */
    fun setNameError(message: String) {
        name_wrapper.error = message
    }

    fun setDocumentError(message: String) {
        document_wrapper.error = message
    }

    fun setEmailError(message: String) {
        email_wrapper.error = message
    }

    fun setTelephoneError(message: String) {
        telephone_wrapper.error = message
    }

    fun setBirthdayError(message: String) {
        birthday_wrapper.error = message
    }

    fun setPasswordError(message: String) {
        password_wrapper.error = message
    }

    fun setRepeatPasswordError(message: String) {
        repeat_password_wrapper.error = message
    }

    fun clearNameError() {
        name_wrapper.error = null
    }

    fun clearDocumentError() {
        document_wrapper.error = null
    }

    fun clearEmailError() {
        email_wrapper.error = null
    }

    fun clearTelephoneError() {
        telephone_wrapper.error = null
    }

    fun clearBirthdayError() {
        birthday_wrapper.error = null
    }

    fun clearPasswordError() {
        password_wrapper.error = null
    }

    fun clearRepeatPasswordError() {
        repeat_password_wrapper.error = null
    }

    /**
     * The store's terms: "terms of use" opens them; a store without terms asks for no acceptance.
     */
    fun setTermsOfUseUrl(url: String?) {
        // A null or empty URL hides both the text and the checkbox.
        if (url.isNullOrEmpty()) {
            terms.visibility = View.GONE
            terms_checkbox.visibility = View.GONE
            return
        }
        // The text reads: the accept-terms string, then the clickable terms-of-use link bound to
        // TermsOfUseAction, then a final period.
        val link: CharSequence = getString(R.string.terms_of_use).makeClickable(TermsOfUseAction(this, url))
        terms.text = TextUtils.concat(getString(R.string.read_and_accept_the_terms), link, ".")
        terms.visibility = View.VISIBLE
        terms_checkbox.visibility = View.VISIBLE
    }

    /**
     * The reset link was sent: the user is told so, and the reset links go away.
     */
    fun finishResetPassword() {
        // The links are hidden before the success dialog opens.
        reset_password_with_email.visibility = View.GONE
        reset_password_with_document.visibility = View.GONE
        DialogBuilder(requireContext())
                .setMessageView(R.string.recover_password_success)
                .setPositiveButtonView(R.string.ok, FinishResetPasswordListener)
                .show()
    }

    /**
     * A null message removes the checkbox error.
     */
    fun setTermsError(message: String?) {
        terms_checkbox.error = message
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
