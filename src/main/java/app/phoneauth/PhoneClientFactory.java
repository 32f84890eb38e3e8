package app.phoneauth;

import android.content.Context;

import com.google.android.gms.internal.auth_api_phone.zzab;

/**
 * Factory for creating {@link PhoneClient} instances.
 * <p>
 * <b>Example:</b>
 *
 * <pre>
 * PhoneClient client = PhoneClientFactory.createClient(context);
 * </pre>
 */
public abstract class PhoneClientFactory {

    /**
     * Creates a {@link PhoneClient} instance.
     *
     * @param context the context to bind the client
     * @return a new {@link PhoneClient} instance
     */
    public static PhoneClient createClient(Context context) {
        // Every call builds a new zzab for the given context; nothing is cached or shared between
        // calls.
        return new zzab(context);
    }
}
