package unnamed

import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment

/**
 * Registers ForgotPasswordFragment under its own scope.
 */
val forgotPasswordModule = module {
  scope<ForgotPasswordFragment> {
    fragment { ForgotPasswordFragment() }
  }
}
