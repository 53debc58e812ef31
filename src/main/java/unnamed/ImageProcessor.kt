package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.canhub.cropper.CropImageView
import java.io.File
import java.io.IOException
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The bitmap work of the crop pieces: decoding an image at a reduced size, reading its EXIF
 * rotation, cutting out the crop window, resizing the result and saving it.
 */
object ImageProcessor {

    class BitmapSampled(val bitmap: Bitmap, val sampleSize: Int)

    class RotateBitmapResult(val bitmap: Bitmap?, val degrees: Int)

    /** Decodes [uri] halving the size while it stays above the requested one. */
    fun decodeSampledBitmap(context: Context, uri: Uri, reqWidth: Int, reqHeight: Int): BitmapSampled {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IOException("Failed to decode image: $uri")
        var sampleSize = 1
        while (bounds.outWidth / 2 / sampleSize > reqWidth && bounds.outHeight / 2 / sampleSize > reqHeight) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val bitmap = resolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("Failed to load sampled bitmap: $uri")
        return BitmapSampled(bitmap, sampleSize)
    }

    /** The rotation that the EXIF orientation asks for; the bitmap itself is left as it is. */
    fun rotateBitmapByExif(bitmap: Bitmap?, exif: ExifInterface): RotateBitmapResult {
        val degrees = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        return RotateBitmapResult(bitmap, degrees)
    }

    /**
     * Crops the image at [uri]. [cropPoints] are the window's corners in an image of
     * [originalWidth] x [originalHeight]; the image is decoded no larger than needed for the
     * requested size.
     */
    fun processFromUri(
        context: Context,
        uri: Uri,
        cropPoints: FloatArray,
        degreesRotated: Int,
        originalWidth: Int,
        originalHeight: Int,
        fixAspectRatio: Boolean,
        aspectRatioX: Int,
        aspectRatioY: Int,
        reqWidth: Int,
        reqHeight: Int,
        flipHorizontally: Boolean,
        flipVertically: Boolean,
    ): BitmapSampled {
        val decoded = decodeSampledBitmap(
            context,
            uri,
            if (reqWidth > 0) reqWidth else originalWidth,
            if (reqHeight > 0) reqHeight else originalHeight,
        )
        val scale = if (originalWidth > 0) decoded.bitmap.width.toFloat() / originalWidth else 1f
        val points = FloatArray(cropPoints.size) { cropPoints[it] * scale }
        val cropped = processFromBitmap(
            decoded.bitmap, points, degreesRotated, fixAspectRatio, aspectRatioX, aspectRatioY,
            flipHorizontally, flipVertically,
        )
        if (cropped.bitmap !== decoded.bitmap) decoded.bitmap.recycle()
        return BitmapSampled(cropped.bitmap, decoded.sampleSize)
    }

    /** Cuts the crop window out of [bitmap], then rotates and flips it. */
    fun processFromBitmap(
        bitmap: Bitmap,
        cropPoints: FloatArray,
        degreesRotated: Int,
        fixAspectRatio: Boolean,
        aspectRatioX: Int,
        aspectRatioY: Int,
        flipHorizontally: Boolean,
        flipVertically: Boolean,
    ): BitmapSampled {
        val xs = cropPoints.filterIndexed { index, _ -> index % 2 == 0 }
        val ys = cropPoints.filterIndexed { index, _ -> index % 2 == 1 }
        val rect = Rect(
            xs.minOrNull()?.roundToInt()?.coerceAtLeast(0) ?: 0,
            ys.minOrNull()?.roundToInt()?.coerceAtLeast(0) ?: 0,
            xs.maxOrNull()?.roundToInt()?.coerceAtMost(bitmap.width) ?: bitmap.width,
            ys.maxOrNull()?.roundToInt()?.coerceAtMost(bitmap.height) ?: bitmap.height,
        )
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            // the longer side is cut down to the aspect ratio, around the centre
            if (rect.width() * aspectRatioY > rect.height() * aspectRatioX) {
                val width = rect.height() * aspectRatioX / aspectRatioY
                rect.inset((rect.width() - width) / 2, 0)
            } else {
                val height = rect.width() * aspectRatioY / aspectRatioX
                rect.inset(0, (rect.height() - height) / 2)
            }
        }
        if (rect.width() <= 0 || rect.height() <= 0) throw IOException("Empty crop window")
        val matrix = Matrix().apply {
            setRotate(degreesRotated.toFloat())
            postScale(if (flipHorizontally) -1f else 1f, if (flipVertically) -1f else 1f)
        }
        val cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true)
        return BitmapSampled(cropped, 1)
    }

    /** Scales [bitmap] to the requested size as [options] says; without one it is returned as it is. */
    fun applyTransform(
        bitmap: Bitmap,
        reqWidth: Int,
        reqHeight: Int,
        options: CropImageView.RequestSizeOptions,
    ): Bitmap {
        if (reqWidth <= 0 || reqHeight <= 0) return bitmap
        return when (options) {
            CropImageView.RequestSizeOptions.RESIZE_EXACT ->
                Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false)
            CropImageView.RequestSizeOptions.RESIZE_FIT, CropImageView.RequestSizeOptions.RESIZE_INSIDE -> {
                val scale = max(bitmap.width / reqWidth.toFloat(), bitmap.height / reqHeight.toFloat())
                if (scale > 1 || options == CropImageView.RequestSizeOptions.RESIZE_FIT) {
                    Bitmap.createScaledBitmap(
                        bitmap, (bitmap.width / scale).toInt(), (bitmap.height / scale).toInt(), false
                    )
                } else {
                    bitmap
                }
            }
            else -> bitmap
        }
    }

    /** Writes [bitmap] to [saveUri], or to a new file in the cache when there is none. */
    fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        saveUri: Uri?,
        format: Bitmap.CompressFormat,
        quality: Int,
    ): Uri {
        val uri = saveUri ?: Uri.fromFile(File.createTempFile("cropped", ".${format.name.lowercase()}", context.cacheDir))
        val stream = context.contentResolver.openOutputStream(uri, "wt") ?: throw IOException("Cannot write $uri")
        stream.use { bitmap.compress(format, quality, it) }
        return uri
    }
}
