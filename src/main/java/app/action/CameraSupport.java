package app.action;

/**
 * The camera screen (AutoCameraActivity) declares a field of this type but never sets nor reads
 * it; the type has no members.
 */
public class CameraSupport {
}
