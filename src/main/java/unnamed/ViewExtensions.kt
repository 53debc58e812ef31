package unnamed

import android.text.Spanned
import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() = visible()

fun View.hide() = gone()

fun View.visibleIf(condition: Boolean) = if (condition) visible() else gone()

fun View.visibleOrGone(visible: Boolean) = visibleIf(visible)

/** Takes a "gone" flag like ViewUtils.setVisible: true hides the view. */
fun View.setVisible(gone: Boolean) = ViewUtils.setVisible(this, gone)

fun View.setViewVisible(gone: Boolean) = ViewUtils.setVisible(this, gone)

fun View.goneIf(gone: Boolean) = ViewUtils.setGone(this, gone)

fun View.applyVisibility(gone: Boolean) = ViewUtils.setGone(this, gone)

/** Also a "gone" flag, as its callers pass it: `gradient isVisible (position == 0)` hides it. */
infix fun View.isVisible(gone: Boolean) = ViewUtils.setGone(this, gone)

fun String.fromHtml(): Spanned = AppUtils.fromHtml(this)

fun String.fromHtmlCompat(): Spanned = AppUtils.fromHtml(this)
