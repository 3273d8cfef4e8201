/*
 * Drives a sign-up form: it checks each field, shows or clears a per-field error on the fragment,
 * and only then sends the registration to the web services and handles the reply. A store taken
 * from the store repository's live data supplies the terms-of-use URL and a fallback encoded store
 * ID, and both signUp and resetPassword read it, so before the first emission neither can use it.
 * Each network call is an RxJava subscription kept in a field and cancelled in onDestroy. A
 * successful sign-up saves the user with its access token and the fromLandingPage flag restored
 * from the bundle, then finishes the hosting activity.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.direto.interfaces.presenters.SignUpPresenterInterface
import com.ellenia.direto.model.Token
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.auth.api.credentials.Credential
import kotlinx.android.synthetic.main.fragment_sign_up.*
import rx.Subscriber
import rx.Subscription
import timber.log.Timber

class SignUpPresenter : SimplePresenter<SignUpFragment>(), SignUpPresenterInterface {

    private var signUpSubscription: Subscription? = null
    private var resetPasswordSubscription: Subscription? = null
    private var credential: Credential? = null
    /**
     * Latest value emitted by storeLiveData; while it is null, hasTerms is false and only
     * AppSettings can give a store ID.
     */
    private var store: BasicStore? = null
    /**
     * Read back in onRestoreInstanceState and passed to saveUser after a successful sign-up.
     */
    private var fromLandingPage = false

    /**
     * Lazy, so the repositories are built on first use; onCreate touches storeLiveData first and
     * thereby creates storeRepository.
     */
    private val userRepository by lazy { UserRepository() }
    private val storeRepository by lazy { StoreRepository() }
    private val storeLiveData by lazy { storeRepository.basicStoreLiveData }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        with (storeLiveData) {
            // Passing the presenter as the owner ties delivery of store updates to the presenter's
            // lifecycle.
            observe(this@SignUpPresenter, Observer { store ->
                this@SignUpPresenter.store = store
                if (store != null) {
                    // A null emission still overwrites the store field, but the view keeps
                    // whatever URL it was given earlier.
                    withView { it.setTermsOfUseUrl(store.termsOfUseUrl) }
                }
            })
        }
    }

    override fun onRestoreInstanceState(bundle: Bundle?) {
        if (bundle == null) return
        // getBoolean yields false when the key is absent, so a bundle without it leaves the flag
        // off.
        fromLandingPage = bundle.getBoolean("from_landing_pf")
    }

    override fun onDestroy() {

        // Cancelling first stops callbacks from reaching a view that is being torn down; it runs
        // before super.onDestroy.
        signUpSubscription?.let {
            it.unsubscribe()
            signUpSubscription = null
        }

        resetPasswordSubscription?.let {
            it.unsubscribe()
            resetPasswordSubscription = null
        }

        super.onDestroy()
    }

    override fun signUp(name: String, document: String, email: String, telephone: String,
                        birthday: String, password: String, repeatPassword: String, accepted: Boolean) {
        
        // True only for a loaded store with a non-empty URL; with no store yet, acceptance is not
        // required.
        val hasTerms = !store?.termsOfUseUrl.isNullOrEmpty()
        // Every check below runs even after one fails, so all bad fields get their error in a
        // single pass; this flag alone gates submission.
        var typedEverythingOk = true

        if (!ValidationUtil.isValidName(name)) {
            withView { it.setNameError(app.getString(R.string.invalid_name)) }
            typedEverythingOk = false
        } else {
            withView { it.clearNameError() }
        }

        if (!ValidationUtil.isValidEmail(email)) {
            withView { it.setEmailError(app.getString(R.string.invalid_email)) }
            typedEverythingOk = false
        } else {
            withView { it.clearEmailError() }
        }

        if (!ValidationUtil.isValidDocument(document)) {
            withView { it.setDocumentError(app.getString(R.string.invalid_document)) }
            typedEverythingOk = false
        } else {
            withView { it.clearDocumentError() }
        }

        if (!ValidationUtil.isValidTelephone(telephone)) {
            withView { it.setTelephoneError(app.getString(R.string.invalid_telephone)) }
            typedEverythingOk = false
        } else {
            withView { it.clearTelephoneError() }
        }

        if (!ValidationUtil.isValidBirthday(birthday)) {
            withView { it.setBirthdayError(app.getString(R.string.invalid_birthday)) }
            typedEverythingOk = false
        } else {
            withView { it.clearBirthdayError() }
        }

        if (!ValidationUtil.isValidPassword(password)) {
            withView { it.setPasswordError(app.getString(R.string.short_password)) }
            typedEverythingOk = false
        } else {
            withView { it.clearPasswordError() }
        }

        if (!ValidationUtil.passwordsMatch(password, repeatPassword)) {
            withView { it.setRepeatPasswordError(app.getString(R.string.invalid_repeat_password)) }
            typedEverythingOk = false
        } else {
            withView { it.clearRepeatPasswordError() }
        }

        // Verifica se os termos foram aceitos
        if ((!accepted) && hasTerms) {
            // An unaccepted terms box returns here, after the field errors above have already been
            // set.
            withView { it.setTermsError(app.getString(R.string.accept_terms)) }
            return
        }
        withView { it.setTermsError(null) }

        // Verifica se todos os campos são válidos
        if (!typedEverythingOk) {
            // Terms passed but at least one field failed, and its error is already on screen.
            return
        }

        // Credential for Smart Lock
        credential = Credential.Builder(email)
            .setName(name)
            .setPassword(password)
            .build()

        // User signed up with the default brand or some private label brand
        var encodedStoreID: String? = AppSettings.instance.storeEncoded

        // AppSettings.storeEncoded takes precedence; the store's encodedName is only a fallback.
        // Example: storeEncoded null and encodedName "abc" gives signUp with "abc"; both null
        // gives signUpBrand.
        if (encodedStoreID == null) {
            store?.let { store ->
                encodedStoreID = store.encodedName
            }
        }

        // Without any store ID the brand-level endpoint is used; both calls pass an empty string
        // as their last argument.
        val signUpObservable = if (encodedStoreID == null) {
            DeliveryApplication.getInstance().webservices
                .signUpBrand(
                    AppSettings.instance.brand,
                    name,
                    email,
                    document,
                    telephone,
                    birthday,
                    password,
                    ""
                )
        } else {
            // The !! is needed because the lambda above assigns this local var, which prevents a
            // smart cast; this branch is reached only when it is non-null.
            DeliveryApplication.getInstance().webservices
                .signUp(
                    AppSettings.instance.brand,
                    encodedStoreID!!,
                    name,
                    email,
                    document,
                    telephone,
                    birthday,
                    password,
                    ""
                )
        }

        // Shown before subscribing; onCompleted or onError hides it.
        withView { it.showLoading() }

        val newSignUpObservable = signUpObservable.compose(DefaultSchedulers.applySchedulers())
        signUpSubscription = newSignUpObservable.subscribe(processSignUpSubscriber())
    }

    /**
     * Builds the sign-up observer: onNext hands the response to onGotResponse, and loading is
     * hidden only when the stream completes or fails.
     */
    private fun SignUpPresenter.processSignUpSubscriber(): Subscriber<SignUpResponse> {
        return object : Subscriber<SignUpResponse>() {
            override fun onCompleted() {
                withView { it.hideLoading() }
            }

            /**
             * Any failure, network or parsing, shows the generic error instead of field errors.
             */
            override fun onError(throwable: Throwable) {
                withView { it.showToast(app.getString(R.string.generic_error)) }
                withView { it.hideLoading() }
            }

            override fun onNext(signUpResponse: SignUpResponse) {
                onGotResponse(signUpResponse)
            }
        }
    }

    fun resetPassword(email: String, document: String) {

        // Falls back from AppSettings to the loaded store, and returns before showing loading when
        // neither gives an ID, so the later !! cannot see null.
        val storeID: String? = AppSettings.instance.storeEncoded ?: store?.encodedName ?: return

        withView { it.showLoading() }

        DeliveryApplication.getInstance().webservices.resetPassword(AppSettings.instance.brand, storeID!!, email, document)
            .compose(DefaultSchedulers.applySchedulers())
            .let { observable ->
                resetPasswordSubscription = observable.subscribe(object : Subscriber<ResetPasswordResponse>() {
                    override fun onCompleted() {
                        withView { it.hideLoading() }
                    }

                    override fun onError(e: Throwable) {
                        // Unlike sign-up, a failed reset shows the network-error text.
                        withView { it.showToast(app.getString(R.string.generic_network_error)) }
                        withView { it.hideLoading() }
                    }

                    override fun onNext(resetPasswordResponse: ResetPasswordResponse) {
                        onGotResetPasswordResponse(resetPasswordResponse)
                    }
                })
            }
    }

    private fun SignUpPresenter.onGotResetPasswordResponse(resetPasswordResponse: ResetPasswordResponse) {
        // A non-success reply prefers the server's own message and uses the generic text only when
        // that message is null or empty.
        if (resetPasswordResponse.statusType == BaseResponseOld.Status.Success) {
            withView { it.finishResetPassword() }
        } else {
            if (!resetPasswordResponse.message.isNullOrEmpty()) {
                withView { it.showToast(resetPasswordResponse.message) }
            } else {
                // A fresh Throwable is passed only so that Timber records a stack trace for this
                // error.
                Timber.e(Throwable(), "Error trying to reset password")
                withView { it.showToast(app.getString(R.string.generic_error)) }
            }
        }
    }

    private fun SignUpPresenter.onGotResponse(signUpResponse: SignUpResponse) {
        if (signUpResponse.statusType != BaseResponseOld.Status.Success) {
            // Responses that are not a success show the generic toast, unless the code is one of
            // the two duplicate codes.
            if (signUpResponse.code != null) {
                // A duplicate document marks that field on the fragment's layout and shows the
                // reset-by-document option, which leads to resetPassword.
                if (signUpResponse.code == SignUpResponse.CODE_DUPLICATE_DOCUMENT) {
                    withView {
                        it.document_wrapper.error = it.getString(R.string.duplicate_document)
                        it.reset_password_with_document.visibility = View.VISIBLE
                    }
                } else if (signUpResponse.code == SignUpResponse.CODE_DUPLICATE_EMAIL) {
                    withView {
                        // Same as above for a duplicate email, showing the reset-by-email option.
                        it.email_wrapper.error = it.getString(R.string.duplicate_email)
                        it.reset_password_with_email.visibility = View.VISIBLE
                    }
                } else {
                    // Any other non-null code falls back to the generic toast.
                    withView { it.showToast(app.getString(R.string.generic_error)) }
                }
            } else {
                // Unknown error code
                withView { it.showToast(app.getString(R.string.generic_error)) }
            }
        } else {
            val user: User? = signUpResponse.data?.user
            val token: Token? = signUpResponse.data?.token
            val accessToken: String? = token?.accessToken
            // A success reply without a user or access token returns quietly; loading is still
            // hidden by onCompleted.
            if (user == null || accessToken == null) {
                return
            }
            // The callback finishes the activity only if the fragment is still attached to one,
            // since activity may be null.
            userRepository.saveUser(user, accessToken, fromLandingPage) { withView { fragment -> fragment.activity?.finish() } }
        }
    }

}
