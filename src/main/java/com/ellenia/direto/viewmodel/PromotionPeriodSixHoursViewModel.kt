package com.ellenia.direto.viewmodel

/**
 * The notice under an order's loyalty card about the six-hour period; its text is the layout's.
 */
class PromotionPeriodSixHoursViewModel : BaseViewModel()
