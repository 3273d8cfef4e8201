/*
 * Shows a store's menu in a RecyclerView under a toolbar whose background, elevation and title
 * fade in as the list scrolls, while an insert-address bar slides in the opposite direction. View
 * model LiveData is wired in setupObservers to observer objects that each receive this fragment.
 * The companion helpers take the fragment as an explicit argument and drive the alert banner,
 * snackbars, loading transition, footer and scroll-to-item behaviour. Badge updates go through
 * menuSubject, so they can be requested before onCreateOptionsMenu runs and are applied once the
 * menu exists.
 */
package com.ellenia.direto.fragments

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.adapters.MenuAdapter
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.behaviors.NonSwipeAbleSnackBar
import com.ellenia.direto.databinding.MenuFragmentBinding
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.isVisible
import com.ellenia.direto.extensions.onAnimationEnd
import com.ellenia.direto.extensions.runAfterDelay
import com.ellenia.direto.extensions.setBackgroundCompat
import com.ellenia.direto.extensions.setViewElevation
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.AnimationHelper
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.MenuViewModel
import com.ellenia.direto.viewmodel.data.MenuAlertData
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.direto.widgets.ConnectionErrorSnackBar
import com.ellenia.marieMarieBakery.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import rx.subjects.BehaviorSubject
import kotlin.math.max
import kotlin.math.min

class MenuFragment : BaseFragment<MenuViewModel, MenuFragmentBinding>(), NavigationTabInterface {

    companion object {
        /**
         * Delay handed to runAfterDelay before AlertDismissAction runs for an alert shown by
         * showAlertMessage.
         */
        const val ALERT_DURATION: Long = 10_000

        /**
         * Starts the default brand screen, then finishes the hosting activity so it no longer sits
         * on the back stack; does nothing more if the activity is already gone.
         */
        fun openHomeAndFinish(fragment: MenuFragment) {
            fragment.startActivity(IntentsFactory.createBrandIntentDefault(fragment.appCompatActivity))
            fragment.activity?.finish()
        }

        /**
         * Picks the badged or plain notifications icon, then subscribes to menuSubject. Because it
         * is a BehaviorSubject, an already created menu is delivered at once; otherwise the action
         * waits for onNext in onCreateOptionsMenu. Each call adds another subscription, and
         * nothing happens when the fragment has no context or the drawable cannot be loaded.
         */
        fun updateNotificationBadge(fragment: MenuFragment, hasUnread: Boolean) {
            fragment.context?.let { context ->
                val drawable: Drawable? = if (hasUnread) {
                    ContextCompat.getDrawable(context, R.drawable.ic_notifications_with_unread_badge)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.ic_notifications)
                }

                // Applies the badge once the options menu has been created
                drawable?.let { fragment.menuSubject.subscribe(OptionsMenuCreatedSubscriber(UnreadBadgeMenuAction(it))) }
            }
        }

        /**
         * Fills the alert banner with the title, subtitle and colour from data, makes it clickable
         * and slides it in from the top. It then schedules AlertDismissAction after
         * ALERT_DURATION. requireView throws if the fragment has no view at call time.
         */
        fun showAlertMessage(fragment: MenuFragment, data: MenuAlertData) {
            fragment.requireView().findViewById<View>(R.id.alert).visibility = View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.titleText).text = data.title
            fragment.requireView().findViewById<TextView>(R.id.subtitleText).text = data.subtitle
            fragment.requireView().findViewById<View>(R.id.alert).setBackgroundCompat(ColorDrawable(data.color))
            fragment.requireView().findViewById<View>(R.id.alert).setOnClickListener(AlertClickListener(fragment))

            val animation = AnimationUtils.loadAnimation(fragment.activity,
                    R.anim.slide_in_from_top)

            fragment.requireView().findViewById<View>(R.id.alert).startAnimation(animation)

