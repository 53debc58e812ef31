/*
 * Runs one upload attempt for a transport context. It first runs the store cleanup inside the
 * guard's critical section, then checks the active network and either uploads or hands off to a
 * reschedule action. A SynchronizationException schedules the next attempt number, and the
 * completion callback runs on every path.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

public final class RetryTask implements Runnable {
  public final NetworkRetryHandler manager;
  public final TransportContext task;
  public final int attempt;
  public final Runnable onComplete;

  @Override
  public final void run() {
    try {
      // Cleanup runs before the connectivity check, so it happens whether or not an upload
      // follows.
      manager.guard.runCriticalSection(manager.store::cleanUp);
      NetworkInfo networkInfo =
          ((ConnectivityManager) manager.context.getSystemService(Context.CONNECTIVITY_SERVICE))
              .getActiveNetworkInfo();
      if (networkInfo == null || !networkInfo.isConnected()) {
        // Without a connection the task is rescheduled instead of uploaded.
        manager.guard.runCriticalSection(new RescheduleAction(manager, task, attempt));
      } else {
        manager.upload(task, attempt);
      }
    } catch (SynchronizationException e) {
      // For example, a failed attempt 2 is scheduled again as attempt 3.
      manager.scheduler.schedule(task, attempt + 1);
    } finally {
      // Running the callback in finally means it still runs if the upload or the cleanup throws.
      onComplete.run();
    }
  }

  public RetryTask(NetworkRetryHandler manager, TransportContext task, int attempt, Runnable onComplete) {
    this.manager = manager;
    this.task = task;
    this.attempt = attempt;
    this.onComplete = onComplete;
  }
}
