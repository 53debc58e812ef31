package com.evveria.base.api.model

import unnamed.cm1

/**
 * Request body pairing the current password with the new one.
 */
data class ChangePasswordRequest(
	@field:cm1(name = "current_password")
	val currentPassword: String,

	@field:cm1(name = "new_password")
	val newPassword: String
)
