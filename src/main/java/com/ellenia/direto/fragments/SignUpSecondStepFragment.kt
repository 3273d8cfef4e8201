/*
 * Shows the second sign-up form (email, telephone, document, birthday and a terms checkbox),
 * coloured with the app colour from AppSettings. Prefilled values arrive through fillFields, which
 * locks each field that already holds a value and focuses the first one still needing input.
 * Submitting clears the four enable flags and passes the field text to the presenter's
 * finishLogin. The presenter answers through showLoading and hideLoading, the set*Error methods
 * and finishWithResult. An error setter with a message reopens its field and sets its flag, so the
 * lock recomputation in hideLoading keeps that field editable.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.extensions.toApiDate
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.presenters.SignUpSecondStepPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.marieMarieBakery.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_login_second_step.*
import java.util.regex.Pattern

open class SignUpSecondStepFragment : BasePresenterFragment() {
    /**
     * Values last given to fillFields; a non-empty value locks its field unless the matching flag
     * below is set.
     */
    var mEmailString: String? = null
    var mTelephoneString: String? = null
    var mDocumentString: String? = null
    var mBirthdayString: String? = null
    /**
     * Set by the matching set*Error call when the message is not empty, and cleared by submitForm,
     * so only errors from the latest submit keep a field open.
     */
    var mEmailShouldBeEnabled = false
    var mTelephoneShouldBeEnabled = false
    var mDocumentShouldBeEnabled = false
    var mBirthdayShouldBeEnabled = false
    private var errorField: String = ""

    /**
     * Subclasses may override this title; setupViews reads it once.
     */
    protected open val toolbarTitle: String
        get() = resources.getString(R.string.log_in_second_step)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_second_step, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return SignUpSecondStepPresenter()
    }

    final override fun setupViews() {
        val color: Int = AppSettings.instance.color
        StatusBarColor.setColor(requireActivity(), color, true)
        toolbar?.setBackgroundColor(color)
        finishButton?.tint(color)
        toolbar.title = toolbarTitle
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // LinkMovementMethod makes links inside the terms text clickable, while a click elsewhere
        // on the text toggles the checkbox.
        terms.movementMethod = LinkMovementMethod.getInstance()

        toolbar.setNavigationOnClickListener { (requireActivity() as AppCompatActivity).onBackPressed() }
        calendar.setColorFilter(resources.getColor(R.color.password_toggle))
        calendar.setOnClickListener {
            openDatePicker(this)
        }

        birthday.setInputMask(InputMask.Birthday())
        telephone.setInputMask(InputMask.Telephone())

        finishButton.setOnClickListener {
            submitForm(this)
        }

        terms.setOnClickListener { termsCheckbox.toggle() }
    }

    final override fun showLoading() {
        loading.visibility = View.VISIBLE
        // INVISIBLE keeps the button's space in the layout, so the spinner replaces it without
        // shifting other views.
        finishButton.visibility = View.INVISIBLE
        email.isEnabled = false
        telephone.isEnabled = false
        document.isEnabled = false
        birthday.isEnabled = false
        calendar.isEnabled = false
    }

    final override fun hideLoading() {
        loading.visibility = View.GONE
        finishButton.visibility = View.VISIBLE
        // Starts the button fully transparent and fades it back in.
        finishButton.alpha = 0F
        finishButton.animate().alpha(1F).start()
        // Recomputes the locks rather than enabling every field, so prefilled fields stay
        // read-only after a request ends.
        updateFieldsEnabled(errorField)
        calendar.isEnabled = true
    }

    // A field stays editable when it was flagged with an error, is still empty or is named in the error field
    private fun updateFieldsEnabled(s: String) {
        email.isEnabled = !(!mEmailShouldBeEnabled && !(mEmailString == null || mEmailString!!.isEmpty()) && !s.contains("email"))
        telephone.isEnabled = !(!mTelephoneShouldBeEnabled && !(mTelephoneString == null || mTelephoneString!!.isEmpty()) && !s.contains("telephone"))
        document.isEnabled = !(!mDocumentShouldBeEnabled && !(mDocumentString == null || mDocumentString!!.isEmpty()) && !s.contains("document"))
        // Birthday ignores s, so only its flag or an empty value reopens it.
        birthday.isEnabled = !(!mBirthdayShouldBeEnabled && !(mBirthdayString == null || mBirthdayString!!.isEmpty()))
    }

    final override fun showMessage(s: String?) {
        Snackbar.make(rootLayout, s ?: "", Snackbar.LENGTH_LONG).show()
    }

    fun fillFields(email: String, telephone: String, document: String, birthday: String) {
        mEmailString = email
        mTelephoneString = telephone
        // Removes every literal "." and "-", and formatDocument then receives this stripped form.
        mDocumentString = TextHelper.coalesce(document).replace(Pattern.quote(".").toRegex(), "").replace(Pattern.quote("-").toRegex(), "")
        mBirthdayString = birthday
        this.email.setText(email)

        this.telephone.setText(telephone)

        this.document.setText(TextHelper.formatDocument(mDocumentString))
        // The mask is applied after setText so the formatted text passes through it.
        this.document.applyMask()

        this.birthday.setText(DateHelper.reformatDate(birthday))

        // Runs after the m*String fields are stored, because the locks depend on them.
        updateFieldsEnabled(errorField)

        // Focus the first field that still needs input
        if(this.email.text.toString().isNotEmpty() && !errorField.contains("email")) {
            if(this.telephone.text!!.isNotEmpty() && !errorField.contains("telephone")) {
                if(this.document.text!!.isNotEmpty() && !errorField.contains("document")) {
                    if(this.birthday.text.toString().isEmpty()) {
                        this.birthday.requestFocus()
                    }
                } else {
                    this.document.requestFocus()
                    if(this.document.text!!.toString().startsWith("111")) {
                        this.document.setText("")
                    }
                }
            } else {
                this.telephone.requestFocus()
            }
        } else {
            this.email.requestFocus()
        }
    }

    /**
     * An empty message only clears the shown error and leaves the flag and enabled state
     * unchanged.
     */
    fun setDocumentError(message: String) {
        document_wrapper.error = message
        if(!message.isEmpty()) {
            mDocumentShouldBeEnabled = true
            document.isEnabled = true
        }
    }

    fun setEmailError(message: String) {
        email_wrapper.error = message
        if(!message.isEmpty()) {
            mEmailShouldBeEnabled = true
            email.isEnabled = true
        }
    }

    fun setTelephoneError(message: String) {
        telephone_wrapper.error = message
        if(!message.isEmpty()) {
            mTelephoneShouldBeEnabled = true
            telephone.isEnabled = true
        }
    }

    fun setBirthdayError(message: String) {
        birthday_wrapper.error = message
        if(!message.isEmpty()) {
            mBirthdayShouldBeEnabled = true
            birthday.isEnabled = true
        }
    }

    fun setTermsError(s: String?) {
        // A null message removes the checkbox error.
        termsCheckbox.error = s
    }

    fun finishWithResult() {
        (requireActivity() as AppCompatActivity).setResult(Activity.RESULT_OK)
        (requireActivity() as AppCompatActivity).finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun openDatePicker(fragment: SignUpSecondStepFragment) {
            val activity = fragment.activity
            activity?.let {
                // The listener's month is zero-based, hence month + 1; picking 5 March 2000 writes
                // "05/03/2000".
                DatePickerDialog(it, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    fragment.birthday.setText("%02d/%02d/%04d".format(dayOfMonth, month + 1, year))
                }, 1990, 1, 1).show()
            }
        }

        fun submitForm(fragment: SignUpSecondStepFragment) {
            // Clearing the flags before the request means only errors reported for this submit
            // reopen fields.
            fragment.mEmailShouldBeEnabled = false
            fragment.mTelephoneShouldBeEnabled = false
            fragment.mDocumentShouldBeEnabled = false
            fragment.mBirthdayShouldBeEnabled = false

            fragment.activity?.hideKeyboard()
            // The cast needs the presenter from createPresenter to implement this interface;
            // otherwise it throws ClassCastException.
            val presenter = fragment.presenter as SignUpSecondStepPresenterInterface
            presenter.finishLogin(
                    fragment.email.text.toString(),
                    fragment.telephone.text!!.toString(),
                    fragment.document.text!!.toString(),
                    (fragment.birthday.text?.toString() ?: "").toApiDate() ?: "",
                    fragment.termsCheckbox.isChecked
            )
        }
    }
}
