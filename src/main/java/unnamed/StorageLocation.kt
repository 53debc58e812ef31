/*
 * Two-valued enum that separates local storage from remote storage.
 */
package unnamed

enum class StorageLocation {
    LOCAL,
    REMOTE,
}
