/*
 * Callbacks that report a WeChat share's success, or its error code and message.
 */
package com.valtetro.mobileoffice.wx;

public interface IWeChatShare {
	public void weChatShareSuccess();
	public void weChatShareFailure(int errCode, String errString);
}
