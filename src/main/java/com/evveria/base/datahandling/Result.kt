package com.evveria.base.datahandling

/**
 * Holds either data or an error; both default to null.
 */
data class Result<out T> (
    val data: T? = null,
    val error: Throwable? = null
)
