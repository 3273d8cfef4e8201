/*
 * Bottom sheet that lists accepted card brands two per row and, when more than one installment is
 * allowed, a highlighted installment sentence. Callers set maxInstallments and brands before the
 * dialog is created, because onCreateDialog reads them once. The flat brand list is paired into
 * CardBrands rows, passed to the adapter, and the adapter is attached to the recycler. On API 27
 * and above, the window background is replaced with a layered drawable.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.CardBrandsAdapter
import com.ellenia.direto.extensions.bold
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.marieMarieBakery.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.card_brands_fragment.view.*

/**
 * Exibe as marcas de cartão aceitas e o número máximo de parcelas.
 */
class CardBrandsFragment : BottomSheetDialogFragment() {

    private val cardBrandsAdapter: CardBrandsAdapter by lazy(::CardBrandsAdapter)

    // A null value is treated as 0 below, so the installment views stay hidden.
    var maxInstallments: Int? = null
    var brands = emptyList<CardBrandWrapper>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = View.inflate(context, R.layout.card_brands_fragment, null)
        val cards = ArrayList<CardBrandsAdapter.CardBrands>()
        dialog.setContentView(view)
        // The installment line appears only for 2 or more installments.
        if ((maxInstallments ?: 0) > 1) {
            context?.apply {
                // concat keeps spans, so only the middle piece with the count is bold and green.
                val text = TextUtils.concat(
                    getString(R.string.pay_your_order_in_up_to_),
                    getString(R.string.x_times, maxInstallments)
                        .bold()
                        .colored(ContextCompat.getColor(this, R.color.green)),
                    getString(R.string._on_the_credit_card)
                )
                view.installments.text = text
                view.installments.visibility = View.VISIBLE
                view.installmentWarning.visibility = View.VISIBLE
            }
        } else {
            view.installments.visibility = View.GONE
            view.installmentWarning.visibility = View.GONE
        }
        /**
         * A lista plana de marcas é agrupada em pares: cada item do adaptador
         * exibe duas marcas.
         */
        var card: CardBrandsAdapter.CardBrands? = null
        // Example: 3 brands give index 0 opening a row, index 1 filling and adding it, and index 2
        // opening a row that is added alone because 3 >= 3. The result is 2 rows; an empty list
        // gives none.
        brands.forEachIndexed { index, cardBrandWrapper ->
            if (index % 2 == 0) {
                card = CardBrandsAdapter.CardBrands()
                card?.brand1 = cardBrandWrapper.brand
                card?.brandIcon1 = cardBrandWrapper.card_brand_image
                if (index + 1 >= brands.size) cards.add(card!!)
            } else {
                card?.brand2 = cardBrandWrapper.brand
                card?.brandIcon2 = cardBrandWrapper.card_brand_image
                cards.add(card!!)
            }
        }
        // refresh is called after the cards are replaced.
        cardBrandsAdapter.cards = cards
        cardBrandsAdapter.refresh()

        with(view.cardsRecyclerView) {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
            adapter = cardBrandsAdapter
        }

        /** Altere o fundo da caixa de diálogo para branco. */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            dialog.window?.let { window ->
                val metrics = DisplayMetrics()
                val dimBackground = GradientDrawable()
                val windowBackground = GradientDrawable()
                window.windowManager.defaultDisplay.getMetrics(metrics)
                windowBackground.shape = GradientDrawable.RECTANGLE
                windowBackground.setColor(Color.WHITE)
                val insetLayer = LayerDrawable(arrayOf(dimBackground, windowBackground))
                // The white layer is inset from the top by the full screen height in pixels. Layer
                // 0 has no color set.
                insetLayer.setLayerInsetTop(1, metrics.heightPixels)
                window.setBackgroundDrawable(insetLayer)
            }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
