/*
 * Ranks by Int weight: TOP1 holds 3, descending to NORMAL at 0.
 */
package com.evveria.base.api.model

enum class TopComment(val top: Int) {
    TOP1(3),
    TOP2(2),
    TOP3(1),
    NORMAL(0)
}
