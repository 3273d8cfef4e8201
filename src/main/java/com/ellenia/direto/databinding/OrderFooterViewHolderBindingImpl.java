/*
 * Keeps an order footer's money lines, coupon, tip, paid marker and observation in step with an
 * OrderFooterViewModel. Each of nine live data owns one bit of dirtyFlags, from 0x1 for discount
 * to 0x100 for observation, in onFieldChange's case order. setViewModel owns 0x200 and
 * invalidateAll owns 0x400. Setting a bit is followed by a rebind request. executeBindings takes
 * the bits, re-reads and re-registers each live data whose mask matches, and applies the values
 * through BindingAdapterKt. Values go in as text, or as visibility for the discount and coupon
 * groups and the paid view.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.BR;
import com.ellenia.marieMarieBakery.R;

public class OrderFooterViewHolderBindingImpl extends OrderFooterViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 10 to 18 are views found by id only: guidelines, fixed labels, the divider and the
     * prize title. Slots 0 to 9 hold the root and the nine bound views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineBottom, 10);
        sViewsWithIds.put(R.id.guidelineLeft, 11);
        sViewsWithIds.put(R.id.guidelineRight, 12);
        sViewsWithIds.put(R.id.subtotalLabel, 13);
        sViewsWithIds.put(R.id.discountLabel, 14);
        sViewsWithIds.put(R.id.deliveryFeeLabel, 15);
        sViewsWithIds.put(R.id.totalLabel, 16);
        sViewsWithIds.put(R.id.divider, 17);
        sViewsWithIds.put(R.id.prizeTitle, 18);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x400.
     */
    private long dirtyFlags = -1L;
    public OrderFooterViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nineteen slots, enough for the highest id slot, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private OrderFooterViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // footerLayout is the slot 0 root passed to the base class; there is no separate root
        // field here. Its tag is cleared along with the tags of the nine bound views.
        this.footerLayout.setTag(null);
        this.tipView.setTag(null);
        this.discountGroup.setTag(null);
        this.discountView.setTag(null);
        this.observationView.setTag(null);
        this.couponGroup.setTag(null);
        this.couponView.setTag(null);
        this.deliveryFeeView.setTag(null);
        this.totalView.setTag(null);
        this.paidView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 alone matches every mask in executeBindings, so the next pass re-reads and
                // applies all nine values.
                dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(com.ellenia.direto.holders.viewmodel.OrderFooterViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x200 is part of every per-field mask, so a new view model, or null, refreshes all
            // nine live data and their observers.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.ellenia.direto.holders.viewmodel.OrderFooterViewModel) variable);
            return true;
        }
        return false;
    }

    // Flags the changed live data so the next binding pass refreshes it.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case N matches slot N in updateLiveDataRegistration and bit 1 shifted left by N; for
        // example, case 8 (observation) sets 0x100. All three must be kept in step when a field is
        // added.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDiscount(fieldId);
            case 1 :
                return onChangeViewModelDeliveryFee(fieldId);
            case 2 :
                return onChangeViewModelCoupon(fieldId);
            case 3 :
                return onChangeViewModelTip(fieldId);
            case 4 :
                return onChangeViewModelPaid(fieldId);
            case 5 :
                return onChangeViewModelCouponVisible(fieldId);
            case 6 :
                return onChangeViewModelDiscountVisible(fieldId);
            case 7 :
                return onChangeViewModelTotal(fieldId);
            case 8 :
                return onChangeViewModelObservation(fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the only one that marks a bit. The eight methods after this one repeat the
     * pattern for bits 0x2 to 0x100.
     */
    private boolean onChangeViewModelDiscount(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeliveryFee(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCoupon(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTip(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPaid(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCouponVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDiscountVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotal(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelObservation(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing under the lock means a change arriving mid-pass sets a new bit and
        // schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.ellenia.direto.holders.viewmodel.OrderFooterViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelObservation = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTip1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDiscountVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCoupon = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCouponVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelPaid = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDeliveryFee1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTotal1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDiscount1 = null;

        // each live data is re-read only when its own flag or the view model flag is dirty
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Example: after a total change, dirtyFlags is 0x80. 0x80 & 0x680 is non-zero, so
            // total is re-read, while every other mask, such as 0x601, gives 0, so only totalView
            // is rebound below.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.discount
                        viewModelDiscount1 = viewModel.getDiscount();
                    }
                    updateLiveDataRegistration(0, viewModelDiscount1);
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.deliveryFee
                        viewModelDeliveryFee1 = viewModel.getDeliveryFee();
                    }
                    updateLiveDataRegistration(1, viewModelDeliveryFee1);
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.coupon
                        viewModelCoupon = viewModel.getCoupon();
                    }
                    updateLiveDataRegistration(2, viewModelCoupon);
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tip
                        viewModelTip1 = viewModel.getTip();
                    }
                    updateLiveDataRegistration(3, viewModelTip1);
            }
            // paid holds a Boolean, while couponVisible and discountVisible hold Integer values;
            // all three are later passed to bindVisibility.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.paid
                        viewModelPaid = viewModel.getPaid();
                    }
                    updateLiveDataRegistration(4, viewModelPaid);
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.couponVisible
                        viewModelCouponVisible = viewModel.getCouponVisible();
                    }
                    updateLiveDataRegistration(5, viewModelCouponVisible);
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.discountVisible
                        viewModelDiscountVisible = viewModel.getDiscountVisible();
                    }
                    updateLiveDataRegistration(6, viewModelDiscountVisible);
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.total
                        viewModelTotal1 = viewModel.getTotal();
                    }
                    updateLiveDataRegistration(7, viewModelTotal1);
            }
            // 0x700 is the observation bit 0x100 together with the view model and full-refresh
            // bits.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.observation
                        viewModelObservation = viewModel.getObservation();
                    }
                    updateLiveDataRegistration(8, viewModelObservation);
            }
        }
        // Views are applied in a different order from the reads, but each apply uses the same mask
        // as its read, so a view only receives a value read in this pass.
        if ((dirtyFlags & 0x608L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.tipView, viewModelTip1);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.discountGroup, viewModelDiscountVisible);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.discountView, viewModelDiscount1);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            // observationView uses setOptionalText rather than bindText.
            com.ellenia.direto.utils.BindingAdapterKt.setOptionalText(this.observationView, viewModelObservation);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.couponGroup, viewModelCouponVisible);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.couponView, viewModelCoupon);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.deliveryFeeView, viewModelDeliveryFee1);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.totalView, viewModelTotal1);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // paidView gets only its visibility from this binding; no text is set on it here.
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.paidView, viewModelPaid);
        }
    }
}
