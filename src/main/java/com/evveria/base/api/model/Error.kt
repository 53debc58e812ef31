/*
 * Moshi model of an API error with a code, a message and optional update fields; the companion
 * holds fixed codes and a fallback message.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class Error(
    @Json(name = "error_code")
    val errorCode: Int?,
    @Json(name = "message")
    val message: String?,
    @Json(name = "update_url")
    val updateUrl: String?,
    @Json(name = "is_update_in_app")
    val isUpdateInApp: Boolean?,
) {
    companion object {
        /**
         * Generic code, paired with the retry message on the next line.
         */
        const val COMMON_ERROR_CODE = 999
        const val COMMON_ERROR_MESSAGE = "Network or Server have some error.\nPlease retry later!"

        const val HTTP_CUSTOM_ERROR_CODE = 400
        const val FORCE_UPDATE_ERROR_CODE = 526
        const val MAINTENANCE_ERROR_CODE = 503

        const val AUTHORIZE_ERROR_CODE = 401
    }
}
