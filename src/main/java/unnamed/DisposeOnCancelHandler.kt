package unnamed

class DisposeOnCancelHandler(
    val disposable: DisposableHandle
) : JobNode() {
    /**
     * Both completion paths dispose the handle.
     */
    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }

    override fun resume(cause: Throwable?) {
        disposable.dispose()
    }
}
