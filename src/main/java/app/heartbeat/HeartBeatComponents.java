/*
 * Registers one empty HeartBeatConsumer instance in the component set of HeartBeatConsumer.
 */
package app.heartbeat;

import app.components.Component;

/**
 * Provides the heartbeat consumer component.
 */
public abstract class HeartBeatComponents {

  public static Component<?> heartBeatComponent() {
    return Component.intoSet(new HeartBeatConsumer() {}, HeartBeatConsumer.class);
  }
}
