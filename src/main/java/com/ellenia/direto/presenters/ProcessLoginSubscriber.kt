package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.LoginResponse
import rx.Subscriber

/**
 * The second step's request: the form is locked while it runs, and the answer goes to
 * SignUpSecondStepPresenter.onGotResponse.
 */
internal class ProcessLoginSubscriber(private val presenter: SignUpSecondStepPresenter) : Subscriber<LoginResponse>() {

    /**
     * onStart runs on subscribe, before the request, so the form locks first.
     */
    override fun onStart() {
        presenter.withView { it.showLoading() }
    }

    override fun onNext(response: LoginResponse) {
        presenter.onGotResponse(response)
    }

    override fun onCompleted() {
        presenter.withView { it.hideLoading() }
    }

    /**
     * Rx never calls onCompleted after onError, so loading has to end here too.
     */
    override fun onError(e: Throwable) {
        presenter.withView(SignUpSecondStepLoginErrorAction(presenter))
        presenter.withView { it.hideLoading() }
    }
}
