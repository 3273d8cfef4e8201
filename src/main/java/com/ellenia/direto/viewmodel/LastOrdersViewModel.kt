/*
 * Pages through the user's past orders, groups them under day headers and keeps the shown statuses
 * current from the local database. requestLastOrders fetches one page, merges it into orders,
 * rebuilds the whole row list and reports which positions are new. It then hooks a database query
 * onto orderIdsSource, whose changes patch matching rows in place. The four visibility values are
 * always set together so that one of empty, progress or list is shown, with the footer hidden in
 * every state.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.format
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.marieMarieBakery.R
import java.util.Calendar

class LastOrdersViewModel : BaseViewModel() {


  // Visibility

  val listVisibility = MutableLiveData<Int>()
  val emptyVisibility = MutableLiveData<Int>()
  val progressVisibility = MutableLiveData<Int>()
  val footerVisibility = MutableLiveData<Int>()


  // Data containers

  val items = MutableLiveData<List<LastOrdersData>>()
  /**
   * No value is ever set on it; it only hosts the database sources, whose observers run while the
   * mediator itself is observed.
   */
  val orderIdsSource = MediatorLiveData<List<Int>>()
  val newItemPositions = MutableLiveData<List<Int>>()
  val reorderResult = MutableLiveData<Boolean>()

  private val orderRepository by lazy { OrderRepository() }

  private var orders: MutableList<Order> = mutableListOf()
  /**
   * The row list last pushed to items; its positions are used to map database changes back to
   * rows.
   */
  private var listItems: List<LastOrdersData> = mutableListOf()

  /**
   * One-based page number, read by both the fetch and the database query; this class never
   * advances it.
   */
  var page = 1
  var isRequesting = false
  var isLastPage = false

  /**
   * A logged-out user never triggers a request and goes straight to the empty state.
   */
  init {
    emptyVisibility.value = View.GONE
    progressVisibility.value = View.VISIBLE
    listVisibility.value = View.GONE
    footerVisibility.value = View.GONE

    if (UserRepository.isLoggedIn()) {
      requestLastOrders()
    } else {
      showEmpty()
    }
  }

  fun requestLastOrders() {
    orderRepository.fetchOrders(page) { fetchedOrders ->
      val newOrders = fetchedOrders ?: emptyList()
      // A null fetch counts as empty, so a failed first page also ends in the empty state.
      if (page == 1 && newOrders.isEmpty()) {
        isLastPage = true
        showEmpty()
      } else {
        if (newOrders.isNotEmpty()) {
          // Page 1 replaces any earlier orders instead of appending to them.
          if (page == 1) orders.clear()
          orders.addAll(newOrders)

          val newListItems = mapOrdersToLastOrdersData()
          items.value = newListItems

          if (listItems.isEmpty()) {
            newItemPositions.value = emptyList()
          } else {
            // These are the positions appended after the previous list; for example, 6 old rows
            // and 10 new ones give positions 6 to 9.
            newItemPositions.value = (listItems.size..newListItems.lastIndex).toList()
          }

          listItems = newListItems
        }

        // Five is the page size, so a short page, including an empty later page, marks the end.
        if (newOrders.size < 5) {
          isLastPage = true
        }

        isRequesting = false
        setOnChangeObserver()
        showList()
      }
    }
  }

  private fun setOnChangeObserver() {
    // The query covers every loaded page, page * 5 orders, for example 10 orders on page 2.
    orderIdsSource.addSource(
      orderRepository.orderDao.getLastOrders(AppSettings.instance.storeId, page * 5),
      Observer<List<Order>> { updatedOrders ->
        // Positions in the list of the orders that came back from the database
        val changedItems = mutableMapOf<Int, Order>()
        // Only orders already shown as OrderInfo rows are matched; any other orders from the query
        // are ignored.
        updatedOrders?.forEach { order ->
          val index = listItems.indexOfFirst { it is LastOrdersData.OrderInfo && it.orderId == order.id }
          if (index >= 0) {
            changedItems[index] = order
          }
        }
        updateOrderItems(changedItems)
      }
    )
  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    // Only request code 500 is handled, and reorderResult is true only for RESULT_OK.
    if (requestCode == 500) {
      reorderResult.value = (resultCode == Activity.RESULT_OK)
    }
  }

  private fun showEmpty() {
    emptyVisibility.value = View.VISIBLE
    progressVisibility.value = View.GONE
    listVisibility.value = View.GONE
    footerVisibility.value = View.GONE
  }

  private fun showList() {
    emptyVisibility.value = View.GONE
    progressVisibility.value = View.GONE
    listVisibility.value = View.VISIBLE
    footerVisibility.value = View.GONE
  }

  private fun mapOrdersToLastOrdersData(): List<LastOrdersData> {
    val newListItems = mutableListOf<LastOrdersData>()

    // Orders are keyed by day of year and year. groupBy keeps first-seen key order, so sections
    // follow the order of the orders list. Orders without a date fall under a null key that is
    // skipped below.
    val groupedOrders = orders.groupBy { Pair(it.getOrderDate()?.get(Calendar.DAY_OF_YEAR), it.getOrderDate()?.get(Calendar.YEAR)) }

    val today = Calendar.getInstance()
    val todayDayOfYear = today.get(Calendar.DAY_OF_YEAR)
    val todayYear = today.get(Calendar.YEAR)

    for (datePair in groupedOrders.keys) {
      val ordersOnDate = groupedOrders[datePair]?.sortedByDescending { it.getOrderDate() } ?: listOf()
      val firstOrderOnDate = ordersOnDate.firstOrNull() ?: continue

      val calendar = firstOrderOnDate.getOrderDate() ?: continue
      val day = datePair.first
      val year = datePair.second
      if (day == null || year == null) continue

      val date = when {
        // Today and yesterday get a relative label with the time, while anything older or in
        // another year gets a full date. For example, if today is day 100, day 99 reads yesterday
        // and day 98 shows the full date.
        todayDayOfYear - day > 1 || todayYear != year -> calendar.format("EEE, d MMM yyyy")
        else -> {
          var date = app.resources.getString(R.string.today)
          if (todayDayOfYear - day != 0) {
            date = app.resources.getString(R.string.yesterday)
          }
          calendar.format("'$date à\u0073' HH:mm")
        }
      } ?: ""
      newListItems.add(LastOrdersData.Divider(date))

      for (order in ordersOnDate) {
        // A missing order id becomes 0.
        newListItems.add(
          LastOrdersData.OrderInfo(
            orderId = order.id ?: 0,
            status = order.statusType,
            statusText = if (order.statusType == BasicOrder.StatusType.Scheduled) app.getString(R.string.status_waiting) else order.statusLabel,
            isCanceled = order.isCanceled ?: false,
            amount = order.amountOrZero,
            isNoteEmpty = order.isNoteEmpty
          )
        )
      }
    }

    return newListItems
  }

  private fun updateOrderItems(orderUpdateMap: Map<Int, Order>) {
    if (orderUpdateMap.isNotEmpty()) {
      for ((index, order) in orderUpdateMap) {
        // The rows are the same objects held in items, so they are changed in place and the same
        // list is pushed again.
        if (listItems[index] is LastOrdersData.OrderInfo) {
          (listItems[index] as LastOrdersData.OrderInfo).apply {
            status = order.statusType
            statusText = if (order.statusType == BasicOrder.StatusType.Scheduled) {
              app.getString(R.string.status_waiting)
            } else {
              order.statusLabel
            }
            isNoteEmpty = order.isNoteEmpty
          }
        }
      }
      items.value = listItems
    }
  }

}
