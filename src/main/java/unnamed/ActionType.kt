package unnamed

/**
 * What the cast action dialog does with the current title. PlayerActivity offers CAST_NOW,
 * CAST_NEXT, ADD_TO_QUEUE and PLAY_ON_PHONE; the detail screen's listener reads PLAY_NEXT and
 * PLAY_LATER.
 */
enum class ActionType {
    PLAY_ON_PHONE,
    PLAY_NEXT,
    PLAY_LATER,
    CAST_NOW,
    CAST_NEXT,
    ADD_TO_QUEUE
}
