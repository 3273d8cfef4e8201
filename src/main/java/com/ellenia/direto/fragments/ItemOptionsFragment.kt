/*
 * Shows the selected item and its option list inside a coordinator layout whose children carry
 * scroll behaviors, wiring view-model LiveData to the empty, loading and list views and to the
 * item header. setupViews prepares the toolbar and list, and setupObservers then routes each item
 * update into bindItem. bindItem picks either a cover-image layout or a plain white toolbar and
 * attaches behaviors to the image, background, toolbar and list. Starting an activity with the
 * shared-image request code pauses every Pausable behavior in the container, and onActivityResult
 * resumes them, so the two calls bracket that transition.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ellenia.direto.behaviors.ItemOptionsImageBehavior
import com.ellenia.direto.behaviors.ItemRecyclerViewBehavior
import com.ellenia.direto.behaviors.ItemToolbarBehavior
import com.ellenia.direto.databinding.ItemOptionsFragmentBinding
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.snapToEdge as scrollToItem
import com.ellenia.direto.extensions.setBackgroundCompat as applyBackgroundDrawable
import com.ellenia.direto.extensions.setBehavior
import com.ellenia.direto.extensions.setStatusBarColor
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.Pausable
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.ItemOptionsViewModel
import com.ellenia.direto.widgets.DeliveryRecyclerView
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.item_options_fragment.*

/**
 * Purpose:
 * Item options fragment.
 * Responsible for show selected item and when necessary, all it's properties.
 * Also renders a [DeliveryRecyclerView] to show the [Item] properties.
 *
 */
