/*
 * Declares the brand's API for Retrofit. Each method is one HTTP request, and its annotations give
 * the verb, the path and where each argument goes. Calling a method returns an Observable that
 * makes the request only when subscribed. Paths are relative, so they are joined to the base URL
 * the WebserviceRetrofit was built with, and webservices read after setApiBaseUrl reach the new
 * host. Many calls come in pairs, one under brands/{brand} and one under
 * brands/{brand}/stores/{store}. @JvmSuppressWildcards keeps Kotlin from giving parameters such as
 * Map<String, Any?> wildcard types, so Retrofit sees the plain types.
 */
package com.ellenia.direto.base

import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.model.wrapper.BusinessHoursResponse
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.model.wrapper.DropOffResponse
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.NotificationsCount
import com.ellenia.direto.model.wrapper.OrderSchedulingHoursResponse
import com.ellenia.direto.model.wrapper.PaymentMethodsResponse
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.model.wrapper.SendOrderResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.model.wrapper.SimulateSplitting
import com.ellenia.direto.model.wrapper.StoreResponse
import com.ellenia.direto.model.wrapper.UserCardsResponse
import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.ellenia.direto.model.wrapper.VoucherWrapper
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * The brand's API. Everything hangs under the brand (its encoded name), and most of it under one
 * of its stores; the user's calls are authenticated by the X-User-Token header
 * (see WebserviceRetrofit).
 */
@JvmSuppressWildcards
interface Webservices {

    // Brand and stores

    @GET("brands/{brand}")
    fun fetchBrand(@Path("brand") brand: String): Observable<BrandInfoResponse>

    /**
     * One page of the brand's stores, nearest first when ordered by distance from lat/lng.
     */
    @GET("brands/{brand}/stores")
    fun brandInfo(
        @Path("brand") brand: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("order_by_distance") orderByDistance: Boolean?,
        @Query("lat") latitude: String?,
        @Query("lng") longitude: String?
    ): Observable<BrandInfoResponse>

    /**
     * store is the encoded store name that every store-scoped path carries. Retrofit URL-encodes
     * path values, so a slash in it stays inside one segment.
     */
    @GET("brands/{brand}/stores/{store}")
    fun storeInfo(@Path("brand") brand: String, @Path("store") store: String): Observable<StoreResponse>

