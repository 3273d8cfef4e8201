package com.ellenia.direto.presenters

/**
 * Something a presenter does to its fragment, written as a class of its own and handed to withView.
 */
typealias ViewAction<F> = (F) -> Unit
