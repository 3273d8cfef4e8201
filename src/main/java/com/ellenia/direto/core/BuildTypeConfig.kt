package com.ellenia.direto.core

/**
 * Addresses that are the same for every brand.
 */
object BuildTypeConfig {

    /**
     * The post office's zip code search, for users who don't know their zip code.
     */
    @JvmStatic
    fun getUrl(): String = "https://buscacepinter.correios.com.br/app/endereco/index.php"
}
