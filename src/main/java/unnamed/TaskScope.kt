package unnamed

/**
 * Adds no members of its own; a TaskScope is simply a BackgroundJob.
 */
interface TaskScope : BackgroundJob {
}
