/*
 * Base for nodes registered on a JobSupport job. dispose detaches the node: it unlinks itself when
 * the job's state holds a node list, or it swaps a state that is this node for DISPOSED.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle

abstract class JobNode : NodeBase(), DisposableHandle, JobHandle {
    lateinit var job: JobSupport

    override fun dispose() {
        val currentJob = job
        while (true) {
            val state = currentJob.getState()
            if (state !is JobNode) {
                if (state is JobHandle && state.list != null) {
                    remove()
                }
                return
            }
            if (state !== this) {
                return
            }
            // A failed swap means the state changed in the meantime, so the loop reads it again.
            if (JobSupport.stateUpdater.compareAndSet(currentJob, state, JobStates.DISPOSED)) {
                return
            }
        }
    }

    override val list: NodeList?
        get() = null

    override val isActive: Boolean
        get() = true

    override fun toString(): String =
        "${javaClass.simpleName}@$hexAddress[job@${job.hexAddress}]"
}
