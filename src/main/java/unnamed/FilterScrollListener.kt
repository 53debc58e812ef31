/*
 * Reacts to scrolling on the filter screen: the filter bar's visibility follows the scroll
 * direction, and the header and filter bar backgrounds darken in steps as the scroll position
 * grows. The bands are tested from the deepest threshold down, so the first match wins and each
 * call repaints both views. Every view lookup ends in !!, so this listener must only fire while
 * the fragment has a view that contains both the header and the filter bar.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.evveria.R
import com.evveria.mainapp.main.filter.FilterFragment

class FilterScrollListener(
    private val fragment: FilterFragment
) : NestedScrollView.OnScrollChangeListener {
    /**
     * Runs on each scroll step and looks the views up again every time rather than holding them.
     */
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Positive only when scrolling down: oldScrollY 120 to scrollY 150 gives 30, so goneIf
        // gets true; scrolling up or a zero change gives false.
        val deltaY = scrollY - oldScrollY
        val hideFilterHeader = deltaY > 0
        // Looked up here as a plain View, but the branches below cast the same id to
        // ConstraintLayout, so home_filter must be a ConstraintLayout or those casts throw.
        fragment.view
            ?.findViewById<View>(ViewIds.home_filter)!!
            .goneIf(hideFilterHeader)


        // Example: scrollY 650 fails the 700 test and takes the 600 branch, painting both views
        // black_60; scrollY 700 or more gets black_70.
        if (scrollY >= 700) {
            fragment.view
                ?.findViewById<ConstraintLayout>(ViewIds.home_header)!!
                .setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.black_70
                    )
                )
            // In each band the filter bar takes the same shade as the header.
            fragment.view
                ?.findViewById<ConstraintLayout>(ViewIds.home_filter)!!
                .setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.black_70
                    )
                )
        } else if (scrollY >= 600) {
            fragment.view
                ?.findViewById<ConstraintLayout>(ViewIds.home_header)!!
                .setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.black_60
                    )
                )
            fragment.view
                ?.findViewById<ConstraintLayout>(ViewIds.home_filter)!!
                .setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.black_60
                    )
                )
        } else if (scrollY >= 500) {
            fragment.view
                ?.findViewById<ConstraintLayout>(ViewIds.home_header)!!
                .setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.black_50
                    )
                )
            fragment.view
                ?.findViewById<ConstraintLayout>(ViewIds.home_filter)!!
                .setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.black_50
                    )
                )
        } else if (scrollY >= 400) {
            fragment.view
                ?.findViewById<ConstraintLayout>(ViewIds.home_header)!!
                .setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.black_40
                    )
                )
            fragment.view
                ?.findViewById<ConstraintLayout>(ViewIds.home_filter)!!
                .setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.black_40
                    )
                )
        } else if (scrollY >= 0) {
            // Covers 0 up to 399; a negative scrollY matches no branch and leaves both backgrounds
            // as they were.
            fragment.view
                ?.findViewById<ConstraintLayout>(ViewIds.home_header)!!
                .setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.black_30
                    )
                )
            // Only in this lowest band does the filter bar get a gradient drawable instead of a
            // flat color.
            fragment.view
                ?.findViewById<ConstraintLayout>(ViewIds.home_filter)!!
                .setBackgroundResource(R.drawable.background_gradient_black30_transparent)
        }
    }
}
