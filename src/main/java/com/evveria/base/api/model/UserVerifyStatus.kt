/*
 * Integer codes for verification state: 0 for not verified, 1 for verified.
 */
package com.evveria.base.api.model

enum class UserVerifyStatus(val status: Int) {
    NOT_VERIFY(0),
    VERIFIED(1)
}
