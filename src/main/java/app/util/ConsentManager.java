/*
 * Wraps the User Messaging Platform consent SDK in one process-wide instance, built from the first
 * context passed to getInstance. requestConsent refreshes the consent information, then, when
 * hasCached is true, loads and shows the consent form if one is required; otherwise it reports
 * back at once. Each path ends in one ConsentCallback call carrying a FormError, or null on
 * success. canShowAds and isPrivacyOptionsRequired read the stored consent state, so their answers
 * follow the latest completed update.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static ConsentManager getInstance(Context context) {
        // Lazy creation without synchronization; later calls ignore their context and return the
        // first instance.
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    private void onConsentInfoUpdated(Activity activity, boolean hasCached, ConsentCallback callback) {
        //consent info has been updated
        showConsentFormIfNeeded(activity, hasCached, callback);
    }

    private void showConsentFormIfNeeded(Activity activity, boolean hasCached, ConsentCallback callback) {
        // With hasCached false no form is loaded and the callback gets null, the same result as a
        // success.
        if (hasCached) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                // Consent form has been dismissed
                callback.onResult(formError);
            });
        } else {
            callback.onResult(null);
        }
    }

    public boolean canShowAds() {
        return consentInformation.canRequestAds();
    }

    public void requestConsent(Activity activity, boolean hasCached, ConsentCallback callback) {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        // Only the success listener goes on to the form step; a failed update hands its error
        // straight to the callback, so no form is shown.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> this.onConsentInfoUpdated(activity, hasCached, callback),
                formError -> {
                    // Handle the error
                    callback.onResult(formError);
                });
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptions(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }

    public interface ConsentCallback {
        void onResult(FormError formError);
    }

}
