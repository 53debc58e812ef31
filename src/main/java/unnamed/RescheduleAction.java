/*
 * Wraps a scheduling call as a critical section, so it can run through the handler's guard.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/** Schedules the next attempt of an upload that could not run now. */
public final class RescheduleAction implements SynchronizationGuard.CriticalSection<Object> {
  private final NetworkRetryHandler manager;
  private final TransportContext task;
  private final int attempt;

  public RescheduleAction(NetworkRetryHandler manager, TransportContext task, int attempt) {
    this.manager = manager;
    this.task = task;
    this.attempt = attempt;
  }

  @Override
  public Object execute() {
    // Schedules attempt + 1 without the force flag that NetworkRetryHandler passes on a transient
    // error, so attempt 0 schedules attempt 1.
    manager.scheduler.schedule(task, attempt + 1);
    return null;
  }
}
