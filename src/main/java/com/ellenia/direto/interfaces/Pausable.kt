package com.ellenia.direto.interfaces

/**
 * Something that can stop following T for a while and follow it again.
 */
interface Pausable<T> {

    /**
     * Stops following T until resume is called.
     */
    fun pause()

    fun resume()
}
