package com.ellenia.direto.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ellenia.marieMarieBakery.R

/**
 * Base of the screens hosted by DeliveryActivity. setupViews runs once the view exists, and work
 * queued with runWhenViewCreated runs then too.
 */
open class DeliveryFragment : Fragment() {

    /**
     * The view returned by onCreateView, kept by subclasses that build it themselves.
     */
    protected var rootView: View? = null

    /**
     * True from onViewCreated until onDestroyView; while it is false, runWhenViewCreated queues
     * its tasks.
     */
    private var viewCreated = false
    private val pendingViewCreatedTasks = mutableListOf<() -> Unit>()

    /**
     * Throws while detached, or when hosted by anything but an AppCompatActivity.
     */
    val appCompatActivity: AppCompatActivity
        get() = activity as AppCompatActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen's toolbar becomes the host's action bar when the screen uses it.
        if (shouldUseToolbar()) view.findViewById<Toolbar>(R.id.toolbar)?.let { appCompatActivity.setSupportActionBar(it) }
        setupViews()
        // Tasks queued before the view existed run once, after the views are set up.
        viewCreated = true
        // Tasks run in the order queued. viewCreated is already true, so a task that queues
        // another runs it at once instead of adding to the list being walked.
        pendingViewCreatedTasks.forEach { it.invoke() }
        pendingViewCreatedTasks.clear()
    }

    override fun onDestroyView() {
        // From here tasks wait again for the next view, as when the screen comes back from the
        // back stack.
        viewCreated = false
        super.onDestroyView()
    }

    /**
     * Called once the fragment's view is created; subclasses wire their views here.
     */
    open fun setupViews() {
    }

    /**
     * Whether the host's action bar is set up from the screen's toolbar (R.id.toolbar); screens that
     * set up their toolbar themselves keep it off.
     */
    open fun shouldUseToolbar(): Boolean = false

    /**
     * Runs the task now when the view exists, otherwise as soon as it is created.
     */
    fun runWhenViewCreated(task: () -> Unit) {
        if (viewCreated) {
            task()
        } else {
            pendingViewCreatedTasks.add(task)
        }
    }

    /**
     * Returns true when the fragment consumed the back press.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    open fun findChildView(id: Int): View? {
        // Null before the view is created and after it is destroyed.
        return view?.findViewById(id)
    }

    open fun clearViewCache() {
    }

    companion object {
        fun instantiate(context: Context, fragmentName: String, args: Bundle? = null): Fragment {
            // Fragment.instantiate builds the class by name and sets args as its arguments.
            return Fragment.instantiate(context, fragmentName, args)
        }
    }
}
