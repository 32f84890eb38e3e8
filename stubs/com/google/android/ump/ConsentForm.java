// Stand-in for UMP's ConsentForm (com.google.android.ump): no form is shown here; this holds the
// listener told when one would have been dismissed.
package com.google.android.ump;

public final class ConsentForm {
    private ConsentForm() {
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
