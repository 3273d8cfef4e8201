/*
 * Validates the email and password typed on the login view and shows or clears an error for each
 * field. It then starts a login or password-reset action only after the store data has been
 * received. Both login and resetPassword go through whenStoreIsLoaded, which saves the emitted
 * store in basicStore before running the action object. Responses come back through the companion
 * functions, which take the presenter as an argument. onCreate must run first because it assigns
 * the lateinit store LiveData, and onDestroy unsubscribes both request subscriptions.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.fragments.FinishResetPasswordListener
import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.BasicStoreInterface
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.auth.api.credentials.Credential
import rx.Subscription
import timber.log.Timber

class LoginPresenter : SimplePresenter<LoginFragment>() {

    /**
     * Rebuilt from the entered email and password on every valid login call; it stays null until
     * then.
     */
    internal var credential: Credential? = null
    /**
     * Never assigned in this file; onDestroy unsubscribes it and sets it back to null.
     */
    internal var loginSubscription: Subscription? = null
    internal var resetPasswordSubscription: Subscription? = null
    /**
     * Set by whenStoreIsLoaded before any login or reset action runs.
     */
    internal var basicStore: BasicStoreInterface? = null
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var basicStoreLiveData: LiveData<BasicStore>

    /**
     * Each repository is created on first access to value, not when the presenter is built.
     */
    private val storeRepository = lazy { StoreRepository() }
    private val userRepository = lazy { UserRepository() }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        basicStoreLiveData = storeRepository.value.basicStoreLiveData
    }

    override fun onDestroy() {
        loginSubscription?.let {
            it.unsubscribe()
            loginSubscription = null
        }

        resetPasswordSubscription?.let {
            it.unsubscribe()
            resetPasswordSubscription = null
        }
        super.onDestroy()
    }

    fun login(email: String, password: String) {
        val validEmail = ValidationUtil.isValidEmail(email)
        val validPassword = ValidationUtil.isValidPassword(password)

        // Both checks always run, so each field's error is shown or cleared on every attempt, even
        // when the other field is invalid.
        if (!validEmail) {
            withView {
                val error = app.getString(R.string.invalid_email)
                it.showEmailError(error)
            }
        } else {
            withView(ClearEmailError)
        }

        if (!validPassword) {
            withView {
                val error = app.getString(R.string.short_password)
                it.showPasswordError(error)
            }
        } else {
            withView(ClearPasswordError)
        }

        // A request starts only when both fields pass; for example, a valid email with a short
        // password shows one error and sends nothing.
        if (validEmail && validPassword) {
            withView(ShowLoginProgress)
            credential = Credential.Builder(email)
                    .setPassword(password)
                    .build()
            whenStoreIsLoaded(ProcessLoginAction(this, email, password))
        }
    }

    fun resetPassword(email: String) {
        if (ValidationUtil.isValidEmail(email)) {
            withView(ShowResetPasswordProgress)
            whenStoreIsLoaded(ProcessResetPasswordAction(this, email))
        } else {
            withView {
                it.activity?.let { it.hideKeyboard() }
                it.showError(app.getString(R.string.invalid_email))
            }
        }
    }

    /**
     * The action does not run here; it runs from the LiveData callback, after basicStore has been
     * updated with the emitted value.
     */
    private fun whenStoreIsLoaded(action: () -> Unit) {
        basicStoreLiveData.observeOnce {
            basicStore = it
            action()
        }
    }

    private fun requireUserRepository(): UserRepository {
        return userRepository.value
    }

    companion object {

        fun onGotLoginResponse(loginPresenter: LoginPresenter, response: LoginResponse) {
            // Only Fail counts as a failure. Any other status is treated as success and needs
            // data, user, token and accessToken to be non-null, or the !! operators throw
            // NullPointerException.
            if (response.statusType == BaseResponseOld.Status.Fail) {
                loginPresenter.withView {
                    it.showError(loginPresenter.app.getString(R.string.log_in_failed))
                    it.hideLoading()
                    it.enableLoginButton()
                }
            } else {
                val user = response.data!!.user
                val token = response.data!!.token
                loginPresenter.requireUserRepository()
                        .saveUser(user!!, token!!.accessToken!!, SaveLoggedUserAction(loginPresenter))
            }
        }

        fun onGotResetPasswordResponse(presenter: LoginPresenter,
                                       response: ResetPasswordResponse) {
            // Success shows a dialog, a non-empty server message goes to
            // ResetPasswordMessageAction, and anything else is logged and shown as a generic
            // error.
            if (response.statusType == BaseResponseOld.Status.Success) {
                presenter.withView {
                    // When the fragment has no context, no dialog is shown.
                    it.context?.let {
                        DialogBuilder(it)
                                .setMessageView(R.string.recover_password_success)
                                .setPositiveButtonView(R.string.ok, FinishResetPasswordListener)
                                .show()
                    }
                }
            } else if (!response.message.isNullOrEmpty()) {
                presenter.withView(ResetPasswordMessageAction(response))
            } else {
                // The new Throwable gives the log entry a stack trace that points to this call.
                Timber.e(Throwable(), "Error trying to reset password")
                presenter.withView {
                    it.showError(presenter.app.getString(R.string.generic_error))
                }
            }
        }
    }
}
