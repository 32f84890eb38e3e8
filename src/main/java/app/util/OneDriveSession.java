package app.util;

/**
 * A signed-in OneDrive connection, handed to the backup screen when sign-in succeeds.
 */
public class OneDriveSession {
}
