/*
 * Turns raw accelerometer samples into a screen orientation of 0 to 3 quarter turns and passes
 * changes to the subclass through onOrientationChanged. start resets the inner estimator and
 * registers it with the SensorManager on the given handler; stop unregisters it. Both do nothing
 * when the device has no accelerometer. For each sample the estimator applies a low-pass filter,
 * derives a pitch and a rotation angle, and proposes the nearest quarter turn. It reports that
 * proposal only after several hold times have passed. lock guards the estimator state and the
 * registered flag.
 */
package app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public abstract class OrientationSensor {
    /**
     * Starts at -1; isTiltAcceptable applies its 23-degree border rules only when this is 0 or
     * more.
     */
    private int currentOrientation = -1;
    /**
     * Guards the estimator fields and registered; onSensorChanged releases it before calling
     * onOrientationChanged.
     */
    private final Object lock = new Object();
    private Handler handler;
    private SensorManager sensorManager;
    private int samplingPeriod;
    private Sensor accelerometer;

    private OrientationEstimator listener;
    /**
     * True while listener is registered, so repeated start or stop calls do nothing.
     */
    private boolean registered;

    /**
     * Consumes accelerometer events and keeps the filter state, the pitch history and the proposal
     * timers; reset clears all of them.
     */
    final class OrientationEstimator implements SensorEventListener {

        /**
         * Ring buffer length; one slot always holds the Long.MIN_VALUE end marker, so at most 39
         * readings are kept.
         */
        private static final int HISTORY_SIZE = 40;

        /**
         * A pitch beyond ±75 degrees stops any proposal; readings at or above +75 also feed the
         * lying-flat check.
         */
        private static final float PITCH_THRESHOLD_DEGREES = 75;

        /**
         * Event timestamps are in nanoseconds, so every millisecond constant is multiplied by this
         * before a comparison.
         */
        private static final long NS_PER_MS = 1000000;

        /**
         * The hold times checked by isOrientationStable: a new proposal must last 40 ms, and 500
         * ms, 300 ms and 500 ms must have passed since the last lying-flat time, the last pitch
         * swing and the last shake.
         */
        private static final long PROPOSAL_SETTLE_TIME_MS = 40;

        private static final long MIN_ORIENTATION_HOLD_TIME_MS = 500;

        private static final long PITCH_HOLD_TIME_MS = 300;

        private static final long SHAKE_DETECT_TIME_MS = 500;

        /**
         * How far back the history must show a high pitch for the device to count as lying flat.
         */
        private static final long FLAT_TIME_MS = 1000;

        /**
         * A gap longer than this between samples counts as stale and resets the estimator.
         */
        private static final long ACCELEROMETER_TIMEOUT_MS = 1000;
        /**
         * A filtered magnitude outside these bounds, 4 m/s² either side of standard gravity
         * 9.80665, marks a shake.
         */
        private static final float MIN_ACCELERATION_MAGNITUDE = 5.80665f;
        private static final float MAX_ACCELERATION_MAGNITUDE = 13.80665f;

        // pitch readings in degrees and their timestamps, as a ring buffer
        private final float[] pitchHistory = new float[HISTORY_SIZE];
        private final long[] pitchHistoryTimes = new long[HISTORY_SIZE];

        /**
         * Previous filter output; the first sample after a reset is stored here unfiltered to seed
         * the filter.
         */
        private float lastFilteredX, lastFilteredY, lastFilteredZ;

        /**
         * Slot the next reading goes into; it always holds the end marker.
         */
        private int currentHistoryIndex;

        private long timestampOfLastAccel;
        /**
         * Last orientation handed out, or -1; reset sets -1 so the next stable value is reported
         * even if it equals the earlier one.
         */
        private int reportedOrientation;
        /**
         * Current proposal, 0 to 3, or -1 when there is none.
         */
        private int currentCalculatedOrientation;
        private long currentProposedOrientationTime;
        private long currentRawOrientationTime;
        private long mostRecentLargeTiltTime;
        /**
         * Holds event.timestamp in nanoseconds, like the other times.
         */
        private long timeOfLastShakeEventMs;


        /**
         * Runs on the handler passed to registerListener. Each sample is filtered and turned into
         * a pitch and a quarter-turn proposal. The proposal is copied to reportedOrientation when
         * it is -1 or when isOrientationStable holds. The callback fires outside the lock, and
         * only for a change to a value of 0 or more.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            int oldOrientation;
            int orientation;

            synchronized (lock) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                boolean skipSample = true;

                // After reset, timestampOfLastAccel is Long.MIN_VALUE, so the following sample
                // also takes this branch and only seeds the filter; at least two in-order samples
                // are needed before any proposal.
                if (event.timestamp < timestampOfLastAccel
                        || event.timestamp > timestampOfLastAccel + ACCELEROMETER_TIMEOUT_MS * NS_PER_MS
                        || (x == 0.0d && y == 0.0d && z == 0.0d)) {
                    // out-of-order, stale or empty sample: start over
                    reset();
                } else {
                    // Gap in milliseconds, since the timestamps are in nanoseconds.
                    final float timeSinceLastAccel = (event.timestamp - timestampOfLastAccel)
                            * 0.000001f;
                    // low-pass filter
                    final float filterConst = 200 ;
                    // Smoothing weight dt/(200+dt): with dt = 20 ms it is 20/220 ≈ 0.09, so the
                    // filtered value moves about 9% toward the raw reading. Longer gaps give the
                    // new reading more weight.
                    final float tsConst = timeSinceLastAccel / (filterConst + timeSinceLastAccel);
                    x = (x - lastFilteredX) * tsConst + lastFilteredX;
                    y = (y - lastFilteredY) * tsConst + lastFilteredY;
                    z = (z - lastFilteredZ) * tsConst + lastFilteredZ;
                    skipSample = false;
                }
                // Stored for every sample, reset or not, so the next call measures its gap from
                // this one.
                timestampOfLastAccel = event.timestamp;
                lastFilteredX = x;
                lastFilteredY = y;
                lastFilteredZ = z;

                if (!skipSample) {

                    final float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
                    // A vector shorter than 1 m/s² gives no usable direction, so any proposal is
                    // dropped.
                    if (magnitude < 1.0F) {
                        clearPredictedOrientation();
                    } else {
                        if (isAccelerating(magnitude)) {
                            timeOfLastShakeEventMs = event.timestamp;
                        }

                        // Pitch from the share of the vector along z: +90 with all of it on +z,
                        // -90 with all of it on -z, and 0 when it lies in the x–y plane.
                        final int pitch = (int) Math
                                .round(Math.asin(z / magnitude) * 57.29578f /* radian ==> degree */);
                        // Added before the two history checks, so both see this reading as their
                        // newest entry.
                        addPitchReading(event.timestamp, pitch);
                        if (isOrientationAngleAcceptable(event.timestamp)) {
                            mostRecentLargeTiltTime = event.timestamp;
                        }
                        if (isTiltAngleAcceptable(event.timestamp, pitch)) {
                            currentRawOrientationTime = event.timestamp;
                        }
                        // Past ±75 degrees no angle is computed and the proposal is dropped.
                        if (Math.abs(pitch) > PITCH_THRESHOLD_DEGREES) {
                            clearPredictedOrientation();
                        } else {
                            // Angle of the x–y part of the vector, brought into 0..359 on the next
                            // line: x = 0, y = 9.8 gives 0, and x = 9.8, y = 0 gives 90.
                            int orientationAngle = (int) Math.round(-Math.atan2(-x, y) * 57.29578f/* radian ==> degree */);
                            orientationAngle = orientationAngle < 0 ? orientationAngle + 360 : orientationAngle;
                            // nearest quarter turn: 0..3
                            int proposedOrientation = (orientationAngle + 45) / 90;
                            // Angles 315..359 give 4 and wrap to 0: 300 gives 345/90 = 3, while
                            // 320 gives 365/90 = 4, which becomes 0.
                            if (proposedOrientation == 4) {
                                proposedOrientation = 0;
                            }
                            // If either check fails, the proposal is dropped rather than the
                            // earlier one being kept.
                            if (!isPitchAcceptable(proposedOrientation, pitch)
                                    || !isTiltAcceptable(proposedOrientation,
                                    orientationAngle)) {
                                clearPredictedOrientation();
                            } else {
                                updateCandidateOrientation(event.timestamp,
                                        proposedOrientation);
                            }
                        }
                    }
                }
                // A dropped proposal (-1) is copied at once, so reportedOrientation can fall to -1
                // without a callback; a later return to the same quarter turn then fires the
                // callback again.
                oldOrientation = reportedOrientation;
                if (currentCalculatedOrientation < 0
                        || isOrientationStable(event.timestamp)) {
                    reportedOrientation = currentCalculatedOrientation;
                }
                orientation = reportedOrientation;

            }
            if (orientation != oldOrientation
                    && orientation >= 0) {
                OrientationSensor.this.onOrientationChanged(orientation);
            }
        }

        /**
         * @return true if enough time has passed since the last proposal change, the device
         * lying flat, a pitch swing and strong acceleration
         */
        private boolean isOrientationStable(long timestamp) {
            // Times still at Long.MIN_VALUE lie far in the past, so they never block.
            if (timestamp < currentProposedOrientationTime + PROPOSAL_SETTLE_TIME_MS * NS_PER_MS) {
                return false;
            }
            if (timestamp < mostRecentLargeTiltTime + MIN_ORIENTATION_HOLD_TIME_MS * NS_PER_MS) {
                return false;
            }
            if (timestamp < currentRawOrientationTime + PITCH_HOLD_TIME_MS * NS_PER_MS) {
                return false;
            }
            return timestamp >= timeOfLastShakeEventMs + SHAKE_DETECT_TIME_MS * NS_PER_MS;
        }

        /**
         * @return true if the pitch has stayed at or above the threshold for the last second
         */
        private boolean isOrientationAngleAcceptable(long timestamp) {
            // Walks from newest to oldest. Any reading below 75 fails, and the first reading at
            // least 1 s old succeeds. Running out of history fails, so the 39 stored readings must
            // span a second.
            for (int i = currentHistoryIndex; (i = nextPitchHistoryIndex(i)) >= 0; ) {
                if (pitchHistory[i] < PITCH_THRESHOLD_DEGREES) {
                    return false;
                }
                if (pitchHistoryTimes[i] + FLAT_TIME_MS * NS_PER_MS <= timestamp) {
                    return true;
                }
            }

            return false;
        }

        /**
         * @return true if the pitch rose by at least 20 degrees within the recent history
         */
        private boolean isTiltAngleAcceptable(long timestamp, float pitch) {
            // Walks from newest to oldest within the last 300 ms. The newest entry is the current
            // reading and never passes: with readings 30 then 55 and a current pitch of 55, 55
            // fails and 30 + 20 ≤ 55 passes.
            for (int i = currentHistoryIndex; (i = nextPitchHistoryIndex(i)) >= 0; ) {
                if (pitchHistoryTimes[i] + PITCH_HOLD_TIME_MS * NS_PER_MS < timestamp) {
                    return false;
                }
                if (pitchHistory[i] + 20f <= pitch) {
                    return true;
                }
            }
            return false;
        }

        /**
         * @return false if the angle lies too close to the border with a neighbouring
         * orientation of the current one
         */
        private boolean isTiltAcceptable(int orientation,
                                         int exactOrientation) {
            // With the current orientation at 1 (centre 90), proposal 1 is kept only from 67 to
            // 113 degrees, 2 only from 157 up, and 0 only up to 23 or from 315. Proposal 3 is
            // never limited. Example: with current 0, an angle of 60 proposes 1 but fails the 67
            // lower bound.
            final int ADJACENT_ORIENTATION_ANGLE_GAP = 23;
            final int lowerBound = (orientation * 90)
                    - ADJACENT_ORIENTATION_ANGLE_GAP;
            final int upperBound = (orientation * 90)
                    + ADJACENT_ORIENTATION_ANGLE_GAP;

            if (currentOrientation >= 0) {
                if (orientation == currentOrientation
                        || orientation == (currentOrientation + 1) % 4) {
                    if (orientation == 0) {
                        if (exactOrientation >= 315
                                && exactOrientation < lowerBound + 360) {
                            return false;
                        }
                    } else {
                        if (exactOrientation < lowerBound) {
                            return false;
                        }
                    }

                }
                if (orientation != currentOrientation
                        && orientation != (currentOrientation + 3) % 4) {
                    return true;
                }
                if (orientation == 0) {
                    if (exactOrientation <= 45
                            && exactOrientation > upperBound) {
                        return false;
                    }
                } else {
                    if (exactOrientation > upperBound) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * @return true if the pitch lies in the accepted range for the orientation
         */
        private boolean isPitchAcceptable(int orientation, int pitch) {
            // Allowed pitch per quarter turn, indexed by orientation 0 to 3: the lower bound is
            // -25 for all four, the upper bounds are 70, 65, 60 and 65. A pitch of 62 passes for
            // 0, 1 and 3 but fails for 2.
            final int[][] goodPitches = {{-25, 70},
                    {-25, 65},
                    {-25, 60},
                    {-25, 65}};

            final int[] orientationPitches = goodPitches[orientation];
            if (pitch < orientationPitches[0]
                    || pitch > orientationPitches[1]) {
                return false;
            } else {
                return true;
            }
        }

        private void updateCandidateOrientation(long timestamp,
                                                int orientation) {
            // Only a change restarts the settle timer, so a proposal repeated on every sample
            // keeps its first timestamp.
            if (currentCalculatedOrientation != orientation) {
                currentCalculatedOrientation = orientation;
                currentProposedOrientationTime = timestamp;
            }
        }

        private void clearPredictedOrientation() {
            currentCalculatedOrientation = -1;
            currentProposedOrientationTime = Long.MIN_VALUE;
        }

        /**
         * Returns the index of the next (older) pitch history index
         */
        private int nextPitchHistoryIndex(int index) {
            // Steps back one slot, wrapping from 0 to 39, and returns -1 at the end marker. After
            // a full wrap that marker is the slot being filled, so a walk never visits a reading
            // twice.
            index = (index == 0 ? HISTORY_SIZE : index) - 1;
            return pitchHistoryTimes[index] != Long.MIN_VALUE ? index : -1;
        }

        /**
         * Called by start before registering, and whenever a sample is out of order, more than 1 s
         * late or all zero.
         */
        private void reset() {
            timestampOfLastAccel = Long.MIN_VALUE;
            reportedOrientation = -1;
            currentRawOrientationTime = Long.MIN_VALUE;
            mostRecentLargeTiltTime = Long.MIN_VALUE;
            timeOfLastShakeEventMs = Long.MIN_VALUE;
            clearPredictedOrientation();
            clearPitchHistory();
        }

        private void clearPitchHistory() {
            // Marking slot 0 and starting at 1 empties the history: a walk from 1 reaches slot 0
            // and stops.
            pitchHistoryTimes[0] = Long.MIN_VALUE;
            currentHistoryIndex = 1;
        }

        private void addPitchReading(long timeNanos, float cd) {
            pitchHistory[currentHistoryIndex] = cd;
            pitchHistoryTimes[currentHistoryIndex] = timeNanos;
            // Advancing also stamps the next slot as the end marker, which overwrites the oldest
            // reading once the buffer is full.
            currentHistoryIndex = (currentHistoryIndex + 1)
                    % HISTORY_SIZE;
            pitchHistoryTimes[currentHistoryIndex] = Long.MIN_VALUE;
        }

        // true if the acceleration magnitude is far from gravity
        private boolean isAccelerating(float magnitude) {
            return magnitude < MIN_ACCELERATION_MAGNITUDE
                    || magnitude > MAX_ACCELERATION_MAGNITUDE;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public OrientationSensor(Context context, Handler handler) {
        // Uses SENSOR_DELAY_UI as the sampling period.
        this(context, handler, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * @param samplingPeriod sensor delay passed to registerListener
     */
    public OrientationSensor(Context context, Handler handler, int samplingPeriod) {
        // Sensor events arrive on this handler's thread, because start passes it to
        // registerListener.
        this.handler = handler;
        this.sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);

        this.samplingPeriod = samplingPeriod;

        this.accelerometer = sensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer, listener stays null; start and stop test accelerometer first
        // for that reason.
        if (accelerometer == null) {
            // 方向感应会被禁用
            return;
        }

        listener = new OrientationEstimator();
    }

    /**
     * Called with 0 to 3, on the thread that delivers sensor events, whenever the reported
     * orientation changes.
     */
    public abstract void onOrientationChanged(int orientation);

    public void stop() {
        synchronized (lock) {
            if (accelerometer == null) {
                return;
            }
            if (this.registered) {
                sensorManager.unregisterListener(listener);
                this.registered = false;
            }
        }
    }

    public void start() {
        synchronized (lock) {
            if (accelerometer == null) {

                return;
            }
            if (!this.registered) {
                // Resetting before registering keeps state from an earlier session out of the new
                // samples.
                listener.reset();
                sensorManager.registerListener(listener, accelerometer,
                        samplingPeriod, handler);
                this.registered = true;
            }
        }
    }

}
