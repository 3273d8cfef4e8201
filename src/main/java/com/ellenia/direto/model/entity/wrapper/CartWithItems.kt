/*
 * Pairs a cart with its item wrappers and derives the order's money from them. Items are summed
 * into a subtotal, one discount is picked from the cart's voucher or rewards, and a delivery fee
 * is added unless some rule makes delivery free. Each total builds on the one before, and the pair
 * is Parcelable with a presence flag before each field.
 */
package com.ellenia.direto.model.entity.wrapper

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.marieMarieBakery.R

data class CartWithItems(@JvmField
                         var cart: Cart?,
                         @JvmField
                         var items: List<ItemWithProperties>?
) : Parcelable {

  constructor() : this(null, null)

  override fun describeContents(): Int {
    return 0
  }

  val discount: Double
    get() {
      val cart = this@CartWithItems.cart ?: return 0.0

      val subtotal = subtotal
      val items = items2OrderItems

      // Only one discount counts, in this order: an applied voucher, then an applicable
      // member-get-member reward, then an applicable loyalty reward. A null amount is read as 0.0.
      val discount: Double?

      if(cart.voucher?.isApplied() == true) {
        discount = cart.voucher?.getDiscountAmount(subtotal, items)
      }else if(cart.memberGetMemberReward?.isApplicable() == true) {
        discount = cart.memberGetMemberReward?.getDiscountAmount(subtotal)
      } else if(cart.loyaltyReward?.isApplicable() == true) {
        discount = cart.loyaltyReward?.getDiscountAmount(subtotal)
      } else discount = 0.0


      return discount ?: 0.0
    }

  val subtotal: Double
    get() {
      val items = items ?: return 0.0

      // Each wrapper is turned into an Item and priced. A wrapper with no Item adds 0.0, and an
      // empty list sums to 0.0.
      return items.map {
        it.toItem()
      }.map {
        it?.calculatePrice() ?: 0.0
      }.sum()
    }

  val netSubtotal: Double
    get() = subtotal - discount

  val discountText: String
    get() {
      val cart = this@CartWithItems.cart ?: return ""

      val subtotal = subtotal
      val items = items2OrderItems ?: listOf()

      // An applied voucher comes first, as in discount, so the text and the amount come from the
      // same source; otherwise the reward's text is shown.
      val discountText = when {
        cart.voucher?.isApplied() == true -> {
          val voucher = cart.voucher
          voucher?.let {
            if (it.isFixedValue) {
              // A fixed-value voucher returns straight out of the getter, with its amount
              // formatted into the minus_x string; other vouchers use their own text.
              return DeliveryApplication.getInstance()
                  .getString(R.string.minus_x, it.getDiscountAmount(subtotal, items).formatPrice())
            } else it.discountText ?: ""
          }
        }
        // Here the loyalty reward is checked before the member-get-member one, through the cart's
        // has-checks rather than isApplicable.
        cart.hasLoyaltyReward() -> cart.loyaltyReward?.getDiscountText(subtotal)
        cart.hasMemberGetMemberReward() -> cart.memberGetMemberReward?.getDiscountText(subtotal)
        else -> null
      }

      return discountText ?: ""
    }

  /**
   * Copies each wrapper's properties onto its Item, replacing what it held, so every read changes
   * the wrapped Items. requireNoNulls throws IllegalArgumentException if any wrapper lacks an
   * Item.
   */
  val items2OrderItems: List<Item>?
    get() = items?.map {
      it.item?.let { item ->
        item.properties = (it.properties ?: listOf()).toMutableList()
      }
      it.item
    }?.requireNoNulls()

  fun isFreeDelivery(threshold: Double): Boolean {

    val isFreeForCart = cart?.let {

      val reward = it.loyaltyReward

      val secondReward = it.memberGetMemberReward

      val voucher = it.voucher

      // These returns leave isFreeDelivery itself because let is inline, so a reward or voucher
      // with free shipping wins before the fee rules are asked.
      when {
        it.hasLoyaltyReward() && reward?.isFreeShipping() == true -> return true
        it.hasMemberGetMemberReward() && secondReward?.isFreeShipping() == true -> return true
        it.isVoucher && voucher?.isFreeShipping == true -> return true
      }

      it.address?.deliveryFee?.isFreeFor(it.total) ?: false

    } ?: false

    // The threshold only counts when it is positive. With a threshold of 50, a subtotal of 60
    // gives free delivery, while a threshold of 0 turns this check off.
    return isFreeForCart || threshold > 0.0 && threshold <= subtotal
  }

  fun isVoucherApplicable(voucher: Voucher): Boolean {
    return if (cart != null) {
      Cart.isVoucherApplicable(subtotal, items2OrderItems, voucher)
    } else {
      true
    }
  }

  fun getDeliveryFee(threshold: Double): Double {

    if (isFreeDelivery(threshold)) return 0.0

    val cart = this@CartWithItems.cart ?: return 0.0

    val subtotal = subtotal

    // The fee is worked out on the subtotal before discount, together with the cart's own total.
    return cart.address?.deliveryFee?.calculateFee(subtotal, cart.total) ?: 0.0
  }

  fun getTotalWithDelivery(threshold: Double): Double {
    // Example: a subtotal of 100, a discount of 10 and a fee of 5 give 95.
    return netSubtotal + this.getDeliveryFee(threshold)
  }

  /**
   * The total the payment is made on: the subtotal less the discount plus the address's fee,
   * without the store's free-delivery minimum.
   */
  fun paymentTotal(): Double = getTotalWithDelivery(0.0)

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Writes a 1 or 0 presence flag before the cart and before the items, then the item count and
    // each item. createFromParcel reads them back in exactly this order.
    with(parcel) {
      if (cart != null) {
        writeInt(1)
        cart?.writeToParcel(parcel, 0)
      } else {
        writeInt(0)
      }

      if (items != null) {
        writeInt(1)
        writeInt(items?.size!!)
        for (item in items!!) {
          item.writeToParcel(this, 0)
        }
      } else {
        writeInt(0)
      }
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<CartWithItems> = object : Parcelable.Creator<CartWithItems> {
      override fun createFromParcel(parcel: Parcel): CartWithItems {
        val cart = if (parcel.readInt() != 0) {
          Cart.CREATOR.createFromParcel(parcel)
        } else null

        val items = if (parcel.readInt() != 0) {
          val itemsSize = parcel.readInt()
          val items = ArrayList<ItemWithProperties>(itemsSize)

          for (i in 0 until itemsSize) {
            items.add(ItemWithProperties.CREATOR.createFromParcel(parcel))
          }
          items
        } else null

        return CartWithItems(cart, items)
      }

      override fun newArray(size: Int): Array<CartWithItems?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * Gives the fee with a threshold of 0.0, so only the cart's rewards, voucher and address rules
     * can make delivery free.
     */
    @JvmStatic
    @JvmName("getDeliveryFeeFor")
    fun CartWithItems.getDeliveryFeeFor(): Double {
      return this.getDeliveryFee(0.0)
    }
  }
}
