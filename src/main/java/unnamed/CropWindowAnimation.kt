/*
 * Animates an image view's matrix from nine start values to nine end values over 300 ms, redrawing
 * a crop overlay on each frame. Each frame derives every value from its end value, start value and
 * the interpolated time through StringHelpers.scaleAndOffset, then installs the result as a new
 * image matrix. The animation is its own listener and detaches itself from the image view when it
 * ends.
 */
package unnamed

import android.graphics.Matrix
import android.graphics.RectF
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.view.View
import android.widget.ImageView

class CropWindowAnimation(val imageView: ImageView, val cropOverlay: View) :
    Animation(), Animation.AnimationListener {
    /**
     * These arrays and rects hold eight point coordinates and nine matrix values; this class only
     * reads them, so they need filling before the animation starts.
     */
    val startPoints = FloatArray(8)
    val endPoints = FloatArray(8)
    val startRect = RectF()
    val endRect = RectF()
    val startMatrix = FloatArray(9)
    val endMatrix = FloatArray(9)

    init {
        // Milliseconds; the interpolator eases in and out, and fillAfter keeps the final state
        // after the end.
        duration = 300
        fillAfter = true
        interpolator = AccelerateDecelerateInterpolator()
        setAnimationListener(this)
    }

    override fun applyTransformation(
        interpolatedTime: Float,
        t: Transformation,
    ) {
        val rect = RectF(
            StringHelpers.scaleAndOffset(
                endRect.left,
                startRect.left,
                interpolatedTime,
                startRect.left,
            ),
            StringHelpers.scaleAndOffset(endRect.top, startRect.top, interpolatedTime, startRect.top),
            StringHelpers.scaleAndOffset(
                endRect.right,
                startRect.right,
                interpolatedTime,
                startRect.right,
            ),
            StringHelpers.scaleAndOffset(
                endRect.bottom,
                startRect.bottom,
                interpolatedTime,
                startRect.bottom,
            ),
        )
        val points =
            FloatArray(8) { index ->
                StringHelpers.scaleAndOffset(endPoints[index], startPoints[index], interpolatedTime, startPoints[index])
            }
        // The overlay's crop window and bounds are internal to the cropper library; it is redrawn.
        cropOverlay.invalidate()
        val matrix = FloatArray(9) { index ->
            StringHelpers.scaleAndOffset(endMatrix[index], startMatrix[index], interpolatedTime, startMatrix[index])
        }
        imageView.apply {
            // The getter may hand out a copy, so a new matrix is set.
            imageMatrix = Matrix().apply { setValues(matrix) }
            invalidate()
        }
    }

    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        // Detaching stops further applyTransformation calls, while the last matrix set on the view
        // stays in place.
        imageView.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation) = Unit
}
