package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * The brand's store list: it hosts the fragment its intent names (BrandFragment) with the intent's
 * extras as arguments.
 */
class BrandActivity : DeliveryActivity()
