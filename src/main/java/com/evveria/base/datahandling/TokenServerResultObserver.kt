/*
 * Observer for Result streams that routes each item to one of two callbacks. A Result carrying
 * data goes to onSuccess. A Result without data, or an error from the stream itself, is turned
 * into an Error and passed to onError. Completion does nothing.
 */
package com.evveria.base.datahandling

import com.evveria.base.api.model.Error
import retrofit2.HttpException
import io.reactivex.observers.DisposableObserver

abstract class TokenServerResultObserver<T> : DisposableObserver<Result<T>>() {
    abstract fun onSuccess(success: T)
    abstract fun onError(error: Error)

    private fun convertError(error: Throwable?): Error {
        error?.printStackTrace()

        // HTTP failures keep their status code and append the response error body; every other
        // failure is COMMON_ERROR_CODE.
        return if (error is HttpException) {
            Error(error.code(), "${error.message} - ${error.cause?.message} \n ${error.response()?.errorBody()?.string()}", null, null)
        } else {
            Error(Error.COMMON_ERROR_CODE, "${error?.message} - ${error?.cause?.message}", null, null)
        }
    }

    final override fun onError(e: Throwable) {
        e.printStackTrace()
        onError(convertError(e))
    }

    /**
     * If both data and error are null, convertError(null) gives COMMON_ERROR_CODE with the message
     * "null - null".
     */
    final override fun onNext(data: Result<T>) {
        data.data?.let {
            onSuccess(it)
        } ?: onError(convertError(data.error))
    }

    final override fun onComplete() {}
}
