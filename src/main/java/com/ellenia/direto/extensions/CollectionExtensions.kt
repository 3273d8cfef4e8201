package com.ellenia.direto.extensions

/** Swaps keys and values; with repeated values the last key wins. */
fun <K, V> Map<K, V>.invert(): Map<V, K> = entries.associate { it.value to it.key }

/** True when both lists hold equal items in the same order. */
fun <T> hasSameItems(first: List<T>?, second: List<T>?): Boolean = first == second

/** A mutable ArrayList copy, for APIs that need one. */
fun <T> List<T>.toArrayList(): ArrayList<T> = ArrayList(this)
