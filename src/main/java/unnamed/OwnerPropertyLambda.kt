/*
 * A factory function that ignores the scope and parameters and returns the owner's context.
 */
package unnamed

class OwnerPropertyLambda(val owner: ContextFactoryDefinition) : Function2<Scope, ParametersHolder, Any?> {
            override fun invoke(scope: Scope, params: ParametersHolder): Any? {
                return owner.context
            }
        }
