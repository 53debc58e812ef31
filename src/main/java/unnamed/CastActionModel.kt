/*
 * Value holder pairing a title with an ActionType, compared field by field.
 */
package unnamed

data class CastActionModel(
    val title: String,
    val action: ActionType
)
