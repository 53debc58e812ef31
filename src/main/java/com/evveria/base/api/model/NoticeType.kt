/*
 * Pairs each notice kind with an Int code: NATIVE is 0, WEB_VIEW is 1.
 */
package com.evveria.base.api.model

public enum class NoticeType(val value: Int) {
    NATIVE(0), WEB_VIEW(1)
}
