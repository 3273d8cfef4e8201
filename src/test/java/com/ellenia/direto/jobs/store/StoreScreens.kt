package com.ellenia.direto.jobs.store

import android.content.Intent
import android.view.View
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.fragments.MenuFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The store's screen as the user sees it once its menu is loaded. */
object StoreScreens {

    /** Opens the store and waits for its menu's header; activities it started on the way are dropped. */
    fun open(intent: Intent): StoreActivity {
        val store = Robolectric.buildActivity(StoreActivity::class.java, intent).setup().get()
        // The header counts as loaded only once it is shown and has a click listener; either alone
        // can come earlier.
        StandInBackend.await { store.findViewById<View>(R.id.headerActionLayout)?.takeIf { it.isShown && it.hasOnClickListeners() } }
        // Drained so that a later awaitStarted sees only activities started after the store
        // opened.
        drainStarted()
        return store
    }

    fun parent(store: StoreActivity): StoreParentFragment =
        store.supportFragmentManager.fragments.filterIsInstance<StoreParentFragment>().first()

    fun menu(store: StoreActivity): MenuFragment =
        parent(store).childFragmentManager.fragments.filterIsInstance<MenuFragment>().first()

    fun drainStarted() {
        val app = RuntimeEnvironment.getApplication()
        // Each call pops one recorded start; the loop runs until the queue is empty.
        while (shadowOf(app).nextStartedActivity != null) continue
    }

    /** Waits for the next activity the app starts. */
    fun awaitStarted(): Intent {
        var started: Intent? = null
        StandInBackend.await {
            // Keeps the first intent found across retries, because a second call would pop the
            // next start or null.
            started = started ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            started
        }
        return started!!
    }
}
