package com.ellenia.direto.jobs.info

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AboutUsPageFragment
import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.direto.fragments.ToolBarWebViewFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.ellenia.stubs.backend.BackendStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.ellenia.direto.repositories.FreshAppState
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.nio.file.Files

/**
 * K1–K3: the store's about-us page, its terms and the in-app web page. The stand-in's Centro store
 * is given terms of use here (its data has none).
 */
@RunWith(RobolectricTestRunner::class)
class InfoPagesTest {

    @get:Rule
    val fresh = FreshAppState()

    private lateinit var backend: BackendStandIn
    /**
     * The Robolectric application, used to set the API base URL, to read expected strings and,
     * through shadowOf, to pick up the intents the screens start.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads the bundled data.json and sets legal_terms_url to termsUrl on every store in its
     * stores array, so Centro and Jardins get the same value. It then writes the result to a
     * temporary file, starts a backend over that file and aims the application at its base URL. An
     * empty termsUrl is what the tests pass when the terms row must be absent.
     */
    private fun startBackend(termsUrl: String) {
        val data = BackendStandIn::class.java.getResourceAsStream("/data.json")!!.reader().readText()
        @Suppress("DEPRECATION")
        val json = JsonParser().parse(data).asJsonObject
        // addProperty replaces an existing value or adds the field, so stores that had no terms
        // get them too.
        json.getAsJsonArray("stores").forEach { (it as JsonObject).addProperty("legal_terms_url", termsUrl) }
        val file = Files.createTempFile("stand-in", ".json")
        Files.write(file, json.toString().toByteArray())
        // The base URL is read back from the started backend rather than assumed, so the
        // application talks to this very instance.
        backend = BackendStandIn.start(0, file)
        (app as DeliveryApplication).setApiBaseUrl(backend.baseUrl())
    }

    /**
     * Runs after every test, including a failing one, and depends on startBackend having assigned
     * the backend.
     */
    @After
    fun stopBackend() = backend.stop()

