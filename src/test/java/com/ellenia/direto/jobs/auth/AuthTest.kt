/*
 * Drives LoginActivity, the Centro store's last tab and the second sign-up step through the login,
 * password reset, sign-up, Facebook and Smart Lock flows, with StandInBackend answering the
 * requests. Forms are filled and read through the type and error helpers, which write into
 * EditTexts and read TextInputLayout errors. Outcomes are checked through
 * UserRepository.isLoggedIn, the user kept in LocalStore, the activity's result and finishing
 * state, dialogs, or the bottom tab count. Asynchronous work is waited on with await, which
 * repeats its lambda until it returns non-null. The After hook clears the user, so each test
 * starts as a guest.
 */
package com.ellenia.direto.jobs.auth

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.LocalStore
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.repositories.StandInBackend.Companion.await
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.marieMarieBakery.R
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Jobs I1–I7: a guest of the Centro store logs in, resets a password, signs up, or comes in with
 * Facebook or a credential saved in Smart Lock (the hosts' answers played by the test).
 */
@RunWith(RobolectricTestRunner::class)
class AuthTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, so a user logged in by one test never carries into the next.
     */
    @After
    fun logOut() = UserRepository.clearUser(null)

    /**
     * Opens LoginActivity with "cart" as its origin. showSignUp chooses whether it starts on the
     * sign-up tab, which i1 checks as ViewPager page 1.
     */
    private fun openLogin(showSignUp: Boolean = true): AppCompatActivity =
        Robolectric.buildActivity(LoginActivity::class.java, IntentsFactory.createLoginIntent(app, "cart", showSignUp, false)).setup().get()

    /** The Centro store opened by a guest, on its last tab: authentication ("Entrar"). */
    private fun openStoreAsGuest(): StoreActivity {
        val activity = Robolectric.buildActivity(StoreActivity::class.java, IntentsFactory.createStoreByEncodedIntent(app, CENTRO)).setup().get()
        // Selecting the last tab puts the guest on the authentication tab, whose login and sign-up
        // fragments the store tests then use.
        tabBar(activity).apply { currentItem = itemsCount - 1 }
        return activity
    }

    private fun tabBar(activity: Activity) =
        await { activity.findViewById<AHBottomNavigation>(R.id.storeParentTabBar)?.takeIf { it.itemsCount > 0 } }!!

    /**
     * setText fires any TextWatcher on the field, which is how the email typo hint in i4 shows up
     * before any click.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Null when the wrapper shows no error, which i2 uses to check that a fixed email clears its
     * error.
     */
    private fun View.error(id: Int): String? = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * Needs a dialog to have been shown: the !! throws when there is none.
     */
    private fun dialogTexts(): List<String> = Screens.texts(ShadowDialog.getLatestDialog()!!.window!!.decorView)

    /**
     * Fills every sign-up field with valid values, matching passwords included, except the email
     * and document given. It returns the form, so a test can still change a field or read errors
     * before clicking.
     */
    private fun signUpForm(activity: AppCompatActivity, email: String, document: String): View {
        val form = Screens.fragment<SignUpFragment>(activity)!!.requireView()
        form.type(R.id.name, "Bruno Lima")
        form.type(R.id.email, email)
        form.type(R.id.document, document)
        form.type(R.id.telephone, "11912345678")
        form.type(R.id.birthday, "15031992")
        form.type(R.id.password, "senha123")
        form.type(R.id.repeat_password, "senha123")
        return form
    }

    @Test
    fun i1LoginOpensWithItsTwoTabsAndTheSignUpForm() {
        val activity = openLogin()
        val tabs = activity.findViewById<TabLayout>(R.id.vTabLayout)
        assertEquals(
            listOf(app.getString(R.string.already_have_account).uppercase(), app.getString(R.string.sign_up).uppercase()),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // asked to start on the sign-up, it opens on its tab
        assertEquals(1, activity.findViewById<ViewPager>(R.id.viewpager).currentItem)
        // Lets posted work run, so isShown reflects the page that is now on screen.
        ShadowLooper.idleMainLooper()
        assertTrue(Screens.fragment<SignUpFragment>(activity)!!.requireView().findViewById<View>(R.id.sign_up_button).isShown)
    }

    @Test
    fun i2AnaLogsInWithEmailAndPasswordAndTheScreenClosesOk() {
        val activity = openLogin()
        val form = Screens.fragment<LoginFragment>(activity)!!.requireView()
        form.type(R.id.email, "ana@example.com")
        form.type(R.id.password, "segredo123")
        form.findViewById<View>(R.id.login_button).performClick()

        // await returns the activity only once it is finishing, so a login that never completes
        // fails here as null.
        assertNotNull(await { activity.takeIf { it.isFinishing } })
        assertTrue(UserRepository.isLoggedIn())
        assertEquals("Ana", LocalStore.get<User>("user")?.name)
        // RESULT_OK is what the screen that opened login receives once the user is in.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun i2InvalidFieldsAreFlaggedAndAWrongPasswordIsRefused() {
        val activity = openLogin()
        val form = Screens.fragment<LoginFragment>(activity)!!.requireView()
        form.type(R.id.email, "ana@")
        form.type(R.id.password, "123")
        form.findViewById<View>(R.id.login_button).performClick()
        // Both fields are checked on the click: an email without a domain and a three-character
        // password each get their own message.
        assertEquals(app.getString(R.string.invalid_email), form.error(R.id.email_wrapper))
        assertEquals(app.getString(R.string.short_password), form.error(R.id.password_wrapper))

        form.type(R.id.email, "ana@example.com")
        form.type(R.id.password, "errada123")
        form.findViewById<View>(R.id.login_button).performClick()
        // The corrected email clears its error, but the backend refuses the password: a failure
        // message shows, the button is enabled again, and the screen stays open.
        assertNull(form.error(R.id.email_wrapper))
        Screens.assertShows(activity, app.getString(R.string.log_in_failed))
        assertTrue(form.findViewById<View>(R.id.login_button).isEnabled)
        assertFalse(UserRepository.isLoggedIn())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun i3AResetLinkIsSentToAKnownEmailAndAnUnknownOneIsToldSo() {
        val activity = openLogin()
        val form = Screens.fragment<LoginFragment>(activity)!!.requireView()
        form.type(R.id.email, "ninguem@example.com")
        // The reset link is asked for the email typed in the login form; an email with no account
        // gets a message on screen instead of a dialog.
        form.findViewById<View>(R.id.reset_password).performClick()
        Screens.assertShows(activity, "Não encontramos um cadastro")

        form.type(R.id.email, "ana@example.com")
        form.findViewById<View>(R.id.reset_password).performClick()
        // For a known email the dialog appears only after the request answers, hence the wait.
        assertNotNull(await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } })
        assertTrue(dialogTexts().contains(app.getString(R.string.recover_password_success)))
    }

    @Test
    fun i4BrunoSignsUpAndIsLoggedIn() {
        val activity = openLogin(showSignUp = false)
        val form = signUpForm(activity, "bruno@example.com", "39053344705")
        form.findViewById<View>(R.id.sign_up_button).performClick()

        // Signing up from the login screen closes it with RESULT_OK, as an email login does.
        assertNotNull(await { activity.takeIf { it.isFinishing } })
        assertTrue(UserRepository.isLoggedIn())
        // as after an e-mail login: the cart goes on to payment
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** Signed up in the store's "Entrar" tab, the user stays in the store, and after "Sair" too. */
    @Test
    fun i4BrunoSignsUpInTheStoreWhichStaysOpenThroughLogout() {
        val activity = openStoreAsGuest()
        val tabBar = tabBar(activity)
        // The guest count is read after the bar has loaded; logging in adds one tab and logging
        // out takes it away again.
        val guestTabs = tabBar.itemsCount
        signUpForm(activity, "bruno@example.com", "39053344705").findViewById<View>(R.id.sign_up_button).performClick()
        assertNotNull(await { tabBar.takeIf { it.itemsCount == guestTabs + 1 } })

        // Called here as the store's logout; the count falling back to the guest count shows the
        // store reloaded for a guest without closing.
        activity.disableAutoSignIn()
        assertNotNull(await { tabBar.takeIf { it.itemsCount == guestTabs } })
        // Lets any posted finish run before isFinishing is read.
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun i4InvalidFieldsAreFlaggedAndATypoInTheEmailIsPointedOut() {
        val activity = openLogin(showSignUp = false)
        val form = signUpForm(activity, "bruno@gmial.com", "12345678900")
        // The typo hint appears as soon as the email is typed, before any click, and names the
        // corrected address.
        assertTrue(form.error(R.id.email_wrapper)!!.contains("bruno@gmail.com"))
        // A differing repeat password and the document passed to signUpForm are both rejected on
        // the click, so nothing logs in and the button stays enabled.
        form.type(R.id.repeat_password, "senha124")
        form.findViewById<View>(R.id.sign_up_button).performClick()

        assertEquals(app.getString(R.string.invalid_document), form.error(R.id.document_wrapper))
        assertEquals(app.getString(R.string.invalid_repeat_password), form.error(R.id.repeat_password_wrapper))
        ShadowLooper.idleMainLooper()
        assertFalse(UserRepository.isLoggedIn())
        assertTrue(form.findViewById<View>(R.id.sign_up_button).isEnabled)
    }

    @Test
    fun i4ATakenEmailOffersTheResetLinkWhichIsSent() {
        val activity = openLogin(showSignUp = false)
        // The email already belongs to an account, so the backend refuses the sign-up as a
        // duplicate.
        val form = signUpForm(activity, "ana@example.com", "39053344705")
        form.findViewById<View>(R.id.sign_up_button).performClick()

        val reset = form.findViewById<View>(R.id.reset_password_with_email)
        // The reset option only appears after that answer, so it is awaited.
        assertNotNull(await { reset.takeIf { it.isShown } })
        assertEquals(app.getString(R.string.duplicate_email), form.error(R.id.email_wrapper))
        assertFalse(UserRepository.isLoggedIn())

        reset.performClick()
        assertNotNull(await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } })
        assertTrue(dialogTexts().contains(app.getString(R.string.recover_password_success)))
        // Once the link is sent, the reset option hides again.
        assertFalse(reset.isShown)
    }

    @Test
    fun i5TheFacebookButtonStartsFacebooksLogin() {
        val activity = openLogin(showSignUp = false)
        // The Facebook button sits on the sign-up fragment. Clicking it starts the SDK's
        // FacebookActivity, which is read back from the application's queue of started activities.
        Screens.fragment<SignUpFragment>(activity)!!.requireView().findViewById<View>(R.id.facebook_signin_button).performClick()
        ShadowLooper.idleMainLooper()

        // Facebook's login screen is asked for, with its login request
        val facebook = shadowOf(app).nextStartedActivity
        assertEquals("com.facebook.FacebookActivity", facebook.component?.className)
        // This request bundle is what the next test reads to build the SDK's answer.
        assertNotNull(facebook.getBundleExtra("com.facebook.LoginFragment:Request"))
        assertFalse(UserRepository.isLoggedIn())
    }

    /**
     * Facebook's login screen answers with Ana's access token, as FacebookActivity gives it back to
     * the fragment that asked: the app sends it to the stand-in, which knows Ana by it.
     */
    @Test
    fun i5FacebooksTokenLogsAnaInThroughTheBackend() {
        val activity = openLogin(showSignUp = false)
        Screens.fragment<SignUpFragment>(activity)!!.requireView().findViewById<View>(R.id.facebook_signin_button).performClick()
        ShadowLooper.idleMainLooper()
        val facebook = shadowOf(app).nextStartedActivity
        // The request object the SDK put in the intent; the answer has to be created for this same
        // request.
        val request = facebook.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!

        // FacebookActivity's answer: LoginClient.Result.createTokenResult (LoginClient is the SDK's own)
        val token = AccessToken("fb-token-ana", "0", "10001", listOf("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // createTokenResult is not reachable from here, so it is looked up by reflection, made
        // accessible, and called statically with the request and the token.
        val answer = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        // Delivers the answer to the login screen as the result of the FacebookActivity it
        // started, under the extra key the SDK reads.
        shadowOf(activity).receiveResult(facebook, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", answer))

        assertNotNull(await { activity.takeIf { it.isFinishing } })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(UserRepository.isLoggedIn())
        // The email comes from the backend's user for that token, which shows the token went
        // through the backend.
        assertEquals("ana@example.com", LocalStore.get<User>("user")?.email)
    }

    /** A user the stand-in made at a first Facebook login, still missing e-mail, phone and CPF. */
    private fun facebookUser(): User =
        DeliveryApplication.getWebservices().facebookLogin("fb-token-caio", "test", JsonObject())
            .toBlocking().first().data!!.user!!

    private fun openSecondStep(): AppCompatActivity =
        Robolectric.buildActivity(DeliveryActivity::class.java, IntentsFactory.createSignUpSecondStepIntentIntent(app, facebookUser())).setup().get()

    @Test
    fun i6TheSocialUserCompletesTheProfileAndIsLoggedIn() {
        val activity = openSecondStep()
        val form = Screens.fragment<SignUpSecondStepFragment>(activity)!!.requireView()
        form.type(R.id.email, "caio@example.com")
        form.type(R.id.telephone, "11955554444")
        form.type(R.id.document, "11144477735")
        form.type(R.id.birthday, "01021995")
        // The terms box is ticked in both second-step tests, so only the typed fields decide the
        // outcome.
        form.findViewById<CheckBox>(R.id.termsCheckbox).isChecked = true
        form.findViewById<View>(R.id.finishButton).performClick()

        assertNotNull(await { activity.takeIf { it.isFinishing } })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(UserRepository.isLoggedIn())
    }

    @Test
    fun i6InvalidFieldsAndATakenEmailAreFlagged() {
        val activity = openSecondStep()
        val form = Screens.fragment<SignUpSecondStepFragment>(activity)!!.requireView()
        form.type(R.id.email, "caio@")
        form.type(R.id.telephone, "11955554444")
        form.type(R.id.document, "11144477700")
        form.type(R.id.birthday, "01021995")
        form.findViewById<CheckBox>(R.id.termsCheckbox).isChecked = true
        form.findViewById<View>(R.id.finishButton).performClick()
        assertEquals(app.getString(R.string.invalid_email), form.error(R.id.email_wrapper))
        assertEquals(app.getString(R.string.invalid_document), form.error(R.id.document_wrapper))

        form.type(R.id.email, "ana@example.com")
        form.type(R.id.document, "11144477735")
        form.findViewById<View>(R.id.finishButton).performClick()
        // The duplicate email is reported by the backend's answer, so the exact message is awaited
        // rather than read at once.
        assertNotNull(await { form.error(R.id.email_wrapper)?.takeIf { it == app.getString(R.string.duplicate_email) } })
        assertFalse(UserRepository.isLoggedIn())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun i7ACredentialPickedInSmartLockLogsTheGuestInAndTheStoreReloads() {
        val activity = openStoreAsGuest()
        val tabBar = tabBar(activity)
        val guestTabs = tabBar.itemsCount
        // The guest's authentication tab holds a LoginFragment.
        assertNotNull(Screens.fragment<LoginFragment>(activity))

        // Smart Lock's picker answers with Ana's saved credential
        val picked = Credential.Builder("ana@example.com").setPassword("segredo123").build()
        // Hands Smart Lock's answer straight to onActivityResult, with the picked credential under
        // Credential.EXTRA_KEY.
        shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, Intent().putExtra(Credential.EXTRA_KEY, picked))

        // await needs a non-null value, so the boolean login check is turned into true or null.
        assertNotNull(await { if (UserRepository.isLoggedIn()) true else null })
        // menu, my_orders, cart, [promotions], my_profile
        assertNotNull(await { tabBar.takeIf { it.itemsCount == guestTabs + 1 } })
    }
}
