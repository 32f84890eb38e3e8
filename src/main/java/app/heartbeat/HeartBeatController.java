package app.heartbeat;

import com.google.android.gms.tasks.Task;

/** Gives access to the stored heartbeats. */
public interface HeartBeatController {
  /** Returns the Task that gives heart-beats as a string. */
  Task<String> getHeartBeatsHeader();
}