class ItemOptionsFragment : OptionsFragment<ItemOptionsViewModel, ItemOptionsFragmentBinding>() {
    override fun getViewModelClass(): Class<ItemOptionsViewModel> = ItemOptionsViewModel::class.java
    override fun getLayoutId(): Int = R.layout.item_options_fragment

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so it overrides the white status bar set during setupViews and
        // also applies after returning from another screen.
        activity.setStatusBarColor(R.color.transparent)
    }

    override fun setupObservers() {
        // Gives the layout's binding expressions the same view model whose LiveData is observed
        // below.
        binding.viewModel = viewModel

        viewModel.run {
            emptyViewVisible.observe(this@ItemOptionsFragment, Observer {
                // A null value falls back to true, so a cleared LiveData shows the view instead of
                // hiding it; the loading and list observers below follow the same rule.
                setEmptyViewVisible(it ?: true)
            })
            loading.observe(this@ItemOptionsFragment, Observer {
                setLoadingVisible(it ?: true)
            })
            recyclerViewVisible.observe(this@ItemOptionsFragment, Observer {
                setRecyclerViewVisible(it ?: true)
            })
            item.observe(this@ItemOptionsFragment, Observer {
                // Every emission rebinds the whole header and attaches fresh behaviors; a null
                // item takes the no-cover path in bindItem.
                bindItem(it)
            })
        }

        // The base observers are registered after the ones above.
        super.setupObservers()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Resumes regardless of request or result code, walking every direct child of the
        // container; only behaviors implementing Pausable are touched, mirroring the pause in
        // startActivityWithCode.
        super.onActivityResult(requestCode, resultCode, data)

        /**
         * Resume the view when return from the activity that was hide, behind this view.
         */
        container.let {
            (0 until it.childCount).forEach { index ->
                val childView = container.getChildAt(index)
                ((childView.layoutParams) as CoordinatorLayout.LayoutParams).behavior?.let {
                    if (it is Pausable<*>) {
                        it.resume()
                    }
                }
            }
        }
    }

    override fun setupToolbar(
        toolbar: Toolbar,
        homeEnabled: Boolean
    ) {
        // Returns without configuring anything if the fragment has no context.
        val context = context ?: return
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(homeEnabled)
        }

        toolbar.run {
            // The down-arrow drawable set here is what bindItem later tints, and bindItem stops
            // early if no navigation icon exists.
            navigationIcon =
                ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_down)
            setNavigationOnClickListener {
                // The keyboard is hidden before handing the press to the activity's back handling.
                activity?.hideKeyboard()
                (activity as AppCompatActivity).onBackPressed()
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun startActivityWithCode(
        intent: Intent,
        requestCode: Int
    ) {
        /**
         * Request code 452 opens its screen with the shared image transition,
         * any other code takes the default path.
         */
        if (requestCode != 452) {
            // Other codes skip pausing, so no behavior is paused on this path.
            super.startActivityWithCode(intent, requestCode)
            return
        }

        /**
         * Suspend the view to show only the activity that should be open.
         */
        container.let {
            (0 until it.childCount).forEach { index ->
                val childView = container.getChildAt(index)
                ((childView.layoutParams) as CoordinatorLayout.LayoutParams).behavior?.let {
                    if (it is Pausable<*>) {
                        // Paused here so the resume loop in onActivityResult has a matching state
                        // to restore.
                        it.pause()
                    }
                }
            }
        }

        // The pair below reads the name back from the view, so the shared element and the name
        // always match.
        ViewCompat.setTransitionName(
            image,
            getString(R.string.item_image_transition_name)
        )

        // The scene transition options are turned into a bundle passed with the start request.
        val compatBundle = activity?.let { activity ->
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                Pair(image, ViewCompat.getTransitionName(image))
            )
        }?.toBundle()

        (activity as AppCompatActivity).startActivityFromFragment(this, intent, requestCode, compatBundle)
    }

    override fun setupViews() {
        configureToolbar(toolbar)
        // White only during setup; onResume and the end of bindItem switch it back to transparent.
        activity.setStatusBarColor(R.color.white)
        itemRecyclerView.layoutManager = LinearLayoutManager(activity)
        itemRecyclerView.adapter = adapter
        // A null item animator disables add, remove and change animations in the list.
        itemRecyclerView.run { itemAnimator = null }
        super.setupViews()
    }

    override fun onAmountChanged(amount: Int?) {
        // A null amount does nothing; otherwise its value is passed straight to scrollToItem as
        // the target, then the keyboard is hidden.
        amount?.let {
            itemRecyclerView.scrollToItem(it)
            hideKeyboard()
        }
    }

    /**
     * Set empty view visibility to [visible].
     * @param visible if item properties is empty.
     */
    private fun setEmptyViewVisible(visible: Boolean?) {
        // Only true shows the view; false or null gives GONE, so the view also takes no space.
        emptyView.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /**
     * Set loading view visibility to [visible].
     * @param visible if it should show the loading states.
     */
    private fun setLoadingVisible(visible: Boolean?) {
        // One value is shared by the main loading view and every placeholder row so they appear
        // and disappear together.
        val loadingViewVisibility = if (visible == true) View.VISIBLE else View.GONE

        loading.visibility = loadingViewVisibility

        loadingHeader.visibility = loadingViewVisibility
        loadingProperty.visibility = loadingViewVisibility
        loadingNotes.visibility = loadingViewVisibility
        loadingOptionTwo.visibility = loadingViewVisibility
        loadingOptionOne.visibility = loadingViewVisibility
        loadingOptionThree.visibility = loadingViewVisibility
    }

    /**
     * Set [DeliveryRecyclerView] visibility to [visible]. Used to show the propertys of the selected [Item].
     * @param visible if option groups list should be visible.
     */
    private fun setRecyclerViewVisible(visible: Boolean?) {
        itemRecyclerView.visibility = if (visible == true) View.VISIBLE else View.GONE
        // The actions wrapper always follows the list's visibility.
        actionsWrapper.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /**
     * Method that bind the values of the selected [Item].
     * Without a cover photo, the toolbar gets a white background instead of the image.
     * @param item the selected model.
     */
    private fun bindItem(item: Item?) {
        toolbar.title = item?.name
        // Alpha 0 makes the title fully transparent, so it is set but not visible.
        toolbar.setTitleTextColor(Color.argb(0, 0, 0, 0))
        val coverPhoto = item?.cover_photo
        // The title is still applied when detached; everything after it is skipped.
        val context = context ?: return

        // Without a navigation icon binding stops here and no behaviors are attached.
        val navigationIcon = toolbar.navigationIcon ?: return

        // Both null and an empty string count as having no cover photo.
        val hasCoverPhoto = !coverPhoto.isNullOrEmpty()

        if (hasCoverPhoto) {
            activity?.window?.decorView?.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
            image.setBehavior(
                ItemOptionsImageBehavior(itemRecyclerView)
            )
            Glide
                .with(context)
                .load(ImageUrlHandler.buildUrl(coverPhoto))
                .into(image)

            // Compares the tap's raw Y with the on-screen top of the list's first child; for
            // example, with that top at 600, a tap at 400 collapses and a tap at 700 does not. A
            // missing child leaves the top at 0, so no tap collapses. Returning false leaves the
            // tap unconsumed.
            itemRecyclerView.setOnSingleTapUpListener {
                activity.setStatusBarColor(R.color.white)
                val location = intArrayOf(0, 0)
                itemRecyclerView.getChildAt(0)?.getLocationOnScreen(location)
                if ((it?.rawY?.toInt() ?: 0) < location[1]) {
                    viewModel.collapse()
                }
                false
            }
        } else {
            toolbar.applyBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(context, R.color.white))
            )

            (loading.layoutParams as ViewGroup.MarginLayoutParams).topMargin = toolbar.height

            // The no-cover layout removes any top padding from the list.
            itemRecyclerView.updatePadding(top = 0)
        }

        // Black contrasts with the white toolbar; white is used over the cover image.
        toolbar.navigationIcon = DrawableHelper.tint(
            navigationIcon,
            ContextCompat.getColor(context, if (!hasCoverPhoto) R.color.black else R.color.white)
        )

        // The background gets this behavior in both layouts, while the image gets it only when a
        // cover exists.
        background.setBehavior(ItemOptionsImageBehavior(itemRecyclerView))
        toolbar.setBehavior(
            ItemToolbarBehavior(
                itemRecyclerView,
                toolbar,
                context,
                hasCoverPhoto
            )
        )
        itemRecyclerView.setBehavior(ItemRecyclerViewBehavior(itemRecyclerView))

        // Always ends transparent, even after a tap set it white.
        activity.setStatusBarColor(R.color.transparent)
    }
}
