package com.ellenia.direto.extensions

import android.content.Intent

/*
 * Deep links open the store screen with an http(s) or app-scheme address; their options come as
 * query parameters, e.g. ?voucher_code=PROMO10&item_id=42.
 */

private fun Intent?.queryParameter(name: String): String? =
    this?.data?.getQueryParameter(name)?.takeIf { it.isNotEmpty() }

/** True when the screen was opened from a link (ACTION_VIEW with an address). */
fun isDeepLink(intent: Intent?): Boolean = intent?.action == Intent.ACTION_VIEW && intent.data != null

/** A page address to show in the web view. */
fun getUrlExtra(intent: Intent?): String? = intent.queryParameter("url")

/** The campaign source, kept for the order's attribution. */
fun getUtmSource(intent: Intent?): String? = intent.queryParameter("utm_source")

/** The encoded name of the store the link points to. */
fun getStoreEncodedExtra(intent: Intent?): String? = intent.queryParameter("store_encoded")

/** A voucher code to apply to the cart. */
fun getVoucherCodeExtra(intent: Intent?): String? = intent.queryParameter("voucher_code")

/** The store page to open (menu, promotions...). */
fun getPageExtra(intent: Intent?): String? = intent.queryParameter("page")

/** An item to open from the menu. */
fun getItemIdExtra(intent: Intent?): Long? = intent.queryParameter("item_id")?.toLongOrNull()

/** A menu category to scroll to. */
fun getCategoryIdExtra(intent: Intent?): Long? = intent.queryParameter("category_id")?.toLongOrNull()

/** A drop-off (pick-up point) for the cart, as text. */
fun getDropoffIdExtra(intent: Intent?): String? = intent.queryParameter("dropoff_id")
