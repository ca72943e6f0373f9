package org.zalmenex.goentrance.util

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import java.util.ArrayDeque

/**
 * Navigator for the graph's fragment destinations that keeps the screen below alive: a new
 * screen is added over the current one, which is only hidden, so going back shows it again with
 * its views and scroll position as they were. Registered under the name "fragment" after the
 * graph is inflated, so it takes over every later navigation of the graph.
 */
@Navigator.Name("fragment")
class KeepStateNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : Navigator<FragmentNavigator.Destination>() {
    // A recreated activity's manager already holds the restored entries; they are taken up again.
    private val backStack = ArrayDeque<Pair<String, Fragment>>().apply {
        for (i in 0 until manager.backStackEntryCount) manager.getBackStackEntryAt(i).name
            ?.let { name -> manager.findFragmentByTag(name)?.let { addLast(name to it) } }
    }

    override fun createDestination() = FragmentNavigator.Destination(this)

    override fun navigate(
        destination: FragmentNavigator.Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        if (manager.isStateSaved) return null
        // The first navigation here follows the start screen that the graph's own FragmentNavigator
        // added; that transaction and this one are run at once, so the start screen is removed
        // before it gets a view.
        val first = backStack.isEmpty()
        if (first) manager.executePendingTransactions()
        val fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
        fragment.arguments = args
        val name = "${backStack.size}-${destination.id}"
        val transaction = manager.beginTransaction()
        // The fragment this navigator added last is hidden. The start screen is removed instead, so
        // it does not keep running behind the others; popping this entry brings it back.
        val current = backStack.peekLast()?.second
        if (current != null) transaction.hide(current)
        else manager.primaryNavigationFragment?.let { transaction.remove(it) }
        transaction.add(containerId, fragment, name)
            .setPrimaryNavigationFragment(fragment)
            .setReorderingAllowed(true)
            .addToBackStack(name)
            .commit()
        if (first) manager.executePendingTransactions()
        backStack.addLast(name to fragment)
        return destination
    }

    override fun popBackStack(): Boolean {
        if (backStack.isEmpty() || manager.isStateSaved) return false
        manager.popBackStack(backStack.removeLast().first, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return true
    }
}
