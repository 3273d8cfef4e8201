/*
 * Drives the second sign-up step: it keeps the locally stored user in step with the server and
 * submits the extra profile fields. In onCreate, each non-null user from the repository's LiveData
 * is cached and pushed into a BehaviorSubject, and each distinct value starts
 * retrieveCurrentUserInfo. A successful retrieval caches the access token, saves the user and
 * hands the response to onGotResponse. finishLogin validates four fields, sets or clears each
 * field error, and posts them only when all pass, using the cached user id and token.
 * onGotResponse turns failure codes into field errors or a generic error, and on success saves the
 * returned user with a callback.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.fragments.FillAdditionalUserInfoFragment
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.marieMarieBakery.R
import rx.Subscription
import rx.subjects.BehaviorSubject

class FillAdditionalUserInfoPresenter: SimplePresenter<FillAdditionalUserInfoFragment>(), SignUpSecondStepPresenterInterface{
    private val webservices: Webservices by lazy { DeliveryApplication.getWebservices() }
    private val userLiveData: LiveData<User?> by lazy { userRepository.userLiveData() }

    /**
     * Fed only with non-null users from userLiveData, and it replays the latest one to any new
     * subscriber.
     */
    private val userSubject: BehaviorSubject<User> = BehaviorSubject.create()
    private val userRepository: UserRepository by lazy { UserRepository() }

    /**
     * Holds only the additional-info request so onDestroy can cancel it; the retrieveUser request
     * is not kept.
     */
    private var subscription: Subscription? = null

    /**
     * Mirrors the latest LiveData value and may be null; finishLogin reads its id.
     */
    private var user: User? = null
    /**
     * Replaced by the access token from a successful retrieveUser and sent along with
     * finishLogin's request.
     */
    private var token: String? = ""


    override fun onCreate(savedInstance: Bundle?){
        super.onCreate(savedInstance)
        // Using the presenter as lifecycle owner means updates arrive only while it is active and
        // stop at destruction.
        userLiveData.observe(this, Observer { userData ->
            user = userData
            if (userData != null) userSubject.onNext(userData)
        })
        // Every user emitted by the local store triggers a refresh from the server
        userSubject.distinctUntilChanged().subscribe(object : OnNextSubscriber<User>() {
            // Only a user unequal to the previous one (by User equality) reaches here, so
            // re-emitting the same user does not refetch.
            override fun onNext(user: User){
                retrieveCurrentUserInfo()
            }
        })
    }
    private fun retrieveCurrentUserInfo(){
        // With no encoded store saved, nothing is requested and no error is shown.
        val storeEncoded = AppSettings.instance.storeEncoded ?: return
        val request = webservices.retrieveUser(AppSettings.instance.brand,  storeEncoded, userRepository.getToken())
                .compose(DefaultSchedulers.applySchedulers())
        request.subscribe(RetrieveCurrentUserInfoSubscriber(this))
    }

    private class RetrieveCurrentUserInfoSubscriber(val presenter: FillAdditionalUserInfoPresenter): OnNextSubscriber<LoginResponse>(){
        override fun onNext(loginResponse: LoginResponse){
            val response = loginResponse
            // Success needs both the Success status and a user in the data; any other outcome
            // falls through to the generic error below.
            if (response.statusType == BaseResponseOld.Status.Success && response.data != null && response.data?.user != null) {
                presenter.token = response.data!!.token!!.accessToken
                presenter.userRepository.saveUser(response.data?.user!!, response.data?.token?.accessToken!!)
                // Processing goes through withView, so onGotResponse runs only when withView
                // invokes the action.
                presenter.withView(retrieveSuccessAction(this, response))
                return
            }
            presenter.withView {
                it.showError(it.getString(R.string.generic_error))
            }
        }

        override fun onError(e: Throwable){
            presenter.withView {
                it.showError(it.getString(R.string.generic_error))
            }
        }
    }

    /**
     * Ignores its fragment argument and forwards the stored response to the presenter.
     */
    private class retrieveSuccessAction(private val subscriber: RetrieveCurrentUserInfoSubscriber, private val response: LoginResponse): (FillAdditionalUserInfoFragment) -> Unit {
        override fun invoke(fragment: FillAdditionalUserInfoFragment){
            subscriber.presenter.onGotResponse(response)
        }
    }

    /**
     * Every response, whatever its status, is routed to onGotResponse, which decides between field
     * errors and saving.
     */
    private class onProcessUpdateInfoSubscriber(private val presenter: FillAdditionalUserInfoPresenter): OnNextSubscriber<LoginResponse>(){
        override fun onNext(response: LoginResponse){
            presenter.onGotResponse(response)
        }

        override fun onError(e: Throwable){
            presenter.withView {
                it.showError(it.getString(R.string.generic_error))
            }
        }
    }

    override fun finishLogin(email: String, telephone: String, document: String, birthday: String, flag: Boolean){
        // All four checks run, without stopping at the first failure, so one submit sets or clears
        // every field's error at once.
        var isValid = true
        if (!ValidationUtil.isValidEmail(email)){
            isValid = false
            withView {
                it.setEmailError(app.getString(R.string.invalid_email))
            }
        }
        else{
            withView {
                it.setEmailError("")
            }
        }
        if (!ValidationUtil.isValidTelephone(telephone)){
            isValid = false
            withView {
                it.setTelephoneError(app.getString(R.string.invalid_telephone))
            }
        }
        else{
            withView {
                it.setTelephoneError("")
            }
        }
        if (!ValidationUtil.isValidDocument(document)){
            isValid = false
            withView {
                it.setDocumentError(app.getString(R.string.invalid_document))
            }
        }
        else{
            withView {
                it.setDocumentError("")
            }
        }
        if (!ValidationUtil.isValidBirthday(birthday)){
            isValid = false
            withView {
                it.setBirthdayError(app.getString(R.string.invalid_birthday))
            }
        }
        else {
            withView {
                it.setBirthdayError("")
            }
        }
        // Any invalid field stops here, before any network call.
        if (!isValid) return

        var storeEncoded = AppSettings.instance.storeEncoded
        if (storeEncoded != null){
            var request = webservices.additionalUserInfo(AppSettings.instance.brand, storeEncoded, user?.id!!, email, telephone, document, birthday, token!!)
                    .compose(DefaultSchedulers.applySchedulers())
            // Stored so onDestroy can unsubscribe if the screen closes mid-request.
            subscription = request.subscribe(onProcessUpdateInfoSubscriber(this))
        }
    }

    override fun onDestroy(){
        // Unsubscribing before super.onDestroy keeps the response from reaching a destroyed view.
        subscription?.unsubscribe()
        subscription = null
        super.onDestroy()
    }

    fun  onGotResponse(response: LoginResponse){
        withView {
            it.hideLoading()
        }
        // Only Fail and Error count as failure; every other status takes the save branch. For
        // example, a Fail whose code equals CODE_DUPLICATE_EMAIL shows the duplicate-email message
        // under the email field.
        if (response.statusType == BaseResponseOld.Status.Fail || response.statusType == BaseResponseOld.Status.Error){
            val code = response.code
            if (code.equals(SignUpResponse.CODE_DUPLICATE_DOCUMENT)){
                withView {
                    it.setDocumentError(app.getString(R.string.duplicate_document))
                }
            }
            else if (code.equals(SignUpResponse.CODE_DUPLICATE_EMAIL)){
                withView {
                    it.setEmailError(app.getString(R.string.duplicate_email))
                }
            }
            else{
                withView(GenericErrorAction(this))
            }
        }
        else{
            userRepository.saveUser(response.data?.user!!, response.data?.token?.accessToken!!, saveLoggedUserCallback(this))
        }
    }

    /**
     * Reads the presenter's current view rather than the fragment passed in.
     */
    class GenericErrorAction(private val presenter: FillAdditionalUserInfoPresenter): (FillAdditionalUserInfoFragment) -> Unit {
        override fun invoke(fragment: FillAdditionalUserInfoFragment){
            presenter.view!!.showError(presenter.app.getString(R.string.generic_error))
        }
    }
}
