/*
 * Places a popup above the footer screen's bottom bar once it has been laid out. It slides the
 * popup's arrow under the tapped menu item and keeps the popup inside the screen width, then
 * detaches itself after that one pass.
 */
package com.obrevio.tinyscanfree

import app.util.AppUtils

import android.view.View
import android.view.ViewTreeObserver

class PopLayoutListener(
    private val anchorView: View,
    private val footer: Activity_Footer,
    private val popView: View,
    private val popAnchor: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val anchorX = anchorView.x
        if (anchorView == footer.binding.menu.menuFont) {
            // The popup's bottom overlaps the bottom bar by 26 dp for the font menu and by 14 dp
            // otherwise.
            popView.y =
                footer.binding.bottomLayout.y - popView.height + AppUtils.dpToPx(footer, 26f)
        } else {
            popView.y =
                footer.binding.bottomLayout.y - popView.height + AppUtils.dpToPx(footer, 14f)
        }
        // keep the popup inside the screen and point its arrow at the menu item
        val anchorCenterX = footer.binding.actionLayout.x + anchorX + anchorView.width / 2
        val popWidth = popView.width
        val halfWidth = popWidth / 2
        // Example: screen 1080 and popup 600 with the anchor center at 200, which is under 300,
        // put the popup at x 0 and center the arrow on 200.
        if (anchorCenterX < halfWidth) {
            popView.x = 0f
            popAnchor.x = anchorCenterX - popAnchor.width / 2
        } else if (anchorCenterX >= halfWidth && anchorCenterX <= footer.screenWidth - halfWidth) {
            val halfWidthF = popWidth / 2.0f
            popView.x = anchorCenterX - halfWidthF
            popAnchor.x = halfWidthF - popAnchor.width / 2
        } else {
            popView.x = footer.screenWidth.toFloat() - popWidth.toFloat()
            popAnchor.x =
                popWidth.toFloat() - (footer.screenWidth - anchorCenterX) - popAnchor.width / 2
        }
        popView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
