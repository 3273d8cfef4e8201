/*
 * Turns one member-get-member promotion entry into LiveData for a referral card: a title chosen by
 * login and referrer state, an optional rewards line, and a description with the incentive amount
 * in bold. The constructor calls bind once, and bind can be called again with a new entry to
 * refresh every field. The two private builders only produce text and keep no state. The title
 * goes through postValue, so it is delivered later on the main thread, while the other fields are
 * set at once.
 */
package com.ellenia.direto.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.extensions.bold
import com.ellenia.direto.extensions.toFormatted
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.marieMarieBakery.R

class MemberGetMemberViewModel(
    item: PromotionData.MemberGetMemberData,
    val promotionsViewModel: PromotionsViewModel?
) : BaseViewModel() {
    val description = MutableLiveData<CharSequence>()
    private val rewardsText = MutableLiveData<CharSequence>()
    val title = MutableLiveData<CharSequence>()
    private val rewardsVisible = MutableLiveData<Boolean>()

    /**
     * Refreshed on every bind; a null referrer flag in the entry counts as false.
     */
    var isReferrer: Boolean = false

    init {
        bind(item)
    }

    fun bind(item: PromotionData.MemberGetMemberData) {
        val reward = item.data.incentive
        val isUserLoggedIn = UserRepository.isLoggedIn()
        val hasUnlockedRewards = item.data.hasUnlockedReward()
        isReferrer = item.data.isReferrer ?: false

        title.postValue(when {
            !isUserLoggedIn -> app.getString(R.string.login_or_sign_up_to_refer)
            isReferrer -> app.getString(R.string.refer_friends)
            else -> app.getString(R.string.make_an_order_to_refer).toFormatted()
        })

        // Rewards show only when the user is logged in and the entry reports an unlocked reward;
        // otherwise the earlier rewards text stays but is hidden.
        if (!hasUnlockedRewards || !isUserLoggedIn) {
            rewardsVisible.value = false
        } else {
            rewardsVisible.value = true
            rewardsText.value = buildRewardsText()
        }

        description.value = buildDescription(reward?.getDescription() ?: "")
    }

    private fun buildRewardsText(): CharSequence {
        // Always requests the quantity-1 plural form, so the count shown is fixed at one reward.
        val rewardCount = app.resources.getQuantityString(R.plurals.rewards, 1, 1)
        return TextUtils.concat(rewardCount.colored(AppSettings.instance.color), " " + app.getString(R.string.awaiting_you))
    }

    /**
     * Bolds the range from 5 to 5 + amount.length + 1, so a 3-character amount gives 5 to 9; a
     * missing incentive gives an empty amount and the range 5 to 6.
     */
    private fun buildDescription(amount: String): CharSequence {
        return app.getString(R.string.member_get_member_description, amount)
            .bold(5, 5 + amount.length + 1)
    }

}
