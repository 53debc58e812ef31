/*
 * Reads one batch for a transport context and sends it in a single request with that context's
 * extras. It then records the outcome back in the store. Loading, the no-backend path and the
 * outcome each run in their own guarded section, and the send itself runs between them.
 * RescheduleAction reaches the public scheduler field to queue a later attempt.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the events stored for a transport through its backend; the store is only touched inside
 * the guard, and a transient failure schedules another attempt.
 */
public final class NetworkRetryHandler {
  public final Context context;
  public final SynchronizationGuard guard;
  public final EventStore store;
  public final WorkScheduler scheduler;
  private final BackendRegistry backends;

  public NetworkRetryHandler(
      Context context,
      BackendRegistry backends,
      EventStore store,
      WorkScheduler scheduler,
      SynchronizationGuard guard) {
    this.context = context;
    this.backends = backends;
    this.store = store;
    this.scheduler = scheduler;
    this.guard = guard;
  }

  public void upload(TransportContext task, int attempt) {
    Iterable<PersistedEvent> events = guard.runCriticalSection(() -> store.loadBatch(task));
    // An empty batch returns at once, with no backend lookup and nothing scheduled.
    if (!events.iterator().hasNext()) {
      return;
    }
    TransportBackend backend = backends.get(task.getBackendName());
    if (backend == null) {
      // Nobody can send these events, so they are dropped as failed.
      guard.runCriticalSection(() -> {
        store.recordFailure(events);
        return null;
      });
      return;
    }
    List<EventInternal> batch = new ArrayList<>();
    for (PersistedEvent event : events) {
      batch.add(event.getEvent());
    }
    // The send runs outside the guard, so the guard is not held during the network call.
    BackendResponse response =
        backend.send(BackendRequest.builder().setEvents(batch).setExtras(task.getExtras()).build());
    guard.runCriticalSection(() -> {
      // TRANSIENT_ERROR marks the events failed and schedules attempt + 1 with the force flag set,
      // so attempt 2 becomes 3. Every other status, fatal errors included, goes to recordSuccess.
      if (response.getStatus() == BackendResponse.Status.TRANSIENT_ERROR) {
        store.recordFailure(events);
        scheduler.schedule(task, attempt + 1, true);
      } else {
        store.recordSuccess(events);
        // Only OK sets the next allowed call time: now plus the backend's wait, so a 5000 ms wait
        // pushes it five seconds out.
        if (response.getStatus() == BackendResponse.Status.OK) {
          store.recordNextCallTime(
              task, System.currentTimeMillis() + response.getNextRequestWaitMillis());
        }
      }
      return null;
    });
  }
}
