/*
 * Shows the promotions tab as a list kept in step with the view model's promotions data. A
 * loyalty-program row sits at the top and a member-get-member row at the bottom, each inserted,
 * rebound or removed as its data appears or vanishes. Other view-model values become actions: tab
 * switches on a parent StoreParentFragment, a member-get-member flow start, a loyalty snackbar or
 * a tooltip. onTabSelected posts the snackbar and tooltip triggers only while their flags are
 * false. The tooltip appears only when the loyalty row is laid out at position 0 and the
 * promotions tab is selected.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.adapters.PromotionsAdapter
import com.ellenia.direto.databinding.PromotionsFragmentBinding
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.holders.LoyaltyViewHolder
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel
import com.ellenia.direto.viewmodel.PromotionsViewModel
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.direto.widgets.CustomToolTip
import com.ellenia.marieMarieBakery.R

class PromotionsFragment : BaseFragment<PromotionsViewModel, PromotionsFragmentBinding>(), NavigationTabInterface {

    override fun getViewModelClass(): Class<PromotionsViewModel> = PromotionsViewModel::class.java
    override fun getLayoutId(): Int = R.layout.promotions_fragment

    /**
     * Most recently built tooltip. It is null until showToolTip first builds one and is kept
     * afterwards, so back presses and later calls can check whether it is showing.
     */
    private var tooltip: CustomToolTip? = null

    /**
     * Created on first use from viewModel, so one adapter both backs the list and receives the
     * observer's edits.
     */
    private val promotionsAdapter: PromotionsAdapter by lazy {
        PromotionsAdapter(viewModel)
    }

    override fun setupObservers() {
        with(viewModel) {

            // elements and models are parallel lists in the adapter. Each change below edits both
            // at the same index before notifying, so adapter positions stay aligned with their
            // view models.
            promotions.observe(this@PromotionsFragment, Observer {
                val loyalty = it?.loyaltyProgram
                with(promotionsAdapter) {
                    if (it != null && loyalty != null) {
                        // This code inserts the loyalty row only at index 0, so a LoyaltyViewModel
                        // that is found is taken to sit there and is rebound in place rather than
                        // replaced.
                        val model = models.firstOrNull { it is LoyaltyViewModel }
                        val data = PromotionData.LoyaltyProgramData(loyalty)
                        if (model == null) {
                            elements.add(0, data)
                            models.add(0, LoyaltyViewModel(data))
                            notifyItemInserted(0)
                        } else {
                            elements[0] = data
                            (model as LoyaltyViewModel).bindItem(data)
                            notifyItemChanged(0)
                        }
                    } else {
                        // A null promotions value or a missing loyalty program removes the top row
                        // if one exists; with none present nothing changes.
                        val model = models.firstOrNull { it is LoyaltyViewModel }
                        if (model != null) {
                            elements.removeAt(0)
                            models.removeAt(0)
                            notifyItemRemoved(0)
                        }
                    }
                }

                val memberGetMember = it?.memberGetMember

                if (memberGetMember != null) {
                    with(promotionsAdapter) {
                        val model = models.firstOrNull { it is MemberGetMemberViewModel }
                        val data = PromotionData.MemberGetMemberData(memberGetMember)

                        if (model == null) {
                            // The member-get-member row is appended, so it follows the loyalty row
                            // and any other elements.
                            elements.add(data)
                            models.add(MemberGetMemberViewModel(data, promotionsAdapter.viewModel))
                            // elements.size - 1 is the new last index: for example, 3 elements
                            // after the add gives position 2.
                            notifyItemInserted(elements.size - 1)
                        } else {
                            // Overwrites the last element, relying on the member-get-member row
                            // staying at the end.
                            elements[elements.size - 1] = data
                            (model as MemberGetMemberViewModel).bind(data)
                            notifyItemChanged(elements.size - 1)
                        }
                    }
                } else {
                    with(promotionsAdapter) {
                        val model = models.firstOrNull { it is MemberGetMemberViewModel }
                        if (model != null) {
                            elements.removeAt(elements.size - 1)
                            models.removeAt(models.size - 1)
                            // After removeAt, elements.size already equals the removed row's old
                            // index. With 3 rows the last is index 2; removal leaves size 2, so
                            // position 2 is notified.
                            notifyItemRemoved(elements.size)
                        }
                    }
                }
            })

            // When sign-in is needed and the parent is a StoreParentFragment, its bottom bar
            // switches to the index of the "authentication" entry. If that entry is missing, it
            // switches to item 0. False values and other parents are ignored.
            shouldGoToAuthentication.observe(this@PromotionsFragment, Observer { signNeeded ->
                if (signNeeded) {
                    when (val fragment = parentFragment) {
                        is StoreParentFragment -> {
                            fragment.requireView()
                                .findViewById<AHBottomNavigation>(R.id.storeParentTabBar)
                                .currentItem = fragment
                                .navigationItems["authentication"]?.index ?: 0
                        }
                    }
                }
            })

            shouldGoToCart.observe(this@PromotionsFragment, Observer { shouldGoToCart ->
                if (shouldGoToCart) {
                    when (val fragment = parentFragment) {
                        is StoreParentFragment -> fragment.selectCartTab()
                    }
                }
            })
            // Starts the member-get-member flow with the "promotion" argument, but only while
            // attached to an activity.
            shouldGoToMemberGetMember.observe(this@PromotionsFragment, Observer {
                if (it) {
                    activity?.let { activity ->
                        FlutterHelper.instance.startMemberGetMember(activity, "promotion")
                    }
                }
            })

            // Receives the loyaltyShortId posted from onTabSelected and uses it as the tooltip
            // text.
            toolTipMessage.observe(this@PromotionsFragment, Observer {
                showToolTip(it)
            })

            // Forwards the expired loyalty program posted in onTabSelected to the parent, which
            // shows the snackbar.
            showLoyaltySnackBar.observe(this@PromotionsFragment, Observer {
                when (val fragment = parentFragment) {
                    is StoreParentFragment -> fragment.showLoyaltyProgramSnackBar(it)
                }
            })
        }
        binding.setViewModel(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading promotionsAdapter here creates it if the promotions observer has not already
        // done so.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .adapter = this@PromotionsFragment.promotionsAdapter

        requireView().findViewById<Toolbar>(R.id.toolbar)
                .setBackgroundColor(AppSettings.instance.color)
    }

    override fun onTabSelected() {
        // Tab selection can arrive while the fragment is not added; the view model is not touched
        // then.
        if (!isAdded) return
        with(viewModel) {
            // The flag is set before posting, so selecting the tab again does not post the same
            // expired program again. postValue delivers to the observer above on the main thread.
            if (
                    UserRepository.isLoggedIn() &&
                    !showedExpiredLoyaltyProgram &&
                    expiredLoyaltyProgram != null
            ) {
                showedExpiredLoyaltyProgram = true
                showLoyaltySnackBar.postValue(
                        expiredLoyaltyProgram!!
                )
            }

            // The tooltip is requested once, and only for a logged-in user whose campaign flag is
            // set and whose short id is non-empty.
            if (
                    UserRepository.isLoggedIn() &&
                    !loyaltyToolTipShown &&
                    loyaltyCampaignDidRanup &&
                    loyaltyShortId.isNotEmpty()
            ) {
                loyaltyToolTipShown = true
                toolTipMessage.postValue(
                        loyaltyShortId
                )
            }
            // Logged on every selection while a loyalty program is present, not only the first.
            if (promotions.value?.loyaltyProgram != null) {
                analytics().logEvent("loyalty", "menu_display")
            }
        }
    }


    /**
     * Closes any open tooltip and returns false in every case.
     */
    override fun onTabBackPressed(): Boolean {
        tooltip?.hide()
        return false
    }

    private fun showToolTip(message: String) {
        // Needs both a context and an activity; without either, nothing happens.
        context?.let { context ->
            activity?.let { activity ->
                val holder = requireView()
                        .findViewById<RecyclerView>(R.id.recyclerView)
                        .findViewHolderForAdapterPosition(0)

                val parent = parentFragment
                val selected = parent is StoreParentFragment && parent.currentTabSelected == parent.getPromotionsTabIndex()
                // All four must hold: the first row is the loyalty row, the parent's current tab
                // is the promotions tab, the message is non-empty, and no earlier tooltip is
                // showing. A null tooltip passes the last test because null != true.
                if (holder is LoyaltyViewHolder && selected && message.isNotEmpty() && tooltip?.popupWindow?.isShowing != true) {
                    tooltip = CustomToolTip(context, message)
                            .apply {
                                val title = getString(R.string.we_have_news_for_you)
                                with(contentView.findViewById<TextView>(R.id.tooltipTitle)) {
                                    text = title
                                    visibility = View.VISIBLE
                                }
                                with(contentView.findViewById<TextView>(R.id.tooltipMessage)) {
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                }

                                val buttonTitle = getString(R.string.know_more)
                                // The action posts shouldGoToCart, which the observer above turns
                                // into the parent's selectCartTab.
                                addAction(buttonTitle) {
                                    viewModel.shouldGoToCart.postValue(true)
                                }
                                addClose()
                            }

                    // Shows the tooltip 100 ms later, anchored below the loyalty row's item view.
                    // The tooltip field is read when the delay ends, so whatever instance is
                    // stored then is the one shown.
                    Handler().postDelayed({
                        tooltip?.let {
                            it.showAsDropDown(holder.itemView, 0, 0, Gravity.BOTTOM)
                        }
                    }, 100)
                }
            }
        }
    }
}
