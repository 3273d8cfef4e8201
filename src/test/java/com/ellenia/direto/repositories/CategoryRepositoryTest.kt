/*
 * Checks that CategoryRepository loads CENTRO's menu from StandInBackend: the categories in their
 * order, the featured block with its title and item ids, and the pizza in the third category with
 * its four flavour sub-items. The subscriber keeps the answer, and await waits until it arrives.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.utils.OnNextSubscriber
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryRepositoryTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun theMenuComesWithItsCategoriesAndFeaturedItems() {
        var menu: CategoriesList? = null
        CategoryRepository().getCategories(StandInBackend.CENTRO, object : OnNextSubscriber<BaseResponse<CategoriesList>>() {
            override fun onNext(t: BaseResponse<CategoriesList>) {
                menu = t.data
            }
        })
        StandInBackend.await { menu }

        assertEquals(listOf("Pães e croissants", "Bebidas", "Pizzas de padaria", "Doces"), menu?.categories?.map { it.name })
        assertEquals("Mais pedidos", menu?.featuredItems?.title)
        // The featured items are expected in this order, 101 before 201.
        assertEquals(listOf(101L, 201L), menu?.featuredItems?.items?.map { it.id })
        // the pizza comes with its flavours
        assertEquals(4, menu?.categories?.get(2)?.items?.first()?.items?.size)
    }
}
