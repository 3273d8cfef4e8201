package com.ellenia.direto.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.repositories.PromotionsRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.LoyaltyProgramSnackBarData

/**
 * The promotions tab: the store's loyalty program, member-get-member card and coupon, fetched on
 * creation and kept by the promotions repository, and the navigation the cards ask for.
 */
class PromotionsViewModel : BaseViewModel() {

    val progressVisible = MutableLiveData<Boolean>()
    val listVisible = MutableLiveData<Boolean>()
    val emptyVisible = MutableLiveData<Boolean>()

    val promotionsData = MutableLiveData<Promotions?>()
    val promotions: LiveData<Promotions?> = promotionsData

    // Taps on the member-get-member card
    val goToLogin = MutableLiveData<Boolean>()
    val goToPlatformFAQ = MutableLiveData<Boolean>()
    val openReferFriendsFlow = MutableLiveData<Boolean>()

    /**
     * A guest's tap on the member-get-member card sends them to the authentication tab.
     */
    val shouldGoToAuthentication: LiveData<Boolean> = goToLogin
    val shouldGoToCart = MutableLiveData<Boolean>()

    /**
     * The platform's FAQ (for a referrer) and the refer flow are both the member-get-member
     * screen.
     */
    val shouldGoToMemberGetMember = MediatorLiveData<Boolean>().apply {
        // Both taps lead to the same screen; the source that posted last sets the value.
        addSource(goToPlatformFAQ) { value = it }
        addSource(openReferFriendsFlow) { value = it }
    }

    val toolTipMessage = MutableLiveData<String>()
    val showLoyaltySnackBar = MutableLiveData<LoyaltyProgramSnackBarData>()

    var loyaltyDescription: String = ""
    var showLoyaltyProgramProgress = false

    var expiredLoyaltyProgram: LoyaltyProgramSnackBarData? = null
    var showedExpiredLoyaltyProgram = false
    var loyaltyShortId: String = ""
    var loyaltyCampaignDidRanup = false
    var loyaltyToolTipShown = false

    private var hasPromotions = false
    private var loading = true

    private val promotionsRepository = PromotionsRepository()
    /**
     * The LiveData is taken here, before init starts the fetch, so the observer is attached before
     * any answer can come.
     */
    private val promotionsLiveData = promotionsRepository.getPromotions(AppSettings.instance.storeId)
    private val observer = PromotionsObserver<Promotions>(this)

    init {
        // It starts with loading true and no promotions, so only the progress shows.
        refreshState()
        // A view model has no lifecycle owner, so this observes forever; onCleared removes the
        // observer, or it would outlive the view model.
        promotionsLiveData.observeForever(observer)
        promotionsRepository.fetchPromotions {
            loading = false
            // Nothing came: the tab shows its empty state.
            if (it == null) {
                showEmptyState()
            }
        }
    }

    override fun onCleared() {
        promotionsLiveData.removeObserver(observer)
        super.onCleared()
    }

    fun showEmptyState() {
        hasPromotions = false
        // postValue lets this run from the fetch callback off the main thread.
        promotionsData.postValue(null)
        refreshState()
    }

    fun showPromotions() {
        hasPromotions = true
    }

    fun hideLoyaltyProgram() {
        loyaltyDescription = ""
    }

    fun showLoyaltyProgramSnackBar(data: LoyaltyProgramSnackBarData) {
        // This marks the tab as having promotions; the list shows at the next refreshState.
        hasPromotions = true
        showLoyaltySnackBar.postValue(data)
    }

    /**
     * Progress while the first answer is awaited, then the list or the empty state.
     */
    fun refreshState() {
        // While loading with no promotions, only the progress shows. Once loading is done with
        // none, only the empty state shows. With promotions, only the list shows, even while still
        // loading.
        val waiting = loading && !hasPromotions
        progressVisible.postValue(waiting)
        listVisible.postValue(!waiting && hasPromotions)
        emptyVisible.postValue(!waiting && !hasPromotions)
    }
}
