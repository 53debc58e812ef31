package unnamed;

import android.content.Context;

/**
 * Holds the application context together with two task runners, one for background work and one
 * for blocking work.
 */
public class ExecutorHolder {
  public final Context context;
  public final TaskRunner backgroundExecutor;
  public final TaskRunner blockingExecutor;

  public ExecutorHolder(
      Context context,
      TaskRunner backgroundExecutor,
      TaskRunner blockingExecutor) {
    this.context = context;
    this.backgroundExecutor = backgroundExecutor;
    this.blockingExecutor = blockingExecutor;
  }
}
