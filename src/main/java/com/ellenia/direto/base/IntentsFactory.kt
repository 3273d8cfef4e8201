/*
 * Builds the Intents that move the app between its screens, plus a few implicit Intents for maps,
 * email, dialing and WhatsApp. Most screen Intents target a host activity and put the fully
 * qualified class name of the fragment to show under "fragment_name", with that screen's
 * parameters as further extras. Short "Default" or single-argument entry points forward to a
 * fuller overload with fixed values. Some builders have side effects when they are called, even if
 * the Intent is never started: they write the encoded store into AppSettings, store search
 * categories on the application instance, or change the passed Store. The nullable Context goes
 * straight to the Intent constructor.
 */
package com.ellenia.direto.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.activities.CameraActivity
import com.ellenia.direto.activities.CardDetailsActivity
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.activities.OnOrOfflinePaymentActivity
import com.ellenia.direto.activities.OrderSingleActivity
import com.ellenia.direto.activities.PaymentMethodsActivity
import com.ellenia.direto.activities.PhotoActivity
import com.ellenia.direto.activities.PizzaItemsActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.fragments.AboutUsPageFragment
import com.ellenia.direto.fragments.AddressMapFragment
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.BrandFragment
import com.ellenia.direto.fragments.CameraFragment
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.fragments.FillAdditionalUserInfoFragment
import com.ellenia.direto.fragments.InstallmentsFragment
import com.ellenia.direto.fragments.ItemOptionsFragment
import com.ellenia.direto.fragments.NewCardFragment
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.fragments.OnlineCheckoutFragment
import com.ellenia.direto.fragments.OrderCheckoutDoneFragment
import com.ellenia.direto.fragments.OrderSingleFragment
import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.direto.fragments.PizzaItemsFragment
import com.ellenia.direto.fragments.PizzaOptionsFragment
import com.ellenia.direto.fragments.PromotionsFragment
import com.ellenia.direto.fragments.SchedulerFragment
import com.ellenia.direto.fragments.SearchMenuFragment
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.fragments.ToolBarWebViewFragment
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R

/**
 * Stateless singleton. Every method returns a fresh Intent, so callers may add more extras or
 * flags before starting it.
 */
object IntentsFactory {


    /**
     * The payment order travels as an extra, so PaymentOrder has to be a type that Intent.putExtra
     * accepts (Parcelable or Serializable), or this call does not compile.
     */
    fun createOnlineCheckoutIntent(context: Context?, paymentOrder: PaymentOrder): Intent {
        return Intent(context, DeliveryActivity::class.java).also {
            it.putExtra("fragment_name", OnlineCheckoutFragment::class.java.name)
            it.putExtra("payment_order", paymentOrder)
        }

    }

    fun createCameraIntent(context: Context?): Intent {
        return Intent(context, CameraActivity::class.java).also {
            it.putExtra("fragment_name", CameraFragment::class.java.name)
        }
    }

    fun createSchedulerIntentDefault(context: Context?): Intent {
        // Forwards with requestAddress = false, so "request_address" is always present and false
        // here.
        return IntentsFactory.createSchedulerIntent(context, false)
    }

    fun createSchedulerIntent(context: Context?, requestAddress: Boolean): Intent {
        return Intent(context, DeliveryActivity::class.java).also {
            it.putExtra("fragment_name", SchedulerFragment::class.java.name)
            it.putExtra("request_address", requestAddress)
        }
    }

    fun createToolbarWebViewIntent(context: Context?, url: String, title: String): Intent {
        return Intent(context, DeliveryActivity::class.java).also {
            it.putExtra("fragment_name", ToolBarWebViewFragment::class.java.name)
            it.putExtra("title", title)
            it.putExtra("url", url)
        }
    }

    /**
     * The store_encoded parameter may be null, and it is then stored as a null String extra.
     * fromOrdersList is exposed to the fragment under the key "show_repeat_order".
     */
    fun createOrderSingleIntent(
            context: Context?,
            uidOrder: Long,
            store_encoded: String?,
            fromOrdersList: Boolean): Intent {
        return Intent(context, OrderSingleActivity::class.java).also {
            it.putExtra("fragment_name", OrderSingleFragment::class.java.name)
            it.putExtra("order_id", uidOrder)
            it.putExtra("store_encoded", store_encoded)
            it.putExtra("show_repeat_order", fromOrdersList)
        }
    }

