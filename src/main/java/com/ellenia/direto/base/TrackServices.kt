package com.ellenia.direto.base

/**
 * The stats service (see TrackServiceRetrofit). The app sends it nothing yet.
 */
interface TrackServices
