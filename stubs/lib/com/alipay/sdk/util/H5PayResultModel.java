// Stand-in for the Alipay SDK (com.alipay.sdk), not the real library: payment can't be reached,
// so nothing is intercepted or paid; members as the app calls them.
package com.alipay.sdk.util;

/** A payment result: the page to load afterwards. */
public class H5PayResultModel {

    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }
}
