package app.util;

/**
 * AppUtils under the name some screens call it by; every helper is AppUtils'.
 */
public abstract class AdUtils extends AppUtils {
}
