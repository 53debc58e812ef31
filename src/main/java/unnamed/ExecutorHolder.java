/*
 * Bundles an Android Context with a background executor and a blocking executor so they can be
 * passed around as one immutable value.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public class ExecutorHolder {
  public final Context context;
  public final Executor backgroundExecutor;
  public final Executor blockingExecutor;

  public ExecutorHolder(
      Context context,
      Executor backgroundExecutor,
      Executor blockingExecutor) {
    this.context = context;
    this.backgroundExecutor = backgroundExecutor;
    this.blockingExecutor = blockingExecutor;
  }
}
