/*
 * Holds two static methods that take a callback and a flag and do nothing with them.
 */
package unnamed;

public final class CallbackFlags {
  // Intentionally empty.
  public static void enableTrack(com.applovin.exoplayer2.q.a trackCallback, boolean left) {}

  // Intentionally empty.
  public static void disableTrack(com.applovin.exoplayer2.q.a trackCallback, boolean left) {}
}
