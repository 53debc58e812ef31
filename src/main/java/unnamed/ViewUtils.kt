package unnamed

/**
 * Shared helpers that the screens, the dependency graph and the coroutine pieces call as
 * ViewUtils.x. One section per area.
 */
object ViewUtils {

    // ---------------------------------------------------------------- coroutines


    // ---------------------------------------------------------------- dependency injection


    // ---------------------------------------------------------------- views


    // ---------------------------------------------------------------- device and user


    // ---------------------------------------------------------------- episodes and playback

}