    /**
     * Same order_id/store_encoded pair as createOrderSingleIntent, but it is hosted in
     * DeliveryActivity and "show_back" is always true.
     */
    fun createOrderCheckoutDoneIntent(
            context: Context?,
            uidOrder: Long,
            store_encoded: String?): Intent {
        return Intent(context, DeliveryActivity::class.java).also {
            it.putExtra("fragment_name", OrderCheckoutDoneFragment::class.java.name)
            it.putExtra("order_id", uidOrder)
            it.putExtra("store_encoded", store_encoded)
            it.putExtra("show_back", true)
        }
    }

    /**
     * Base for the three address variants below. Each one calls this and then adds its own
     * AddressParentFragment keys through also.
     */
    fun createAddressIntent(context: Context?): Intent {
        return Intent(context, AddressActivity::class.java).also {
            it.putExtra("fragment_name", AddressParentFragment::class.java.name)
        }
    }

    /**
     * The storeName lands under AddressParentFragment.schedulingKey, and "from" under PARAM_FROM.
     * Both key names are defined on the fragment, so the sender and reader share one constant.
     */
    fun createAddressSelectionIntent(context: Context?, storeName : String?, from : String): Intent {
        return createAddressIntent(context).also {
            it.putExtra(AddressParentFragment.schedulingKey, storeName)
            it.putExtra(AddressParentFragment.PARAM_FROM, from)
        }
    }

    fun createBillingAddressIntent(context: Context?): Intent {
        return createAddressIntent(context).also {
            it.putExtra(AddressParentFragment.ignoreDeliveryAreaKey, true)
            // The title is resolved from the application's resources, not from the passed context,
            // so this works even when context is null.
            it.putExtra(AddressParentFragment.titleKey, DeliveryApplication.getInstance().resources.getString(R.string.choose_billing_address))
            // The "from" value is fixed for this flow, unlike the other address builders, which
            // take it from the caller.
            it.putExtra(AddressParentFragment.PARAM_FROM, "billing_address")
        }
    }

    fun createAddressIntentWithFlag(context: Context?, redirectToStore : Boolean, from : String): Intent {
        return createAddressIntent(context).also {
            it.putExtra(AddressParentFragment.redirectToStoreKey, redirectToStore)
            it.putExtra(AddressParentFragment.PARAM_FROM, from)
        }
    }

    /**
     * Putting a one-entry Bundle through putExtras has the same result as
     * putExtra("fragment_name", ...).
     */
    fun createPromotionsIntent(context: Context?): Intent {
        return Intent(context, DeliveryActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putString("fragment_name", PromotionsFragment::class.java.name)
            putExtras(bundle)
        }
    }


    fun createLoginIntentDefault(context: Context?, from : String): Intent {
        // Defaults: the login screen opens on sign-up (start_on_sign_up = true) and
        // from_landing_pf = false.
        return createLoginIntent(context, from, true, false)
    }


    /**
     * Unlike most builders here, this sets no "fragment_name". LoginActivity reads only these
     * three flags.
     */
    fun createLoginIntent(context: Context?, from : String, show_sign_up: Boolean, from_landing_pf : Boolean): Intent {
        return Intent(context, LoginActivity::class.java).also {
            it.putExtra("start_on_sign_up", show_sign_up)
            it.putExtra("from_landing_pf", from_landing_pf)
            it.putExtra("from", from)
        }
    }

    fun createSignUpSecondStepIntentIntent(context: Context?, user: User): Intent {
        return Intent(context, DeliveryActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putString("fragment_name", SignUpSecondStepFragment::class.java.name)
            // The User must be Parcelable for Bundle.putParcelable.
            bundle.putParcelable("user", user)
            putExtras(bundle)
        }
    }

    fun createPaymentMethodsIntent(context: Context?): Intent {
        return Intent(context, PaymentMethodsActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putString("fragment_name", PaymentMethodsFragment::class.java.name)
            putExtras(bundle)
        }
    }

    fun createStoreIntent(context: Context?, store: Store?): Intent {
        // Same as createStoreWithAddressIntent with a null address, so "param_default_address" is
        // present but null.
        return createStoreWithAddressIntent(context, store, null)
    }

