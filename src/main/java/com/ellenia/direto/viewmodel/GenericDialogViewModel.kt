package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.fragments.GenericDialogFragment
import com.ellenia.direto.interfaces.GenericDialogParentInterface
import com.ellenia.direto.viewmodel.data.GenericDialogData
import java.lang.ref.WeakReference

/**
 * The generic bottom sheet: a title, a description, an action button and a negative button, whose
 * choice goes back to the screen that opened the sheet (a GenericDialogParentInterface).
 */
class GenericDialogViewModel : BaseViewModel() {

    @JvmField
    val title = MutableLiveData<String>()

    @JvmField
    val description = MutableLiveData<String>()

    @JvmField
    val confirmText = MutableLiveData<String>()

    @JvmField
    val cancelText = MutableLiveData<String>()

    @JvmField
    val confirmVisibility = MutableLiveData<Int>()

    val viewData = MutableLiveData<GenericDialogData.View>()

    /**
     * A weak reference, so the sheet's view model does not keep a destroyed activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        activityRef = WeakReference(activity)

        // Without the "param_generic_dialog_data" parcel, every field stays unset and viewData
        // never emits.
        val model = savedInstanceState?.getParcelable<GenericDialogData.ViewModel>("param_generic_dialog_data") ?: return

        title.value = model.title
        description.value = model.description
        confirmText.value = model.actionText
        cancelText.value = model.negativeText
        // An empty action text hides the confirm button, leaving only the negative one.
        confirmVisibility.value = if (model.actionText.isEmpty()) View.GONE else View.VISIBLE

        // The parent is looked up at tap time. If none is found, or the activity is gone, the tap
        // does nothing.
        val action = GenericDialogData.Button(model.actionText, null) { parent()?.onRequestResult(model.request) }
        // Only a sheet that carries data hands the negative choice back; otherwise it just closes.
        val negativeClick: (() -> Unit)? = model.data?.let { data -> { parent()?.onRequestResultWithData(model.request, data) } }
        // A null click lets the negative button only close the sheet.
        val negative = GenericDialogData.Button(model.negativeText, model.negativeColor, negativeClick)

        viewData.value = GenericDialogData.View(model.isBlocking, action, negative)
    }

    /**
     * The screen that shows the sheet: the GenericDialogParentInterface among the activity's
     * fragments whose child fragments hold a GenericDialogFragment.
     */
    private fun parent(): GenericDialogParentInterface? {
        // An activity that is not a FragmentActivity has no fragments to search, so there is no
        // parent.
        val activity = activityRef?.get() as? FragmentActivity ?: return null
        return findParent(activity.supportFragmentManager.fragments)
    }

    /**
     * Depth-first over the fragment tree. The first fragment that is itself the parent interface
     * and holds a GenericDialogFragment among its children wins.
     */
    private fun findParent(fragments: List<Fragment>): GenericDialogParentInterface? {
        for (fragment in fragments) {
            // A fragment that is not added is skipped together with its children.
            if (!fragment.isAdded) continue
            val children = fragment.childFragmentManager.fragments
            if (fragment is GenericDialogParentInterface && children.any { it is GenericDialogFragment }) return fragment
            findParent(children)?.let { return it }
        }
        return null
    }
}
