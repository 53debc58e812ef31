/*
 * Registers a ChangePasswordViewModel definition, built by ChangePasswordViewModelFactory, in the
 * given scope, then passes the same definition to ViewUtils.registerDefinition.
 */
package unnamed


object ChangePasswordScopeDefinition : Function1<KoinScopeDsl, Unit> {
    override fun invoke(scope: KoinScopeDsl) {
        val definition = KoinDefinitionBuilder(scope.koinScope, ChangePasswordViewModel::class, null, ChangePasswordViewModelFactory, 2, emptyList(), KoinOptions(false, false))
        scope.koinScope.register(definition)
        ViewUtils.registerDefinition(definition)
    }
}
