package app.heartbeat;

/** Exposes the information of the HeartBeat Data. */
public interface HeartBeatInfo {

  /**
   * All possible heartbeat statuses, each with an integer value.
   */
  enum HeartBeatCode {
    /**
     * Values run from 0 to 3; HeartBeatControllerImpl only ever returns NONE or GLOBAL.
     */
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int value;

    HeartBeatCode(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * Returns the current heartbeat status of this client.
   *
   * @param heartBeatTag tag of the caller asking for the status
   * @return the current {@link HeartBeatCode}
   */
  HeartBeatCode getHeartBeatCode(String heartBeatTag);


}
