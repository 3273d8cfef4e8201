package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * The address picker's screen: it hosts the fragment its intent names (AddressParentFragment) with
 * the intent's extras as arguments.
 */
class AddressActivity : DeliveryActivity()
