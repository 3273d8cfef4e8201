/*
 * Runs a screen where the user picks a day and then an hour from lists fetched for the current
 * store, and sends the choice back to the calling screen. onCreate waits for the cart's first
 * value, then fetches the hours. The result goes to SchedulingHoursSuccessAction or
 * SchedulingHoursErrorAction, which call back into onDaysLoaded, showContent or showError. Each
 * day or hour pick passes through selectDay or selectHour into updateSelection. That method turns
 * the pick into list indices for the view, stores the day's date in selectedCalendar and the time
 * in scheduleCalendar. A day must be chosen before an hour, because setTime copies its date from
 * selectedCalendar.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.extensions.format
import com.ellenia.direto.extensions.toServerDate
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.model.AvailableDay
import com.ellenia.direto.model.ScheduleBase
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.model.ScheduleHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import java.util.Calendar

class SchedulerViewModel : BaseViewModel() {
    var requestAddress: Boolean = false
    private var availableDays: List<AvailableDay>? = null
    /**
     * Current day choice with its previous value; selectDay does nothing while this or
     * availableDays is null, so updateDays sets both first.
     */
    private var selectedDay: Selected? = null
    private var availableHours: List<String>? = null
    private var selectedHour: Selected? = null
    private val cartRepository by lazy { CartRepository() }
    private val cartLiveData by lazy { cartRepository.get(AppSettings.instance.storeId) }
    /**
     * Holds only the date of the chosen day; it is reset to now when a day is deselected.
     */
    private var selectedCalendar: Calendar = Calendar.getInstance()
    /**
     * Chosen date plus hour and minute, with seconds zeroed; onActivityResult turns it into the
     * server date of the result.
     */
    val scheduleCalendar: Calendar = Calendar.getInstance()

    val dayItems = MediatorLiveData<List<ScheduleBase>>()
    val hourItems = MediatorLiveData<List<ScheduleBase>>()
    val selectedSchedule = MediatorLiveData<SelectedSchedule>()

    val isLoading = MutableLiveData<Boolean>()
    val isEmptyState = MutableLiveData<Boolean>()
    val isErrorVisible = MutableLiveData<Boolean>()
    val isDayFound = MutableLiveData<Boolean>()
    val hoursVisible = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val buttonColor = MutableLiveData<Int>()
    val buttonText = MutableLiveData<String>()
    val isConfirmEnabled = MutableLiveData<Boolean>()

    override fun onCreate(activity: Activity, bundle: Bundle?) {
        super.onCreate(activity, bundle)
        val arguments = bundle
        // Defaults to false when the bundle or the key is missing.
        requestAddress = arguments?.getBoolean("request_address", false) == true
        val storeEncoded = AppSettings.instance.storeEncoded ?: return
        // The fetch starts only after the cart's first value arrives, so its scheduledTime can
        // preselect a day and hour; a missing storeEncoded skips loading entirely.
        cartLiveData.observeOnce { cart ->
            isLoading.value = true
            cartRepository.fetchSchedulingHours(storeEncoded)
                .subscribe(SchedulingHoursSuccessAction(this, cart?.scheduledTime), SchedulingHoursErrorAction(this))
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        val address = intent?.getParcelableExtra<Address>(AddressParentFragment.getResultAddressKey())
        // Only an OK result for request code 600 that carries an address produces a result intent;
        // anything else is ignored.
        if (requestCode != 600 || resultCode != Activity.RESULT_OK || address == null) return

        intentEvent.postValue(Intent().apply {
            putExtra("resultSchedule", scheduleCalendar.toServerDate())
            putExtra("resultAddress", address)
        })
    }

    // Returns an empty schedule to the calling screen and closes it.
    fun onClearScheduleClick(view: View) {
        val activity = view.findActivity() as? FragmentActivity ?: return
        val intent = Intent()
        intent.putExtra("resultSchedule", "")
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    fun selectDay(fromDayList: Boolean, availableDay: AvailableDay) {
        // Before the first load both values are null, so a pick is ignored.
        val currentDay = selectedDay ?: return
        val days = availableDays ?: return
        // A pick from the list reloads the hours with nothing selected and keeps the previous day
        // so its index can be cleared; otherwise the day is deselected, which hides the hours.
        if (fromDayList) {
            val hours = availableDay.hours ?: return
            updateHours(hours, null)
            val selection = Selected(availableDay, currentDay.selected, days)
            selectedDay = selection
            updateSelection(selection, true)
        } else {
            selectedDay = Selected(null, availableDay, days)
            updateSelection(Selected(null, availableDay, days), true)
        }
        // In both cases no hour is chosen any more, so confirm stays disabled until a new hour is
        // picked.
        resetSelection()
    }

    fun selectHour(fromHourList: Boolean, availableHour: String) {
        val hours = availableHours ?: return
        // Picking an hour enables confirm with the store color; deselecting disables it again.
        if (fromHourList) {
            val selection = Selected(availableHour, selectedHour?.selected, hours)
            selectedHour = selection
            updateSelection(selection, false)
            isConfirmEnabled.value = true
            buttonColor.value = AppSettings.instance.color
        } else {
            selectedHour = Selected(null, availableHour, hours)
            updateSelection(Selected(null, availableHour, hours), false)
            resetSelection()
        }
    }

    /**
     * availableHours must be set before selectHour runs, or selectHour would return early.
     */
    private fun updateHours(hours: List<String>, selectedValue: String?) {
        availableHours = hours
        val hourSuccessItems = mutableListOf<ScheduleBase>()
        hours.forEach { hour ->
            hourSuccessItems.add(ScheduleHour(hour, hour == selectedValue))
        }
        // A preselected hour, such as the cart's saved time, is selected right away, which also
        // enables confirm.
        if (!selectedValue.isNullOrEmpty()) {
            selectedHour = Selected(selectedValue, null, hours)
            selectHour(true, selectedValue!!)
        }
        hourItems.postValue(hourSuccessItems)
    }

    private fun updateDays(days: List<AvailableDay>, day: AvailableDay) {
        availableDays = days
        selectedDay = Selected(day, null, days)
        val daySuccessItems = mutableListOf<ScheduleBase>()
        days.forEach { availableDay ->
            daySuccessItems.add(ScheduleDate(availableDay, availableDay == day))
        }
        // selectDay relies on availableDays and selectedDay being set just above; the day list is
        // posted only after it runs.
        selectDay(true, day)
        dayItems.postValue(daySuccessItems)
    }

    /**
     * Finds the indices of the new and previous values by equality. If the new value is missing
     * but the old one is found, this is a deselection, which for a day resets selectedCalendar and
     * hides the hours. If neither value is found, nothing is posted.
     */
    private fun updateSelection(selection: Selected, isDay: Boolean) {
        val availableList = selection.availableList
        var indexSelected: Int? = null
        var indexOldSelected: Int? = null
        val size = availableList.size
        for (i in 0 until size) {
            if (availableList[i] == selection.oldSelected) indexOldSelected = i
            if (availableList[i] == selection.selected) indexSelected = i
        }
        if (indexSelected == null) {
            if (indexOldSelected == null) return
            if (isDay) {
                selectedCalendar = Calendar.getInstance()
                hideHours()
            }
        } else {
            val value = selection.selected ?: return
            showHours()
            if (isDay) {
                val availableDay = value as AvailableDay
                // AvailableDay.month counts from 1 while Calendar months count from 0, so a month
                // of 3 becomes index 2.
                selectedCalendar = Calendar.getInstance().apply { set(availableDay.year, availableDay.month - 1, availableDay.day) }
            } else {
                // "14:30" gives hour 14 and minute 30; a string without a colon leaves the time
                // and the posted selection unchanged.
                val timeList = (value as String).split(":")
                if (timeList.size <= 1) return
                setTime(timeList[0], timeList[1])
            }
        }
        // A null indexSelected tells the view to clear the highlight in the list named by isDay.
        selectedSchedule.postValue(SelectedSchedule(indexSelected, isDay))
    }

    private fun setTime(hour: String, minute: String) {
        // The date comes from selectedCalendar, so the day must already be chosen.
        scheduleCalendar.set(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH))
        scheduleCalendar.set(Calendar.HOUR_OF_DAY, hour.toInt())
        scheduleCalendar.set(Calendar.MINUTE, minute.toInt())
        scheduleCalendar.set(Calendar.SECOND, 0)
    }

    private fun hideHours() {
        hoursVisible.postValue(false)
    }

    private fun showHours() {
        hoursVisible.postValue(true)
    }

    internal fun resetSelection() {
        // Sets value directly, so this must run on the main thread.
        isConfirmEnabled.value = false
        buttonColor.value = app.resources.getColor(R.color.clearGray)
    }

    internal fun showError(message: String) {
        isLoading.postValue(false)
        isEmptyState.postValue(false)
        isErrorVisible.postValue(true)
        errorMessage.postValue(message)
    }

    // Preselects the day and hour of the given calendar when available, otherwise the first day.
    internal fun onDaysLoaded(days: List<AvailableDay>, calendar: Calendar?) {
        isDayFound.postValue(false)
        if (calendar != null) {
            val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            val year = calendar.get(Calendar.YEAR)
            // Adding 1 makes the month comparable with AvailableDay's month, which counts from 1.
            val month = calendar.get(Calendar.MONTH) + 1
            // To preselect an hour, hourKey must equal one of the hour strings exactly; with no
            // match the hours load with nothing selected.
            val hourKey = calendar.format() ?: ""
            val foundDay = days.firstOrNull { it.day == dayOfMonth && it.year == year && it.month == month }
            // Becomes true whenever a calendar is given, even if no listed day matches it.
            isDayFound.postValue(true)
            if (foundDay != null) {
                updateDays(days, foundDay)
                // If the found day has no hours, the button text is left unchanged.
                val hours = foundDay.hours ?: return
                updateHours(hours, hours.firstOrNull { it == hourKey })
                buttonText.value = app.getString(R.string.update_schedule)
                return
            }
        }
        // Falls back to the first day, so days must not be empty; SchedulingHoursSuccessAction
        // checks this before calling.
        updateDays(days, days[0])
        availableDays?.get(0)?.hours?.let { hours ->
            updateHours(hours, null)
            buttonText.value = app.getString(R.string.confirm_schedule)
        }
    }

    internal fun showContent() {
        isLoading.postValue(false)
        // Posts isEmptyState as true while hiding loading and the error.
        isEmptyState.postValue(true)
        isErrorVisible.postValue(false)
    }

    /**
     * selected is the new value, or null to deselect; oldSelected is the previous value, and
     * availableList is the list both are looked up in.
     */
    data class Selected(var selected: Any?, var oldSelected: Any?, val availableList: List<Any>)

    /**
     * indexSelected is null on deselection; selectDate tells whether the index refers to the day
     * list or the hour list.
     */
    data class SelectedSchedule(var indexSelected: Int?, var selectDate: Boolean)
}
