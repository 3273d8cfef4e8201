/*
 * Tests links into the app: ACTION_VIEW intents for a /pedir URL whose query carries
 * store_encoded, page, category_id, item_id, voucher_code, url or utm_source. Each test builds
 * StoreActivity from such an intent, then drains what it started through started() and checks
 * those intents and the settings and preferences the link changed. A link naming a store makes it
 * the current one. A link naming none starts MainActivity with the task cleared, after saving the
 * voucher and opening the given url.
 */
package com.ellenia.direto.jobs.store

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.fragments.AboutUsPageFragment
import com.ellenia.direto.fragments.ToolBarWebViewFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** C6: the app opened from a link to a store. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The link is aimed at StoreActivity by class, so these tests skip intent resolution; the
     * browser test resolves its links instead.
     */
    private fun link(query: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://marie-marie.example/pedir?$query")).setClass(app, StoreActivity::class.java)

    /**
     * This pops started activities until the shadow returns null. Each call therefore empties the
     * queue, so a later call sees only what started since.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun aLinkToAStoreOpensItKeepingTheCampaign() {
        // A different store is current beforehand, so the checks below show that the link replaced
        // it.
        AppSettings.instance.storeEncoded = StandInBackend.JARDINS
        AppSettings.instance.storeId = StandInBackend.JARDINS_ID

        val store = Robolectric.buildActivity(StoreActivity::class.java,
            link("store_encoded=${StandInBackend.CENTRO}&utm_source=newsletter")).setup().get()
        // When the link names a store, no MainActivity restart may be among the started screens.
        assertTrue(started().none { it.component?.className == MainActivity::class.java.name })

        assertEquals(StandInBackend.CENTRO, AppSettings.instance.storeEncoded)
        // storeEncoded is checked at once, but storeId is waited for until it equals CENTRO_ID, as
        // it may only change after the link is handled.
        StandInBackend.await { AppSettings.instance.storeId.takeIf { it == StandInBackend.CENTRO_ID } }
        assertEquals(StandInBackend.CENTRO_ID, AppSettings.instance.storeId)
        // The link's utm_source ends up under the utmz preference key.
        assertEquals("newsletter", AppPreferences.getInstance().getString("utmz", ""))
        assertNotNull(StandInBackend.await { Screens.shownWithText(store.window.decorView, "Marie Marie Bakery Centro") })
    }

    /** Links the browser hands to the app open the store's page, and the category or item they name. */
    @Test
    fun aLinkFromTheBrowserOpensThePageCategoryOrItemItNames() {
        // Resolves the link as the system would for a browsable VIEW intent, asserts that
        // StoreActivity handles it, then builds that activity from the resolved class name.
        fun open(query: String): StoreActivity {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://marie-marie.example/pedir?store_encoded=${StandInBackend.CENTRO}&$query"))
                .addCategory(Intent.CATEGORY_BROWSABLE)
            val handler = app.packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
            assertEquals(StoreActivity::class.java.name, handler?.name)
            return Robolectric.buildActivity(StoreActivity::class.java, link.setClassName(app, handler!!.name)).setup().get()
        }

        // the about page, and the menu scrolled down to its sweets
        val store = open("page=about&category_id=40")
        // runCatching covers the time before the menu fragment has a view, when requireView
        // throws; the block yields null until the Doces category is shown.
        assertNotNull(Screens.until { runCatching { Screens.shownWithText(StoreScreens.menu(store).requireView(), "Doces") }.getOrNull() })
        // page=about surfaces as a started activity whose fragment_name extra names
        // AboutUsPageFragment.
        assertTrue(started().any { it.getStringExtra("fragment_name") == AboutUsPageFragment::class.java.name })

        open("item_id=301")
        // The earlier started() calls drained the first store's launches, so this search looks
        // only at what the second link started; it must carry item 301.
        val item = Screens.until { started().firstOrNull { it.component?.className == ItemOptionsActivity::class.java.name } }
        assertEquals(301L, item?.getParcelableExtra<Item>("item")?.id)
    }

    @Test
    fun aLinkWithoutAStoreRestartsTheAppKeepingItsVoucherAndOpensItsPage() {
        // This link has no store_encoded, only a voucher and a URL-encoded page address.
        Robolectric.buildActivity(StoreActivity::class.java,
            link("voucher_code=BEMVINDO10&url=https%3A%2F%2Fmarie-marie.example%2Fnatal")).setup()

        val opened = started()
        val page = opened.firstOrNull { it.getStringExtra("fragment_name") == ToolBarWebViewFragment::class.java.name }
        // The url parameter arrives decoded in the started page's url extra.
        assertEquals("https://marie-marie.example/natal", page?.getStringExtra("url"))
        val restart = opened.firstOrNull { it.component?.className == MainActivity::class.java.name }
        assertNotNull(restart)
        // The restart clears the task, and the voucher is kept under the VoucherCode preference.
        assertTrue(restart!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("BEMVINDO10", AppPreferences.getInstance().getString("VoucherCode", ""))
    }
}