            ALERT_DURATION.runAfterDelay(AlertDismissAction(fragment))
        }

        /**
         * Builds the dialog through the fragment factory rather than a constructor; the safe cast
         * means nothing is shown if the factory returns another type. Returns early when the
         * fragment is detached.
         */
        fun showMoreInfoDialog(fragment: MenuFragment) {
            val activity = fragment.activity ?: return
            val fragmentManager = activity.supportFragmentManager
            fragmentManager?.let {
                (fragmentManager.fragmentFactory
                        .instantiate(activity.classLoader, MoreInfoDialogFragment::class.java.name) as? MoreInfoDialogFragment)?.let {
                    it.show(fragmentManager, it.tag)
                }
            }
        }

        /**
         * Keeps the snackbar in connectionErrorSnackBar before showing it, so the fragment holds a
         * reference to the bar currently on screen.
         */
        fun showConnectionError(fragment: MenuFragment) {
            val context = fragment.context ?: return
            ConnectionErrorSnackBar(context, fragment.requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout), ConnectionRetryCallback(fragment)).also {
                fragment.connectionErrorSnackBar = it
                it.show()
            }
        }

        /**
         * Long snackbar anchored to the coordinator layout, using the NonSwipeAbleSnackBar
         * behaviour, with SnackBarCallback attached before show.
         */
        fun showSnackBar(fragment: MenuFragment, message: String) {
            (Snackbar.make(fragment.requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG).setBehavior(NonSwipeAbleSnackBar()) as Snackbar)
                    .addCallback(SnackBarCallback(fragment)).show()
        }

        /**
         * Linear search for the first Category row with the given id; -1 means not found, and then
         * nothing happens.
         */
        fun flashCategoryAtPosition(fragment: MenuFragment, categoryId: Long) {
            val adapter = fragment.menuAdapter
            var position = -1

            for (i in 0 until adapter.items.size) {
                val data = adapter.items[i]
                if (data is MenuData.Category && data.id == categoryId) {
                    position = i;
                    break
                }
            }

            // Scrolls to {position} and calls flashCategory afterwards with some delay
            if (position != -1) {
                fragment.layoutManager.scrollToPosition(position)
                fragment.requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).postDelayed(
                        FlashCategoryRunnable(fragment, position), 300)
            }
        }

        /**
         * Here categoryId holds item.id and is compared against MenuData.MenuItem rows. A null id
         * returns at once, and an id not present in the adapter leaves the list untouched.
         */
        fun scrollAndClickOnItem(fragment: MenuFragment, item: Item) {
            val categoryId = item.id ?: return
            //Scroll to position
            val adapter = fragment.menuAdapter
            var position = -1
            for (i in 0 until adapter.items.size) {
                val data = adapter.items[i]
                if (data is MenuData.MenuItem && data.item.id?.equals(categoryId) == true) {
                    position = i;
                    break
                }
            }

            if (position != -1) {
                // Scrolls to {position} and calls clickItem
                val layoutManager = fragment.layoutManager
                layoutManager.scrollToPosition(position)
                fragment.requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).postDelayed(
                        ScrollAndClickRunnable(fragment, item), 300)
            }
        }

        /**
         * Only a visible footer is animated: it slides down by 160 px, and CloseFooterRunnable
         * runs when the slide ends.
         */
        fun closeFreeDeliveryFooter(fragment: MenuFragment) {
            if (fragment.view?.findViewById<ConstraintLayout>(R.id.freeDeliveryFooter)?.isVisible() == true) {
                fragment.view?.findViewById<ConstraintLayout>(R.id.freeDeliveryFooter)?.animate()?.translationY(160f)?.withEndAction(CloseFooterRunnable(fragment))
            }
        }

        /**
         * true hides the list and app bar behind the loading view. false first sends the open
         * events, then cross-fades: the loader fades out over 500 ms while the app bar and list
         * wait 500 ms and fade in over 250 ms, ending at 750 ms.
         */
        fun manageLoading(fragment: MenuFragment, isLoading: Boolean) {
            if (isLoading) {
                fragment.requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).visibility = View.GONE
                fragment.requireView().findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
                fragment.requireView().findViewById<View>(R.id.loading).visibility = View.VISIBLE
            } else {
                fragment.sendOpenEvents()
                fragment.context?.let {
                    // A duration scale of 0 means system animations are off, so the fallback below
                    // switches visibilities directly; with no context neither path runs.
                    if (AnimationHelper.getAnimatorDurationScale(it) != 0.0f) {
                        fragment.requireView().findViewById<AppBarLayout>(R.id.appbar).animate().alpha(1.0f).setDuration(250).setStartDelay(500).setInterpolator(AccelerateInterpolator()).withEndAction(ManageLoadingEndAction1(fragment)).start()
                        fragment.requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).animate().alpha(1.0f).setDuration(250).setStartDelay(500).setInterpolator(AccelerateInterpolator()).withEndAction(ManageLoadingEndAction2(fragment)).start()
                        fragment.requireView().findViewById<View>(R.id.loading).animate().alpha(0.0f).setDuration(500).setInterpolator(AccelerateInterpolator()).withEndAction(ManageLoadingEndAction3(fragment)).start()
                        return
                    }
                    fragment.view?.findViewById<AppBarLayout>(R.id.appbar)?.visibility = View.VISIBLE
                    fragment.view?.findViewById<RecyclerView>(R.id.menuRecyclerView)?.visibility = View.VISIBLE
                    fragment.view?.findViewById<View>(R.id.loading)?.visibility = View.GONE
                }
            }
        }

        /**
         * Slides the banner out and hands cleanup to HideAlertAction once the animation ends.
         */
        fun hideAlert(fragment: MenuFragment) {
            val animation = AnimationUtils.loadAnimation(fragment.activity,
                    R.anim.slide_out_from_top)
            animation.onAnimationEnd(HideAlertAction(fragment))
            fragment.requireView().findViewById<View>(R.id.alert).startAnimation(animation)
        }

        /**
         * Moves the bar down by a fraction of its own height: 1 pushes it fully down, 0 leaves it
         * in place. With a 120 px bar and fraction 0.25 it moves 30 px.
         */
        fun translateInsertAddress(fragment: MenuFragment, fraction: Float) {
             fragment.requireView().findViewById<ConstraintLayout>(R.id.insertAddress).translationY = (fragment.requireView().findViewById<ConstraintLayout>(R.id.insertAddress).height * fraction).toFloat()
        }
    }

    override fun getViewModelClass() = MenuViewModel::class.java
    override fun getLayoutId() = R.layout.menu_fragment

    /**
     * Lazy, so viewModel must be ready on first access, which happens in onViewCreated.
     */
    val menuAdapter by lazy { MenuAdapter(viewModel) }
    val layoutManager by lazy { LinearLayoutManager(activity) }
    private var connectionErrorSnackBar: ConnectionErrorSnackBar? = null
    /**
     * Replays the latest created menu to every new subscriber, which lets badge updates requested
     * early still reach the menu.
     */
    private val menuSubject: BehaviorSubject<Menu> = BehaviorSubject.create()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).adapter = menuAdapter
        requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).addOnScrollListener(scrollListener)
        requireView().findViewById<ImageView>(R.id.insertAddressButton).setOnClickListener(InsertAddressClickListener(this))

        // The toolbar starts fully transparent and untitled until the scroll state is computed
        // below.
        updateToolbar(0.0f)

        // A negative top margin equal to the action bar height pulls the list up under the
        // toolbar; it is skipped if the theme does not resolve actionBarSize.
        val upArrow = ContextCompat.getDrawable(appCompatActivity, R.drawable.ic_chevron_bottom)
        val typedValue = TypedValue()
        activity?.theme?.let {
            if (it.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                val actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
                (requireView().findViewById<RecyclerView>(R.id.menuRecyclerView)?.layoutParams as? CoordinatorLayout.LayoutParams)?.topMargin = -actionBarSize
            }
        }

        // The toolbar becomes the activity's support action bar, and its up arrow is replaced by
        // the chevron drawable with a custom click listener.
        appCompatActivity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon = upArrow
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(ToolbarNavigationClickListener(this))
        setHasOptionsMenu(true)

        //Update toolbar so we know the current state
        scrollListener.onScrolled(requireView().findViewById(R.id.menuRecyclerView), 0, 0)
    }

    /**
     * Each observer is bound to the fragment's lifecycle and gets the fragment so it can call the
     * companion helpers.
     */
    override fun setupObservers() {
        viewModel.hasNotifications                   .observe(this, HasNotificationsObserver(this))
        viewModel.alert                              .observe(this, AlertObserver(this))
        viewModel.loading                            .observe(this, LoadingObserver(this))
        viewModel.storeUnavailable                   .observe(this, StoreUnavailableObserver(this))
        viewModel.toastMessage                       .observe(this, ToastMessageObserver(this))
        viewModel.header                             .observe(this, HeaderObserver(this))
        viewModel.userMessage                        .observe(this, UserMessageObserver(this))
        viewModel.menuItems                          .observe(this, MenuItemsObserver(this))
        viewModel.selectedCategoryId                 .observe(this, SelectedCategoryIdObserver(this))
        viewModel.selectedItem                       .observe(this, SelectedItemObserver(this))
        viewModel.loaded                             .observe(this, LoadedObserver(this))
        viewModel.loadingVisible                     .observe(this, LoadingVisibleObserver(this))
        viewModel.showProgress                       .observe(this, ShowProgressObserver(this))
        viewModel.showContent                        .observe(this, ShowContentObserver(this))
        viewModel.refreshing                         .observe(this, RefreshingObserver(this))
        // Loyalty and member-get-member flows start only on a true value and need an attached
        // activity; both pass "menu" as the origin.
        viewModel.openLoyaltyProgram.observe(this, Observer { if (it == true) activity?.let { a -> FlutterHelper.instance.startLoyaltyProgram(a, "menu") } })
        viewModel.openMemberGetMember.observe(this, Observer { if (it == true) activity?.let { a -> FlutterHelper.instance.startMemberGetMember(a, "menu") } })

        binding.setViewModel(viewModel)
    }

    /**
     * Inside with(viewModel), bare names such as loading, refreshing and navigationEvent belong to
     * the view model. Each branch logs an analytics event and then sets or posts a view model
     * value. The result is always whatever the base implementation returns, matched id or not.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = with(viewModel) {
        when (item.itemId) {
            R.id.search -> {
                analytics().logEvent("menu", "search")
                // A missing categories object falls back to an empty list, so search still opens;
                // 100 is the request code sent with it.
                val categoryList = categories?.categories ?: emptyList()
                intentForResultEvent.postValue(BaseViewModel.IntentForResult(IntentsFactory.createSearchMenuIntent(BaseViewModel.app, categoryList), 100))
            }
            R.id.more_info -> {
                analytics().logEvent("view_more", "info")
                loading.value = true
            }
            R.id.other_stores -> {
                analytics().logEvent("view_more", "stores")
                navigationEvent.value = IntentsFactory.createBrandIntent(BaseViewModel.app, true);
            }
            R.id.delivery_areas -> {
                analytics().logEvent("view_more", "delivery_areas")
                // Delivery areas open only once the app reports server synchronisation; otherwise
                // the tap just logs the event.
                if (BaseViewModel.app.isServerSynchronized) {
                    navigationEvent.value = IntentsFactory.createDeliveryFeesMapIntent(BaseViewModel.app)
                }
            }
            R.id.about_us -> {
                analytics().logEvent("view_more", "about")
                navigationEvent.value = IntentsFactory.createAboutUsIntent(BaseViewModel.app)
            }
            R.id.notifications -> {
                refreshing.value = true
            }
        }

        super.onOptionsItemSelected(item)
    }

    /**
     * Inflates store_menu and forces more_info and about_us visible. With an empty brand setting,
     * other_stores is shown and both it and more_info move to the overflow (show-as-action 0). The
     * menu is emitted last so pending badge actions see it fully configured.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        analytics().logEvent("menu", "view_more")

        inflater.inflate(R.menu.store_menu, menu)

        menu.findItem(R.id.more_info)?.isVisible = true
        menu.findItem(R.id.about_us)?.isVisible = true
        if (AppSettings.instance.isBrandEmpty) {
            menu.findItem(R.id.more_info)?.setShowAsAction(0);
            menu.findItem(R.id.other_stores)?.isVisible = true
            menu.findItem(R.id.other_stores)?.setShowAsAction(0);
        }

        menuSubject.onNext(menu)
    }

    override fun onTabSelected() {
        sendOpenEvents()
    }

    /**
     * While row 0 is visible, the scroll offset is divided by 180 dp and clamped to 0..1. At
     * density 3, 180 dp is 540 px, so an offset of 270 px gives 0.5: toolbar alpha 127 and the
     * address bar pushed down half its height. Past row 0, the toolbar is opaque and the bar sits
     * in place.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Only change the alpha if the top item is visible
            if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                if (recyclerView.computeVerticalScrollOffset() > 0) {
                    val offset = recyclerView.computeVerticalScrollOffset() / 180.dpToPx().toFloat()
                    val visibility = min(max(offset, 0.0f), 1.0f)
                    updateToolbar(visibility)
                    translateInsertAddress(this@MenuFragment, 1.0f - visibility)
                } else {
                    updateToolbar(0.0f)
                    translateInsertAddress(this@MenuFragment, 1.0f)
                }
            } else {
                updateToolbar(1.0f)
                translateInsertAddress(this@MenuFragment, 0.0f)
            }
        }
    }

    /**
     * Alpha is 255 * visibility truncated, and elevation scales from zero to toolbar_elevation.
     * The title appears only at exactly 1.0, which is reached by scrolling past row 0 or at least
     * 180 dp into it.
     */
    private fun updateToolbar(visibility: Float) {
        val color = AppSettings.instance.color
        val colorDrawable: ColorDrawable = ColorDrawable(color)
        colorDrawable.alpha = (255 * visibility).toInt()

        requireView().findViewById<AppBarLayout>(R.id.appbar).setBackgroundCompat(colorDrawable)
        requireView().findViewById<AppBarLayout>(R.id.appbar).setViewElevation(resources.getDimensionPixelSize(R.dimen.toolbar_elevation) * visibility)

        //Update Toolbar Text
        requireView().findViewById<Toolbar>(R.id.toolbar).title = if (visibility == 1.0f) getString(R.string.home) else ""
    }

    /**
     * Deferred with runWhenViewCreated. It logs the loyalty display only when the current header
     * has promotions. It runs both when loading finishes and on every tab selection, so the event
     * can be logged more than once.
     */
    private fun sendOpenEvents() {
        runWhenViewCreated {
            viewModel.header.value?.let {
                if (it.promotions != null) {
                    analytics().logEvent("loyalty", "menu_display")
                }
            }
        }
    }

    override fun onTabBackPressed() = false
}
