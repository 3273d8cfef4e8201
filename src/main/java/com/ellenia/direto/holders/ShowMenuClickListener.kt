package com.ellenia.direto.holders

import android.view.View
import android.widget.PopupWindow
import com.ellenia.direto.repositories.UserRepository
import com.facebook.login.LoginManager

/**
 * The header's drop-down for a logged-in user: a tap closes it and logs the user out (Facebook's
 * session too); the header then shows the access-account prompt again.
 */
internal class ShowMenuClickListener(
        private val holder: BrandHeaderViewHolder,
        private val window: PopupWindow
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The drop-down is closed before the logout, so it does not stay open after the user is
        // gone.
        window.dismiss()
        LoginManager.getInstance().logOut()
        // The user passed is the one in the repository's LiveData at the moment of the tap.
        UserRepository.clearUser(UserRepository().userLiveData().value)
    }
}
