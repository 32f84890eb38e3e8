/*
 * Value object holding one user agent and its list of used dates; the constructor rejects null for
 * either field. equals accepts any HeartBeatResult whose agent and dates are equal, and hashCode
 * mixes the same two fields, so equal results hash alike.
 */
package app.heartbeat;

import java.util.List;

/**
 * Immutable implementation of {@link HeartBeatResult}.
 */
final class AutoValueHeartBeatResult extends HeartBeatResult {
  private final String userAgent;
  private final List<String> usedDates;

  AutoValueHeartBeatResult(String userAgent, List<String> usedDates) {
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    if (usedDates == null) {
      throw new NullPointerException("Null usedDates");
    }
    // The list is stored as passed, not copied, so later changes by the caller show through
    // getUsedDates and change equals and hashCode.
    this.usedDates = usedDates;
  }

  @Override
  public List<String> getUsedDates() {
    return usedDates;
  }

  /**
   * Returns the user agent set in the constructor.
   *
   * @return userAgent {@link String}
   */
  @Override
  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof HeartBeatResult) {
      // Compares through the getters, so a different HeartBeatResult subclass with the same values
      // counts as equal.
      HeartBeatResult that = (HeartBeatResult) o;
      return (this.userAgent.equals(that.getUserAgent()))
          && (this.usedDates.equals(that.getUsedDates()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= userAgent.hashCode();
    h$ *= 1000003;
    h$ ^= usedDates.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "HeartBeatResult{"
        + "userAgent="
        + userAgent
        + ", "
        + "usedDates="
        + usedDates
        + "}";
  }
}
