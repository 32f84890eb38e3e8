package app.util

import android.view.View

/**
 * Pads the view clear of the status bar at the top and the navigation bar at the bottom.
 */
fun applyWindowInsets(view: View) = ViewUtils.applyWindowInsets(view)
