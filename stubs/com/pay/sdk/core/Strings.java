// Stand-in for the payment SDK's string resources (com.pay.sdk.core.Strings): the messages of a payment
// still processing and of a payment done, as the app's string resources.
package com.pay.sdk.core;

import com.braravel.imageGreat.R;

public final class Strings {
    public static final int processing = R.string.pay_processing;
    public static final int success = R.string.pay_success;

    private Strings() {
    }
}
