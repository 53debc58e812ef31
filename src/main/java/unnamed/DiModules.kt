package unnamed

import com.evveria.mainapp.main.editprofile.EditProfileFragment

object DiModules {
    val module = createModule {
        // Registered as a factory, so every request gets a new fragment instance.
        factory<EditProfileFragment> {
            EditProfileFragment()
        }
        scope(ClassQualifier(EditProfileFragment::class), ModuleInitializer)
    }
}
