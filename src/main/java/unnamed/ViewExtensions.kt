/*
 * Gives several names to the same few visibility helpers and to HTML parsing.
 */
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

/**
 * Hidden views become GONE, not INVISIBLE, so they free their layout space.
 */
fun View.visibleIf(condition: Boolean) = if (condition) visible() else gone()

fun View.visibleOrGone(visible: Boolean) = visibleIf(visible)

/** Takes a "gone" flag: true hides the view. */
fun View.setVisible(gone: Boolean) = ViewUtils.setGone(this, gone)

/**
 * The flag's meaning is the reverse of visibleIf's: true hides the view.
 */
fun View.goneIf(gone: Boolean) = ViewUtils.setGone(this, gone)

fun View.applyVisibility(gone: Boolean) = ViewUtils.setGone(this, gone)

fun String.fromHtml(): Spanned = AppUtils.fromHtml(this)

fun String.fromHtmlCompat(): Spanned = AppUtils.fromHtml(this)
