package app.phoneauth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.common.api.internal.o_2;
import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.internal.auth_api_phone.zzw;

/**
 * Builder implementation for the Phone API client.
 */
final class PhoneClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {

    /**
     * Instantiate a client object.
     *
     * @param context    The context under which this client is being built
     * @param looper     The looper passed on to the client
     * @param options    The client settings
     * @param apiOptions API-specific options (not used by the client)
     * @param callbacks  The connection callbacks
     * @param listener   The connection failure listener
     * @return A client object for the requested service
     */
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 buildClient(
            final Context context,
            final Looper looper,
            final e_2 options,
            Object apiOptions,
            final f_2 callbacks,
            final o_2 listener) {
        // apiOptions is dropped, and the other five arguments go to zzw unchanged. Every call
        // therefore yields a new client, and API-specific options never reach it.
        return new zzw(context, looper, options, callbacks, listener);
    }
}
