package com.ellenia.direto.model.wrapper

/**
 * The answer to a password reset; its message tells the user where the link went.
 */
class ResetPasswordResponse : BaseResponseOld()
