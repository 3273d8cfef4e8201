package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Store

/**
 * The store of the second step loaded: a store with terms requires accepting them, and the terms
 * row shows its link (or hides when it has none).
 */
internal class OnLoadStoreAction(private val presenter: SignUpSecondStepPresenter) : (Store?) -> Unit {
    override fun invoke(store: Store?) {
        // A store not loaded yet changes nothing, so the terms flag stays as it was.
        store ?: return
        // An empty link counts as no terms.
        presenter.termsRequired = !store.legalTermsUrl.isNullOrEmpty()
        presenter.withView(TermsLinkBinder(store))
    }
}
