/*
 * Drives a screen listing payment installment options for an order total and card brand, both read
 * from the launch extras along with a selectable flag. onCreate sets the title, switches to
 * loading and starts two independent CardRepository requests: the splitting simulation, whose
 * result becomes a flat list of rows, and the accepted card brands. The loading, loaded and empty
 * flags are always set together so exactly one is true. loadInfo ends in loaded or empty depending
 * on whether the simulation returned data.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.SimulateSplitting
import com.ellenia.direto.repositories.CardRepository
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.viewmodel.data.InstallmentsData
import com.ellenia.marieMarieBakery.R

class InstallmentsViewModel : BaseViewModel() {

    val isLoaded = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val isEmpty = MutableLiveData<Boolean>()
    val title = MutableLiveData<String>()
    val isEnabled = MutableLiveData<Boolean>()
    val installments = MutableLiveData<List<InstallmentsData>>()
    val cardBrands = MutableLiveData<List<CardBrandWrapper>>()
    val maxInstallments = MutableLiveData<Int>()

    private val cardRepository: CardRepository by lazy { CardRepository() }

    private var selectable = false
    private var total: Double = 0.0
    private var cardBrand: String = ""

    override fun onCreate(activity: Activity, extras: Bundle?) {
        super.onCreate(activity, extras)

        // Missing extras fall back to not selectable, a total of 0.0 and an empty brand, and these
        // are sent unchanged to the simulation.
        selectable = extras?.getBoolean("selectable") ?: false
        total = extras?.getDouble("total") ?: 0.0
        cardBrand = extras?.getString("card_brand") ?: ""

        title.value = if (selectable) {
            app.getString(R.string.number_of_installments)
        } else {
            app.getString(R.string.installments_options)
        }

        // Loading must be shown before the requests start, because their callbacks switch the
        // screen to loaded or empty.
        showLoading()
        loadInfo()
        loadAcceptedCards()
    }

    private fun showLoading() {
        isLoading.value = true
        isLoaded.value = false
        isEmpty.value = false
    }

    private fun showEmpty() {
        isLoading.value = false
        isLoaded.value = false
        isEmpty.value = true
    }

    private fun showLoaded() {
        isLoading.value = false
        isLoaded.value = true
        isEmpty.value = false
    }

    private fun loadInfo() {
        getSimulateSplitting { simulate ->
            if (simulate == null) {
                showEmpty()
            } else {
                installments.value = mapToInstallmentsData(simulate)
                showLoaded()
            }
        }
    }

    // A null result means the simulation request failed
    private fun getSimulateSplitting(onResult: (SimulateSplitting?) -> Unit) {
        // The third argument is the inverse of selectable, so the two screen modes request the
        // simulation differently.
        cardRepository.simulateSplitting(total, cardBrand, !selectable, object : OnNextSubscriber<BaseResponse<SimulateSplitting>>() {
            override fun onNext(t: BaseResponse<SimulateSplitting>) {
                onResult(t.data)
            }

            override fun onError(e: Throwable) {
                onResult(null)
            }
        })
    }

    private fun loadAcceptedCards() {
        // Only results are handled here, so cardBrands keeps its previous value unless a list
        // arrives.
        cardRepository.loadCardBrands(object : OnNextSubscriber<List<CardBrandWrapper>>() {
            override fun onNext(t: List<CardBrandWrapper>) {
                cardBrands.value = t
            }
        })
    }

    private fun mapToInstallmentsData(simulate: SimulateSplitting): List<InstallmentsData> {
        val splittings = simulate.splittings
        val maxNumberOfInstallments = simulate.maxNumberOfInstallments
        val textToReachMaximumInstallments = simulate.textToReachMaximumInstallments

        // This value is posted rather than set, so observers receive it on a later main-thread
        // pass, after loadInfo has already set installments.
        maxInstallments.postValue(maxNumberOfInstallments)

        val items = ArrayList<InstallmentsData>()

        items.add(InstallmentsData.Title(selectable))

        // In the non-selectable mode a single splitting produces no rows, so one option yields
        // just the Title and the Note.
        if (selectable || splittings.size > 1) {
            for ((index, installment) in splittings.withIndex()) {
                // Every row except the last gets a dash line: with three splittings, indices 0 and
                // 1 have one and index 2 does not.
                items.add(
                    InstallmentsData.Installment(
                        installments = installment,
                        isInline = selectable,
                        isDashLine = splittings.lastIndex != index
                    )
                )
            }
        }

        // The note is flagged to extend when fewer splittings came back than the maximum, for
        // example 3 shown against a maximum of 6.
        if (!selectable) {
            items.add(
                InstallmentsData.Note(
                    text = textToReachMaximumInstallments,
                    maxInstallments = maxNumberOfInstallments,
                    extend = splittings.size < maxNumberOfInstallments
                )
            )
        }

        return items
    }

}
