// Stand-in for Play services' Task (not served here), as far as the messaging stand-in needs
// it: a result that is already there when the task is handed out.
package com.google.android.gms.tasks;

public final class Task<T> {
  private final T result;
  private final Exception exception;

  private Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public static <T> Task<T> completed(T result) {
    return new Task<>(result, null);
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  public T getResult() {
    return result;
  }

  public Exception getException() {
    return exception;
  }

  public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
    listener.onComplete(this);
    return this;
  }

  public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
  }
}
