package com.ellenia.direto.viewmodel.data

/**
 * A row of a list whose rows come from different data classes (an order screen mixes order rows
 * and promotion rows): the adapter tells the rows apart by their class.
 */
interface CommonAdapterItem