    fun createStoreWithAddressIntent(context: Context?, store: Store?, address: Address?): Intent {
        return Intent(context, StoreActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putString("fragment_name", StoreParentFragment::class.java.name)
            // This mutates the caller's Store object: after the call its brand stays null for
            // anyone still holding that reference.
            if (store != null) store.brand = null // discarting brand info
            bundle.putParcelable("store", store)
            bundle.putParcelable("param_default_address", address)
            putExtras(bundle)
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing StoreActivity in the task come to the
            // front, and the activities above it are finished, instead of stacking a second copy.
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun createDeliveryFeesMapIntent(context: Context?): Intent {
        return Intent(context, DeliveryActivity::class.java).apply {
            val bundle = Bundle()
            bundle.putString("fragment_name", DeliveryFeesMapFragment::class.java.name)
            // Always false here, so the map fragment shows the store location when started through
            // this builder.
            bundle.putBoolean("hide_store_location", false)
            putExtras(bundle)
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun createBrandIntentDefault(context: Context?): Intent {
        return createBrandIntent(context, false)
    }

    /**
     * askedPermission is exposed to the fragment under the key "param_asked_permission".
     */
    fun createBrandIntent(context: Context?, askedPermission : Boolean): Intent {
        return Intent(context, BrandActivity::class.java).apply {
            var bundle = Bundle()
            bundle.putString("fragment_name", BrandFragment::class.java.name)
            putExtras(bundle)
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)


            // putExtras merges into the extras already set, so the Intent ends up with both
            // "fragment_name" and "param_asked_permission". The reassigned bundle does not replace
            // the first one.
            bundle = Bundle().also {
                it.putBoolean("param_asked_permission", askedPermission)
            }
            putExtras(bundle)
        }
    }

    /**
     * Both ordering flags ("param_from_delivery_or_takeout" and "param_order_stores_by_distance")
     * are always true. Brand and address may be null and are then stored as null Parcelables.
     */
    fun createBrandDeliveryIntent(context: Context?, brand : Brand?, address : Address?): Intent {
        return Intent(context, BrandActivity::class.java).apply {
            // FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity Context, and
            // CLEAR_TOP reuses an existing BrandActivity.
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            var bundle = Bundle()
            bundle.putString("fragment_name", BrandFragment::class.java.name)
            bundle.putBoolean("param_from_delivery_or_takeout", true)
            bundle.putBoolean("param_order_stores_by_distance", true)
            bundle.putParcelable("param_brand", brand)
            bundle.putParcelable("param_address", address)
            putExtras(bundle)
        }
    }

    fun createActiveStoreIntent(context: Context?, store_id: Long?): Intent {
        return Intent(context, StoreActivity::class.java).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val bundle = Bundle()
            bundle.putString("fragment_name", StoreParentFragment::class.java.name)
            // A null id is sent as 0L, so the reader cannot tell "no id" apart from an id of 0.
            bundle.putLong("active_store", store_id?:0L)
            putExtras(bundle)
        }
    }

    fun createStoreByEncodedIntent(context: Context?, storeEncoded: String): Intent {
        // Same as createStoreWithDefaultAddressIntent with a null address. It therefore also
        // writes storeEncoded into AppSettings.
        return createStoreWithDefaultAddressIntent(context, storeEncoded, null)
    }

    fun createStoreWithDefaultAddressIntent(context: Context?, storeEncoded: String, address: Address?): Intent {
        return Intent(context, StoreActivity::class.java).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val bundle = Bundle()
            bundle.putString("fragment_name", StoreParentFragment::class.java.name)
            bundle.putString("store_encoded", storeEncoded)
            bundle.putParcelable("param_default_address", address)
            putExtras(bundle)
            // Side effect at build time: AppSettings.instance.storeEncoded is overwritten with
            // this value, even if the caller never starts the Intent.
            AppSettings.instance.storeEncoded = storeEncoded
        }
    }

    /**
     * Carries both the numeric storeId and the encoded store, plus a colour string that is passed
     * through without checking.
     */
    fun createStoreColorIntent(context: Context?, storeEncoded: String, storeId: Long, storeColor : String, address: Address?): Intent {
        return Intent(context, StoreActivity::class.java).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val bundle = Bundle()
            bundle.putString("fragment_name", StoreParentFragment::class.java.name)
            bundle.putLong("store_id", storeId)
            bundle.putString("store_color", storeColor)
            bundle.putString("store_encoded", storeEncoded)
            bundle.putParcelable("param_default_address", address)
            putExtras(bundle)

        }
    }

