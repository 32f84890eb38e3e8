/*
 * Keeps the latest orientation from OrientationSensor and, on each change, sends an empty message
 * with what = 0 to the handler. The receiver then reads the value through getOrientation, getState
 * or getRotation, which all return the same field.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class OrientationReporter extends OrientationSensor {

    Context context;
    Handler messageHandler;
    int orientation;

    public OrientationReporter(Context c, Handler h) {
        super(c, h);
        this.context = c;
        this.messageHandler = h;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
        Message msg = new Message();
        msg.what = 0;
        messageHandler.sendMessage(msg);
    }

    public int getOrientation() {
        return orientation;
    }

    /** The latest orientation, 0 to 3. */
    public int getState() {
        return orientation;
    }

    public int getRotation() {
        return orientation;
    }
}
