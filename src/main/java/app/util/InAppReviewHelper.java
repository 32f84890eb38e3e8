/*
 * Asks the Play review API for a review flow. If the request succeeds, it records the time through
 * AppPrefs and launches the flow over the activity.
 */
package app.util;

import android.app.Activity;

import com.google.android.play.core.review.ReviewException;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public abstract class InAppReviewHelper {
    public static void requestReview(final Activity activity, final AppPrefs setting) {
        final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // The time is stored before launching, so it is saved whether or not the
                    // review dialog actually appears.
                    setting.setRateTime(System.currentTimeMillis());

                    reviewManager.launchReviewFlow(activity, task.getResult());
                } else {
                    // There was some problem, continue regardless of the result.
                    Exception exception = task.getException();
                    // The error code is read but not used, so failures end silently.
                    if (exception instanceof ReviewException) {
                        ((ReviewException) exception).getErrorCode();
                    }
                }
        });
    }
}
