package unnamed

/**
 * Adds no members of its own; a CompletableJob is simply a BackgroundJob.
 */
interface CompletableJob : BackgroundJob {
}
