/*
 * Wraps an Activity_EditPhoto as a SubscriptionManager2 ready listener, keeping the activity given
 * at construction in a public final field.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.cloud.SubscriptionManager2;

public final class EditPhotoCallbackA implements SubscriptionManager2.ReadyListener {
    public final Activity_EditPhoto activity;

    public EditPhotoCallbackA(Activity_EditPhoto activity) {
        this.activity = activity;
    }

}
