/*
 * Maps layout resource ids to the binding classes that wrap an inflated root view, and answers the
 * reverse lookups a data binding runtime asks of a mapper. A call to getDataBinder first turns the
 * R.layout id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the one string that layout must carry, and only then builds that layout's
 * binding from the given component and view. getLayoutId goes the other way, from such a tag
 * string back to the R.layout id, and convertBrIdToString names the five bindable variable ids.
 * All tables are filled in static initializers and only read afterwards, and collectDependencies
 * hands back one further mapper from the base adapters library.
 */
package com.ellenia.direto;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.databinding.AboutUsAddressViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsPageFragmentBindingImpl;
import com.ellenia.direto.databinding.AboutUsPaymentsViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsSocialMediaViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsTermsOfUseViewHolderBindingImpl;
import com.ellenia.direto.databinding.AboutUsViewHolderBindingImpl;
import com.ellenia.direto.databinding.ActionsWrapperBindingImpl;
import com.ellenia.direto.databinding.AddVouchersOrRewardsViewBindingImpl;
import com.ellenia.direto.databinding.AddressMapFragmentBindingImpl;
import com.ellenia.direto.databinding.BrandFragmentBindingImpl;
import com.ellenia.direto.databinding.BrandHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.BrandSecondStepHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.BrandStoreViewHolderBindingImpl;
import com.ellenia.direto.databinding.CameraFragmentBindingImpl;
import com.ellenia.direto.databinding.CardSecurityInfoFragmentBindingImpl;
import com.ellenia.direto.databinding.ChangeAddressViewBindingImpl;
import com.ellenia.direto.databinding.ChangeScheduleViewBindingImpl;
import com.ellenia.direto.databinding.DummyViewHolderBindingImpl;
import com.ellenia.direto.databinding.FreeDeliveryProgressViewBindingImpl;
import com.ellenia.direto.databinding.GenericDialogFragmentBindingImpl;
import com.ellenia.direto.databinding.InstallmentViewHolderBindingImpl;
import com.ellenia.direto.databinding.InstallmentsFragmentBindingImpl;
import com.ellenia.direto.databinding.InstallmentsNoteViewHolderBindingImpl;
import com.ellenia.direto.databinding.InstallmentsTitleViewHolderBindingImpl;
import com.ellenia.direto.databinding.ItemAvailabilityDialogFragmentBindingImpl;
import com.ellenia.direto.databinding.ItemErrorDialogFragmentBindingImpl;
import com.ellenia.direto.databinding.ItemOptionsFragmentBindingImpl;
import com.ellenia.direto.databinding.ItemViewHolderBindingImpl;
import com.ellenia.direto.databinding.LastOrderDividerViewHolderBindingImpl;
import com.ellenia.direto.databinding.LastOrderInfoViewHolderBindingImpl;
import com.ellenia.direto.databinding.LastOrderSnackbarBindingImpl;
import com.ellenia.direto.databinding.LastOrdersFragmentBindingImpl;
import com.ellenia.direto.databinding.LoyaltyViewHolderBindingImpl;
import com.ellenia.direto.databinding.MainAddressFragmentBindingImpl;
import com.ellenia.direto.databinding.MemberGetMemberViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuCategoryViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuEmptyViewViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuFragmentBindingImpl;
import com.ellenia.direto.databinding.MenuHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuItemViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuSessionTitleViewHolderBindingImpl;
import com.ellenia.direto.databinding.MenuUserMessageViewHolderBindingImpl;
import com.ellenia.direto.databinding.MoreInfoDialogFragmentBindingImpl;
import com.ellenia.direto.databinding.NewCardFragmentBindingImpl;
import com.ellenia.direto.databinding.OnlineCheckoutFragmentBindingImpl;
import com.ellenia.direto.databinding.OptionViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsHeaderViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsNotesViewHolderBindingImpl;
import com.ellenia.direto.databinding.OptionsPropertyViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderAddressViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderContactChannelsViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderFooterViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderFragmentBindingImpl;
import com.ellenia.direto.databinding.OrderIdViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderItemViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderPaymentMethodViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderStatusViewHolderBindingImpl;
import com.ellenia.direto.databinding.OrderSummaryViewBindingImpl;
import com.ellenia.direto.databinding.OrderTitleViewHolderBindingImpl;
import com.ellenia.direto.databinding.PaymentMethodsViewBindingImpl;
import com.ellenia.direto.databinding.PizzaItemCategoryViewHolderBindingImpl;
import com.ellenia.direto.databinding.PizzaItemFragmentBindingImpl;
import com.ellenia.direto.databinding.PizzaItemSearchViewHolderBindingImpl;
import com.ellenia.direto.databinding.PizzaOptionsFragmentBindingImpl;
import com.ellenia.direto.databinding.PromotionPeriodSixHoursViewHolderBindingImpl;
import com.ellenia.direto.databinding.PromotionSnackbarBindingImpl;
import com.ellenia.direto.databinding.PromotionsFragmentBindingImpl;
import com.ellenia.direto.databinding.SchedulerDateViewHolderBindingImpl;
import com.ellenia.direto.databinding.SchedulerFragmentBindingImpl;
import com.ellenia.direto.databinding.SchedulerHourViewHolderBindingImpl;
import com.ellenia.direto.databinding.SearchMenuFragmentBindingImpl;
import com.ellenia.direto.databinding.SortPropertyFragmentBindingImpl;
import com.ellenia.direto.databinding.TitleViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps four views of the same 73 layouts in step: the LAYOUT_ constants, the
 * INTERNAL_LAYOUT_ID_LOOKUP entries, the switch cases in getDataBinder and the InnerLayoutIdLookup
 * tag entries. Adding or renaming a layout means changing all four with matching names. A layout
 * missing from INTERNAL_LAYOUT_ID_LOOKUP makes getDataBinder return null for it, and one missing
 * from InnerLayoutIdLookup makes getLayoutId return 0 for its tag. The class holds only static
 * tables, so every instance behaves the same and carries no state of its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout numbers run densely from 1 to 73, one per layout, and serve only as keys
   * inside this class; they bear no relation to the R.layout ids. Starting at 1 matters because
   * SparseIntArray.get returns 0 for a key it does not hold. That leaves 0 free to mean "not one
   * of ours" in both getDataBinder overloads, which test the looked-up value with > 0.
   */
  private static final int LAYOUT_ABOUTUSADDRESSVIEWHOLDER = 1;

  private static final int LAYOUT_ABOUTUSPAGEFRAGMENT = 2;

  private static final int LAYOUT_ABOUTUSPAYMENTSVIEWHOLDER = 3;

  private static final int LAYOUT_ABOUTUSSOCIALMEDIAVIEWHOLDER = 4;

  private static final int LAYOUT_ABOUTUSTERMSOFUSEVIEWHOLDER = 5;

  private static final int LAYOUT_ABOUTUSVIEWHOLDER = 6;

  private static final int LAYOUT_ACTIONSWRAPPER = 7;

  private static final int LAYOUT_ADDVOUCHERSOREWARDSVIEW = 8;

  private static final int LAYOUT_ADDRESSMAPFRAGMENT = 9;

  private static final int LAYOUT_BRANDFRAGMENT = 10;

  private static final int LAYOUT_BRANDHEADERVIEWHOLDER = 11;

  private static final int LAYOUT_BRANDSECONDSTEPHEADERVIEWHOLDER = 12;

  private static final int LAYOUT_BRANDSTOREVIEWHOLDER = 13;

  private static final int LAYOUT_CAMERAFRAGMENT = 14;

  private static final int LAYOUT_CARDSECURITYINFOFRAGMENT = 15;

  private static final int LAYOUT_CHANGEADDRESSVIEW = 16;

  private static final int LAYOUT_CHANGESCHEDULEVIEW = 17;

  /**
   * Local number 18 keys dummy_view_holder, and its case below demands the tag
   * "layout/dummy_view_holder_0". Renumbering any constant is harmless as long as the static block
   * and the switch still refer to it by name, because nothing outside this class sees these
   * values.
   */
  private static final int LAYOUT_DUMMYVIEWHOLDER = 18;

  private static final int LAYOUT_FREEDELIVERYPROGRESSVIEW = 19;

  private static final int LAYOUT_GENERICDIALOGFRAGMENT = 20;

  private static final int LAYOUT_INSTALLMENTVIEWHOLDER = 21;

  private static final int LAYOUT_INSTALLMENTSFRAGMENT = 22;

  private static final int LAYOUT_INSTALLMENTSNOTEVIEWHOLDER = 23;

  private static final int LAYOUT_INSTALLMENTSTITLEVIEWHOLDER = 24;

  private static final int LAYOUT_ITEMAVAILABILITYDIALOGFRAGMENT = 25;

  private static final int LAYOUT_ITEMERRORDIALOGFRAGMENT = 26;

  private static final int LAYOUT_ITEMOPTIONSFRAGMENT = 27;

  private static final int LAYOUT_ITEMVIEWHOLDER = 28;

  private static final int LAYOUT_LASTORDERDIVIDERVIEWHOLDER = 29;

  private static final int LAYOUT_LASTORDERINFOVIEWHOLDER = 30;

  /**
   * Number 31 belongs to last_order_snackbar and 32, just below, to last_orders_fragment. Their
   * names and tags differ only by an underscore versus an "s" after "last_order". If the tag of
   * one layout arrives with the id of the other, the exact tag test in the chosen case throws
   * IllegalArgumentException instead of building the wrong binding.
   */
  private static final int LAYOUT_LASTORDERSNACKBAR = 31;

  private static final int LAYOUT_LASTORDERSFRAGMENT = 32;

  private static final int LAYOUT_LOYALTYVIEWHOLDER = 33;

  private static final int LAYOUT_MAINADDRESSFRAGMENT = 34;

  private static final int LAYOUT_MEMBERGETMEMBERVIEWHOLDER = 35;

  private static final int LAYOUT_MENUCATEGORYVIEWHOLDER = 36;

  /**
   * Number 37 keys the layout menu_empty_view_view_holder. Its tag keeps the doubled "view_view"
   * exactly as written, and dropping one "view" in either the tag or the table entry breaks the
   * match.
   */
  private static final int LAYOUT_MENUEMPTYVIEWVIEWHOLDER = 37;

  private static final int LAYOUT_MENUFRAGMENT = 38;

  private static final int LAYOUT_MENUHEADERVIEWHOLDER = 39;

  private static final int LAYOUT_MENUITEMVIEWHOLDER = 40;

  private static final int LAYOUT_MENUSESSIONTITLEVIEWHOLDER = 41;

  private static final int LAYOUT_MENUUSERMESSAGEVIEWHOLDER = 42;

  private static final int LAYOUT_MOREINFODIALOGFRAGMENT = 43;

  private static final int LAYOUT_NEWCARDFRAGMENT = 44;

  private static final int LAYOUT_ONLINECHECKOUTFRAGMENT = 45;

  private static final int LAYOUT_OPTIONVIEWHOLDER = 46;

  private static final int LAYOUT_OPTIONSHEADERVIEWHOLDER = 47;

  private static final int LAYOUT_OPTIONSNOTESVIEWHOLDER = 48;

  private static final int LAYOUT_OPTIONSPROPERTYVIEWHOLDER = 49;

  private static final int LAYOUT_ORDERADDRESSVIEWHOLDER = 50;

  private static final int LAYOUT_ORDERCONTACTCHANNELSVIEWHOLDER = 51;

  private static final int LAYOUT_ORDERFOOTERVIEWHOLDER = 52;

  private static final int LAYOUT_ORDERFRAGMENT = 53;

  private static final int LAYOUT_ORDERIDVIEWHOLDER = 54;

  private static final int LAYOUT_ORDERITEMVIEWHOLDER = 55;

  private static final int LAYOUT_ORDERPAYMENTMETHODVIEWHOLDER = 56;

  private static final int LAYOUT_ORDERSTATUSVIEWHOLDER = 57;

  private static final int LAYOUT_ORDERSUMMARYVIEW = 58;

  private static final int LAYOUT_ORDERTITLEVIEWHOLDER = 59;

  private static final int LAYOUT_PAYMENTMETHODSVIEW = 60;

  private static final int LAYOUT_PIZZAITEMCATEGORYVIEWHOLDER = 61;

  private static final int LAYOUT_PIZZAITEMFRAGMENT = 62;

  private static final int LAYOUT_PIZZAITEMSEARCHVIEWHOLDER = 63;

  private static final int LAYOUT_PIZZAOPTIONSFRAGMENT = 64;

  private static final int LAYOUT_PROMOTIONPERIODSIXHOURSVIEWHOLDER = 65;

  private static final int LAYOUT_PROMOTIONSNACKBAR = 66;

  private static final int LAYOUT_PROMOTIONSFRAGMENT = 67;

  private static final int LAYOUT_SCHEDULERDATEVIEWHOLDER = 68;

  private static final int LAYOUT_SCHEDULERFRAGMENT = 69;

  private static final int LAYOUT_SCHEDULERHOURVIEWHOLDER = 70;

  private static final int LAYOUT_SEARCHMENUFRAGMENT = 71;

  private static final int LAYOUT_SORTPROPERTYFRAGMENT = 72;

  /**
   * 73 is the highest local number, and it equals the capacity given to INTERNAL_LAYOUT_ID_LOOKUP
   * and to the HashMap in InnerLayoutIdLookup. Adding a layout means a new constant 74 and larger
   * capacities, though the sparse arrays and the HashMap still grow on their own if the sizes are
   * left as they are.
   */
  private static final int LAYOUT_TITLEVIEW = 73;

  /**
   * Translates R.layout ids into the local numbers above and is sized for its 73 entries. A get on
   * an absent key yields 0, which is the value both getDataBinder overloads reject with their > 0
   * test. The array is written only in the static block below and afterwards only read. JVM class
   * initialization makes the finished array visible to any thread that reaches getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(73);

  static {
    // Each put pairs a resource id with its local number, and the pairs must mirror the switch
    // cases in getDataBinder. For example, looking up R.layout.about_us_address_view_holder yields
    // 1, which selects the first case, and that case accepts only the tag
    // "layout/about_us_address_view_holder_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.about_us_address_view_holder, LAYOUT_ABOUTUSADDRESSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.about_us_page_fragment, LAYOUT_ABOUTUSPAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.about_us_payments_view_holder, LAYOUT_ABOUTUSPAYMENTSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.about_us_social_media_view_holder, LAYOUT_ABOUTUSSOCIALMEDIAVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.about_us_terms_of_use_view_holder, LAYOUT_ABOUTUSTERMSOFUSEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.about_us_view_holder, LAYOUT_ABOUTUSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.actions_wrapper, LAYOUT_ACTIONSWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.add_vouchers_or_rewards_view, LAYOUT_ADDVOUCHERSOREWARDSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.address_map_fragment, LAYOUT_ADDRESSMAPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.brand_fragment, LAYOUT_BRANDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.brand_header_view_holder, LAYOUT_BRANDHEADERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.brand_second_step_header_view_holder, LAYOUT_BRANDSECONDSTEPHEADERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.brand_store_view_holder, LAYOUT_BRANDSTOREVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.camera_fragment, LAYOUT_CAMERAFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.card_security_info_fragment, LAYOUT_CARDSECURITYINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.change_address_view, LAYOUT_CHANGEADDRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.change_schedule_view, LAYOUT_CHANGESCHEDULEVIEW);
    // R.layout.dummy_view_holder maps to 18. Removing this line would make getDataBinder return
    // null for that layout without reading the tag, even though its case still exists further
    // down.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.dummy_view_holder, LAYOUT_DUMMYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.free_delivery_progress_view, LAYOUT_FREEDELIVERYPROGRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.generic_dialog_fragment, LAYOUT_GENERICDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.installment_view_holder, LAYOUT_INSTALLMENTVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.installments_fragment, LAYOUT_INSTALLMENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.installments_note_view_holder, LAYOUT_INSTALLMENTSNOTEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.installments_title_view_holder, LAYOUT_INSTALLMENTSTITLEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.item_availability_dialog_fragment, LAYOUT_ITEMAVAILABILITYDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.item_error_dialog_fragment, LAYOUT_ITEMERRORDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.item_options_fragment, LAYOUT_ITEMOPTIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.item_view_holder, LAYOUT_ITEMVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.last_order_divider_view_holder, LAYOUT_LASTORDERDIVIDERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.last_order_info_view_holder, LAYOUT_LASTORDERINFOVIEWHOLDER);
    // last_order_snackbar maps to 31 and last_orders_fragment, on the next line, maps to 32.
    // Swapping the two constants here would send each id to the other's case, and every bind of
    // either layout would then fail the tag test and throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.last_order_snackbar, LAYOUT_LASTORDERSNACKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.last_orders_fragment, LAYOUT_LASTORDERSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.loyalty_view_holder, LAYOUT_LOYALTYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.main_address_fragment, LAYOUT_MAINADDRESSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.member_get_member_view_holder, LAYOUT_MEMBERGETMEMBERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.menu_category_view_holder, LAYOUT_MENUCATEGORYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.menu_empty_view_view_holder, LAYOUT_MENUEMPTYVIEWVIEWHOLDER);
    // R.layout.menu_fragment maps to 38. getLayoutId("layout/menu_fragment_0") returns this same
    // R.layout id, so the result of that reverse lookup can be fed straight back into
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.menu_fragment, LAYOUT_MENUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.menu_header_view_holder, LAYOUT_MENUHEADERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.menu_item_view_holder, LAYOUT_MENUITEMVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.menu_session_title_view_holder, LAYOUT_MENUSESSIONTITLEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.menu_user_message_view_holder, LAYOUT_MENUUSERMESSAGEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.more_info_dialog_fragment, LAYOUT_MOREINFODIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.new_card_fragment, LAYOUT_NEWCARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.online_checkout_fragment, LAYOUT_ONLINECHECKOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.option_view_holder, LAYOUT_OPTIONVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.options_header_view_holder, LAYOUT_OPTIONSHEADERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.options_notes_view_holder, LAYOUT_OPTIONSNOTESVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.options_property_view_holder, LAYOUT_OPTIONSPROPERTYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.order_address_view_holder, LAYOUT_ORDERADDRESSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.order_contact_channels_view_holder, LAYOUT_ORDERCONTACTCHANNELSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.order_footer_view_holder, LAYOUT_ORDERFOOTERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.order_fragment, LAYOUT_ORDERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.order_id_view_holder, LAYOUT_ORDERIDVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.order_item_view_holder, LAYOUT_ORDERITEMVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.order_payment_method_view_holder, LAYOUT_ORDERPAYMENTMETHODVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.order_status_view_holder, LAYOUT_ORDERSTATUSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.order_summary_view, LAYOUT_ORDERSUMMARYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.order_title_view_holder, LAYOUT_ORDERTITLEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.payment_methods_view, LAYOUT_PAYMENTMETHODSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.pizza_item_category_view_holder, LAYOUT_PIZZAITEMCATEGORYVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.pizza_item_fragment, LAYOUT_PIZZAITEMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.pizza_item_search_view_holder, LAYOUT_PIZZAITEMSEARCHVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.pizza_options_fragment, LAYOUT_PIZZAOPTIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.promotion_period_six_hours_view_holder, LAYOUT_PROMOTIONPERIODSIXHOURSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.promotion_snackbar, LAYOUT_PROMOTIONSNACKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.promotions_fragment, LAYOUT_PROMOTIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.scheduler_date_view_holder, LAYOUT_SCHEDULERDATEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.scheduler_fragment, LAYOUT_SCHEDULERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.scheduler_hour_view_holder, LAYOUT_SCHEDULERHOURVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.search_menu_fragment, LAYOUT_SEARCHMENUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.sort_property_fragment, LAYOUT_SORTPROPERTYFRAGMENT);
    // title_view takes the last local number, 73, which completes the dense range 1 to 73 that the
    // switch covers case for case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ellenia.marieMarieBakery.R.layout.title_view, LAYOUT_TITLEVIEW);
  }

  /**
   * Builds the binding for a single inflated root view. The layout id is narrowed to a local
   * number, the root view's tag is checked against the one string that layout expects, and the
   * matching binding class is constructed from the component and the view. An unknown layout id
   * yields null rather than an exception. A known id whose view has a missing or wrong tag throws
   * instead, so a null result always means the id itself was not recognized.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id that was not put in the static block this is 0, for example a layout of another
    // module or any arbitrary int. A known id gives a value from 1 to 73.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown ids go straight to the final return null, and the view's tag is never read for them.
    // Every positive value from 1 to 73 has a case below.
    if(localizedLayoutId > 0) {
      // The tag is read from the passed root view only, never from its children. It is typed
      // Object because a View tag can hold anything, and a tag that is not a String simply fails
      // the equals test in its case.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be confirmed, so this throws before any
      // binding is built. It is a plain RuntimeException, unlike the IllegalArgumentException used
      // for a wrong tag, so code that wants to tell the two apart must catch
      // IllegalArgumentException first.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string: "layout/", then the layout name, then "_0". Any
      // other value reaches that case's throw, including the same name with another suffix such as
      // "_1" or a tag that belongs to a different layout.
      switch(localizedLayoutId) {
        // Case 1 is reached through R.layout.about_us_address_view_holder. A view tagged
        // "layout/about_us_address_view_holder_0" yields an AboutUsAddressViewHolderBindingImpl,
        // and a fresh one is constructed on every call.
        case  LAYOUT_ABOUTUSADDRESSVIEWHOLDER: {
          // The string literal is the receiver of equals, so the comparison works for a tag of any
          // type. A tag of another type, or any other String, compares false.
          if ("layout/about_us_address_view_holder_0".equals(tag)) {
            return new AboutUsAddressViewHolderBindingImpl(component, view);
          }
          // Reaching a throw like this one means the layout id and the view's tag disagree. The
          // message names the layout the id selected and appends the tag received through string
          // concatenation, which shows which inflated view was passed with the wrong id.
          throw new IllegalArgumentException("The tag for about_us_address_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTUSPAGEFRAGMENT: {
          if ("layout/about_us_page_fragment_0".equals(tag)) {
            return new AboutUsPageFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_us_page_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTUSPAYMENTSVIEWHOLDER: {
          if ("layout/about_us_payments_view_holder_0".equals(tag)) {
            return new AboutUsPaymentsViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_us_payments_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTUSSOCIALMEDIAVIEWHOLDER: {
          if ("layout/about_us_social_media_view_holder_0".equals(tag)) {
            return new AboutUsSocialMediaViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_us_social_media_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTUSTERMSOFUSEVIEWHOLDER: {
          if ("layout/about_us_terms_of_use_view_holder_0".equals(tag)) {
            return new AboutUsTermsOfUseViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_us_terms_of_use_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTUSVIEWHOLDER: {
          if ("layout/about_us_view_holder_0".equals(tag)) {
            return new AboutUsViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_us_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIONSWRAPPER: {
          if ("layout/actions_wrapper_0".equals(tag)) {
            return new ActionsWrapperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actions_wrapper is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDVOUCHERSOREWARDSVIEW: {
          if ("layout/add_vouchers_or_rewards_view_0".equals(tag)) {
            return new AddVouchersOrRewardsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_vouchers_or_rewards_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDRESSMAPFRAGMENT: {
          if ("layout/address_map_fragment_0".equals(tag)) {
            return new AddressMapFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for address_map_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BRANDFRAGMENT: {
          if ("layout/brand_fragment_0".equals(tag)) {
            return new BrandFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brand_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BRANDHEADERVIEWHOLDER: {
          if ("layout/brand_header_view_holder_0".equals(tag)) {
            return new BrandHeaderViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brand_header_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_BRANDSECONDSTEPHEADERVIEWHOLDER: {
          if ("layout/brand_second_step_header_view_holder_0".equals(tag)) {
            return new BrandSecondStepHeaderViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brand_second_step_header_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_BRANDSTOREVIEWHOLDER: {
          if ("layout/brand_store_view_holder_0".equals(tag)) {
            return new BrandStoreViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brand_store_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAFRAGMENT: {
          if ("layout/camera_fragment_0".equals(tag)) {
            return new CameraFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDSECURITYINFOFRAGMENT: {
          if ("layout/card_security_info_fragment_0".equals(tag)) {
            return new CardSecurityInfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_security_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEADDRESSVIEW: {
          if ("layout/change_address_view_0".equals(tag)) {
            return new ChangeAddressViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_address_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGESCHEDULEVIEW: {
          if ("layout/change_schedule_view_0".equals(tag)) {
            return new ChangeScheduleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_schedule_view is invalid. Received: " + tag);
        }
        // Local number 18 accepts only "layout/dummy_view_holder_0". A view inflated from any
        // other layout but passed with this id ends in the throw below.
        case  LAYOUT_DUMMYVIEWHOLDER: {
          if ("layout/dummy_view_holder_0".equals(tag)) {
            return new DummyViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dummy_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_FREEDELIVERYPROGRESSVIEW: {
          if ("layout/free_delivery_progress_view_0".equals(tag)) {
            return new FreeDeliveryProgressViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for free_delivery_progress_view is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERICDIALOGFRAGMENT: {
          if ("layout/generic_dialog_fragment_0".equals(tag)) {
            return new GenericDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for generic_dialog_fragment is invalid. Received: " + tag);
        }
        // installment_view_holder (21) and installments_fragment (22) differ by a single "s".
        // Because the test is an exact match, the tag of one never satisfies the case of the
        // other.
        case  LAYOUT_INSTALLMENTVIEWHOLDER: {
          if ("layout/installment_view_holder_0".equals(tag)) {
            return new InstallmentViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for installment_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTALLMENTSFRAGMENT: {
          if ("layout/installments_fragment_0".equals(tag)) {
            return new InstallmentsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for installments_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTALLMENTSNOTEVIEWHOLDER: {
          if ("layout/installments_note_view_holder_0".equals(tag)) {
            return new InstallmentsNoteViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for installments_note_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTALLMENTSTITLEVIEWHOLDER: {
          if ("layout/installments_title_view_holder_0".equals(tag)) {
            return new InstallmentsTitleViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for installments_title_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAVAILABILITYDIALOGFRAGMENT: {
          if ("layout/item_availability_dialog_fragment_0".equals(tag)) {
            return new ItemAvailabilityDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_availability_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMERRORDIALOGFRAGMENT: {
          if ("layout/item_error_dialog_fragment_0".equals(tag)) {
            return new ItemErrorDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_error_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOPTIONSFRAGMENT: {
          if ("layout/item_options_fragment_0".equals(tag)) {
            return new ItemOptionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_options_fragment is invalid. Received: " + tag);
        }
        // item_view_holder (28) is a different layout from menu_item_view_holder (40). The equals
        // test does not match by suffix, so the tag "layout/menu_item_view_holder_0" arriving here
        // throws instead of being accepted.
        case  LAYOUT_ITEMVIEWHOLDER: {
          if ("layout/item_view_holder_0".equals(tag)) {
            return new ItemViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_LASTORDERDIVIDERVIEWHOLDER: {
          if ("layout/last_order_divider_view_holder_0".equals(tag)) {
            return new LastOrderDividerViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for last_order_divider_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_LASTORDERINFOVIEWHOLDER: {
          if ("layout/last_order_info_view_holder_0".equals(tag)) {
            return new LastOrderInfoViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for last_order_info_view_holder is invalid. Received: " + tag);
        }
        // last_order_snackbar, number 31. A view tagged "layout/last_orders_fragment_0" but passed
        // with this id fails here, since the two tags differ only at the character after
        // "last_order".
        case  LAYOUT_LASTORDERSNACKBAR: {
          if ("layout/last_order_snackbar_0".equals(tag)) {
            return new LastOrderSnackbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for last_order_snackbar is invalid. Received: " + tag);
        }
        // last_orders_fragment, number 32, is the counterpart of the case above. Its binding class
        // LastOrdersFragmentBindingImpl is chosen only by this tag.
        case  LAYOUT_LASTORDERSFRAGMENT: {
          if ("layout/last_orders_fragment_0".equals(tag)) {
            return new LastOrdersFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for last_orders_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOYALTYVIEWHOLDER: {
          if ("layout/loyalty_view_holder_0".equals(tag)) {
            return new LoyaltyViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loyalty_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINADDRESSFRAGMENT: {
          if ("layout/main_address_fragment_0".equals(tag)) {
            return new MainAddressFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_address_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMBERGETMEMBERVIEWHOLDER: {
          if ("layout/member_get_member_view_holder_0".equals(tag)) {
            return new MemberGetMemberViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for member_get_member_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUCATEGORYVIEWHOLDER: {
          if ("layout/menu_category_view_holder_0".equals(tag)) {
            return new MenuCategoryViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_category_view_holder is invalid. Received: " + tag);
        }
        // The expected tag keeps the doubled "view_view" of the layout name, so
        // "layout/menu_empty_view_holder_0" would not match.
        case  LAYOUT_MENUEMPTYVIEWVIEWHOLDER: {
          if ("layout/menu_empty_view_view_holder_0".equals(tag)) {
            return new MenuEmptyViewViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_empty_view_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUFRAGMENT: {
          if ("layout/menu_fragment_0".equals(tag)) {
            return new MenuFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUHEADERVIEWHOLDER: {
          if ("layout/menu_header_view_holder_0".equals(tag)) {
            return new MenuHeaderViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_header_view_holder is invalid. Received: " + tag);
        }
        // menu_item_view_holder, number 40. Its tag contains "item_view_holder_0" as a suffix, but
        // only this exact full string selects MenuItemViewHolderBindingImpl.
        case  LAYOUT_MENUITEMVIEWHOLDER: {
          if ("layout/menu_item_view_holder_0".equals(tag)) {
            return new MenuItemViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_item_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUSESSIONTITLEVIEWHOLDER: {
          if ("layout/menu_session_title_view_holder_0".equals(tag)) {
            return new MenuSessionTitleViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_session_title_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUUSERMESSAGEVIEWHOLDER: {
          if ("layout/menu_user_message_view_holder_0".equals(tag)) {
            return new MenuUserMessageViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_user_message_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_MOREINFODIALOGFRAGMENT: {
          if ("layout/more_info_dialog_fragment_0".equals(tag)) {
            return new MoreInfoDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for more_info_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWCARDFRAGMENT: {
          if ("layout/new_card_fragment_0".equals(tag)) {
            return new NewCardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_card_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ONLINECHECKOUTFRAGMENT: {
          if ("layout/online_checkout_fragment_0".equals(tag)) {
            return new OnlineCheckoutFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for online_checkout_fragment is invalid. Received: " + tag);
        }
        // option_view_holder (46) and the options_… layouts that follow are separate entries.
        // "layout/options_header_view_holder_0" passed with this id throws rather than being taken
        // for an option row.
        case  LAYOUT_OPTIONVIEWHOLDER: {
          if ("layout/option_view_holder_0".equals(tag)) {
            return new OptionViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for option_view_holder is invalid. Received: " + tag);
        }
        // options_header_view_holder, number 47, the first of the three options_… cases. Each of
        // those cases checks its own full tag.
        case  LAYOUT_OPTIONSHEADERVIEWHOLDER: {
          if ("layout/options_header_view_holder_0".equals(tag)) {
            return new OptionsHeaderViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for options_header_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_OPTIONSNOTESVIEWHOLDER: {
          if ("layout/options_notes_view_holder_0".equals(tag)) {
            return new OptionsNotesViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for options_notes_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_OPTIONSPROPERTYVIEWHOLDER: {
          if ("layout/options_property_view_holder_0".equals(tag)) {
            return new OptionsPropertyViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for options_property_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERADDRESSVIEWHOLDER: {
          if ("layout/order_address_view_holder_0".equals(tag)) {
            return new OrderAddressViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_address_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERCONTACTCHANNELSVIEWHOLDER: {
          if ("layout/order_contact_channels_view_holder_0".equals(tag)) {
            return new OrderContactChannelsViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_contact_channels_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERFOOTERVIEWHOLDER: {
          if ("layout/order_footer_view_holder_0".equals(tag)) {
            return new OrderFooterViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_footer_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERFRAGMENT: {
          if ("layout/order_fragment_0".equals(tag)) {
            return new OrderFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERIDVIEWHOLDER: {
          if ("layout/order_id_view_holder_0".equals(tag)) {
            return new OrderIdViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_id_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERITEMVIEWHOLDER: {
          if ("layout/order_item_view_holder_0".equals(tag)) {
            return new OrderItemViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_item_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERPAYMENTMETHODVIEWHOLDER: {
          if ("layout/order_payment_method_view_holder_0".equals(tag)) {
            return new OrderPaymentMethodViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_payment_method_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSTATUSVIEWHOLDER: {
          if ("layout/order_status_view_holder_0".equals(tag)) {
            return new OrderStatusViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_status_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSUMMARYVIEW: {
          if ("layout/order_summary_view_0".equals(tag)) {
            return new OrderSummaryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERTITLEVIEWHOLDER: {
          if ("layout/order_title_view_holder_0".equals(tag)) {
            return new OrderTitleViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_title_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTMETHODSVIEW: {
          if ("layout/payment_methods_view_0".equals(tag)) {
            return new PaymentMethodsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_methods_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PIZZAITEMCATEGORYVIEWHOLDER: {
          if ("layout/pizza_item_category_view_holder_0".equals(tag)) {
            return new PizzaItemCategoryViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pizza_item_category_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_PIZZAITEMFRAGMENT: {
          if ("layout/pizza_item_fragment_0".equals(tag)) {
            return new PizzaItemFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pizza_item_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PIZZAITEMSEARCHVIEWHOLDER: {
          if ("layout/pizza_item_search_view_holder_0".equals(tag)) {
            return new PizzaItemSearchViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pizza_item_search_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_PIZZAOPTIONSFRAGMENT: {
          if ("layout/pizza_options_fragment_0".equals(tag)) {
            return new PizzaOptionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pizza_options_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PROMOTIONPERIODSIXHOURSVIEWHOLDER: {
          if ("layout/promotion_period_six_hours_view_holder_0".equals(tag)) {
            return new PromotionPeriodSixHoursViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for promotion_period_six_hours_view_holder is invalid. Received: " + tag);
        }
        // promotion_snackbar (66) and promotions_fragment (67) again differ by one "s", and the
        // exact tag test keeps their bindings apart.
        case  LAYOUT_PROMOTIONSNACKBAR: {
          if ("layout/promotion_snackbar_0".equals(tag)) {
            return new PromotionSnackbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for promotion_snackbar is invalid. Received: " + tag);
        }
        // promotions_fragment, number 67. A match builds PromotionsFragmentBindingImpl from the
        // component and root view passed to this call.
        case  LAYOUT_PROMOTIONSFRAGMENT: {
          if ("layout/promotions_fragment_0".equals(tag)) {
            return new PromotionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for promotions_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULERDATEVIEWHOLDER: {
          if ("layout/scheduler_date_view_holder_0".equals(tag)) {
            return new SchedulerDateViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduler_date_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULERFRAGMENT: {
          if ("layout/scheduler_fragment_0".equals(tag)) {
            return new SchedulerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduler_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULERHOURVIEWHOLDER: {
          if ("layout/scheduler_hour_view_holder_0".equals(tag)) {
            return new SchedulerHourViewHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduler_hour_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHMENUFRAGMENT: {
          if ("layout/search_menu_fragment_0".equals(tag)) {
            return new SearchMenuFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_menu_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SORTPROPERTYFRAGMENT: {
          if ("layout/sort_property_fragment_0".equals(tag)) {
            return new SortPropertyFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sort_property_fragment is invalid. Received: " + tag);
        }
        // Case 73, the highest local number, closes the switch. Every value the > 0 guard lets
        // through has now either returned a binding or thrown.
        case  LAYOUT_TITLEVIEW: {
          if ("layout/title_view_0".equals(tag)) {
            return new TitleViewBindingImpl(component, view);
          }
          // As in every case, a non-matching tag ends the call with an exception, so control never
          // falls through to the next case or to the final return.
          throw new IllegalArgumentException("The tag for title_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids outside the table, since every case for 1 to 73 either returns or
    // throws. Null tells the caller that this mapper has no binding for the id.
    return null;
  }

  /**
   * Overload for a layout whose inflation yields several root views, given as an array. It uses
   * the same id lookup and tag rules as the single-view form, but reads the tag from views[0]
   * alone.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so the views[0] read below never meets
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method, giving 0 for ids this mapper does not list.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and the other elements of the array are not read
      // here.
      final Object tag = views[0].getTag();
      // A known layout whose first view has no tag throws the same RuntimeException as the
      // single-view overload, before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    // Null reports that this overload built no binding for the given views and id.
    return null;
  }

  /**
   * Turns a BR id back into its variable name through InnerBrLookup. That nested class, and with
   * it the name table, is initialized the first time this method runs.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    // SparseArray.get yields null for a key that was never put, so 2 gives "viewModel" while 5 or
    // -1 give null. No default string is substituted, so callers must accept a null name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the layout id for a root tag such as "layout/menu_fragment_0", or 0 when the tag belongs
   * to no layout of this mapper.
   */
  @Override
  public final int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so that nested class is not even
    // initialized when the only input is null.
    if (tag == null) {
      return 0;
    }
    // The result is a boxed Integer because HashMap.get returns null for unknown keys.
    // "layout/menu_fragment_0" gives R.layout.menu_fragment, while "layout/menu_fragment_1" or
    // "menu_fragment" give null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Null is mapped to 0 before unboxing, because unboxing a null Integer would throw
    // NullPointerException on an unknown tag. The value returned is an R.layout id, not one of the
    // LAYOUT_ numbers, so it is the kind of id getDataBinder expects.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Lists the other mapper this one relies on: one base adapters mapper from the androidx data
   * binding library. A new list and a new mapper instance are created on each call, so a caller
   * may keep or change the returned list without affecting later calls.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single entry added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is required because that class shares the simple name
    // DataBinderMapperImpl with this one. Without the qualification, the name would resolve to
    // this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names of the BR ids, for DataBindingUtil.convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * The index is the BR id and the value is its name. There are five entries for ids 0 to 4, and
     * any other id has no name here.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 is "_all", the name data binding uses for the id that stands for every property of an
      // observable at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "title");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "model");
      // 4 is the highest id with a name: convertBrIdToString(4) returns "item", and
      // convertBrIdToString(5) returns null.
      sKeys.put(4, "item");
    }
  }

  /**
   * Reverse table for getLayoutId, keyed by the exact root tag strings that the switch cases test
   * and valued by R.layout ids. Because it is a nested class, its static block runs on first use,
   * so the HashMap is built only when getLayoutId first receives a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A capacity of 73 covers the 73 tags. HashMap rounds it up to 128 buckets, and with the
     * default 0.75 load factor the resize threshold of 96 is never reached while the table is
     * filled. The map is written only in the static block below, and class initialization makes
     * the finished map visible to every thread that calls getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(73);

    static {
      // Each key must equal, character for character, the literal in the matching getDataBinder
      // case, and each value must be the id used for that layout in INTERNAL_LAYOUT_ID_LOOKUP.
      // That keeps the lookup from tag to id consistent with the check from id to tag. For
      // example, this entry maps "layout/about_us_address_view_holder_0" to the id that selects
      // case 1.
      sKeys.put("layout/about_us_address_view_holder_0", com.ellenia.marieMarieBakery.R.layout.about_us_address_view_holder);
      sKeys.put("layout/about_us_page_fragment_0", com.ellenia.marieMarieBakery.R.layout.about_us_page_fragment);
      sKeys.put("layout/about_us_payments_view_holder_0", com.ellenia.marieMarieBakery.R.layout.about_us_payments_view_holder);
      sKeys.put("layout/about_us_social_media_view_holder_0", com.ellenia.marieMarieBakery.R.layout.about_us_social_media_view_holder);
      sKeys.put("layout/about_us_terms_of_use_view_holder_0", com.ellenia.marieMarieBakery.R.layout.about_us_terms_of_use_view_holder);
      sKeys.put("layout/about_us_view_holder_0", com.ellenia.marieMarieBakery.R.layout.about_us_view_holder);
      sKeys.put("layout/actions_wrapper_0", com.ellenia.marieMarieBakery.R.layout.actions_wrapper);
      sKeys.put("layout/add_vouchers_or_rewards_view_0", com.ellenia.marieMarieBakery.R.layout.add_vouchers_or_rewards_view);
      sKeys.put("layout/address_map_fragment_0", com.ellenia.marieMarieBakery.R.layout.address_map_fragment);
      sKeys.put("layout/brand_fragment_0", com.ellenia.marieMarieBakery.R.layout.brand_fragment);
      sKeys.put("layout/brand_header_view_holder_0", com.ellenia.marieMarieBakery.R.layout.brand_header_view_holder);
      sKeys.put("layout/brand_second_step_header_view_holder_0", com.ellenia.marieMarieBakery.R.layout.brand_second_step_header_view_holder);
      sKeys.put("layout/brand_store_view_holder_0", com.ellenia.marieMarieBakery.R.layout.brand_store_view_holder);
      sKeys.put("layout/camera_fragment_0", com.ellenia.marieMarieBakery.R.layout.camera_fragment);
      sKeys.put("layout/card_security_info_fragment_0", com.ellenia.marieMarieBakery.R.layout.card_security_info_fragment);
      sKeys.put("layout/change_address_view_0", com.ellenia.marieMarieBakery.R.layout.change_address_view);
      sKeys.put("layout/change_schedule_view_0", com.ellenia.marieMarieBakery.R.layout.change_schedule_view);
      sKeys.put("layout/dummy_view_holder_0", com.ellenia.marieMarieBakery.R.layout.dummy_view_holder);
      sKeys.put("layout/free_delivery_progress_view_0", com.ellenia.marieMarieBakery.R.layout.free_delivery_progress_view);
      sKeys.put("layout/generic_dialog_fragment_0", com.ellenia.marieMarieBakery.R.layout.generic_dialog_fragment);
      sKeys.put("layout/installment_view_holder_0", com.ellenia.marieMarieBakery.R.layout.installment_view_holder);
      sKeys.put("layout/installments_fragment_0", com.ellenia.marieMarieBakery.R.layout.installments_fragment);
      sKeys.put("layout/installments_note_view_holder_0", com.ellenia.marieMarieBakery.R.layout.installments_note_view_holder);
      sKeys.put("layout/installments_title_view_holder_0", com.ellenia.marieMarieBakery.R.layout.installments_title_view_holder);
      sKeys.put("layout/item_availability_dialog_fragment_0", com.ellenia.marieMarieBakery.R.layout.item_availability_dialog_fragment);
      sKeys.put("layout/item_error_dialog_fragment_0", com.ellenia.marieMarieBakery.R.layout.item_error_dialog_fragment);
      sKeys.put("layout/item_options_fragment_0", com.ellenia.marieMarieBakery.R.layout.item_options_fragment);
      sKeys.put("layout/item_view_holder_0", com.ellenia.marieMarieBakery.R.layout.item_view_holder);
      sKeys.put("layout/last_order_divider_view_holder_0", com.ellenia.marieMarieBakery.R.layout.last_order_divider_view_holder);
      sKeys.put("layout/last_order_info_view_holder_0", com.ellenia.marieMarieBakery.R.layout.last_order_info_view_holder);
      sKeys.put("layout/last_order_snackbar_0", com.ellenia.marieMarieBakery.R.layout.last_order_snackbar);
      sKeys.put("layout/last_orders_fragment_0", com.ellenia.marieMarieBakery.R.layout.last_orders_fragment);
      sKeys.put("layout/loyalty_view_holder_0", com.ellenia.marieMarieBakery.R.layout.loyalty_view_holder);
      sKeys.put("layout/main_address_fragment_0", com.ellenia.marieMarieBakery.R.layout.main_address_fragment);
      sKeys.put("layout/member_get_member_view_holder_0", com.ellenia.marieMarieBakery.R.layout.member_get_member_view_holder);
      sKeys.put("layout/menu_category_view_holder_0", com.ellenia.marieMarieBakery.R.layout.menu_category_view_holder);
      sKeys.put("layout/menu_empty_view_view_holder_0", com.ellenia.marieMarieBakery.R.layout.menu_empty_view_view_holder);
      // "layout/menu_fragment_0" maps to R.layout.menu_fragment, and passing that id to
      // getDataBinder selects case 38, whose test expects this same string.
      sKeys.put("layout/menu_fragment_0", com.ellenia.marieMarieBakery.R.layout.menu_fragment);
      sKeys.put("layout/menu_header_view_holder_0", com.ellenia.marieMarieBakery.R.layout.menu_header_view_holder);
      sKeys.put("layout/menu_item_view_holder_0", com.ellenia.marieMarieBakery.R.layout.menu_item_view_holder);
      sKeys.put("layout/menu_session_title_view_holder_0", com.ellenia.marieMarieBakery.R.layout.menu_session_title_view_holder);
      sKeys.put("layout/menu_user_message_view_holder_0", com.ellenia.marieMarieBakery.R.layout.menu_user_message_view_holder);
      sKeys.put("layout/more_info_dialog_fragment_0", com.ellenia.marieMarieBakery.R.layout.more_info_dialog_fragment);
      sKeys.put("layout/new_card_fragment_0", com.ellenia.marieMarieBakery.R.layout.new_card_fragment);
      sKeys.put("layout/online_checkout_fragment_0", com.ellenia.marieMarieBakery.R.layout.online_checkout_fragment);
      sKeys.put("layout/option_view_holder_0", com.ellenia.marieMarieBakery.R.layout.option_view_holder);
      sKeys.put("layout/options_header_view_holder_0", com.ellenia.marieMarieBakery.R.layout.options_header_view_holder);
      sKeys.put("layout/options_notes_view_holder_0", com.ellenia.marieMarieBakery.R.layout.options_notes_view_holder);
      sKeys.put("layout/options_property_view_holder_0", com.ellenia.marieMarieBakery.R.layout.options_property_view_holder);
      sKeys.put("layout/order_address_view_holder_0", com.ellenia.marieMarieBakery.R.layout.order_address_view_holder);
      sKeys.put("layout/order_contact_channels_view_holder_0", com.ellenia.marieMarieBakery.R.layout.order_contact_channels_view_holder);
      sKeys.put("layout/order_footer_view_holder_0", com.ellenia.marieMarieBakery.R.layout.order_footer_view_holder);
      sKeys.put("layout/order_fragment_0", com.ellenia.marieMarieBakery.R.layout.order_fragment);
      sKeys.put("layout/order_id_view_holder_0", com.ellenia.marieMarieBakery.R.layout.order_id_view_holder);
      sKeys.put("layout/order_item_view_holder_0", com.ellenia.marieMarieBakery.R.layout.order_item_view_holder);
      sKeys.put("layout/order_payment_method_view_holder_0", com.ellenia.marieMarieBakery.R.layout.order_payment_method_view_holder);
      sKeys.put("layout/order_status_view_holder_0", com.ellenia.marieMarieBakery.R.layout.order_status_view_holder);
      sKeys.put("layout/order_summary_view_0", com.ellenia.marieMarieBakery.R.layout.order_summary_view);
      sKeys.put("layout/order_title_view_holder_0", com.ellenia.marieMarieBakery.R.layout.order_title_view_holder);
      sKeys.put("layout/payment_methods_view_0", com.ellenia.marieMarieBakery.R.layout.payment_methods_view);
      sKeys.put("layout/pizza_item_category_view_holder_0", com.ellenia.marieMarieBakery.R.layout.pizza_item_category_view_holder);
      sKeys.put("layout/pizza_item_fragment_0", com.ellenia.marieMarieBakery.R.layout.pizza_item_fragment);
      sKeys.put("layout/pizza_item_search_view_holder_0", com.ellenia.marieMarieBakery.R.layout.pizza_item_search_view_holder);
      sKeys.put("layout/pizza_options_fragment_0", com.ellenia.marieMarieBakery.R.layout.pizza_options_fragment);
      sKeys.put("layout/promotion_period_six_hours_view_holder_0", com.ellenia.marieMarieBakery.R.layout.promotion_period_six_hours_view_holder);
      sKeys.put("layout/promotion_snackbar_0", com.ellenia.marieMarieBakery.R.layout.promotion_snackbar);
      sKeys.put("layout/promotions_fragment_0", com.ellenia.marieMarieBakery.R.layout.promotions_fragment);
      sKeys.put("layout/scheduler_date_view_holder_0", com.ellenia.marieMarieBakery.R.layout.scheduler_date_view_holder);
      sKeys.put("layout/scheduler_fragment_0", com.ellenia.marieMarieBakery.R.layout.scheduler_fragment);
      sKeys.put("layout/scheduler_hour_view_holder_0", com.ellenia.marieMarieBakery.R.layout.scheduler_hour_view_holder);
      sKeys.put("layout/search_menu_fragment_0", com.ellenia.marieMarieBakery.R.layout.search_menu_fragment);
      sKeys.put("layout/sort_property_fragment_0", com.ellenia.marieMarieBakery.R.layout.sort_property_fragment);
      // The last of the 73 entries, for title_view. A layout added to the switch but not listed
      // here can still be bound, but getLayoutId returns 0 for its tag.
      sKeys.put("layout/title_view_0", com.ellenia.marieMarieBakery.R.layout.title_view);
    }
  }
}
