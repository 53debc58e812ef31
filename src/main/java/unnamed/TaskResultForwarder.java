/*
 * Copies a finished Task's result or exception onto a TaskCompletionSource and returns null.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class TaskResultForwarder implements Continuation {
  public final TaskCompletionSource completionSource;

  @Override
  public Object then(Task t) {
    if (t.isSuccessful()) {
      // The try-set calls leave an already completed source unchanged instead of throwing.
      completionSource.trySetResult(t.getResult());
    } else {
      Exception err = t.getException();
      // A failed task without an exception causes a NullPointerException here.
      Objects.requireNonNull(err);
      completionSource.trySetException(err);
    }
    return null;
  }

  public TaskResultForwarder(TaskCompletionSource cs) {
    this.completionSource = cs;
  }
}
