/*
 * Turns one loyalty-program promotion item into LiveData values for a card: title, description,
 * progress bar data, a rewards line, text colour and top margin. The constructor binds the item
 * once, and bindItem can be called again to rebind the same instance. A rebind overwrites every
 * value except progressText and progress, which keep their old values when progress is hidden.
 * buildProgress supplies the progress bar data, and buildRewardsText supplies the rewards line
 * shown to a logged-in user who has completed the program.
 */
package com.ellenia.direto.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.extensions.bold
import com.ellenia.direto.helpers.ColorHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.direto.widgets.DoubleProgressBar
import com.ellenia.marieMarieBakery.R

class LoyaltyViewModel(item: PromotionData.LoyaltyProgramData) : BaseViewModel() {
    val title = MutableLiveData<String>()
    val description = MutableLiveData<CharSequence>()
    val progressText = MutableLiveData<CharSequence>()
    val progress = MutableLiveData<DoubleProgressBar.ProgressData>()
    val progressVisible = MutableLiveData<Boolean>()
    val rewardsSummary = MutableLiveData<CharSequence>()
    val textColor = MutableLiveData<Int>()
    val progressMax = MutableLiveData<Int>()
    val topMargin = MutableLiveData<Int>()

    init {
        bindItem(item)
    }

    fun bindItem(item: PromotionData.LoyaltyProgramData) {
        val program = item.program
        val canShowProgress = program.canShowProgress
        val isCompleted = program.isUserProgressCompleted
        val rewardsSize = program.redeemableRewards?.size ?: 0
        val isLoggedIn = UserRepository.isLoggedIn()
        val state: BasicOrder.StatusType? = null
        val successState = item.order?.statusType
        val viewTopMargin =
            if (item.withMargin) app.resources.getDimensionPixelSize(R.dimen.twenty_dp) else 0

        // Progress needs both the program flag and a logged-in user; the hidden branch only flips
        // visibility, so stale progress values from a previous bind remain set.
        if (canShowProgress && isLoggedIn) {
            this.progressVisible.value = true
            this.progressText.value = program.userProgress?.getSummaryText()
            this.progress.value = buildProgress(program)
        } else {
            this.progressVisible.value = false
        }

        val descriptionText: CharSequence
        val summary: CharSequence

        // Completed state counts only for a logged-in user; a null reward list counts as 0
        // rewards, and the fallback shows a dark-gray details prompt with white text colour.
        if (isCompleted && isLoggedIn) {
            summary = buildRewardsText(rewardsSize)
            this.rewardsSummary.value = summary
            this.textColor.value = ColorHelper.getPrimaryTextColor()
        } else {
            summary = app.resources.getString(R.string.see_more_program_details)
                .colored(app.resources.getColor(R.color.darkGray))
            this.rewardsSummary.value = summary
            this.textColor.value = app.resources.getColor(R.color.white)
        }

        // A Waiting or Scheduled order puts a bold, brand-coloured waiting-for-approval notice, a
        // blank line, then the program text.
        if (item.order?.statusType == BasicOrder.StatusType.Waiting ||
            (item.order?.statusType ?: state) == BasicOrder.StatusType.Scheduled
        ) {
            descriptionText = TextUtils.concat(
                DeliveryApplication.getInstance().resources.getString(R.string.order_waiting_approve)
                    .colored(AppSettings.instance.color).bold(), "\n\n", program.displayText
            )
        } else if ((item.order?.amountOrZero ?: 0.0) > 0.0 && program.loyaltyType == LoyaltyProgram.LoyaltyType.Points && program.userProgress != null && successState != null && !BasicOrder.closedStatuses.contains(
                successState
            )
        ) {
            // Reached only for a points program with a positive order amount, known user progress
            // and an order status outside BasicOrder.closedStatuses; a null acquired-points text
            // becomes an empty string before the program text.
            descriptionText = TextUtils.concat(
                program.userProgress?.getAcquiredPointsText(
                    item.order?.amountOrZero ?: 0.0,
                    successState
                )
                    ?: "", "\n\n", program.displayText
            )
        } else {
            // Any other case, including no order at all, shows the program text alone.
            descriptionText = program.displayText
        }

        this.topMargin.value = viewTopMargin
        this.title.value = program.name
        this.description.value = descriptionText
        this.progressMax.value = program.iconResId
    }

    /**
     * The goal is valueBaseCount, or 0.0 when null, truncated by toInt for step ranges. For
     * Progressive, each step from 0 to goal inclusive gets a legend if some reward requires
     * exactly that step, otherwise a hint. For example, goal 3 with one reward at step 2 gives
     * hints 0, 1, 3 and a legend keyed by that reward's requirementDouble. Returning gives hints 0
     * until goal plus one legend at the goal, and other types give only the goal legend. Missing
     * progress percentages default to 0.0.
     */
    private fun buildProgress(program: LoyaltyProgram): DoubleProgressBar.ProgressData {
        val legends = mutableMapOf<Double, String?>()
        val hints = mutableListOf<Double>()
        val goal = program.valueBaseCount ?: 0.0
        val loyaltyType = program.loyaltyType
        if (loyaltyType == LoyaltyProgram.LoyaltyType.Progressive) {
            (0..goal.toInt()).forEach { step ->
                val benefit =
                    program.availableRewards?.firstOrNull { it.requirementInt == step }
                if (benefit != null) {
                    legends[benefit.requirementDouble] = benefit.getDescription()
                } else {
                    hints.add(step.toDouble())
                }
            }
        } else if (loyaltyType == LoyaltyProgram.LoyaltyType.Returning) {
            (0 until goal.toInt()).forEach { step ->
                hints.add(step.toDouble())
            }
            legends[goal] = program.availableRewards?.get(0)?.benefitValueString
        } else {
            legends[goal] = program.availableRewards?.get(0)?.benefitValueString
        }
        return DoubleProgressBar.ProgressData(
            program.userProgress?.approvedPercent ?: 0.0,
            program.userProgress?.pendingPercent ?: 0.0,
            goal,
            legends,
            hints
        )
    }

    /**
     * For a rewardsSize of 2 this yields the plural form for 2 in the brand colour, a space, then
     * the awaiting text.
     */
    private fun buildRewardsText(rewardsSize: Int): CharSequence {
        return TextUtils.concat(
            app.resources.getQuantityString(
                R.plurals.rewards,
                rewardsSize,
                rewardsSize
            ).colored(AppSettings.instance.color),
            " ",
            app.resources.getString(R.string.awaiting_you)
        )
    }
}
