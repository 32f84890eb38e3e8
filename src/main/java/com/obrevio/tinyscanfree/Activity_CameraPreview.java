package com.obrevio.tinyscanfree;

/**
 * A camera screen of other versions of the app, kept by name because Activity_PageJob finishes it
 * (through instance) once the pages it handed over are saved. Nothing in this program starts it,
 * so instance stays null and that check passes by.
 */
public class Activity_CameraPreview extends BaseAnalyticsActivity {
    public static Activity_CameraPreview instance;
}
