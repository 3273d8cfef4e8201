/*
 * Drives the second sign-up step: it watches the configured store, restores the user from saved
 * state, validates the contact form, submits it to the web service and handles the login reply.
 * finishLogin checks every field and sends either an error or a valid action to the view for each
 * one. It calls loginSecondStep only when all fields pass, and the reply goes to
 * ProcessLoginSubscriber built with this presenter. A valid submit needs userId, which is set in
 * onRestoreInstanceState. The pending request is held in subscription and dropped in onDestroy.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.observeChanges
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.marieMarieBakery.R
import com.google.gson.JsonObject
import rx.Subscription

class SignUpSecondStepPresenter :
    SimplePresenter<SignUpSecondStepFragment>(),
    SignUpSecondStepPresenterInterface {

    /**
     * Holds the pending login request so onDestroy can unsubscribe it; each valid submit replaces
     * it.
     */
    private var subscription: Subscription? = null
    private val storeRepository: StoreRepository by lazy { StoreRepository() }
    private val userRepository: UserRepository by lazy { UserRepository() }
    /**
     * The store id is read from AppSettings on first access, which happens in onCreate.
     */
    private val storeLiveData by lazy { storeRepository.getStore(AppSettings.instance.storeId) }
    private var userId: String? = null
    /**
     * While false, acceptedTerms is ignored and the terms row is always marked valid.
     */
    internal var termsRequired = false

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // Every store update goes to OnLoadStoreAction, which is built with this presenter.
        storeLiveData.observeChanges(OnLoadStoreAction(this))
    }

    override fun onRestoreInstanceState(bundle: Bundle?) {
        if (bundle != null) {
            // A bundle with no "user" entry leaves both userId and the view untouched.
            val user = bundle.getParcelable<User>("user") ?: return
            // Stays null when the user has no id, and finishLogin's userId!! then throws on a
            // valid submit.
            userId = user.id?.toString()
            withView(InitializeBundleAction(user))
        }
    }

    override fun onDestroy() {
        // Cancels any in-flight login so its reply isn't delivered after destroy; clearing the
        // field drops the reference.
        subscription?.unsubscribe()
        subscription = null
        super.onDestroy()
    }

    override fun finishLogin(
        email: String,
        telephone: String,
        document: String,
        birthday: String,
        acceptedTerms: Boolean,
    ) {
        // Every field is checked even after one fails, so the view gets all errors at once rather
        // than only the first.
        var formIsValid = true
        if (!ValidationUtil.isValidEmail(email)) {
            withView { fragment: SignUpSecondStepFragment ->
                fragment.setEmailError(app.getString(R.string.invalid_email))
            }
            formIsValid = false
        } else {
            withView(EmailValidAction)
        }

        if (!ValidationUtil.isValidTelephone(telephone)) {
            withView { fragment: SignUpSecondStepFragment ->
                fragment.setTelephoneError(app.getString(R.string.invalid_telephone))
            }
            formIsValid = false
        } else {
            withView(TelephoneValidAction)
        }

        if (!ValidationUtil.isValidDocument(document)) {
            withView { fragment: SignUpSecondStepFragment ->
                fragment.setDocumentError(app.getString(R.string.invalid_document))
            }
            formIsValid = false
        } else {
            withView(DocumentValidAction)
        }

        if (!ValidationUtil.isValidBirthday(birthday)) {
            withView { fragment: SignUpSecondStepFragment ->
                fragment.setBirthdayError(app.getString(R.string.invalid_birthday))
            }
            formIsValid = false
        } else {
            withView(BirthdayValidAction)
        }

        // Example: with termsRequired true and acceptedTerms false the terms error is shown; with
        // termsRequired false the row passes either way.
        if (termsRequired && !acceptedTerms) {
            withView { fragment: SignUpSecondStepFragment ->
                fragment.setTermsError(app.getString(R.string.you_need_to_accept_the_terms))
            }
            formIsValid = false
        } else {
            withView(TermsValidAction)
        }

        if (formIsValid) {
            val requestBody = JsonObject()
            // The brand is always sent; store_encoded is added only when AppSettings has a value
            // for it.
            requestBody.addProperty("brand_encoded", AppSettings.instance.brand)
            if (AppSettings.instance.storeEncoded != null) {
                requestBody.addProperty("store_encoded", AppSettings.instance.storeEncoded)
            }
            // applySchedulers sets the threads for the call and its result.
            subscription = DeliveryApplication.getInstance().webservices.loginSecondStep(
                userId!!,
                email,
                telephone,
                document,
                birthday,
                Utils.loginDescription(),
                requestBody
            )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(ProcessLoginSubscriber(this))
        }
    }

    fun onGotResponse(response: LoginResponse) {
        // Both Fail and Error go through the error branch; any other status counts as success.
        if (response.statusType == BaseResponseOld.Status.Fail || response.statusType == BaseResponseOld.Status.Error) {
            // Duplicate document and duplicate email codes are shown on their own field; any other
            // code shows a general error through SignUpSecondStepLoginErrorAction.
            when (response.code) {
                SignUpResponse.CODE_DUPLICATE_DOCUMENT -> {
                    withView { fragment: SignUpSecondStepFragment ->
                        fragment.setDocumentError(app.getString(R.string.duplicate_document))
                    }
                }
                SignUpResponse.CODE_DUPLICATE_EMAIL -> {
                    withView { fragment: SignUpSecondStepFragment ->
                        fragment.setEmailError(app.getString(R.string.duplicate_email))
                    }
                }
                else -> {
                    withView(SignUpSecondStepLoginErrorAction(this))
                }
            }
        } else {
            // On success the user and access token are saved, then SaveLoggedUserAction runs; a
            // success reply missing data, user, token or accessToken throws a NullPointerException
            // here.
            userRepository.saveUser(
                response.data!!.user!!,
                response.data!!.token!!.accessToken!!,
                SaveLoggedUserAction(this)
            )
        }
    }

    companion object
}
