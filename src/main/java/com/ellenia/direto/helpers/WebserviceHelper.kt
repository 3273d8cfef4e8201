package com.ellenia.direto.helpers

import android.content.Intent
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber

object WebserviceHelper {

    /**
     * A screen opened from a campaign push (see NotificationService) carries the campaign and
     * store id extras: the brand is told the campaign was opened. The answer is not used.
     */
    @JvmStatic
    fun handleIntent(intent: Intent?) {
        // Without a campaign extra nothing is sent; a missing store id is sent as null.
        val campaign = intent?.getStringExtra("campaign")
        if (intent == null || campaign.isNullOrEmpty()) return
        DeliveryApplication.getWebservices()
            .campaignOpened(AppSettings.instance.brand, campaign, intent.getStringExtra("store_id"))
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(object : OnNextSubscriber<BasicResponse>() {
                // The response is ignored; the call only records that the campaign was opened.
                override fun onNext(response: BasicResponse) {
                }
            })
    }
}
