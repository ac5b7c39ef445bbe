/*
 * Hosts the navigation graph and drives it from the options menu: picking an item goes up, opens
 * the theme dialog, navigates to its destination, or resets the shown screen when that screen's
 * own item is picked again. Each destination change hides the loading view, sets the title and
 * checks the menu item whose id equals the destination id. Screens add themselves to
 * resettableScreens to take part in those resets and remove themselves when done.
 */
package com.velsazo.mijnstucommapp.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import app.ui.shared.NavigationHost
import com.velsazo.mijnstucommapp.ui.screens.theme.ThemeDialogFragment
import com.velsazo.zadkine.mbo.R

/**
 * The app's one activity: the screens of the navigation graph, with the action bar's menu as the
 * navigation menu.
 */
class MainActivity : NavigationHost() {

    /**
     * A shown screen that reloads when the user picks its menu item again.
     */
    interface ResettableScreen {
        fun resetViewModel()
    }

    private val resettableScreens = mutableSetOf<ResettableScreen>()
    /**
     * Set in onCreateOptionsMenu; while it is null, the destination listener's menu check is
     * skipped.
     */
    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        setUpNavigation(R.id.nav_host_container, R.xml.nav_graph, bundleOf(NAVIGATED_VIA_BOTTOM_BAR to true))
        navController.addOnDestinationChangedListener { _, destination, _ ->
            findViewById<View>(R.id.loading_view)?.visibility = View.GONE
            supportActionBar?.title = destination.label
            menu?.findItem(destination.id)?.isChecked = true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.navigation_menu, menu)
        this.menu = menu
        // The destination listener may fire before the menu exists, so the current destination's
        // item is checked here as well.
        navController.currentDestination?.let { menu.findItem(it.id)?.isChecked = true }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> navController.navigateUp()
            item.itemId == R.id.menu_theme -> ThemeDialogFragment().show(supportFragmentManager, null)
            // Iterates a copy so that a screen that adds or removes itself during its reset cannot
            // break the loop.
            navController.currentDestination?.id == item.itemId -> resettableScreens.toList().forEach { it.resetViewModel() }
            // Pops back to the start destination, and removes the start destination too only when
            // it is the target; e.g. with start S, picking S leaves one new S on the stack, while
            // picking T leaves S under T.
            navController.graph.findNode(item.itemId) != null -> navController.navigate(
                item.itemId,
                bundleOf(NAVIGATED_VIA_BOTTOM_BAR to true),
                NavOptions.Builder().setPopUpTo(navController.graph.startDestination, item.itemId == navController.graph.startDestination).build(),
            )
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The window action bar of AppCompat ignores openOptionsMenu(), so its toolbar opens the menu.
     */
    fun openNavigationMenu() {
        findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)?.showOverflowMenu()
    }

    fun getHomeMenuItem(): MenuItem? = menu?.findItem(R.id.dashboardFragment)

    fun getDashboardMenuItem(): MenuItem? = getHomeMenuItem()

    fun updateToolbar(isNotRootNavigation: Boolean?) {
        // Null counts as false, so no up arrow is shown.
        supportActionBar?.setDisplayHomeAsUpEnabled(isNotRootNavigation == true)
    }

    fun addResettableScreen(screen: ResettableScreen) {
        resettableScreens.add(screen)
    }

    fun removeResettableScreen(screen: ResettableScreen) {
        resettableScreens.remove(screen)
    }

    private companion object {
        const val NAVIGATED_VIA_BOTTOM_BAR = "navigatedViaBottomBar"
    }
}
