// Stand-in for the crash-reporting client (a cloud service that can't be had here): it writes
// what it is given to the log.
package reporting;

import android.util.Log;

public final class CrashReporter {
  private static final CrashReporter INSTANCE = new CrashReporter();

  public static CrashReporter getInstance() {
    return INSTANCE;
  }

  public void recordException(Throwable throwable) {
    Log.e("CrashReporter", "recorded", throwable);
  }
}