    /** Opens the store as its screen does (the store is fetched and kept), then the about-us page. */
    private fun openAboutUs(store: String, storeId: Long, sections: Int): Activity {
        // Both the id and the encoded name are set before the fetch and before the screen is
        // built, so neither sees the previously chosen store.
        AppSettings.instance.storeId = storeId
        AppSettings.instance.storeEncoded = store
        var loaded = false
        // The callback sets loaded only for a non-null store, so a failed fetch leaves it false.
        StoreRepository().fetchStore(store) { loaded = it != null }
        // takeIf turns false into null, which keeps the wait going until the fetch has delivered a
        // store.
        StandInBackend.await { loaded.takeIf { it } }
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, IntentsFactory.createAboutUsIntent(app)).setup().get()
        val list = activity.findViewById<RecyclerView>(com.ellenia.direto.R.id.recyclerView)
        // The adapter fills after the screen starts, so this waits for at least the expected row
        // count; the assert that follows then demands exactly that count, 5 for Centro with terms
        // and 2 for Jardins without.
        StandInBackend.await { list!!.adapter?.itemCount?.takeIf { it >= sections } }
        assertEquals(sections, list!!.adapter?.itemCount)
        return activity
    }

    /** The texts the page shows, its list laid out whole. */
    private fun texts(activity: Activity): List<String> {
        // Lets pending main-thread work run first, so the rows reflect the adapter's latest data
        // before they are laid out and read.
        ShadowLooper.idleMainLooper()
        activity.findViewById<RecyclerView>(com.ellenia.direto.R.id.recyclerView)?.let { Screens.layOut(it) }
        return Screens.texts(activity)
    }

    @Test
    fun aboutUsShowsTheStoreAndItsLinksOpenOutside() {
        startBackend("https://mariemariebakery.example/termos")
        val activity = openAboutUs(StandInBackend.CENTRO, StandInBackend.CENTRO_ID, 5)

        // supportFragment calls single(), so this also fails if no fragment or more than one is
        // attached.
        assertTrue(activity.supportFragment() is AboutUsPageFragment)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.any { it.contains("Padaria artesanal no Centro desde 2010") })
        assertTrue(shown.toString(), shown.any { it.contains("Rua Augusta, 500") })
        assertTrue(shown.toString(), shown.any { it.contains("Consolação, São Paulo") })

        // the Facebook button opens the store's page outside the app
        activity.findViewById<View>(com.ellenia.direto.R.id.facebookButton)!!.performClick()
        // The click is expected to have started an ACTION_VIEW with the page URL as data, which
        // hands the link to another app instead of opening it inside this one.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://facebook.com/mariemariebakery", browser.dataString)
    }

    /**
     * K2: the about-us terms row and the sign-up form's terms link open the store's terms in the
     * app's web page, titled, loading the terms URL.
     */
    @Test
    fun termsOpenInTheAppsWebPage() {
        val terms = "https://mariemariebakery.example/termos"
        startBackend(terms)
        val aboutUs = openAboutUs(StandInBackend.CENTRO, StandInBackend.CENTRO_ID, 5)
        val list = aboutUs.findViewById<RecyclerView>(com.ellenia.direto.R.id.recyclerView)!!
        // Scrolls to the last row so that it is laid out and can be found by its text.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        val shown = texts(aboutUs)
        // The matching view may be a text inside the row, so the loop climbs the parents until one
        // has a click listener; reaching the top without one leaves null and fails with the shown
        // texts.
        var row: View? = Screens.shownWithText(list, app.getString(R.string.terms_and_policies))
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        (row ?: throw AssertionError("no terms row in $shown")).performClick()

        val intent = shadowOf(app).nextStartedActivity
        // Robolectric only records the started intent, so it is replayed into a new
        // DeliveryActivity to inspect the page it opens.
        val page = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(page.supportFragment() is ToolBarWebViewFragment)
        // The shadow's last loaded URL must be exactly the terms URL served by the backend.
        assertEquals(terms, shadowOf(page.findViewById<WebView>(com.ellenia.direto.R.id.webview)).lastLoadedUrl)
        assertEquals(app.getString(R.string.terms_and_policies), page.findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar)!!.title)

        // the sign-up form's "terms of use" link
        val login = Robolectric.buildActivity(LoginActivity::class.java, IntentsFactory.createLoginIntent(app, "cart", false, false)).setup().get()
        // requireView throws if the sign-up fragment has no view yet, which fails the test early.
        val form = Screens.fragment<SignUpFragment>(login)!!.requireView()
        // Waits until the terms text is shown and has become a Spanned, the form in which its
        // clickable link exists.
        val link = StandInBackend.await { form.findViewById<TextView>(com.ellenia.direto.R.id.terms).takeIf { it.isShown && it.text is Spanned } }!!
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        val signUpTerms = shadowOf(app).nextStartedActivity
        // The sign-up link must open the same activity as the about-us row, with the terms URL
        // passed in the url extra rather than as intent data.
        assertEquals(intent.component, signUpTerms.component)
        assertEquals(terms, signUpTerms.getStringExtra("url"))
    }

    /** A store without description, social links or terms shows only what it has. */
    @Test
    fun aboutUsLeavesOutWhatTheStoreLacks() {
        // An empty terms URL makes Jardins a store without terms as well.
        startBackend("")
        val activity = openAboutUs(StandInBackend.JARDINS, StandInBackend.JARDINS_ID, 2)

        val shown = texts(activity)
        assertFalse(shown.toString(), shown.any { it.contains("Padaria artesanal") })
        // Passes whether the button is absent or present but hidden.
        assertNull(activity.findViewById<View>(com.ellenia.direto.R.id.facebookButton)?.takeIf { it.isShown })
        assertFalse(shown.toString(), shown.contains(app.getString(R.string.terms_and_policies)))
    }

    /**
     * K3: the page runs JavaScript with geolocation; its refresh reloads it; a survey link stays in
     * the app as "customer survey", any other link opens the browser.
     */
    @Test
    fun webPageKeepsSurveysAndSendsOtherLinksToTheBrowser() {
        // Started for the base URL and so that stopBackend has a backend to stop; the page itself
        // loads an outside URL.
        startBackend("")
        val page = Robolectric.buildActivity(DeliveryActivity::class.java,
            IntentsFactory.createToolbarWebViewIntent(app, "https://example.com/novidades", "Novidades")).setup().get()
        ShadowLooper.idleMainLooper()
        val webView = page.findViewById<WebView>(com.ellenia.direto.R.id.webview)
        assertTrue(webView!!.settings.javaScriptEnabled)
        // The client is called directly with a URL, as the web view would call it for a link; true
        // means the web view does not load that URL itself.
        val client = shadowOf(webView).webViewClient

        // A surveys path is kept in the app: an activity is started carrying the URL and the
        // customer-survey title as extras.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/surveys/42"))
        val survey = shadowOf(app).nextStartedActivity
        assertEquals("https://example.com/surveys/42", survey.getStringExtra("url"))
        assertEquals(app.getString(R.string.customer_survey), survey.getStringExtra("title"))

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://instagram.com/mariemariebakery"))
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://instagram.com/mariemariebakery", browser.dataString)

        // Counted before the menu tap, so the check holds whatever reloads happened while the page
        // was set up.
        val reloads = shadowOf(webView).reloadInvocations
        shadowOf(page).clickMenuItem(com.ellenia.direto.R.id.refresh)
        assertEquals(reloads + 1, shadowOf(webView).reloadInvocations)
    }

    /**
     * The cast assumes a FragmentActivity host, and single() fails if zero or several fragments
     * are attached.
     */
    private fun Activity.supportFragment() =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.single()
}
