/*
 * Hosts a web view inside its own toolbar layout, binding the web view and the connection-issue
 * view for the base class and adding a refresh menu item. When the base web view setup runs, it
 * observes store data to tint the status bar and toolbar with the store color. When the fragment
 * is not inside a StoreParentFragment, it also installs the toolbar as the activity's action bar,
 * with an up arrow that triggers back handling. The title is read from arguments in onCreateView
 * and only applied in initWebView.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.marieMarieBakery.R

open class ToolBarWebViewFragment : GenericWebViewFragment(), NavigationTabInterface {

    /**
     * Created lazily on its first use, inside initWebView.
     */
    private val mStoreRepository by lazy { StoreRepository() }
    /**
     * Holds the "title" argument, and stays empty when there are no arguments or no such key.
     */
    var mToolbarTitle = ""

    companion object { }

    /**
     * Fixed as a no-op, so subclasses cannot use this hook.
     */
    final override fun setupViews() { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflater.inflate(R.layout.fragment_toolbar_web_view, container, false)
        webView = binding.findViewById(R.id.webview)
        connectionIssueView = binding.findViewById(R.id.connection_issue)
        // Applies the stored error flag to the views that were just bound.
        showErrorState(mHasError)
        // Required for onCreateOptionsMenu to be called, so the refresh item appears.
        setHasOptionsMenu(true)
        if (arguments != null) {
            mToolbarTitle = arguments!!.getString("title", "")
        }
        return binding
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.webview_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base class gets the item first; refresh runs only if it did not consume the item.
        if (super.onOptionsItemSelected(item)) {
            return true
        }
        return if(item.itemId == R.id.refresh) {
            // Relies on webView having been bound in onCreateView.
            webView!!.reload()
            true
        } else {
            false
        }
    }

    final override fun initWebView() {
        super.initWebView()

        // The fragment itself is the lifecycle owner, so updates stop when it is destroyed; a null
        // value changes nothing. The same parsed color tints both the status bar and the toolbar.
        mStoreRepository.basicStoreLiveData.observe(this, Observer {
            it?.let {
                StatusBarColor.setColor(activity, ColorUtil.parseColor(it.color), true)
                val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
                toolbar?.setBackgroundColor(ColorUtil.parseColor(it.color))
            }
        })

        // Inside a StoreParentFragment, the toolbar is left untouched. Otherwise the activity must
        // be an AppCompatActivity, or the cast throws.
        if (parentFragment !is StoreParentFragment) {
            val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
            toolbar?.title = mToolbarTitle
            (activity as AppCompatActivity).setSupportActionBar(view?.findViewById(R.id.toolbar))
            if (parentFragment !is StoreParentFragment) {
                (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
                val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
                // The navigation icon delegates to the activity's back handling.
                toolbar?.setNavigationOnClickListener { activity?.onBackPressed() }
            }
        }
    }

    /**
     * Fixed to false for this class and all its subclasses.
     */
    final override fun shouldUseToolbar(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
