package unnamed

import android.view.View

/**
 * Shared helpers that the screens, the dependency graph and the coroutine pieces call as
 * ViewUtils.x. One section per area.
 */
object ViewUtils {

    // ---------------------------------------------------------------- coroutines


    // ---------------------------------------------------------------- dependency injection


    // ---------------------------------------------------------------- views

    // The (View, Boolean) setters below take a "gone" flag, as their callers pass it: true hides
    // the view (GONE), false shows it.
    fun setVisible(view: View, gone: Boolean) = setGone(view, gone)

    fun setHidden(view: View, hidden: Boolean) = setGone(view, hidden)

    fun setGone(view: View, gone: Boolean) {
        view.visibility = if (gone) View.GONE else View.VISIBLE
    }

    fun hideIf(view: View, condition: Boolean) = setGone(view, condition)

    fun updateVisibility(view: View, gone: Boolean) = setGone(view, gone)

    fun applyVisibility(view: View, gone: Boolean) = setGone(view, gone)

    /** Flips a view: a visible one is hidden, a hidden one shown. */
    fun toggleVisibility(view: View, isCurrentlyVisible: Boolean) = setGone(view, isCurrentlyVisible)

    fun show(view: View) = setGone(view, false)

    fun hide(view: View) = setGone(view, true)

    fun visible(view: View) = show(view)

    fun gone(view: View) = hide(view)

    fun showView(view: View) = show(view)

    fun hideView(view: View) = hide(view)

    fun setClickListener(view: View, listener: View.OnClickListener?) = view.setOnClickListener(listener)


    // ---------------------------------------------------------------- device and user


    // ---------------------------------------------------------------- episodes and playback

}
