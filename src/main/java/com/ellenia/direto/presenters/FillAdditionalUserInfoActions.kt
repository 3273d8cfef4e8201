package com.ellenia.direto.presenters

import com.ellenia.direto.repositories.UserRepository

/**
 * The user is saved with what the backend has of it: the form shows it, and once the user has
 * every detail the screen was opened for, the screen closes with RESULT_OK (the order is then
 * sent again).
 */
internal fun saveLoggedUserCallback(presenter: FillAdditionalUserInfoPresenter): () -> Unit = {
    val user = UserRepository().userLiveData().value
    presenter.withView { fragment ->
        if (user != null) {
            fragment.fillFields(user.email.orEmpty(), user.phone.orEmpty(), user.document.orEmpty(), user.birthday.orEmpty())
            // A user not in the LiveData yet leaves the form as it is. A user still missing a
            // detail keeps the screen open with the fields filled.
            if (fragment.hasMissingFields(user).not()) {
                fragment.finishWithResult()
            }
        }
    }
}
