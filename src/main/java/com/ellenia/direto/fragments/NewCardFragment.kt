/*
 * Steps the user through a four-page ViewPager of card fields that stays in sync with
 * NewCardViewModel in both directions. Each page's TextWatcher pushes its text to updateField, and
 * the view model's input LiveData writes back through setField, which skips equal text so the two
 * cannot loop. The view model decides the current page and field, the button looks, the brand name
 * and color, the card side and the option visibility; the fragment only mirrors them. The fields
 * array holds only the EditTexts of pages that currently exist, so every writer checks for a null
 * slot. finishOrder builds a PaymentOrder and waits for the checkout result before closing the
 * activity.
 */
package com.ellenia.direto.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.NewCardFragmentBinding
import com.ellenia.direto.extensions.ToolbarConfig
import com.ellenia.direto.extensions.setupNavigation
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.viewmodel.NewCardViewModel
import com.ellenia.marieMarieBakery.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Paying online with a new card: its number (the brand is looked up as it is typed), holder,
 * expiry and CVV, one field at a time (or read by the camera); then the installments, the
 * billing address, and the button that goes on to the online checkout.
 */
class NewCardFragment : BaseFragment<NewCardViewModel, NewCardFragmentBinding>() {

    override fun getViewModelClass() = NewCardViewModel::class.java

    override fun getLayoutId(): Int = R.layout.new_card_fragment

    /**
     * Indexed by page: 0 is the number, 1 the holder, 2 the expiry and 3 the CVV. This matches the
     * order of the input observers below and of the adapter's hints.
     */
    private val fields = arrayOfNulls<EditText>(4)

