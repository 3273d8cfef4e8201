/*
 * Reports any failure of the scheduling hours request to the view model as the generic error
 * message, ignoring the throwable itself.
 */
package com.ellenia.direto.viewmodel

import com.ellenia.marieMarieBakery.R
import rx.functions.Action1

internal class SchedulingHoursErrorAction constructor(private val viewModel: SchedulerViewModel) :
    Action1<Throwable?> {
    override fun call(obj: Throwable?) {
        viewModel.showError(BaseViewModel.app.getString(R.string.generic_error))
    }
}