    /**
     * The store's delivery areas with their fees (circles around lat/lng, or polygons), for the map.
     */
    @GET("brands/{brand}/stores/{store}/delivery-fees")
    fun deliveryFees(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<List<DeliveryFee>>>

    /**
     * A null type leaves the type parameter out of the URL.
     */
    @GET("brands/{brand}/stores/{store}/contact-channels")
    fun contactChannels(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("type") type: String?
    ): Observable<List<ContactChannel>>

    /**
     * Like every call here, the request is made only when the returned Observable is subscribed,
     * and made again on each new subscription.
     */
    @GET("brands/{brand}/stores/{store}/business-hours")
    fun businessHours(@Path("brand") brand: String, @Path("store") store: String): Observable<BusinessHoursResponse>

    /**
     * The texts of the given keys, by key.
     */
    @GET("brands/{brand}/texts")
    fun texts(@Path("brand") brand: String, @Query("keys[]") keys: List<String>): Observable<BaseResponse<Map<String, String>>>

    /**
     * The path is brand-scoped and the store is an optional query, so with store null the URL
     * carries no store parameter.
     */
    @GET("brands/{brand}/payment-methods")
    fun paymentMethods(@Path("brand") brand: String, @Query("store") store: String?): Observable<PaymentMethodsResponse>

    /**
     * The store goes in the path here, unlike paymentMethods, so a store is required.
     */
    @GET("brands/{brand}/stores/{store}/scheduling-hours")
    fun schedulingHours(@Path("brand") brand: String, @Path("store") store: String): Observable<OrderSchedulingHoursResponse>

    /**
     * Tells the brand a push campaign was opened (from the store named by storeId, if any).
     */
    @POST("brands/{brand}/campaigns/{campaign}/opened")
    fun campaignOpened(
        @Path("brand") brand: String,
        @Path("campaign") campaign: String,
        @Query("store_id") storeId: String?
    ): Observable<BasicResponse>

    // Menu

    @GET("brands/{brand}/stores/{store}/categories")
    fun categories(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<CategoriesList>>

    /**
     * itemId goes into the path as its decimal text, so 42 gives items/42.
     */
    @GET("brands/{brand}/stores/{store}/items/{item}")
    fun item(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("item") itemId: Long
    ): Observable<BaseResponse<Item>>

    /**
     * Items suggested for a cart holding the given items.
     */
    @GET("brands/{brand}/stores/{store}/upsell-items")
    fun upsellItems(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("item_ids[]") itemIds: List<Long>
    ): Observable<BaseResponse<List<Item>>>

    /**
     * The answer is wrapped in BaseResponse, the same envelope the categories, item, orders and
     * card-brands calls use.
     */
    @GET("brands/{brand}/stores/{store}/promotions")
    fun promotions(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<Promotions>>

    /**
     * The user's message and notification count sit under a store, not under brands/{brand}/user
     * like lastUsedAddress, so they are asked for one store at a time.
     */
    @GET("brands/{brand}/stores/{store}/user/message")
    fun userMessage(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<UserMessage>>

    /**
     * Has no brand-level variant, so a store is always needed.
     */
    @GET("brands/{brand}/stores/{store}/user/notifications/count")
    fun notificationsCount(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<NotificationsCount>>

    // Addresses

    @GET("brands/{brand}/addresses/zipcode/{zip}")
    fun addressByZipcode(
        @Path("brand") brand: String,
        @Path("zip") zip: String,
        @Query("complete") complete: String
    ): Observable<AddressResponse>

    /**
     * Does the same lookup as the brand-level overload above, scoped to one store. complete is a
     * non-null String, so it is always sent.
     */
    @GET("brands/{brand}/stores/{store}/addresses/zipcode/{zip}")
    fun addressByZipcode(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("zip") zip: String,
        @Query("complete") complete: String
    ): Observable<AddressResponse>

    /**
     * Retrofit URL-encodes the free text in q, so Main St is sent as q=Main%20St.
     */
    @GET("brands/{brand}/addresses/search")
    fun addressByStreet(@Path("brand") brand: String, @Query("q") address: String): Observable<AddressesResponse>

    /**
     * This is the store-scoped overload, and Kotlin tells the two apart by their number of String
     * arguments.
     */
    @GET("brands/{brand}/stores/{store}/addresses/search")
    fun addressByStreet(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("q") address: String
    ): Observable<AddressesResponse>

    /**
     * Whether the store delivers to the address, without choosing it.
     */
    @POST("brands/{brand}/stores/{store}/addresses/check")
    fun checkAddress(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body address: Map<String, Any?>
    ): Observable<AddressResponse>

    /**
     * Chooses the address for the order; the answer names the store that delivers there.
     * ignoreDeliveryArea is "1" to accept an address outside the delivery areas.
     */
    @POST("brands/{brand}/addresses")
    fun setAddress(
        @Path("brand") brand: String,
        @Query("ignore_delivery_area") ignoreDeliveryArea: String,
        @Query("verify_store_delivery") verifyStoreDelivery: Boolean,
        @Body params: Map<String, Any?>
    ): Observable<AddressResponse>

    /**
     * This is the store-scoped overload of setAddress with the same query parameters. For example,
     * "1" and false give ?ignore_delivery_area=1&verify_store_delivery=false.
     */
    @POST("brands/{brand}/stores/{store}/addresses")
    fun setAddress(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("ignore_delivery_area") ignoreDeliveryArea: String,
        @Query("verify_store_delivery") verifyStoreDelivery: Boolean,
        @Body params: Map<String, Any?>
    ): Observable<AddressResponse>

    /**
     * Like viableAddressesBrand, it has no store in its path.
     */
    @GET("brands/{brand}/user/last-address")
    fun lastUsedAddress(@Path("brand") brand: String): Observable<AddressResponse>

    /**
     * The user's saved addresses the brand can serve; context is "checkout" when choosing one
     * for the cart.
     */
    @GET("brands/{brand}/user/addresses/viable")
    fun viableAddressesBrand(
        @Path("brand") brand: String,
        @Query("context") context: String,
        @Query("scheduling") scheduling: String?,
        @Query("token") token: String?
    ): Observable<AddressesResponse>

    /**
     * This is the store-scoped twin of viableAddressesBrand, and scheduling and token are left out
     * of the URL when null. With context "checkout", scheduling null and token "t", the query is
     * ?context=checkout&token=t.
     */
    @GET("brands/{brand}/stores/{store}/user/addresses/viable")
    fun viableAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("context") context: String,
        @Query("scheduling") scheduling: String?,
        @Query("token") token: String?
    ): Observable<AddressesResponse>

    // Authentication

    /**
     * Logs in with e-mail and password at the store.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users/login")
    fun login(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("description") description: String
    ): Observable<LoginResponse>

    /**
     * Sits outside brands/, but the relative path still resolves against the base URL. The
     * Facebook token travels in the query string, and body is sent as the request body through
     * Retrofit's converter.
     */
    @POST("auth/facebook")
    fun facebookLogin(
        @Query("access_token") facebookToken: String,
        @Query("description") description: String,
        @Body body: JsonObject
    ): Observable<LoginResponse>

    /**
     * Completes a social login with the data the social network did not give.
     */
    @POST("auth/users/{user}/second-step")
    fun loginSecondStep(
        @Path("user") userId: String,
        @Query("email") email: String,
        @Query("tel1") telephone: String,
        @Query("document") document: String,
        @Query("birthday") birthday: String,
        @Query("description") description: String,
        @Body body: JsonObject
    ): Observable<LoginResponse>

    /**
     * Every field is a non-null String, so each one is always sent, and an empty referral code
     * goes as an empty field.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/users")
    fun signUpBrand(
        @Path("brand") brand: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("document") document: String,
        @Field("tel1") telephone: String,
        @Field("birthday") birthday: String,
        @Field("password") password: String,
        @Field("referral_code") referralCode: String
    ): Observable<SignUpResponse>

    /**
     * Posts the same form as signUpBrand, under the store.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users")
    fun signUp(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("document") document: String,
        @Field("tel1") telephone: String,
        @Field("birthday") birthday: String,
        @Field("password") password: String,
        @Field("referral_code") referralCode: String
    ): Observable<SignUpResponse>

    /**
     * Form-encoded like login, and both fields are always sent.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users/reset-password")
    fun resetPassword(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Field("email") email: String,
        @Field("document") document: String
    ): Observable<ResetPasswordResponse>

    // The logged user

    /**
     * The user (with a fresh token) behind the given token.
     */
    @GET("brands/{brand}/stores/{store}/user")
    fun retrieveUser(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("token") token: String?
    ): Observable<LoginResponse>

    /**
     * Uses the same path as retrieveUser but sends no token parameter.
     */
    @GET("brands/{brand}/stores/{store}/user")
    fun userInfo(@Path("brand") brand: String, @Path("store") store: String): Observable<LoginResponse>

    /**
     * Here the token travels as a form field, unlike the query in retrieveUser, and userId goes in
     * the path as decimal text.
     */
    @FormUrlEncoded
    @POST("brands/{brand}/stores/{store}/users/{user}/additional-info")
    fun additionalUserInfo(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("user") userId: Long,
        @Field("email") email: String,
        @Field("tel1") telephone: String,
        @Field("document") document: String,
        @Field("birthday") birthday: String,
        @Field("token") token: String
    ): Observable<LoginResponse>

    /**
     * Sends a PUT to the path that userInfo reads, and the map becomes the request body through
     * the converter.
     */
    @PUT("brands/{brand}/stores/{store}/user")
    fun saveUserInfo(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body values: Map<String, String?>
    ): Observable<BasicResponse>

    /**
     * Deletes the logged user's account.
     */
    @DELETE("brands/{brand}/stores/{store}/user")
    fun deleteUser(@Path("brand") brand: String, @Path("store") store: String): Observable<BasicResponse>

    /**
     * The passwords go in the body, so they stay out of the URL and its query string.
     */
    @PUT("brands/{brand}/stores/{store}/user/password")
    fun changePassword(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body passwords: Map<String, Any?>
    ): Observable<BasicResponse>

    @GET("brands/{brand}/stores/{store}/user/optouts")
    fun userOptouts(@Path("brand") brand: String, @Path("store") store: String): Observable<UserOptoutsResponse>

    /**
     * Shares its path with userOptouts: GET reads, and PUT sends this map as the body.
     */
    @PUT("brands/{brand}/stores/{store}/user/optouts")
    fun userChangesOptouts(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body optouts: Map<String, Any?>
    ): Observable<BasicResponse>

    /**
     * Reads the plain list of the user's addresses at the store, from the same path the next three
     * calls write to.
     */
    @GET("brands/{brand}/stores/{store}/user/addresses")
    fun userAddresses(@Path("brand") brand: String, @Path("store") store: String): Observable<AddressesResponse>

    /**
     * POST and PUT (editUserAddresses) share this path, and only POST answers with an
     * AddressResponse.
     */
    @POST("brands/{brand}/stores/{store}/user/addresses")
    fun saveUserAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body address: Map<String, Any?>
    ): Observable<AddressResponse>

    /**
     * The answer is only a BasicResponse, so the edited address is not returned.
     */
    @PUT("brands/{brand}/stores/{store}/user/addresses")
    fun editUserAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body address: Map<String, Any?>
    ): Observable<BasicResponse>

    @HTTP(method = "DELETE", path = "brands/{brand}/stores/{store}/user/addresses", hasBody = true)
    fun deleteUserAddresses(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body address: Map<String, Any?>
    ): Observable<BasicResponse>

    /**
     * The list read here is where deleteCard ids come from.
     */
    @GET("brands/{brand}/stores/{store}/user/cards")
    fun userCards(@Path("brand") brand: String, @Path("store") store: String): Observable<UserCardsResponse>

    /**
     * cardId is written into the path as decimal text, so 7 gives user/cards/7.
     */
    @DELETE("brands/{brand}/stores/{store}/user/cards/{card}")
    fun deleteCard(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("card") cardId: Long
    ): Observable<BasicResponse>

    /**
     * Returns one page of the user's orders per call, and the page number is always sent, so page
     * 2 gives user/orders?page=2.
     */
    @GET("brands/{brand}/stores/{store}/user/orders")
    fun orders(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("page") page: Int
    ): Observable<BaseResponse<List<Order>>>

    /**
     * The order list answers with Order entries, while this call answers with a CompleteOrder for
     * one orderId.
     */
    @GET("brands/{brand}/stores/{store}/user/orders/{order}")
    fun order(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("order") orderId: Long
    ): Observable<BaseResponse<CompleteOrder>>

    // Cards

    @GET("brands/{brand}/stores/{store}/card-brands")
    fun cardBrands(@Path("brand") brand: String, @Path("store") store: String): Observable<BaseResponse<List<CardBrandWrapper>>>

    /**
     * The brand of a card, from its first six digits.
     */
    @GET("brands/{brand}/stores/{store}/card-brands/{bin}")
    fun cardBrand(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("bin") bin: String
    ): Observable<CardBrandResponse>

    /**
     * How the total can be split in installments; informative when no card is chosen yet.
     */
    @GET("brands/{brand}/stores/{store}/splittings")
    fun simulateSplitting(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Query("total") total: Double,
        @Query("card_brand") cardBrand: String,
        @Query("informative") informative: Boolean
    ): Observable<BaseResponse<SimulateSplitting>>

    // Cart

    @GET("brands/{brand}/stores/{store}/cart-drop-offs/{dropOff}")
    fun getCartDropOffById(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("dropOff") dropOffId: Long
    ): Observable<DropOffResponse>

    /**
     * Checks a voucher code against the cart: its subtotal, items and scheduled date.
     */
    @GET("brands/{brand}/stores/{store}/vouchers/{code}")
    fun voucherCode(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Path("code") code: String,
        @Query("subtotal") subtotal: String,
        @Query("item_ids[]") itemIds: List<Long>,
        @Query("scheduled_date") scheduledDate: String?
    ): Observable<BaseResponse<VoucherWrapper>>

    /**
     * Places the order of the cart: its items, address, schedule, benefits and payment (see
     * PaymentPresenterComponent.orderParams). The backend works the totals out itself.
     */
    @POST("brands/{brand}/stores/{store}/orders")
    fun sendOrder(
        @Path("brand") brand: String,
        @Path("store") store: String,
        @Body order: Map<String, Any?>
    ): Observable<SendOrderResponse>
}
