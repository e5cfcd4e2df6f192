// Stand-in for the Alipay SDK (com.alipay.sdk), not the real library: payment can't be reached,
// so nothing is intercepted or paid; members as the app calls them.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/** Told the result of a payment started from a web page. */
public interface H5PayCallback {

    void onPayResult(H5PayResultModel result);
}
