/*
 * Keeps one menu item row in sync with its MenuItemViewModel. Each of eleven MutableLiveData
 * values (price label, name, note visibility, price, alpha, badge colour, badge visibility, strike
 * price, badge text, featured colour and featured visibility) is observed in its own slot, and a
 * change marks one bit of dirtyFlags. setViewModel and invalidateAll set higher bits that force
 * every slot to be re-read. executeBindings takes and clears the bits under the lock, re-fetches
 * and re-registers only the LiveData whose bits are set, then pushes their values into the views
 * through BindingAdapterKt. A tap on the row goes through one reused OnClickListenerImpl to the
 * menu view model.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.BR;
import com.ellenia.direto.model.entity.Item;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MenuItemViewModel;
import com.ellenia.direto.viewmodel.MenuViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;
import com.ellenia.marieMarieBakery.R;

public class MenuItemViewHolderBindingImpl extends MenuItemViewHolderBinding  {

    private static final IncludedLayouts includedLayouts;
    /**
     * Views located by their id rather than through the binding's own mapping: the four guidelines
     * go into slots 9 to 12.
     */
    private static final SparseIntArray viewIndexMap;
    static {
        includedLayouts = null;
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.guidelineLeft, 9);
        viewIndexMap.put(R.id.guidelineTop, 10);
        viewIndexMap.put(R.id.guidelineRight, 11);
        viewIndexMap.put(R.id.guidelineBottom, 12);
    }

    /**
     * Created on the first bind that has a view model and then kept; later binds only swap its
     * viewModel field.
     */
    private OnClickListenerImpl clickListener;
    /**
     * Bits 0x1 to 0x400 stand for LiveData slots 0 to 10, 0x800 for a new view model and 0x1000
     * for a full rebind. The field starts with every bit set, and the constructor's invalidateAll
     * replaces that with 0x1000.
     */
    private long dirtyFlags = -1L;

    public MenuItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is the slot count, indices 0 to 12: slot 0 is the root ConstraintLayout and slots 9
        // to 12 come from viewIndexMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIndexMap));
    }
    private MenuItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass parameter order, not slot order: for example, slot 1
        // is the RoundCornersImageView and slot 8 is featuredView.
        super(bindingComponent, root
            , (TextView) bindings[3]
            , (View) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (RoundCornersImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (FrameLayout) bindings[6]
            );
        // Clears the tags on the views that mapBindings has already placed into their slots.
        this.priceView.setTag(null);
        this.featuredView.setTag(null);
        this.noteView.setTag(null);
        this.itemLayout.setTag(null);
        this.nameView.setTag(null);
        this.strikePriceView.setTag(null);
        this.priceLabelView.setTag(null);
        this.badgeView.setTag(null);
        this.badgeLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1000 lies inside every mask in
                // executeBindings and so all sections run anyway.
                dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a single LiveData bit, means a bind is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(MenuItemViewModel viewModel) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x800 is part of every per-slot mask, so a new view model re-reads and re-registers
            // all eleven LiveData and rewires the click listener.
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MenuItemViewModel) variable);
            return true;
        }
        return false;
    }

    // Called when an observed LiveData changes; localFieldId is its registration slot.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the first argument of the updateLiveDataRegistration calls in
        // executeBindings. For example, slot 3 is the price text and sets bit 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPriceLabel(fieldId);
            case 1 :
                return onChangeViewModelName(fieldId);
            case 2 :
                return onChangeViewModelNote(fieldId);
            case 3 :
                return onChangeViewModelPrice(fieldId);
            case 4 :
                return onChangeViewModelAlpha(fieldId);
            case 5 :
                return onChangeViewModelBadgeColor(fieldId);
            case 6 :
                return onChangeViewModelBadgeVisible(fieldId);
            case 7 :
                return onChangeViewModelStrikePrice(fieldId);
            case 8 :
                return onChangeViewModelBadgeText(fieldId);
            case 9 :
                return onChangeViewModelFeaturedColor(fieldId);
            case 10 :
                return onChangeViewModelFeaturedVisible(fieldId);
        }
        return false;
    }
    /**
     * Every onChange handler below works the same way. Only fieldId 0 sets that slot's bit (here
     * 0x1) and returns true; any other id returns false and leaves the flags alone.
     */
    private boolean onChangeViewModelPriceLabel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNote(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrice(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAlpha(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBadgeColor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBadgeVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStrikePrice(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBadgeText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFeaturedColor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFeaturedVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Copies and clears the flags in one locked step, so a change that arrives during the bind
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MenuItemViewModel viewModel = this.viewModel;
        // Each local stays null when its section is skipped or the view model is null. The
        // matching view update below is guarded by the same mask, so a skipped value is never
        // pushed.
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> viewModelPriceLabel = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNote = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelAlpha = null;
        OnClickListenerImpl viewModelOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBadgeColor = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelBadgeVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> viewModelStrikePrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBadgeText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelFeaturedColor = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelFeaturedVisible = null;

        // 0x1fff covers all thirteen bits; with no bit set, nothing is read.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // The mask is full rebind, new view model and slot 0 together. For example, if only
            // priceLabel changed, flags are 0x1, so this section and the priceLabelView update run
            // and every other section is skipped.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.priceLabel
                        viewModelPriceLabel = viewModel.getPriceLabel();
                    }
                    // Registers the current LiveData in slot 0 so its changes reach onFieldChange;
                    // with a null view model, null is registered.
                    updateLiveDataRegistration(0, viewModelPriceLabel);
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getNameText();
                    }
                    updateLiveDataRegistration(1, viewModelName);
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.note
                        viewModelNote = viewModel.getNoteVisible();
                    }
                    updateLiveDataRegistration(2, viewModelNote);
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.price
                        viewModelPrice = viewModel.getPriceText();
                    }
                    updateLiveDataRegistration(3, viewModelPrice);
            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.alpha
                        viewModelAlpha = viewModel.getAlpha();
                    }
                    updateLiveDataRegistration(4, viewModelAlpha);
            }
            // Depends only on the two high bits because no LiveData feeds the listener. With a
            // null view model the local stays null, and the row's click listener is cleared below.
            if ((dirtyFlags & 0x1800L) != 0 && viewModel != null) {
                    // reuse one listener instance and point it at the current view model
                    viewModelOnClickListener = this.clickListener;
                    if (viewModelOnClickListener == null) {
                        viewModelOnClickListener = new OnClickListenerImpl();
                        this.clickListener = viewModelOnClickListener;
                    }
                    // The same instance is retargeted, so a reused row stops forwarding clicks to
                    // its previous view model.
                    viewModelOnClickListener.viewModel = viewModel;
                    if (viewModel == null) {
                        viewModelOnClickListener = null;
                    }
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.badgeColor
                        viewModelBadgeColor = viewModel.getBadgeColor();
                    }
                    updateLiveDataRegistration(5, viewModelBadgeColor);
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.badgeVisible
                        viewModelBadgeVisible = viewModel.getBadgeVisible();
                    }
                    updateLiveDataRegistration(6, viewModelBadgeVisible);
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.strikePrice
                        viewModelStrikePrice = viewModel.getStrikePriceText();
                    }
                    updateLiveDataRegistration(7, viewModelStrikePrice);
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.badgeText
                        viewModelBadgeText = viewModel.getBadgeText();
                    }
                    updateLiveDataRegistration(8, viewModelBadgeText);
            }
            if ((dirtyFlags & 0x1a00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.featuredColor
                        viewModelFeaturedColor = viewModel.getFeaturedColor();
                    }
                    updateLiveDataRegistration(9, viewModelFeaturedColor);
            }
            if ((dirtyFlags & 0x1c00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.featuredVisible
                        viewModelFeaturedVisible = viewModel.getFeaturedVisible();
                    }
                    updateLiveDataRegistration(10, viewModelFeaturedVisible);
            }
        }
        // One alpha value drives six views; featuredView, badgeView and itemLayout are not faded
        // here.
        if ((dirtyFlags & 0x1810L) != 0) {
            BindingAdapterKt.bindAlpha(this.priceView, viewModelAlpha);
            BindingAdapterKt.bindAlpha(this.noteView, viewModelAlpha);
            BindingAdapterKt.bindAlpha(this.nameView, viewModelAlpha);
            BindingAdapterKt.bindAlpha(this.strikePriceView, viewModelAlpha);
            BindingAdapterKt.bindAlpha(this.priceLabelView, viewModelAlpha);
            BindingAdapterKt.bindAlpha(this.badgeLayout, viewModelAlpha);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            BindingAdapterKt.bindText(this.priceView, viewModelPrice);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            // featuredView takes its tint from slot 9 and its visibility from slot 10, so each can
            // change without redoing the other.
            BindingAdapterKt.bindBackgroundTint(this.featuredView, viewModelFeaturedColor);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            BindingAdapterKt.bindVisibility(this.featuredView, viewModelFeaturedVisible);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            // The note LiveData holds a Boolean, so it sets noteView's visibility rather than its
            // text.
            BindingAdapterKt.bindVisibility(this.noteView, viewModelNote);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            this.itemLayout.setOnClickListener(viewModelOnClickListener);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            BindingAdapterKt.bindText(this.nameView, viewModelName);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            // The strike price goes through setOptionalText, unlike the other text views, which
            // use bindText.
            BindingAdapterKt.setOptionalText(this.strikePriceView, viewModelStrikePrice);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            BindingAdapterKt.bindText(this.priceLabelView, viewModelPriceLabel);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            // The same badge colour from slot 5 is applied to both the background tint and the
            // text colour.
            BindingAdapterKt.bindBackgroundTint(this.badgeView, viewModelBadgeColor);
            BindingAdapterKt.bindTextColor(this.badgeView, viewModelBadgeColor);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            BindingAdapterKt.bindText(this.badgeView, viewModelBadgeText);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // Visibility is set on badgeLayout, while badgeView receives the text and colour.
            BindingAdapterKt.bindVisibility(this.badgeLayout, viewModelBadgeVisible);
        }
    }

    /**
     * A static class, so it holds no reference to the binding; it acts only on the view model
     * stored in it.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        MenuItemViewModel viewModel;

        @Override
        public void onClick(View view) {
            MenuItemViewModel viewModel = this.viewModel;
            // Passes the row's Item to the menu view model; if there is no menu view model, the
            // tap does nothing.
            Item item = viewModel.getMenuItem().getItem();
            MenuViewModel menuViewModel = viewModel.getMenuViewModel();
            if (menuViewModel != null) {
                menuViewModel.viewItem(item);
            }
        }
    }

}
