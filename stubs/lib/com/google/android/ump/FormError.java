// Stand-in for Google's User Messaging Platform (not served here): the error a failed consent
// request reports; the stand-in never fails, so none is made.
package com.google.android.ump;

public final class FormError {
    private FormError() {
    }
}
