/*
 * Handles the scheduling hours response for SchedulerViewModel. A failed status or no available
 * days shows the server message or a generic error. A usable list of days is passed with the
 * cart's saved time to onDaysLoaded, and then the content is shown.
 */
package com.ellenia.direto.viewmodel

import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.OrderSchedulingHoursResponse
import com.ellenia.marieMarieBakery.R
import rx.functions.Action1
import java.util.Calendar

internal class SchedulingHoursSuccessAction constructor(
    private val viewModel: SchedulerViewModel,
    private val calendar: Calendar?
) : Action1<OrderSchedulingHoursResponse> {
    override fun call(obj: OrderSchedulingHoursResponse?) {
        val response = obj as OrderSchedulingHoursResponse
        // Confirm is disabled before any new lists are built.
        viewModel.resetSelection()
        if (response.statusType != BaseResponseOld.Status.Success || response.data?.available_days.isNullOrEmpty()) {
            var response2 = response.message
            // A missing or empty server message falls back to the generic error text.
            if (response2 == null || response2.isEmpty()) {
                response2 = BaseViewModel.app.getString(R.string.generic_error)
            }
            viewModel.showError(response2 ?: "")
        } else if (response.data?.available_days == null || response.data?.available_days!!.isEmpty()) {
            val response3 = BaseViewModel.app.getString(R.string.generic_error)
            viewModel.showError(response3)
        } else {
            response.data?.available_days?.let { availableDay ->
                viewModel.onDaysLoaded(
                    availableDay,
                    calendar
                )
                // Runs only after onDaysLoaded has received a non-empty day list.
                viewModel.showContent()
            }
        }
    }
}
