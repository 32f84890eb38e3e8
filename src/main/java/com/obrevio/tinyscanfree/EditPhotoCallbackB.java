/*
 * Adapts a nested Activity_EditPhoto ReadyHandler into a SubscriptionManager2 ready listener,
 * holding the handler given at construction in a public final field that is never reassigned.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.cloud.SubscriptionManager2;

public final class EditPhotoCallbackB implements SubscriptionManager2.ReadyListener {
    public final Activity_EditPhoto.SubscriptionTask.SubscriptionCallback.ReadyHandler activity;

    public EditPhotoCallbackB(Activity_EditPhoto.SubscriptionTask.SubscriptionCallback.ReadyHandler activity) {
        this.activity = activity;
    }

}
