package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Splitting

/**
 * The rows of the installments screen: its title, one row per installment option, and the note on
 * how to reach the most installments.
 */
sealed class InstallmentsData {

    /**
     * selectable matches the installment rows' isInline mode.
     */
    data class Title(val selectable: Boolean) : InstallmentsData()

    /**
     * isInline: the row is picked by a tap (the selectable mode); isDashLine: a divider follows it.
     * Rows only shown for information are highlighted.
     */
    data class Installment(
        val installments: Splitting,
        val isInline: Boolean,
        val isDashLine: Boolean
    ) : InstallmentsData() {

        /**
         * A rate of zero or below counts as interest free: 0.0 gives true, 1.99 gives false.
         */
        val interestFree: Boolean
            get() = installments.splitRate <= 0.0

        val highlighted: Boolean
            get() = !isInline
    }

    /**
     * extend: the order is split in fewer installments than the most there can be, so the note
     * tells how to reach them.
     */
    data class Note(val text: String?, val maxInstallments: Int, val extend: Boolean) : InstallmentsData()
}
