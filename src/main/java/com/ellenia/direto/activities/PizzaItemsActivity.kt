package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity

/**
 * Hosts the options step of a pizza (PizzaOptionsFragment, named in the intent), opened from the
 * flavors screen with the flavors bar as a shared element.
 */
class PizzaItemsActivity : DeliveryActivity()
