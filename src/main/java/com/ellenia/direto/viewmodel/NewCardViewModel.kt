/*
 * Runs a five-step form for adding a payment card: steps 0 to 3 take the card number, holder name,
 * expiry and CVV, and step 4 is a summary that shows the billing address and installments. The UI
 * sends each edit to updateField, which mirrors the text into fieldInputs and writes it into the
 * shared card record, while advanceStep and goBack move currentStep, validating fields against
 * that record. Results from the address picker, installment chooser and card scanner arrive
 * through onActivityResult and refill the same state. onCreate must run first, since it loads the
 * cart details and card brands that later validation and the summary depend on; nearly all output
 * goes to the UI through LiveData.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.withSpan
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.CartDetails
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.presenters.PaymentPresenterComponent
import com.ellenia.direto.repositories.CardRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.viewmodel.data.NewCardData
import com.ellenia.marieMarieBakery.R
import rx.Subscription

class NewCardViewModel : BaseViewModel() {

    /**
     * Posted to transition: SHOW_OPTIONS at start and on returning to step 0, HIDE_OPTIONS on
     * leaving step 0, and the CONTENT pair on entering or leaving the summary step 4.
     */
    enum class Transition {
        SHOW_CONTENT, HIDE_CONTENT, SHOW_OPTIONS, HIDE_OPTIONS
    }

    /**
     * Page index from 0 to 4 for the UI to show; it mirrors currentStep after every move.
     */
    val stepNumber = MutableLiveData<Int>()
    /**
     * Colour and icon of the next button, rebuilt by updateField from whether the current value is
     * blank.
     */
    val nextButton = MutableLiveData<NewCardData.ViewPagerButton>()
    /**
     * Posted false on reaching the summary step and true again when goBack leaves it.
     */
    val nextEnabled = MutableLiveData<Boolean>()
    val backButton = MutableLiveData<NewCardData.ViewPagerButton>()

    /**
     * Text shown in each field, kept apart from card so the UI can refill its pages.
     */
    val cardNumberInput = MutableLiveData<String?>()
    val cardHolderInput = MutableLiveData<String?>()
    val expiryInput = MutableLiveData<String?>()
    val cvvInput = MutableLiveData<String?>()
    /** The four fields' inputs, in step order. */
    val fieldInputs = listOf(cardNumberInput, cardHolderInput, expiryInput, cvvInput)

    val brandName = MutableLiveData<String?>()
    val brandImage = MutableLiveData<String>()
    val brandColor = MutableLiveData<Int>()

    /**
     * Carries the index of the failing field and its localised message.
     */
    val errorEvent = MutableLiveData<NewCardData.Error>()
    /**
     * Posts the index of the step just left, and only after that step passed validation.
     */
    val stepChanged = MutableLiveData<Int>()
    val brands = MutableLiveData<List<CardBrandWrapper>>()

    /**
     * Highest installment count the cart allows, taken from the cart details.
     */
    val installments = MutableLiveData<Int>()
    val cartDetails = MutableLiveData<CartDetails>()
    val addressText = MutableLiveData<CharSequence>()
    /**
     * 0 when an address is shown, eight_dp when the add-address prompt is shown instead.
     */
    val addressPadding = MutableLiveData<Int>()

    val addressVisible = MutableLiveData<Boolean>()
    val validAddressVisible = MutableLiveData<Boolean>()
    val missingAddressVisible = MutableLiveData<Boolean>()
    val installmentText = MutableLiveData<CharSequence>()
    val installmentsVisible = MutableLiveData<Boolean>()
    val contentVisible = MutableLiveData<Boolean>()
    /**
     * Posted only when the side actually changes, through setCardSide.
     */
    val cardSideLive = MutableLiveData<CardSide>()
    /**
     * Posted true for every activity result, whatever its code or outcome, and on reaching step 4.
     */
    val resultReceived = MutableLiveData<Boolean>()

    val transition = MutableLiveData<Transition>()
    val cardIcon = MutableLiveData<Drawable>()

    val submitting = MutableLiveData<Boolean>()

    val scanEnabled = MutableLiveData<Boolean>()
    val scanInProgress = MutableLiveData<Boolean>()

    val totalPrice = MutableLiveData<Double>()

    /**
     * Single card record that the field setters, setAddress and setInstallment fill in, and that
     * validation reads from.
     */
    val card = Card()

    var showHints = true

    private val cardRepository by lazy { CardRepository() }
    val paymentComponent by lazy { PaymentPresenterComponent() }

    var selectedAddress: Address? = null

    /**
     * Starts on FRONT; step 3 turns the card to BACK, and steps 4 and 2 turn it back.
     */
    var currentSide = CardSide.FRONT
    var cartTotal = 0.0
    /**
     * False until a brand lookup answers with online_acceptance true, so step 0 fails with the
     * brand message until then.
     */
    private var cardBrandAccepted = false
    /**
     * Set by onBillingAddressChecked and cleared by any result for request 152.
     */
    var addressChangePending = false
    /**
     * Only the latest brand lookup is kept, so earlier ones can be cancelled.
     */
    private var brandSubscription: Subscription? = null
    private var cartAddress: Address? = null
    /**
     * Ranges from 0 to 4; advanceStep and goBack keep it inside that range.
     */
    var currentStep = 0
    /**
     * These three flags are fixed when the cart loads (addressMissing also on each setAddress) and
     * read by showContent.
     */
    private var installmentsEnabled = false
    private var addressMissing = false
    private var hasValidAddress = false

    override fun onCreate(activity: Activity, state: Bundle?) {
        super.onCreate(activity, state)

        // The cart load and the brand load below run independently, and neither waits for the
        // other.
        paymentComponent.loadCartDetails { details: CartDetails -> onCartDetailsLoaded(details) }
        cardRepository.loadCardBrands(object : OnNextSubscriber<List<CardBrandWrapper>>() {
            override fun onNext(cardBrands: List<CardBrandWrapper>) {
                brands.postValue(cardBrands)
            }
        })

        // A missing icon only skips the button setup; the event below is still sent
        run {
            val green = ContextCompat.getColor(app, R.color.white)
            val cardIconWhite = ContextCompat.getDrawable(app, R.drawable.ic_credit_card_black_24px)
                ?: return@run
            val backIcon = ContextCompat.getDrawable(app, R.drawable.ic_chevron_left) ?: return@run

            val backDrawable = DrawableHelper.tint(backIcon, green)
            val cardIconPink = DrawableHelper.tint(cardIconWhite)

            // These posts run only if both icons loaded; a null drawable skips them and
            // showOptions.
            scanEnabled.postValue(true)
            addressVisible.postValue(false)

            // setValue, unlike postValue, takes effect at once and must be called on the main
            // thread.
            backButton.value = NewCardData.ViewPagerButton(AppSettings.instance.color, backDrawable)
            cardIcon.postValue(cardIconPink)
            showOptions()
        }

        paymentComponent.trackEvent("select_online_payment")
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(activity, requestCode, resultCode, data)

        resultReceived.postValue(true)

        when (requestCode) {
            // Request 154: a chosen installment plan; a missing extra ends the method quietly.
            154 ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val info = data.getParcelableExtra<Splitting>(
                        "installment"
                    ) ?: return

                    setInstallment(info)
                }

            // Request 152 is the one openAddressPicker starts: a picked address is shown, and a
            // cancel undoes a pending change by hiding the address block.
            152 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val username = data.getParcelableExtra<Address>(
                        AddressParentFragment.resultAddressKey
                    ) ?: return

                    addressChangePending = false
                    addressVisible.postValue(true)
                    missingAddressVisible.postValue(false)

                    setAddress(username)
                } else {
                    if (addressChangePending) {
                        addressVisible.postValue(false)
                        addressChangePending = false
                    }
                }
            }

            // Request 150 is the one openCardScanner starts: each scanned field that validates is
            // posted to its input, and the card record itself is not written here.
            150 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val cardDataMap = data.getSerializableExtra(
                        "cardDetails"
                    ) as? HashMap<String, String> ?: return
                    // The step to show is the first field the scan left invalid, or the last step
                    var step = 4
                    // A missing key becomes an empty string, which fails validation like any bad
                    // value.
                    val cardNumber = cardDataMap["cardNumber"] ?: ""
                    if (ValidationUtil.isValidCardNumber(cardNumber)) cardNumberInput.postValue(cardNumber)
                    else step = step.coerceAtMost(0)

                    val holderName = cardDataMap["cardHolderName"] ?: ""
                    if (ValidationUtil.isValidCardHolderName(holderName)) cardHolderInput.postValue(holderName)
                    else step = step.coerceAtMost(1)

                    val expiry = cardDataMap["cardExpiry"] ?: ""
                    // The two flags are month and year, as validateField reads them; both must be
                    // true.
                    val date = ValidationUtil.validateExpiry(expiry)
                    if (date[0] && date[1]) expiryInput.postValue(expiry)
                    else step = step.coerceAtMost(2)

                    val cvv = cardDataMap["cardCVV"] ?: ""
                    if(ValidationUtil.isValidCvv(cvv)) cvvInput.postValue(cvv)
                    else step = step.coerceAtMost(3)
                    currentStep = step
                    // Set at once rather than posted, unlike the inputs above.
                    stepNumber.value = step
                }
            }

            // Request 153 turns scanning back on whatever the result was.
            153 -> {
                scanEnabled.postValue(true)
                scanInProgress.postValue(false)
            }

            // Request 151 only updates the address text; unlike 152 it leaves the visibility flags
            // and addressChangePending untouched.
            151 -> if (resultCode == Activity.RESULT_OK && data != null) {
                val address = data.getParcelableExtra<Address>(
                    AddressParentFragment.resultAddressKey
                ) ?: return
                setAddress(address)
            }
        }
    }

    /**
     * Returns an Error tagged with the field index, or null when the value passes; any field
     * outside 0 to 3, such as the summary step 4, yields null.
     */
    private fun validateField(field: Int, value: String): NewCardData.Error? {

        when (field) {
            // A malformed number is reported first; a well-formed number still fails while
            // cardBrandAccepted is false, including before the lookup has answered.
            0 -> if (!ValidationUtil.isValidCardNumber(value)) {
                val fieldName = app.resources.getString(R.string.card_number)
                val message = app.resources.getString(R.string.invalid_field, fieldName)
                return NewCardData.Error(0, message)
            } else if (!cardBrandAccepted) {
                val message = app.resources.getString(R.string.card_brand_not_accepted)
                return NewCardData.Error(0, message)
            }
            1 -> if (!ValidationUtil.isValidCardHolderName(value)) {
                val fieldName = app.resources.getString(R.string.cardholder_name)
                val message = app.resources.getString(R.string.invalid_field, fieldName)
                return NewCardData.Error(1, message)
            }

            2 -> {
                val valid = ValidationUtil.validateExpiry(value)
                // valid[0] is the month and valid[1] the year: both false names the whole date,
                // one false names that part, and both true passes.
                if (!valid[0] && !valid[1]) {
                    val fieldName = app.resources.getString(R.string.card_expiry_date)
                    val message = app.resources.getString(R.string.invalid_field, fieldName)
                    return NewCardData.Error(2, message)
                } else if (!valid[0] && valid[1]) {
                    val fieldName = app.resources.getString(R.string.expiry_month)
                    val message = app.resources.getString(R.string.invalid_field, fieldName)
                    return NewCardData.Error(2, message)
                } else if (valid[0] && !valid[1]) {
                    val fieldName = app.resources.getString(R.string.expiry_year)
                    val message = app.resources.getString(R.string.invalid_field, fieldName)
                    return NewCardData.Error(2, message)
                }
            }

            3 -> if (!ValidationUtil.isValidCvv(value)) {
                val fieldName = app.resources.getString(R.string.card_cvv)
                val message = app.resources.getString(R.string.invalid_field, fieldName)
                return NewCardData.Error(3, message)
            }
        }

        return null
    }

    /**
     * Reads from the card record, not from the inputs; null fields and unknown indexes both become
     * an empty string.
     */
    private fun getFieldValue(field: Int): String {
        val value = when (field) {
            0 -> card.cardNumber
            1 -> card.cardHolderName
            2 -> card.expiryDate()
            3 -> card.cvv
            else -> ""
        }

        return value ?: ""
    }

    /**
     * Cancels the previous lookup so that a slow answer for an older number cannot overwrite the
     * brand of the current one. The number is stored on the card at once, while cardBrandAccepted
     * keeps its old value until the new answer arrives.
     */
    private fun fetchCardBrand(cardNumber: String) {

        brandSubscription?.unsubscribe()
        brandSubscription = cardRepository.getCardBrand(cardNumber, object : OnNextSubscriber<CardBrandResponse>() {
            override fun onNext(response: CardBrandResponse) {
                // Covers an answer delivered after a newer lookup has already replaced this one.
                if (isUnsubscribed) return
                // A response without data counts as not accepted.
                cardBrandAccepted = response.data?.online_acceptance ?: false

                val brand = response.data?.brand.orEmpty()
                val brandImage = response.data?.card_brand_image.orEmpty()
                applyBrandStyle(brand, brandImage)
            }
        })

        card.cardNumber = cardNumber
    }

    /**
     * Maps the brand to a colour resource, and any unlisted or empty brand keeps nero; the name,
     * image and colour are then posted together.
     */
    private fun applyBrandStyle(brand: String, brandImg: String) {
        @ColorRes var brandColor = R.color.nero

        when (brand) {
            "visa" -> brandColor = R.color.resolution_blue
            "mastercard" -> brandColor = R.color.nero
            "hipercard" -> brandColor = R.color.venetian_red
            "diners" -> brandColor = R.color.cerulean
            "discover" -> brandColor = R.color.aubergine
            "elo" -> brandColor = R.color.nero
            "amex" -> brandColor = R.color.navy_blue
            "jcb" -> brandColor = R.color.navy_blue
            "aura" -> brandColor = R.color.zambezi
            "hiper" -> brandColor = R.color.tangerine
        }

        brandName.postValue(brand)
        this@NewCardViewModel.brandImage.postValue(brandImg)
        this@NewCardViewModel.brandColor.postValue(brandColor)
    }

    private fun setCardHolderName(name: String) {
        card.cardHolderName = name
    }

    /**
     * For "07/ 27" month becomes 7 and year 27; for "07/" the year becomes null; input without
     * exactly one slash leaves both unchanged.
     */
    private fun setExpiryDate(date: String) {
        val dateComponents = date.split("/")
        if (date.isNotEmpty() && dateComponents.size == 2) {
            card.expiryMonth = dateComponents[0].trim().toIntOrNull()
            card.expiryYear = dateComponents[1].trim().toIntOrNull()
        }
    }

    private fun setCvv(cvv: String) {
        card.cvv = cvv
    }

    /**
     * A null or empty address shows the add-address prompt with eight_dp padding and marks the
     * address missing; card.billingAddress is only set when there is an address, so an earlier one
     * stays on the card.
     */
    fun setAddress(address: Address?) {
        var addressText: CharSequence = if (address != null && !address.isEmpty()) {
            address.formattedAddress ?: ""
        } else {
            app.getString(R.string.add_address)
        }

        val hasAddress = address != null && !address.isEmpty()

        val padding = if (hasAddress) {
            0
        } else {
            app.resources.getDimensionPixelSize(R.dimen.eight_dp)
        }

        if (hasAddress) {
            // Appends an edit icon after the address text
            card.billingAddress = address

            // The trailing space is the character the edit icon span replaces.
            val builder = SpannableStringBuilder("$addressText ")
            val arrow = ContextCompat.getDrawable(app, R.drawable.ic_edit)
                ?.constantState?.newDrawable() ?: return
            val tintedArrow = DrawableHelper.tint(arrow)
            val dimens = app.resources.getDimensionPixelSize(R.dimen.twelve_dp)
            tintedArrow.setBounds(0, 0, dimens, dimens)
            val span = ImageSpan(tintedArrow, ImageSpan.ALIGN_BASELINE)
            addressText = builder.withSpan(span, builder.length - 1, builder.length)
        }

        addressMissing = !hasAddress

        selectedAddress = address
        this@NewCardViewModel.addressText.postValue(addressText)
        addressPadding.postValue(padding)
    }

    /**
     * Updates the summary text, the card's installment count and rate, and the total shown.
     */
    private fun setInstallment(splitting: Splitting) {
        installmentText.postValue(splitting.getSplitDescription())
        card.installments = splitting.split
        card.installmentRate = splitting.splitRate
        totalPrice.postValue(splitting.transactionValue)
    }

    /**
     * Shows the summary with the address and installment flags as they stand now.
     */
    private fun showContent() {
        transition.postValue(Transition.SHOW_CONTENT)
        contentVisible.postValue(true)
        missingAddressVisible.postValue(addressMissing)
        validAddressVisible.postValue(hasValidAddress)
        installmentsVisible.postValue(installmentsEnabled)
    }

    private fun hideContent() {
        transition.postValue(Transition.HIDE_CONTENT)
        contentVisible.postValue(false)
        missingAddressVisible.postValue(false)
        validAddressVisible.postValue(false)
        installmentsVisible.postValue(false)
    }

    private fun showOptions() {
        transition.postValue(Transition.SHOW_OPTIONS)

    }

    private fun hideOptions() {
        transition.postValue(Transition.HIDE_OPTIONS)
    }

    /**
     * Recolours the next button by whether the value is blank, then stores it. Field 0 starts a
     * brand lookup on every call, including calls from advanceStep and goBack with the stored
     * number, while field 4 only recolours the button because it has no input and no setter.
     */
    fun updateField(fieldValue: String, field: Int) {
        if (fieldValue.isNotBlank()) {
            val green = ContextCompat.getColor(app, R.color.white)
            // If the chevron fails to load, the method returns here, and the value is neither
            // mirrored nor stored.
            val arrow = ContextCompat.getDrawable(app, R.drawable.ic_chevron_right) ?: return
            val nextIcon = DrawableHelper.tint(arrow, green)
            nextButton.setValue(
                NewCardData.ViewPagerButton(AppSettings.instance.color, nextIcon)
            )
        } else {
            @ColorInt val gray = ContextCompat.getColor(app, R.color.gray30)
            val black = ContextCompat.getColor(app, R.color.black)
            val arrow = ContextCompat.getDrawable(app, R.drawable.ic_chevron_right) ?: return
            val nextButtonIcon = DrawableHelper.tint(arrow, black)

            nextButton.value = NewCardData.ViewPagerButton(gray, nextButtonIcon)
        }

        // Kept as typed, so a page the pager builds again shows it.
        fieldInputs.getOrNull(field)?.value = fieldValue
        when (field) {
            0 -> fetchCardBrand(fieldValue)
            1 -> setCardHolderName(fieldValue)
            2 -> setExpiryDate(fieldValue)
            3 -> setCvv(fieldValue)
        }
    }

    /**
     * Validates the current step against the card record and, if it passes, moves one step
     * forward. For example, from step 2 a valid expiry posts stepChanged 2, sets currentStep to 3,
     * turns the card to BACK and checks any stored CVV. From step 4 it does nothing.
     */
    fun advanceStep() {
        val prevStep = currentStep
        val nextStep = prevStep + 1
        if (nextStep > 4) {
            return
        }

        val fieldValue = getFieldValue(currentStep)

        val error = validateField(currentStep, fieldValue)
        if (error != null) {
            errorEvent.postValue(error)
            return
        }

        // Posted before currentStep changes, so observers receive the step that was just
        // completed.
        stepChanged.postValue(currentStep)
        currentStep = nextStep

        if (nextStep == 1) {
            hideOptions()
        }

        if (nextStep == 3) {
            setCardSide(CardSide.BACK)
        }

        if (nextStep == 4) {
            setCardSide(CardSide.FRONT)
            resultReceived.postValue(true)
            nextEnabled.postValue(false)
            showContent()
        }

        // On the summary step this value is empty, so no check is made.
        val nextFieldValue = getFieldValue(nextStep)
        if (nextFieldValue.isNotEmpty()) {
            // This check on a value already entered only warns; it never blocks the move.
            validateField(nextStep, nextFieldValue)?.let { errorEvent.postValue(it) }
        }

        updateField(nextFieldValue, nextStep)

        stepNumber.postValue(nextStep)
    }

    /**
     * Moves back one step without validating anything. From step 0 it posts an empty Intent on
     * intentEvent and leaves the step unchanged.
     */
    fun goBack() {
        val nextStep = currentStep - 1
        if (nextStep < 0) {
            intentEvent.postValue(Intent())
            return
        }

        if (nextStep == 0) {
            showOptions()
        }

        // Leaving the summary for step 3 turns the card to BACK, turns next back on and hides the
        // content.
        if (nextStep == 3) {
            setCardSide(CardSide.BACK)
            nextEnabled.postValue(true)
            hideContent()
        }

        if (nextStep == 2) {
            setCardSide(CardSide.FRONT)
        }

        val fieldValue = getFieldValue(nextStep)

        currentStep = nextStep

        updateField(fieldValue, nextStep)

        stepNumber.postValue(nextStep)
    }

    fun openAddressPicker() {
        val address = IntentsFactory.createBillingAddressIntent(app)
        // Request code 152 matches the address branch of onActivityResult.
        intentForResultEvent.postValue(IntentForResult(address, 152))
    }

    fun openCardScanner() {
        val intent = IntentsFactory.createCameraIntent(app)
        // Request code 150 matches the scan branch of onActivityResult.
        intentForResultEvent.postValue(IntentForResult(intent, 150))
    }

    /**
     * Always consumes the back press and lets goBack decide whether to leave.
     */
    override fun handleBackPress(): Boolean {
        goBack()
        return true
    }

    /**
     * Builds a default Splitting from the cart total, so the summary has an installment before the
     * user picks one.
     */
    private fun onCartDetailsLoaded(details: CartDetails) {
        val splitting = Splitting(1, details.total, details.total, 0.0, 0.0)
        cartTotal = details.total
        installmentsEnabled = details.hasInstallments
        val address = details.address
        // Fixed at load time; later calls to setAddress do not change it.
        hasValidAddress = address != null && !address.isEmpty()
        cartAddress = details.address
        setAddress(details.address)
        setInstallment(splitting)
        installments.postValue(details.maxInstallments)
        cartDetails.postValue(details)
        totalPrice.postValue(cartTotal)
    }

    /**
     * Skips the post when the side is unchanged, so observers only see real flips.
     */
    private fun setCardSide(side: CardSide) {
        if (currentSide == side) return
        currentSide = side
        cardSideLive.postValue(side)
    }

    enum class CardSide {
        FRONT, BACK
    }

    /**
     * Whether the card is to be kept for later orders (the form's "save card" box).
     */
    var saveCard = false

    /**
     * Set when the user says the billing address is not the cart's address.
     */
    var billingAddressChecked = false

    /**
     * The cart's address, the card's billing address unless the user picks another.
     */
    val defaultAddress: Address?
        get() = cartAddress

    /**
     * Static helper that takes the model as an argument rather than using an instance.
     */
    companion object {
        /**
         * The billing address is another one: the user picks it (request 152).
         */
        fun onBillingAddressChecked(model: NewCardViewModel) {
            // Set before the picker opens, so that a cancelled pick hides the address block again.
            model.addressChangePending = true
            model.openAddressPicker()
        }
    }
}
