/*
 * Callback pair receiving a parsed BaseResponse on success or a bare failure.
 */
package com.valtetro.framework.http;

import com.valtetro.framework.response.BaseResponse;

public interface VolleyResponse {
    void responseFail();

    void responseSuccess(BaseResponse baseResponse);
}
