package unnamed

import com.evveria.mainapp.main.detail.DetailFragment

object AppModules2 {
    // Module that declares the scope bound to DetailFragment
    @JvmField
    val detailModule = k92.c(false, false, { module: i92 ->
        module.b(ClassQualifier(DetailFragment::class), mx.b)
    }, 3)

}
