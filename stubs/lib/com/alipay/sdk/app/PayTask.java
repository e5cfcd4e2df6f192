// Stand-in for the Alipay SDK (com.alipay.sdk), not the real library: payment can't be reached,
// so nothing is intercepted or paid; members as the app calls them.
package com.alipay.sdk.app;

import android.app.Activity;

/** Would turn a payment page URL into an app payment; the stand-in takes none. */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Returns false: the URL is not a payment this stand-in takes, so the web view loads it itself. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
