/*
 * Koin module scoping ForgotPasswordFragment and a MovieResultViewModel whose constructor argument
 * is resolved with get().
 */
package unnamed

import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment
import org.koin.androidx.fragment.dsl.fragment
import org.koin.androidx.viewmodel.dsl.viewModel

val forgotPasswordModule = module {
  scope<ForgotPasswordFragment> {
    fragment { ForgotPasswordFragment() }
    viewModel { MovieResultViewModel(get()) }
  }
}