    override fun setupObservers() {
        binding.setViewModel(viewModel)
        // Lets the layout's binding expressions observe the view model's LiveData for this
        // fragment's lifecycle.
        binding.lifecycleOwner = this

        // A null step is ignored. Otherwise both the page and the focused field follow the view
        // model.
        viewModel.stepNumber.observe(this, Observer { step -> if (step != null) showStep(step) })
        viewModel.nextButton.observe(this, Observer { button ->
            val next = view?.findViewById<FloatingActionButton>(R.id.nextButton) ?: return@Observer
            next.backgroundTintList = ColorStateList.valueOf(button.color)
            next.setImageDrawable(button.icon)
        })
        viewModel.backButton.observe(this, Observer { button ->
            val previous = view?.findViewById<FloatingActionButton>(R.id.previousButton) ?: return@Observer
            previous.backgroundTintList = ColorStateList.valueOf(button.color)
            previous.setImageDrawable(button.icon)
        })
        // Each input goes to its field by index. While that page is not built, nothing is written,
        // and instantiateItem applies the value later from fieldInputs.
        viewModel.cardNumberInput.observe(this, Observer { setField(0, it) })
        viewModel.cardHolderInput.observe(this, Observer { setField(1, it) })
        viewModel.expiryInput.observe(this, Observer { setField(2, it) })
        viewModel.cvvInput.observe(this, Observer { setField(3, it) })
        viewModel.errorEvent.observe(this, Observer { error ->
            val fieldError = view?.findViewById<TextView>(R.id.fieldError) ?: return@Observer
            fieldError.text = error.message
            fieldError.visibility = View.VISIBLE
        })
        // Any step change hides the error that errorEvent showed.
        viewModel.stepChanged.observe(this, Observer {
            view?.findViewById<TextView>(R.id.fieldError)?.visibility = View.GONE
        })
        viewModel.brandName.observe(this, Observer { brand ->
            view?.findViewById<TextView>(R.id.cardBrandButton)?.text = brand
            // the card typed in: its brand and last digits
            view?.findViewById<Toolbar>(R.id.toolbar)?.title = getString(R.string.card_payment_method, brand, viewModel.card.cardNumber.filter { it.isDigit() }.takeLast(4))
        })
        viewModel.brandColor.observe(this, Observer { colorRes ->
            val context = context ?: return@Observer
            // colorRes is a resource id, resolved against the current context, and both card faces
            // get the same tint.
            val color = ContextCompat.getColor(context, colorRes)
            view?.findViewById<View>(R.id.cardPreview)?.let { ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(color)) }
            view?.findViewById<View>(R.id.cardPreviewBack)?.let { ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(color)) }
        })
        viewModel.cardSideLive.observe(this, Observer { side ->
            val back = side == NewCardViewModel.CardSide.BACK
            view?.findViewById<View>(R.id.cardPreview)?.visibility = if (back) View.INVISIBLE else View.VISIBLE
            view?.findViewById<View>(R.id.cardPreviewBack)?.visibility = if (back) View.VISIBLE else View.INVISIBLE
        })
        viewModel.transition.observe(this, Observer { transition ->
            val options = when (transition) {
                NewCardViewModel.Transition.SHOW_OPTIONS -> View.VISIBLE
                NewCardViewModel.Transition.HIDE_OPTIONS -> View.GONE
                else -> return@Observer
            }
            view?.findViewById<View>(R.id.scanCardButton)?.visibility = options
            view?.findViewById<View>(R.id.cardBrandButton)?.visibility = options
        })
        viewModel.scanEnabled.observe(this, Observer { enabled ->
            view?.findViewById<ImageButton>(R.id.scanCardButton)?.isEnabled = enabled == true
        })
        viewModel.contentVisible.observe(this, Observer { visible ->
            view?.findViewById<View>(R.id.finishOrder)?.visibility = if (visible == true) View.VISIBLE else View.GONE
            // The keyboard is hidden whenever the finish section appears.
            if (visible == true) hideKeyboard()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setBackgroundColor(AppSettings.instance.color)
            // Toolbar navigation goes to the view model's goBack rather than to the activity's
            // back handling.
            setupNavigation(ToolbarConfig(getString(R.string.payment_method_credit_card)) { viewModel.goBack() })
        }

        view.findViewById<ViewPager>(R.id.viewpager).adapter = FieldsAdapter()

        view.findViewById<ImageButton>(R.id.scanCardButton).setOnClickListener { scanCard() }
        view.findViewById<View>(R.id.cardBrandButton).setOnClickListener { showCardBrands() }
        view.findViewById<View>(R.id.finishOrder).setOnClickListener { finishOrder() }
    }

    /**
     * Going back from the first field leaves the screen (NewCardViewModel.goBack sends an empty
     * intent for it).
     */
    override fun startActivity(intent: Intent) {
        // An intent that names neither a component nor an action is never started; it only closes
        // the host activity.
        if (intent.component == null && intent.action == null) {
            activity?.finish()
            return
        }
        super.startActivity(intent)
    }

    private fun showStep(step: Int) {
        // Steps past the last field keep the pager on the CVV page. For example, step 4 shows page
        // 3, and getOrNull(4) is null, so no field takes focus.
        view?.findViewById<ViewPager>(R.id.viewpager)?.currentItem = step.coerceAtMost(3)
        val field = fields.getOrNull(step)
        if (field != null) {
            field.requestFocus()
            // The cursor goes to the end of whatever text is already there.
            field.setSelection(field.text.length)
        }
    }

    private fun setField(index: Int, value: String?) {
        val field = fields[index] ?: return
        // Skipping equal text stops the watcher from sending the view model's own value back
        // through updateField, which would otherwise start a loop.
        if (field.text.toString() != value) field.setText(value)
    }

    private fun hideKeyboard() {
        val view = view ?: return
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun scanCard() {
        val activity = activity ?: return
        // Scanning is disabled and marked as in progress before the camera permission is asked, so
        // a second tap cannot start another request. ScanCardSubscriber receives the outcome along
        // with this fragment and the activity.
        viewModel.scanEnabled.value = false
        viewModel.scanInProgress.value = true
        Ask.request(activity).permission(Manifest.permission.CAMERA).subscribe(ScanCardSubscriber(this, activity))
    }

    private fun showCardBrands() {
        val activity = activity ?: return
        // The sheet gets the brands and the installment limit from the view model. With no brands
        // loaded yet, it gets an empty list. It is shown on the child fragment manager, so it
        // belongs to this fragment.
        val fragment = Fragment.instantiate(activity, CardBrandsFragment::class.java.name) as CardBrandsFragment
        fragment.brands = viewModel.brands.value ?: emptyList()
        fragment.maxInstallments = viewModel.installments.value
        fragment.show(childFragmentManager, fragment.tag)
    }

    /**
     * Pays online with the card typed in (and its billing address): the checkout screen places the
     * order.
     */
    private fun finishOrder() {
        val card = viewModel.card
        // A picked address replaces the one on the card. If none was picked and the card has none,
        // the address picker opens and no payment starts.
        viewModel.selectedAddress?.let { card.billingAddress = it }
        if (card.billingAddress == null) {
            viewModel.openAddressPicker()
            return
        }
        val paymentOrder = PaymentOrder().apply {
            this.card = card
            paymentType = 1
            saveCard = viewModel.saveCard
            setPaymentMethod("online")
        }
        // The checkout runs as its own activity, and its result returns in onActivityResult under
        // ONLINE_CHECKOUT_REQUEST.
        startActivityForResult(IntentsFactory.createOnlineCheckoutIntent(activity, paymentOrder), ONLINE_CHECKOUT_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful checkout passes RESULT_OK up and closes this screen; a cancel leaves
        // the user on the card form.
        if (requestCode == ONLINE_CHECKOUT_REQUEST && resultCode == Activity.RESULT_OK) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    /**
     * The four fields of the card, one page each; what is typed goes to the view model.
     */
    private inner class FieldsAdapter : PagerAdapter() {

        /**
         * The hints and input types are read by page position, so both arrays must keep the order
         * of the fields array.
         */
        private val hints = intArrayOf(R.string.card_number, R.string.cardholder_name, R.string.card_expiry_date, R.string.card_cvv)
        /**
         * The holder page upper-cases letters, and the CVV page masks its digits as a password.
         */
        private val inputTypes = intArrayOf(
            InputType.TYPE_CLASS_NUMBER,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
            InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE,
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        )

        /**
         * Fixed at four pages; showStep clamps the page to index 3 to match.
         */
        override fun getCount() = 4

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = LayoutInflater.from(container.context).inflate(R.layout.new_card_field_page, container, false)
            val field = page.findViewById<EditText>(R.id.cardField)
            field.setHint(hints[position])
            field.inputType = inputTypes[position]
            field.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Every edit reports the full text with its page index, including setText from
                    // setField or from fieldInputs below.
                    viewModel.updateField(s?.toString() ?: "", position)
                }
            })
            // A value typed or scanned before the page was built is put back, and through the
            // watcher on the card.
            viewModel.fieldInputs[position].value?.let { field.setText(it) }
            // Any editor action, not only done or next, advances to the next step and consumes the
            // event.
            field.setOnEditorActionListener { _, _, _ ->
                viewModel.advanceStep()
                true
            }
            // Registered so that setField and showStep can reach the field while its page exists.
            fields[position] = field
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
            // Cleared so that later view-model updates for this page are skipped instead of being
            // written to a detached view.
            fields[position] = null
        }

        override fun isViewFromObject(view: View, item: Any) = view === item
    }

    companion object {
        private const val ONLINE_CHECKOUT_REQUEST = 155
    }
}
