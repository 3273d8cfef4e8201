package com.ellenia.direto.model.wrapper

/**
 * An answer that carries no data, only its status and message.
 */
class BasicResponse : BaseResponseOld()
