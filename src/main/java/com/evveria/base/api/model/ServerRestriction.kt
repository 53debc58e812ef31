package com.evveria.base.api.model

import unnamed.JsonField

/**
 * Both fields are nullable, so a missing is_restriction reads as null.
 */
data class ServerRestriction(
    @field:JsonField(name = "label")
    val label : String?,
    @field:JsonField(name = "is_restriction")
    val isRestriction : Boolean?
)
