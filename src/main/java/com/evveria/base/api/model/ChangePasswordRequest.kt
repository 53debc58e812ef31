/*
 * Moshi body carrying the current and new password under snake_case keys; both are required
 * non-null strings.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class ChangePasswordRequest(
	@Json(name = "current_password")
	val currentPassword: String,

	@Json(name = "new_password")
	val newPassword: String
)
