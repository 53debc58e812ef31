package com.evveria.base.datahandling

import io.reactivex.Observable

/**
 * Holds either data or an error; both default to null.
 */
data class Result<out T> (
    val data: T? = null,
    val error: Throwable? = null
)

/**
 * Wraps each item of a Retrofit call in a Result; a failure, an HTTP error included, becomes a
 * Result holding it, so the observer's onNext gets both.
 */
fun <T> Observable<out T?>.retrofitResponseToResult(): Observable<Result<T>> =
    map { Result<T>(it) }.onErrorReturn { Result(error = it) }
