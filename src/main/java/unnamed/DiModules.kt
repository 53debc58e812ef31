package unnamed

import com.evveria.mainapp.main.editprofile.EditProfileFragment

object DiModules {
    val module = createModule {
        // Registered as a single, so every request gets the same fragment instance.
        single<EditProfileFragment> {
            EditProfileFragment()
        }
        scope(ClassQualifier(EditProfileFragment::class), ModuleInitializer)
    }
}
