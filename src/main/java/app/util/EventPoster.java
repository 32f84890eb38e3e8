package app.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers that pass events to EventBus.getDefault().post. They send either a bare name string or an
 * EventMessage when data is attached.
 */
public abstract class EventPoster {

    public static void postDeleteDoc() {
        EventBus.getDefault().post("deletedoc");
    }
    public static void postMaskChange() {
        EventBus.getDefault().post("maskchange");
    }
    /**
     * Pairs an event name with a string payload. Both fields are null until they are set.
     */
    public static class EventMessage {
        String name;
        String data;

        public String getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** The event name, as a download event's action. */
        public String getAction() {
            return name;
        }

        /** The payload, as a download event's image id. */
        public String getId() {
            return data;
        }
    }

    /** Numbering, like the footer, is drawn on the pages: the lists redraw them. */
    public static void notifyDataChanged() {
        postFooterChange();
    }

    public static void postDownloadImage() {
        EventBus.getDefault().post("downloadimage");
    }

    public static void postFooterChange() {
        EventBus.getDefault().post("footer_change");
    }

    public static void postConvertFolderChange() {
        EventBus.getDefault().post("convert_folder_change");
    }

    public static void postDownloadImageEvent(String uid) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setName("downloadimage");
        eventMessage.setData(uid);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * The event name is spelled as shown, and the percentage is passed as a string, not parsed.
     */
    public static void postSyncPrecent(String precent) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setName("syncprecent");
        eventMessage.setData(precent);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * A single boolean picks one of two distinct event names.
     */
    public static void postSyncResult(boolean isSuccess) {
        if (isSuccess) {
            EventBus.getDefault().post("syncsuccess");
        } else {
            EventBus.getDefault().post("syncfailed");
        }
    }
}
