/*
 * Shows a brand's logo or name above a list of its stores, driven by the LiveData of
 * BrandViewModel. setupObservers sends brandInfo to the header views, brandData to the adapter as
 * two header rows plus one row per store, and errorStringId to a snackbar with a retry action. A
 * storesLoaded event snaps the list to position 1. onViewCreated attaches a scroll listener that,
 * on every scroll, checks whether to load more stores, recomputes the bottom padding and then
 * snaps to position 0 or 1.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.adapters.BrandAdapter
import com.ellenia.direto.databinding.BrandFragmentBinding
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.snapToEdge
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.MainAddressViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.brand_fragment.*

/**
 * Exibe a marca e a lista de lojas.
 */
class BrandFragment : BaseFragment<BrandViewModel, BrandFragmentBinding>() {

    override fun getViewModelClass(): Class<BrandViewModel> = BrandViewModel::class.java
    override fun getLayoutId(): Int = R.layout.brand_fragment

    // Built lazily from viewModel on its first use in onViewCreated. Position 0 is the Header row,
    // position 1 the SecondStepHeader and the store rows follow.
    private val adapter: BrandAdapter by lazy { BrandAdapter(viewModel) }

    override fun setupObservers() {
        viewModel.brandInfo.observe(viewLifecycleOwner) { bindBrandInfo(it) }
        viewModel.brandData.observe(viewLifecycleOwner) { bindBrandData(it) }
        // A non-null string id shows a snackbar whose retry runs the view model's listener. A null
        // id dismisses the snackbar.
        viewModel.errorStringId.observe(viewLifecycleOwner) { errorStringId ->
            errorStringId?.let { showSnackbar(it, viewModel.retryClickListener) }
                ?: dismissSnackbar()
        }
        viewModel.storesLoaded.observe(viewLifecycleOwner) {
            // Snaps to index 1, the SecondStepHeader, so a fresh store list starts past the first
            // header.
            storesRecycler.snapToEdge(1)
        }
        // Exposes the view model to data-binding expressions in brand_fragment.
        binding.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(activity)
        storesRecycler.layoutManager = linearLayoutManager
        storesRecycler.adapter = adapter
        // Each scroll event runs the steps in this order: load check, padding update, then snap on
        // the direction in dy.
        storesRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                loadNextPageIfNeeded(linearLayoutManager)
                updateListPadding(linearLayoutManager)
                snapToEdgeOnScroll(linearLayoutManager, dy)
            }
        })
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        viewModel.saveBrandSettings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Atualiza a UI com as informações da marca.
     * O logotipo pode ser retangular ou quadrado; sem logotipo, exibe o nome da marca.
     */
    private fun bindBrandInfo(brandInfo: MainAddressViewModel.BrandInfo) {
        StatusBarColor.setColor(activity, brandInfo.color, true)

        val logo = brandInfo.logo
        // The logo counts as absent when it is null, empty or contains placeholder_logo.png. In
        // that case the brand name text is shown instead.
        val addImage = !logo.isNullOrEmpty() && !logo.contains("placeholder_logo.png")
        if (addImage) {
            squareLogo.visibility = View.VISIBLE
            brandName.visibility = View.GONE
            val url = brandInfo.logo
            val isSquare = brandInfo.logoIsSquare
            // logoIsSquare picks exactly one of the two logo views, and this overrides the VISIBLE
            // set on squareLogo above.
            rectangularLogo.visibility = if (isSquare) View.GONE else View.VISIBLE
            squareLogo.visibility = if (isSquare) View.VISIBLE else View.GONE
            // Center-crops first, then rounds the corners with a radius of 30 px.
            val options = RequestOptions()
                .centerCrop()
                .transforms(RoundedCorners(30))
            Glide.with(this)
                .load(ImageUrlHandler.buildUrl(url))
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(if (isSquare) squareLogo else rectangularLogo )
        } else {
            squareLogo.visibility = View.GONE
            brandName.visibility = View.VISIBLE
            brandName.text = brandInfo.name
        }

        val brandName = brandInfo.name

        // Both prompts are format strings filled with the brand name.
        textAsk.text = getString(R.string.find_nearest_store, brandName)

        textExplanation.text = getString(R.string.ask_gps_for_order, brandName)
    }


    /**
     * O adaptador recebe três tipos de itens:
     * HEADER - sempre primeiro
     * SECOND HEADER - exibe o endereço atual ou, se não houver, o texto do botão
     * STORE - uma célula para cada loja
     */
    private fun bindBrandData(brandData: BrandViewModel.BrandData?) {
        // The status bar is reset to the app color even when brandData is null.
        StatusBarColor.setColor(activity, AppSettings.instance.color, true)
        // When brandData or its stores list is null, the adapter keeps its previous rows. An empty
        // store list still produces both header rows.
        if (brandData == null) return
        val stores = brandData.stores ?: return
        adapter.setData(ArrayList<BrandCellData>().apply {
            this += BrandCellData.Header(brandData.buttonText, brandData.header, brandData.logo, brandData.setting, brandData.name)
            // The flag is true when an address exists. The text falls back from the formatted
            // address to buttonText, and then to "".
            this += BrandCellData.SecondStepHeader(
                    brandData.address != null,
                    ((brandData.address?.formattedAddress) ?: brandData.buttonText) ?: ""
            )
            // Every store row repeats the same two flags: whether an address is set and whether
            // the setting type is "STORE_NAME".
            this += stores.map { BrandCellData.StoreCell(
                it,
                brandData.address != null,
                brandData.setting?.type == "STORE_NAME")
            }
        })
    }

    /**
     * Carrega a próxima página quando faltam 3 lojas para o fim da lista atual.
     */
    private fun loadNextPageIfNeeded(linearLayoutManager: LinearLayoutManager) {
        val visibleItemCount = linearLayoutManager.childCount
        val totalItemCount = linearLayoutManager.itemCount
        val pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()

        // Example: 5 children visible, first visible at 10 and 18 items in total give 15 >= 15, so
        // the check fires.
        if (visibleItemCount + pastVisibleItems >= totalItemCount - 3) {
            viewModel.apply {
                // apply is inline, so this return leaves loadNextPageIfNeeded. Setting
                // locationBased before loadBrands stops later scrolls from loading again.
                if (locationBased || addressSelected) return
                locationBased = true
                loadBrands(location)
            }
        }
    }

    /**
     * Ajusta o espaçamento inferior da lista conforme a posição de rolagem,
     * para que a lista possa preencher toda a altura do contêiner.
     */
    private fun updateListPadding(linearLayoutManager: LinearLayoutManager) {
        val listHeight = rootLayout.height
        // Subtracts the two header rows.
        val storesCount = adapter.itemCount - 2
        val isTop =
            linearLayoutManager.findFirstVisibleItemPosition() == 0
        val isBottom =
            linearLayoutManager.findLastVisibleItemPosition() == (adapter.itemCount - 1)
        // Each store row is taken as 92dp high.
        val itemHeight = 92.dpToPx()
        // Child 1 is the SecondStepHeader only while position 0 is on screen, which is the only
        // case where childHeight is used below.
        val childHeight = storesRecycler.getChildAt(1)?.height ?: 0
        val maxItemChildHeight = (storesCount * itemHeight) + childHeight
        // When every row fits, the padding fills the rest of the container. Example: height 1800,
        // 3 stores at 276 px and a 120 px child give 1800 - 948 = 852. At the top alone the
        // padding is 0; otherwise the current padding is kept.
        val padding =
            if (isBottom && isTop) listHeight - maxItemChildHeight
            else if (isTop) 0.dpToPx()
            else storesRecycler.paddingBottom
        storesRecycler.setPadding(storesRecycler.paddingLeft, storesRecycler.paddingTop, storesRecycler.paddingRight, padding)
    }

    /**
     * Encaixa a lista no topo ou no segundo item conforme a direção da rolagem.
     */
    private fun snapToEdgeOnScroll(linearLayoutManager: LinearLayoutManager,
                                   dy: Int) {
        val isTop =
            linearLayoutManager.findFirstVisibleItemPosition() == 0
        val isSnapped =
            linearLayoutManager.findFirstVisibleItemPosition() == 1
        // Scrolling down while the first header is visible snaps to 1, scrolling up snaps to 0,
        // and scrolling up with row 1 first snaps back to 1. stopScroll halts any fling before
        // each snap.
        if (isTop && dy > 0) {
            storesRecycler.stopScroll()
            storesRecycler.snapToEdge(1)
        } else if (isTop && dy < 0) {
            storesRecycler.stopScroll()
            storesRecycler.snapToEdge(0)
        } else if (isSnapped && dy < 0) {
            storesRecycler.stopScroll()
            storesRecycler.snapToEdge(1)
        }
    }

    companion object
}
