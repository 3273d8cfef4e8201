package com.ellenia.direto.base

import android.os.Bundle
import com.ellenia.direto.activities.RequestFrameActivity
import androidx.fragment.app.Fragment
import com.ellenia.marieMarieBakery.R

/**
 * Hosts one fragment. The fragment is named by the "fragment_name" extra that IntentsFactory sets
 * (or by getFragmentName() / onCreateFragment() in subclasses) and gets the intent's extras as its
 * arguments.
 */
open class DeliveryActivity : RequestFrameActivity() {

    /**
     * Runs before super.onCreate, so a theme set here is in place before any view is inflated.
     */
    open fun initialize() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initialize()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery)

        // On recreation the fragment manager restores the fragment by itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, onCreateFragment())
                    .commit()
        }
    }

    open fun getFragmentName(): String? {
        return intent.getStringExtra(FRAGMENT_NAME)
    }

    open fun onCreateFragment(): Fragment {
        // The !! throws when neither the extra nor an override gives a class name. The class is
        // built by name, so it needs a public no-argument constructor.
        return DeliveryFragment.instantiate(this, getFragmentName()!!, intent.extras)
    }

    override fun onBackPressed() {
        // The hosted fragment gets the first chance to consume the back press.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Only a DeliveryFragment can consume the press; any other fragment leaves it to the
        // activity.
        if (fragment is DeliveryFragment && fragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * Intents that open this activity put the fragment's full class name under this key.
         */
        const val FRAGMENT_NAME = "fragment_name"
    }
}
