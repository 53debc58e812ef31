package unnamed

import com.evveria.mainapp.main.detail.DetailFragment

object DetailModules {
    // Module that declares the scope bound to DetailFragment
    @JvmField
    val detailModule = ModuleFactory.createModule(false, false, { module: Module ->
        module.bindScope(ClassQualifier(DetailFragment::class), mx.b)
    }, 3)

}
