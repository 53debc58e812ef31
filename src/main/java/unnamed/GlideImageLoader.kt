package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Entry point of image loading: Glide's request manager for a context or a fragment. */
object GlideImageLoader {
    fun with(context: Context): RequestManager = Glide.with(context)

    fun fromContext(context: Context): RequestManager = Glide.with(context)

    fun fromFragment(fragment: Fragment): RequestManager = Glide.with(fragment)
}
