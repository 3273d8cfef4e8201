package com.ellenia.direto.presenters

/**
 * Builds PaymentPresenterComponent the way Dagger's generated builder does. The component takes
 * no modules, and Dagger's annotation processor does not run in this build, so it is written out.
 */
class DaggerPaymentPresenterComponent private constructor() : PaymentPresenterComponent() {

    class Builder internal constructor() {
        /**
         * Each build gives a new component, and nothing has to be set before it.
         */
        fun build(): PaymentPresenterComponent = DaggerPaymentPresenterComponent()
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
