package webdav;

import io.milton.http.fs.NullSecurityManager;

/**
 * The WiFi transfer's security: the scans folder is shared with the devices on the same WiFi,
 * which reach it at the address the me tab shows, with no login, as the settings screen's
 * transfer shares it (NullSecurityManager).
 */
public class SimpleSecurityManager extends NullSecurityManager {
}
