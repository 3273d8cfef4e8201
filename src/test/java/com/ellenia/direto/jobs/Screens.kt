package com.ellenia.direto.jobs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CategoryRepository
import com.ellenia.direto.repositories.LocalStore
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.OnNextSubscriber
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * What the job tests share: the texts, fragments and list rows a screen shows, the main looper run
 * until something comes, and the user, address and cart of the Centro store kept as the app keeps them.
 */
object Screens {

    /** Ana (data.json's user) logged in with the session the stand-in knows. */
    fun logInAna(user: User = User(id = 1, name = "Ana", email = "ana@example.com"), session: String = "ana-session-1") =
        UserRepository().saveUser(user, session)

    /** The texts of the shown text views under [view] (buttons and snackbars included), empty ones left out. */
    fun texts(view: View): List<String> {
        // A hidden view, and everything under it, counts as showing nothing.
        if (!view.isShown) return emptyList()
        val own = listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })
        if (view !is ViewGroup) return own
        return own + (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The shown text view under [view] whose text contains [text]. */
    fun shownWithText(view: View, text: String): TextView? {
        if (!view.isShown) return null
        if (view is TextView && view.text.contains(text)) return view
        // Depth first; the first match in child order wins.
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { shownWithText(group.getChildAt(it), text) } }
    }

    /** Waits until the activity shows [text]; true when it does. */
    fun awaitText(activity: Activity, text: String): Boolean = until { texts(activity).any { it.contains(text) } }

    /** Fails, naming what the activity shows, unless it comes to show [text]. */
    fun assertShows(activity: Activity, text: String) {
        if (!awaitText(activity, text)) throw AssertionError("\"$text\" not shown; shown: ${texts(activity)}")
    }

    /** The first fragment of type [T] anywhere in the activity's fragment tree. */
    inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T? =
        T::class.java.cast(find(T::class.java, activity.supportFragmentManager.fragments))

    fun find(type: Class<*>, fragments: List<Fragment>): Fragment? {
        // Idled before each search so pending fragment transactions are committed first.
        ShadowLooper.idleMainLooper()
        // Searches each manager's own fragments first, then the children of each fragment in turn.
        return fragments.firstOrNull { type.isInstance(it) }
            ?: fragments.firstNotNullOfOrNull { find(type, it.childFragmentManager.fragments) }
    }

    /** The address in use in the Centro store, as the address picker keeps it. */
    fun useAddress(address: Address) = AddressRepository().saveAddress(address, CENTRO_ID)

    /** The Centro store's menu item, as the backend sends it. */
    fun menuItem(id: Long): Item {
        var menu: CategoriesList? = null
        CategoryRepository().getCategories(CENTRO, object : OnNextSubscriber<BaseResponse<CategoriesList>>() {
            override fun onNext(t: BaseResponse<CategoriesList>) {
                menu = t.data
            }
        })
        // getCategories answers asynchronously, so await waits for menu to be set. This fails if
        // no category holds the id.
        return StandInBackend.await { menu }!!.categories!!.flatMap { it.items.orEmpty() }.first { it.id == id }
    }

    /**
     * The cart is kept under the store's id, as the app keeps it.
     */
    fun cart(): CartWithItems? = LocalStore.get<CartWithItems>("cart:$CENTRO_ID")

    /**
     * Runs the main looper a frame at a time (its clock moving on, so delayed posts run) until the
     * value comes (neither null nor false), for up to half a minute; gives the value read last.
     * It is read once a round: some values are taken as read (an activity's next started intent).
     */
    fun <T> until(value: () -> T): T {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 30_000
        // Read once before the loop, so a value that is already there returns without running the
        // looper.
        var result = value()
        // Only null and false mean not yet; any other value, including 0 or an empty string, ends
        // the wait.
        while ((result == null || (result as Any?) == false) && System.currentTimeMillis() < deadline) {
            // Moves the looper's clock on by one 60 fps frame, so posts delayed by that much run.
            looper.idleFor(Duration.ofMillis(16))
            // Real time, for RxJava's threads to answer.
            Thread.sleep(10)
            result = value()
        }
        return result
    }

    /**
     * Runs the main looper, a frame at a time (data bindings and animations run on frames),
     * until nothing comes to it for a while (requests answer from RxJava's threads).
     */
    fun idle() {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        // At most 200 rounds, about 3.2 s of looper time. It returns after 10 quiet rounds in a
        // row, or at the limit without failing.
        for (round in 1..200) {
            looper.idleFor(Duration.ofMillis(16))
            // Any queued work resets the count.
            if (looper.isIdle) quiet++ else quiet = 0
            if (quiet == 10) return
            Thread.sleep(10)
        }
    }

    /** Lays the list out on a large screen, so that every row is bound. */
    fun layOut(list: RecyclerView) {
        // Exact 2000 × 6000 px, so the list lays out every row of these test lists at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 2000, 6000)
    }

    /** The rows laid out, each showing what it is bound to now (as after the next frame). */
    fun rows(list: RecyclerView): List<View> {
        layOut(list)
        // Pending bindings run now, so the texts show the bound data without waiting for a frame.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .onEach { DataBindingUtil.findBinding<ViewDataBinding>(it)?.executePendingBindings() }
    }

    /** The row of the list that shows a text containing [text], once it comes. */
    fun row(list: RecyclerView, text: String): View =
        StandInBackend.await { rows(list).firstOrNull { texts(it).any { t -> t.contains(text) } } }
            ?: throw AssertionError("no row shows \"$text\" in ${rows(list).map { texts(it) }}")

    /**
     * Checks once, with no waiting; wrap it in await to wait for a row to go.
     */
    fun hasRow(list: RecyclerView, text: String) = rows(list).any { texts(it).any { t -> t.contains(text) } }
}
