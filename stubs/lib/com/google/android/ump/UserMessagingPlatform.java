// Stand-in for Google's User Messaging Platform (not served here): the consent information answers
// every update at once with success and no consent needed, so ads may be requested afterwards.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation INFORMATION = new ConsentInformation() {
        private boolean updated;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            updated = true;
            // Success comes at once on the caller's thread, whereas the SDK answers
            // asynchronously.
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public boolean canRequestAds() {
            return updated;
        }
    };

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }
}
