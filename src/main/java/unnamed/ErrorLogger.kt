/*
 * Koin logger set to Level.NONE; any log call that reaches it goes to stderr.
 */
package unnamed

class ErrorLogger : KoinLogger(Level.NONE) {
    override fun log(level: Level, msg: String) {
        System.err.println("should not see this - $level - $msg")
    }
}
