package com.ellenia.direto.utils

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import rx.Observable
import rx.Observer

/**
 * Runtime permissions: `Ask.request(activity).permission(name).subscribe(subscriber)` emits the
 * permission's [PermissionResult]; when it is not granted yet the subscriber asks the user with
 * [PermissionResult.requestPermission] and gets the answer in onNext.
 */
object Ask {

    /** The permission has not been granted and the user has not answered yet. */
    const val NOT_GRANTED = 0
    /**
     * The user allowed the permission, now or before.
     */
    const val GRANTED = 1
    /**
     * The user refused it when asked.
     */
    const val DENIED = 2

    @JvmStatic
    fun request(activity: FragmentActivity): Request = Request(activity)

    class Request internal constructor(private val activity: FragmentActivity) {
        /** Emits whether [permission] is already granted. */
        fun permission(permission: String): Observable<PermissionResult> {
            val granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
            // This only reports the current state; asking the user is left to the subscriber.
            return Observable.just(PermissionResult(permission, if (granted) GRANTED else NOT_GRANTED))
        }
    }

    /** [status] is [NOT_GRANTED], [GRANTED] or [DENIED]. */
    class PermissionResult(val permission: String, val status: Int) {
        /** Shows the system dialog; the user's answer goes to [observer] as a new result. */
        fun requestPermission(activity: FragmentActivity, observer: Observer<in PermissionResult>) {
            // Each request adds its own fragment, and all of them share the same tag.
            val fragment = PermissionFragment()
            fragment.permission = permission
            fragment.onAnswer = { granted -> observer.onNext(PermissionResult(permission, if (granted) GRANTED else DENIED)) }
            // commitAllowingStateLoss keeps this from throwing when the activity has already saved
            // its state.
            activity.supportFragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss()
        }
    }

    /** A fragment without a view that asks for one permission and removes itself on the answer. */
    class PermissionFragment : Fragment() {
        /**
         * These are not saved in the bundle, so both are null when the system recreates the
         * fragment.
         */
        internal var permission: String? = null
        internal var onAnswer: ((Boolean) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val permission = permission
            if (permission == null || onAnswer == null) {
                // Recreated by the system without its caller; nobody waits for the answer.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(permission), REQUEST_CODE)
        }

        @Suppress("DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty result, which happens when the request is interrupted, counts as not
            // granted.
            onAnswer?.invoke(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            // This is cleared so that the caller is answered at most once.
            onAnswer = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        companion object {
            const val TAG = "ask_permission"
            /**
             * Only this code is handled; any other permission result reaching the fragment is
             * ignored.
             */
            private const val REQUEST_CODE = 4821
        }
    }
}