    /**
     * Only "store_encoded" and "voucher_code" are set. There is no "fragment_name", so
     * StoreActivity gets no fragment class from this Intent.
     */
    fun createStoreVoucherIntent(context: Context?, storeEncoded: String, voucherCode: String): Intent {
        return Intent(context, StoreActivity::class.java).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val bundle = Bundle()
            bundle.putString("store_encoded", storeEncoded)
            bundle.putString("voucher_code", voucherCode)
            putExtras(bundle)
            // Like the default-address builder, this persists the encoded store in AppSettings as
            // soon as the Intent is built.
            AppSettings.instance.storeEncoded= storeEncoded
        }
    }

    fun createStoreDropoffIntent(context: Context?, storeEncoded: String, dropoffId: Long?): Intent {
        return Intent(context, StoreActivity::class.java).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val bundle = Bundle()
            bundle.putString("store_encoded", storeEncoded)
            // A null dropoffId becomes 0L, the same convention as "active_store".
            bundle.putLong("dropoff_id", dropoffId?:0L)
            putExtras(bundle)
            AppSettings.instance.storeEncoded= storeEncoded
        }
    }

    /**
     * The only extra is "image_url". PhotoActivity gets no fragment name.
     */
    fun createPhotoIntent(context: Context?, imageUrl: String): Intent {
        return Intent(context, PhotoActivity::class.java).apply {
            putExtra("image_url", imageUrl)
        }
    }

    fun createAddressMapIntent(context: Context?, address: Address?): Intent {
        return Intent(context, DeliveryActivity::class.java).apply {
            putExtra("fragment_name", AddressMapFragment::class.java.name)
            putExtra("address", address)
        }
    }

    /**
     * The fragment receives the missing fields as one comma-joined String, not as a list. For
     * example, fields named A and B give "A,B," with a trailing comma, and an empty list gives "".
     */
    fun createAdditionalUserInfoIntent(context: Context?, missingFields: List<MissingField>): Intent {
        val missingFieldsStr = StringBuilder()
        for (missingField in missingFields) {
            missingFieldsStr.append(missingField.name).append(",")
        }

        return Intent(context, DeliveryActivity::class.java).apply {
            putExtra("fragment_name", FillAdditionalUserInfoFragment::class.java.name)
            putExtra("missing_fields", missingFieldsStr.toString())
        }
    }

    /**
     * The categories are not put in the Intent. Instead they are stored on the DeliveryApplication
     * instance while the Intent is built, so this must run before SearchMenuFragment reads them,
     * and a later call replaces them.
     */
    fun createSearchMenuIntent(context: Context?, categories: List<Category>): Intent {
        return Intent(context, DeliveryActivity::class.java).apply {
            putExtra("fragment_name", SearchMenuFragment::class.java.name)
            DeliveryApplication.getInstance().setItemSearchCategories(categories)
        }
    }

    fun createAboutUsIntent(context: Context?): Intent {
        return Intent(context, DeliveryActivity::class.java).apply {
            putExtra("fragment_name", AboutUsPageFragment::class.java.name)
        }
    }

    /**
     * address_fallback may be null and is then stored as a null extra.
     */
    fun createOnOrOfflinePaymentIntent(context: Context?, address_fallback: Address?): Intent {
        return Intent(context, OnOrOfflinePaymentActivity::class.java).apply {
            putExtra("fragment_name", OnOrOfflinePaymentFragment::class.java.name)
            putExtra("address_fallback", address_fallback)
        }
    }

    fun createNewCardIntent(context: Context?): Intent {
        return Intent(context, CardDetailsActivity::class.java).apply {
            putExtra("fragment_name", NewCardFragment::class.java.name)
        }
    }

    /**
     * Unlike most builders, the Context here is non-null.
     */
    fun createCardSelectedIntent(context: Context, address_fallback: Address?): Intent {
        return Intent(context, CardDetailsActivity::class.java).apply {
            putExtra("fragment_name", CardSelectedFragment::class.java.name)
            putExtra("address_fallback", address_fallback)
        }
    }

    fun createMapsDirectionsIntent(lat: String, lng: String): Intent {
        val url = Uri.Builder()
                .scheme("https")
                .authority("www.google.com")
                .appendPath("maps")
                .appendPath("dir")
                .appendPath("")
                .appendQueryParameter("api", "1")
                .appendQueryParameter("destination", "$lat,$lng")
                .build()
                .toString()
        // The built URL String is parsed back into a Uri for an implicit ACTION_VIEW with no
        // target component, so the system picks the app that handles it.
        return createViewIntent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    /**
     * item_with_properties may be null. The non-null form is passed under "param_edit_item".
     */
    fun createPizzaOptionsIntent(context: Context, pizza: Pizza, item_with_properties: ItemWithProperties?): Intent {
        return Intent(context, PizzaItemsActivity::class.java).apply {
            putExtra("fragment_name", PizzaOptionsFragment::class.java.name)
            putExtra("param_pizza", pizza)
            putExtra("param_edit_item", item_with_properties)
        }
    }

    fun createInstallmentsDefaultIntent(context: Context, total: Double): Intent {
        // Defaults: not selectable and no card brand, so the "card_brand" extra is absent
        // entirely, not null.
        return createInstallmentsIntent(context, false, total, null)
    }

    fun createInstallmentsIntent(context: Context, selectable: Boolean, total: Double, card_brand : String?): Intent {
        return Intent(context, DeliveryActivity::class.java).apply {
            putExtra("fragment_name", InstallmentsFragment::class.java.name)
            putExtra("selectable", selectable)
            putExtra("total", total)
            // card_brand is added only when it is non-null, so readers must handle a missing key.
            card_brand?.let {
                putExtra("card_brand", card_brand)
            }
        }
    }

    fun createEmailIntent(email: String): Intent {
        // The address is concatenated raw after "mailto:" with no encoding.
        val uri = Uri.parse("mailto:$email")
        return createViewIntent(Intent.ACTION_VIEW, uri)
    }

    fun createDialIntent(phone: String): Intent {
        // keeps only the digits of the number
        val formatted_phone = phone.replace("[^0-9 ]|[\\s+]".toRegex(), "")
        // The regex removes every non-digit character as well as spaces and '+'. For example "+55
        // (11) 9876-5432" becomes "551198765432", which gives the Uri "tel:551198765432".
        // ACTION_DIAL only fills in the dialer and does not place the call.
        val uri = Uri.parse("tel:$formatted_phone")
        return createViewIntent(Intent.ACTION_DIAL, uri)
    }

    fun createWhatsAppIntent(whatsAppContact: String): Intent {
        // The contact is cleaned with the same regex as createDialIntent. "(11) 9876-5432" becomes
        // "1198765432" and is then appended after the fixed "+55" in the phone query parameter.
        val formatted_contact = whatsAppContact.replace("[^0-9 ]|[\\s+]".toRegex(), "")
        val url = "https://api.whatsapp.com/send?phone=+55$formatted_contact"
        val uri = Uri.parse(url)
        return createViewIntent(Intent.ACTION_VIEW, uri)
    }

    /**
     * This is a thin wrapper: the action and data Uri make an implicit Intent with no explicit
     * component.
     */
    fun createViewIntent(intentType: String, uri: Uri): Intent {
        return Intent(intentType, uri)
    }

    /**
     * isPizza chooses the host. Pizza items open in DeliveryActivity with PizzaItemsFragment, and
     * all others open in ItemOptionsActivity. Both pass the Item under "item".
     */
    fun createItemIntent(context: Context?, item: Item, isPizza: Boolean): Intent {
        return if (isPizza) {
            Intent(context, DeliveryActivity::class.java).apply {
                putExtra("fragment_name", PizzaItemsFragment::class.java.name)
                putExtra("item", item)
            }
        } else {
            Intent(context, ItemOptionsActivity::class.java).apply {
                putExtra("fragment_name", ItemOptionsFragment::class.java.name)
                putExtra("item", item)
            }
        }
    }

    /**
     * The return type is inferred as Intent from both branches. The uid key differs by branch,
     * "pizza_uid" versus "cart_item_to_edit", so each fragment must read its own key.
     */
    fun createCartItemEditIntent(context: Context?, item_uid: Long?, pizza: Boolean) =
            if (pizza) {
                Intent(context, DeliveryActivity::class.java).apply {
                    putExtra("fragment_name", PizzaItemsFragment::class.java.name)
                    putExtra("pizza_uid", item_uid)
                }
            } else {
                Intent(context, ItemOptionsActivity::class.java).apply {
                    putExtra("fragment_name", ItemOptionsFragment::class.java.name)
                    putExtra("cart_item_to_edit", item_uid)
                }
            }

}
