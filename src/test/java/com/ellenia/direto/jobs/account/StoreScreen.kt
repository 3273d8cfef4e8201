package com.ellenia.direto.jobs.account

import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.Screens.logInAna
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.UserRepository
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import rx.Observable
import rx.schedulers.Schedulers

/**
 * The store screen as the job tests reach it: the stand-in's user (Ana, with the session the
 * stand-in knows) logged in or not, the Centro store opened as the app opens it, and its tabs.
 */
class StoreScreen(loggedIn: Boolean, intent: android.content.Intent? = null) {

    /**
     * Used for intents and for resolving the store's default open intent below.
     */
    val app = RuntimeEnvironment.getApplication()
    val controller: ActivityController<StoreActivity>
    val activity: StoreActivity
    val parent: StoreParentFragment

    init {
        // Logging in before the activity is built means it starts with the session already in
        // place.
        if (loggedIn) {
            logInAna(User().apply {
                name = "Ana"; email = "ana@example.com"; document = "52998224725"; phone = "11987654321"
            })
        }
        // setup() takes the activity through create, start and resume; without an intent it opens
        // the Centro store by its encoded name.
        controller = Robolectric.buildActivity(StoreActivity::class.java,
            intent ?: IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO)).setup()
        activity = controller.get()
        // single() fails if there are no StoreParentFragments or more than one.
        parent = activity.supportFragmentManager.fragments.filterIsInstance<StoreParentFragment>().single()
        // Returns only once the "menu" tab is visible, so callers never see a store that is still
        // loading.
        StandInBackend.await { parent.navigationItems["menu"]?.takeIf { it.visible } }
    }

    /** Taps the bottom tab of that name (once the store shows it) and gives its fragment. */
    inline fun <reified F : Fragment> tab(name: String): F {
        // If the tab never becomes visible, the failure lists the tabs that are visible.
        val item = StandInBackend.await { parent.navigationItems[name]?.takeIf { it.visible } }
            ?: throw AssertionError("no tab $name in ${parent.navigationItems.filter { it.value.visible }.keys}")
        // Selecting by the item's index switches the tab as a tap would.
        parent.requireView().findViewById<AHBottomNavigation>(com.ellenia.direto.R.id.storeParentTabBar).currentItem = item.index
        // Lets the fragment change run before the child fragment is looked up.
        ShadowLooper.idleMainLooper()
        return parent.childFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /** Ana logs in from the guest's "Entrar" tab, as she would. */
    fun logInFromTab() {
        tab<AuthenticationFragment>("authentication")
        // Fails here if the authentication tab did not show a LoginFragment.
        val form = Screens.fragment<LoginFragment>(activity)!!.requireView()
        form.findViewById<EditText>(com.ellenia.marieMarieBakery.R.id.email).setText("ana@example.com")
        form.findViewById<EditText>(com.ellenia.marieMarieBakery.R.id.password).setText("segredo123")
        form.findViewById<View>(com.ellenia.marieMarieBakery.R.id.login_button).performClick()
        // Clicking only starts the login, so wait until the repository reports the session.
        Screens.until { UserRepository.isLoggedIn() }
    }

    /**
     * Names of the visible tabs, in bar order by index, not map order.
     */
    fun visibleTabs(): List<String> =
        parent.navigationItems.filter { it.value.visible }.entries.sortedBy { it.value.index }.map { it.key }

    companion object {
        /** The dialog shown last, once it shows. */
        fun <D : Dialog> dialog(): D {
            // The cast is unchecked, so asking for the wrong D fails at the caller's use, not
            // here.
            @Suppress("UNCHECKED_CAST")
            val dialog = StandInBackend.await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as D? }
                ?: throw AssertionError("no dialog shown")
            // its show listeners (which set some buttons' actions) run from the looper
            ShadowLooper.idleMainLooper()
            return dialog
        }

        /** A call to the stand-in as the app makes it (with the logged user's session). */
        fun <T> backend(call: Webservices.() -> Observable<T>): T =
            call(DeliveryApplication.getWebservices()).subscribeOn(Schedulers.io()).toBlocking().first()
    }
}
