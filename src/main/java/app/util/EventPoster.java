package app.util;

import la.c_2;

/**
 * Static helpers that pass events to c_2.c().k. They send either a bare name string or an
 * EventMessage when data is attached.
 */
public abstract class EventPoster {

    public static void postDeleteDoc() {
        c_2.c().k("deletedoc");
    }
    public static void postMaskChange() {
        c_2.c().k("maskchange");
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
    }

    public static void postDownloadImage() {
        c_2.c().k("downloadimage");
    }

    public static void postFooterChange() {
        c_2.c().k("footer_change");
    }

    public static void postConvertFolderChange() {
        c_2.c().k("convert_folder_change");
    }

    public static void postDownloadImageEvent(String uid) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setName("downloadimage");
        eventMessage.setData(uid);
        c_2.c().k(eventMessage);
    }

    /**
     * The event name is spelled as shown, and the percentage is passed as a string, not parsed.
     */
    public static void postSyncPrecent(String precent) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setName("syncprecent");
        eventMessage.setData(precent);
        c_2.c().k(eventMessage);
    }

    /**
     * A single boolean picks one of two distinct event names.
     */
    public static void postSyncResult(boolean isSuccess) {
        if (isSuccess) {
            c_2.c().k("syncsuccess");
        } else {
            c_2.c().k("syncfailed");
        }
    }
}
