package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Voucher
import com.google.gson.annotations.SerializedName

/**
 * A voucher the backend found for a code.
 */
class VoucherWrapper(
    @SerializedName("voucher")
    var voucher: Voucher?
)
