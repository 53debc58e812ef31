/*
 * Factory that returns a new RxSchedulers on each call, ignoring the scope and parameters.
 */
package unnamed

class RxSchedulersFactory : Function2<Scope, ParametersHolder, RxSchedulers> {
    override fun invoke(scope: Scope, params: ParametersHolder): RxSchedulers =
        RxSchedulers()

    companion object {
        val instance = RxSchedulersFactory()
    }
}
