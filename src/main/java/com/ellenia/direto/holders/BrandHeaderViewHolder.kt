/*
 * Drives a brand header row, which shows a logo, a background and a login-side popup menu. The
 * holder keeps one layout-info observer and one extra-visibility observer for its whole life. On
 * each bind it detaches them from the previous view model before attaching them to the new one
 * under the activity's lifecycle. setUpLayout loads the logo and then picks, in order, a
 * background image, a solid colour or a placeholder image, using Glide and custom targets that
 * write into this holder's views. showMenu opens a focusable popup under the login button.
 */
package com.ellenia.direto.holders

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.R
import com.ellenia.direto.databinding.BrandHeaderViewHolderBinding
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel
import com.ellenia.direto.utils.GlideListenerIdlingResource
import com.ellenia.direto.utils.ImageUrlHandler

class BrandHeaderViewHolder(private val binding: BrandHeaderViewHolderBinding) : BaseViewHolder(binding.root) {

    /**
     * These are created once per holder so that bind can remove the exact instances it added
     * earlier.
     */
    private val layoutInfoObserver = LayoutInfoObserver(this)
    private val extraVisibleObserver = ExtraVisibleObserver(this)

    companion object {

        fun create(parent: ViewGroup): BrandHeaderViewHolder {
            val binding = DataBindingUtil.inflate<BrandHeaderViewHolderBinding>(
                LayoutInflater.from(parent.context),
                com.ellenia.marieMarieBakery.R.layout.brand_header_view_holder,
                parent,
                false
            )
            return BrandHeaderViewHolder(binding)
        }

        @JvmStatic
        fun getBinding(holder: BrandHeaderViewHolder): BrandHeaderViewHolderBinding {
            return holder.binding
        }

        @JvmStatic
        fun setUpLayout(holder: BrandHeaderViewHolder, info: BrandHeaderViewModel.LayoutInfo) {
            var options = RequestOptions()
            // Square logos are center-cropped with corners rounded by 30 pixels, and other logos
            // load with default options.
            if (info.isSquare) {
                options = RequestOptions().centerCrop().transform(RoundedCorners(30)) as RequestOptions
            }

            info.logo?.let {
                // An empty logo string starts no load, so the logo view keeps whatever it already
                // shows.
                if (it.isNotEmpty()) {
                    Glide.with(holder.itemView.context)
                        .load(ImageUrlHandler.buildUrl(it))
                        .apply(options)
                        .listener(GlideListenerIdlingResource.get())
                        .into(LogoTarget(holder, info))
                }
            }

            info.background?.let {
                if (it.isNotBlank()) {
                    Glide.with(holder.itemView.context)
                        .load(ImageUrlHandler.buildUrl(it))
                        .listener(GlideListenerIdlingResource.get())
                        .into(BackgroundTarget(holder))
                    // A non-blank background ends setup here, so colour and placeholder are
                    // skipped, while the logo request above is already running.
                    return
                }
            }

            // Reached only with no usable background: a colour fills the background view, and a
            // null colour falls back to loading the placeholder image.
            info.color?.let {
                holder.itemView.findViewById<ImageView>(R.id.backgroundImage).setBackgroundColor(it)
            } ?: run {
                val image = "https://static.storefront.example/img/placeholder_background_app.png"
                Glide.with(holder.itemView.context)
                    .load(ImageUrlHandler.buildUrl(image))
                    .listener(GlideListenerIdlingResource.get())
                    .into(PlaceholderTarget(holder))
            }
        }

        @JvmStatic
        fun showMenu(holder: BrandHeaderViewHolder) {
            val activity = holder.itemView.findActivity() ?: return

            val window = PopupWindow(activity)
            window.contentView = (activity.layoutInflater.inflate(
                    com.ellenia.marieMarieBakery.R.layout.brand_header_popup_window,
                    null
            ))
            // Focusable lets the popup take input, and the transparent background drawable lets it
            // respond to touches outside its content.
            window.isFocusable = true
            window.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
            )

            // Example: with a 300 px wide button and 170 dp converting to 340 px, the offset is
            // -40 px, which shifts the popup left of the button's start.
            val horizontalOffset = holder.itemView.findViewById<LinearLayout>(R.id.loginButton).width - 170.dpToPx()
            val verticalOffset = 8.dpToPx()
            window.showAsDropDown(
                    holder.itemView.findViewById<LinearLayout>(R.id.loginButton),
                    horizontalOffset,
                    verticalOffset
            )

            // The listener receives both holder and window so the click can act on the header and
            // the open popup.
            window.contentView.setOnClickListener(ShowMenuClickListener(holder, window))
        }
    }

    override fun bind(data: Any?) {
        val viewModel = data as BrandHeaderViewModel?
        binding.viewModel?.let {
            it.layoutInfo?.removeObserver(layoutInfoObserver)
            it.extraVisible?.removeObserver(extraVisibleObserver)
        }
        binding.viewModel = viewModel
        // Without an activity the new model is bound but not observed.
        val activity = itemView.findActivity() ?: return
        viewModel?.let {
            it.layoutInfo?.observe(activity, layoutInfoObserver)
        }
        viewModel?.let {
            it.extraVisible?.observe(activity, extraVisibleObserver)
        }
    }
}
