/*
 * Holds a DI module whose definition, run by createModule, binds the ChangePasswordScope
 * definition to a class qualifier for ChangePasswordFragment.
 */
package unnamed

import com.evveria.mainapp.main.changepassword.ChangePasswordFragment

object ChangePasswordModule {
    val module: DiModule = createModule(false, false, ChangePasswordModuleDefinition)

    private object ChangePasswordModuleDefinition : (DiModule) -> Unit {
        override operator fun invoke(module: DiModule) {
            module.bindScope(
                ClassQualifier(ChangePasswordFragment::class),
                ChangePasswordScope
            )
        }

    }
}
