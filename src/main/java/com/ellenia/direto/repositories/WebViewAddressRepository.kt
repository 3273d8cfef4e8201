package com.ellenia.direto.repositories

/**
 * The addresses screen's repository; the screen loads the addresses itself through Webservices
 * and calls nothing on it.
 */
class WebViewAddressRepository
