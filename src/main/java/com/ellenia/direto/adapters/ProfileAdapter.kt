/*
 * Builds one RecyclerView list for a profile screen out of typed rows: section titles, user info
 * fields, addresses, cards and a block of action rows. Each row is a ProfileItems whose Sections
 * index doubles as the view type. onCreateViewHolder picks a holder by that index, and
 * onBindViewHolder hands the row to the holder's bind. Each reload method finds its place by
 * scanning for the sections that come before it, so info, addresses, cards and other options must
 * be loaded in that order for the sections to appear in that order. Every change to items is
 * followed by a notify call passed to runAfter.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.holders.AddressesViewHolder
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.ProfileMoreViewHolder
import com.ellenia.direto.holders.ProfileSectionHeaderViewHolder
import com.ellenia.direto.holders.UserCardsViewHolder
import com.ellenia.direto.holders.profile.UserInfoViewHolder
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.marieMarieBakery.R

class ProfileAdapter(private val profileFragment: ProfileFragment,
                     private var recyclerView: RecyclerView?) : DeliveryAdapter() {
    /**
     * The index values are returned by getItemViewType and matched in onCreateViewHolder, so each
     * must stay distinct.
     */
    enum class Sections(val index: Int) {
        SECTION_TITLE(0),
        INFO(1),
        ADDRESSES(2),
        CREDITCARDS(3),
        MORE(4)
    }

    enum class UserInfoTypes {
        NAME,
        DOCUMENT,
        PHONE,
        EMAIL
    }

    /**
     * value is mutable so reloadUserInfo can refresh an existing row in place instead of replacing
     * it.
     */
    class UserInfoValues(val type: UserInfoTypes, var value: String?, val saveUserInfo: (UserInfoValues) -> Unit,
                         val required: Boolean = true)

    class ProfileAddress(val address: Address?,
                         val selectAddress: (Address) -> Unit, val addNewAddress: () -> Unit,
                         var selected: Boolean = false)

    class ProfileCard(val card: Card, val removerCard: (Card) -> Unit)

    /**
     * A single list row; only the fields that matter for its type are set, and the rest stay null.
     */
    class ProfileItems(val type: Sections, var color: Int? = null, val title: String? = null, val values: UserInfoValues? = null,
                       val address: ProfileAddress? = null, val card: ProfileCard? = null,
                       val action: (() -> Unit)? = null) {
        /**
         * Set by addErrorUserInfo on the INFO row whose field type matches.
         */
        var error: String? = null
    }

    /**
     * Flat list in display order; positions in it are the adapter positions used by every notify
     * call.
     */
    private val items = ArrayList<ProfileItems>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Unknown view types fall back to the user info layout.
        return when (viewType) {
            Sections.SECTION_TITLE.index -> ProfileSectionHeaderViewHolder(inflater.inflate(R.layout.profile_section_header, parent, false))
            Sections.INFO.index -> UserInfoViewHolder(inflater.inflate(R.layout.item_user_info, parent, false))
            Sections.ADDRESSES.index -> AddressesViewHolder(inflater.inflate(R.layout.item_addresses, parent, false))
            Sections.CREDITCARDS.index -> UserCardsViewHolder(inflater.inflate(R.layout.item_user_card, parent, false))
            Sections.MORE.index -> ProfileMoreViewHolder(inflater.inflate(R.layout.profile_options, parent, false))
            else -> UserInfoViewHolder(inflater.inflate(R.layout.item_user_info, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast requires every holder created above to extend BaseViewHolder.
        return (holder as BaseViewHolder).bind(items[position])
    }

    override fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.index
    }

    /**
     * Refresh user information on profile
     */
    fun reloadUserInfo(user: User?, onSaveUserInfo: (UserInfoValues) -> Unit) {
        // Stays true only when no INFO row exists yet; in that case the rows are built below
        // instead of updated.
        var onFirstRun = true
        items.forEachIndexed { index, item ->
            if (item.type == Sections.INFO) {
                item.values?.let {
                    when (it.type) {
                        UserInfoTypes.PHONE -> it.value = user?.phone
                        UserInfoTypes.DOCUMENT -> it.value = user?.document
                        UserInfoTypes.EMAIL -> it.value = user?.email
                        UserInfoTypes.NAME -> it.value = user?.fullName()
                    }
                }
                runAfter { notifyItemChanged(index) }
                onFirstRun = false
            }
        }

        /**
         * Load list with user information
         */
        if (onFirstRun) {
            val userInfo: MutableList<UserInfoValues> = ArrayList()
            userInfo.add(UserInfoValues(UserInfoTypes.NAME, user?.fullName(), onSaveUserInfo))
            // The document field is marked required only while the current document fails
            // validation; a null document is checked as an empty string.
            userInfo.add(UserInfoValues(UserInfoTypes.DOCUMENT, user?.document, onSaveUserInfo, !ValidationUtil.isValidDocument(user?.document ?: "")))
            userInfo.add(UserInfoValues(UserInfoTypes.PHONE, user?.phone, onSaveUserInfo))
            userInfo.add(UserInfoValues(UserInfoTypes.EMAIL, user?.email, onSaveUserInfo))

            // Inserting the reversed list at position 0 leaves NAME, DOCUMENT, PHONE, EMAIL in
            // that order. The title is then inserted at 0 above them, so positions 0 to 4 are the
            // title and the four fields.
            userInfo.asReversed().forEach {
                items.add(0, ProfileItems(Sections.INFO, values = it))
                runAfter { notifyItemInserted(0) }
            }

            items.add(0, ProfileItems(Sections.SECTION_TITLE,
                    title = profileFragment.getString(R.string.user_info_section_title)))
            runAfter { notifyItemInserted(0) }
        }
    }

    fun notifyUserInfoChanged() {
        // Relies on the layout built by reloadUserInfo: one title plus four fields, which is a
        // range of 5 rows starting at 0.
        runAfter { notifyItemRangeChanged(0, UserInfoTypes.values().size + 1) }
    }

    fun addErrorUserInfo(userInfo: UserInfoValues, error: String) {
        // If no row matches, pos stays 0 and row 0 is notified.
        var pos = 0
        items.forEachIndexed { index, item ->
            if (item.type == Sections.INFO && item.values?.type == userInfo.type) {
                item.error = error
                pos = index
            }
        }
        runAfter { notifyItemChanged(pos) }
    }

    fun reloadAddress(addressList: List <Address>?,
                      selectAddress: (Address) -> Unit,
                      addNewAddress: () -> Unit) {
        // Ends as the index of the last INFO row; with no INFO rows it stays -1, so the insert
        // below goes to 0.
        var pos = -1

        var firstRun = true
        items.forEachIndexed { index, dashboardItems ->
            if (dashboardItems.type == Sections.INFO) pos = index

            if (dashboardItems.type == Sections.ADDRESSES) {
                firstRun = false
                // This only skips to the next row; the scan still runs to the end.
                return@forEachIndexed
            }
        }

        if (firstRun) {
            // Example: with a title at 0 and fields at 1 to 4, pos becomes 5, just after the last
            // field.
            pos++
            items.add(pos, ProfileItems(Sections.ADDRESSES, address = ProfileAddress(null,
                    selectAddress, addNewAddress)))
            runAfter { notifyItemInserted(pos) }

            addressList?.let {
                // Each address is inserted at the same pos in reverse, so they end up in list
                // order above the add-new row. The title is inserted last at pos, so it sits on
                // top. A null list adds neither addresses nor a title.
                it.asReversed().forEach { address ->
                    items.add(pos, ProfileItems(Sections.ADDRESSES, address =
                    ProfileAddress(address, selectAddress, addNewAddress)))
                    runAfter { notifyItemInserted(pos) }
                }

                items.add(pos, ProfileItems(Sections.SECTION_TITLE,
                        title = profileFragment.getString(R.string.addresses_section_title)))
                runAfter { notifyItemInserted(pos) }
            }
        }
    }

    fun selectAddress(cartAddress: Address, selectAddress: (Address) -> Unit,
                      addNewAddress: () -> Unit) {
        // Becomes the position of the add-new row when that row is reached before any row matching
        // cartAddress; it stays -1 once a match is found.
        var pos = -1
        // True while the search for cartAddress is still open.
        var firstRun = true
        var index = 0

        for (i in items) {
            if (i.type == Sections.ADDRESSES) {
                // Every address row loses its selection, including rows after the match.
                if (i.address != null && i.address.selected) {
                    i.address.selected = false
                    val position = index
                    runAfter { notifyItemChanged(position) }
                }

                if (firstRun) {
                    // The comparison uses Address equality.
                    if (i.address?.address != null && i.address.address == cartAddress) {
                        i.address.selected = true
                        val position = index
                        runAfter { notifyItemChanged(position) }
                        firstRun = false
                    } else if (i.address?.address == null) {
                        pos = index
                        firstRun = false
                    }
                }
            }

            index++
        }

        // Reached only when cartAddress has no row yet. It is then added, selected, just above the
        // add-new row.
        if (pos >= 0) {
            // When isTakeAway() is true on the cart address, no row is added for it.
            if (cartAddress.isTakeAway()) return

            items.add(pos, ProfileItems(Sections.ADDRESSES,
                    address = ProfileAddress(cartAddress, selectAddress, addNewAddress, true
                    )))
            runAfter { notifyItemInserted(pos) }
        }
    }

    fun reloadCards(cards: List<Card>, removeCard: (Card) -> Unit) {
        //Create position index
        var pos = -1
        var index = 0
        var firstRun = true
        for (i in items) {
            if (i.type == Sections.INFO || i.type == Sections.ADDRESSES) {
                pos = index
            }

            if (i.type == Sections.CREDITCARDS) {
                firstRun = false
                break
            }

            index++
        }

        // The removed rows all come after pos, so pos stays valid.
        items.removeAll { it.type == Sections.CREDITCARDS }
        // Skip the existing cards section title when cards were already shown
        pos += if (!firstRun) 2 else 1

        if (cards.isEmpty()) {
            // With no cards, the old cards title sits just before pos when cards were shown; it is
            // dropped so no header is left without rows.
            val titlePos = if (!firstRun) pos - 1 else pos
            if (titlePos < items.size && items[titlePos].type == Sections.SECTION_TITLE) items.removeAt(titlePos)
            runAfter { notifyDataSetChanged() }
            return
        }

        // Reversed inserts at one position keep the cards in list order.
        cards.asReversed().forEach {
            items.add(pos, ProfileItems(Sections.CREDITCARDS, card = ProfileCard(it, removeCard)))
        }

        // The title is added only when no cards section existed, and it goes above the new cards.
        if (firstRun) {
            items.add(pos, ProfileItems(Sections.SECTION_TITLE,
                    title = profileFragment.getString(R.string.cards)))
        }

        // The whole list is refreshed because the count and positions of many rows changed.
        runAfter { notifyDataSetChanged() }
    }

    fun reloadOtherOptions() {
        // Ends as the last INFO, ADDRESSES or CREDITCARDS row before any MORE row.
        var pos = -1

        var firstRun = true
        var index = 0
        for (i in items) {
            if (i.type == Sections.INFO || i.type == Sections.ADDRESSES
                    || i.type == Sections.CREDITCARDS) {
                pos = index
            }

            if (i.type == Sections.MORE) {
                firstRun = false
                break
            }

            index++
        }

        if (firstRun) {
            pos++

            items.add(pos, ProfileItems(Sections.MORE,
                    color = profileFragment.resources.getColor(R.color.red),
                    title = profileFragment.getString(R.string.delete_account).trim(),
                    action = profileFragment.onShowDeleteAccountWarning))
            runAfter { notifyItemInserted(pos) }

            items.add(pos, ProfileItems(Sections.MORE,
                    title = profileFragment.getString(R.string.logout).trim(),
                    action = profileFragment.onLogout))
            runAfter { notifyItemInserted(pos) }

            items.add(pos, ProfileItems(Sections.MORE,
                    title = profileFragment.getString(R.string.promotional_emails).trim(),
                    action = profileFragment.onChangeOptouts))
            runAfter { notifyItemInserted(pos) }

            items.add(pos, ProfileItems(Sections.MORE,
                    title = profileFragment.getString(R.string.change_password).trim(),
                    action = profileFragment.onChangePassword))
            runAfter { notifyItemInserted(pos) }
        }
    }

    fun refreshAddress(address: Address) {
        items.forEachIndexed { index, item ->
            if (item.type == Sections.ADDRESSES && item.address?.address == address) {
                runAfter { notifyItemChanged(index) }
                // forEachIndexed is inline, so this return leaves refreshAddress after the first
                // match.
                return
            }
        }
    }

    fun removeAddress(address: Address) {
        // Only the first matching address row is removed.
        val pos = items.indexOfFirst { it.type == Sections.ADDRESSES && it.address?.address == address }
        if (pos < 0) return

        runAfter { notifyItemRemoved(pos) }
        items.removeAt(pos)
    }

    fun removeCard(card: Card) {
        val pos = items.indexOfFirst { it.type == Sections.CREDITCARDS && it.card?.card == card }
        if (pos < 0) return

        runAfter { notifyItemRemoved(pos) }
        items.removeAt(pos)
        // When the last card is gone, the row just before it is taken to be the cards title and
        // removed too. Example: with the title at 9 and a single card at 10, removing the card
        // also removes row 9.
        if (items.none { it.type == Sections.CREDITCARDS }) {
            runAfter { notifyItemRemoved(pos - 1) }
            items.removeAt(pos - 1)
        }
    }
}
