/*
 * Receives the SDK's callback intents and lets the shared API object from WeChatManager parse
 * them. Share results go on to WeChatManager.shareCallBack, and then the screen closes; an intent
 * the API does not recognise closes it at once.
 */
package com.PELDARIX.OAPP.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.valtetro.mobileoffice.wx.WeChatManager;

/**
 * 微信回调页面：微信分享结束后由微信打开（包名下的wxapi.WXEntryActivity），把结果交给WeChatManager
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!WeChatManager.getInstance().getWXApi(this).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this callback rather than the
		// one that first started the activity.
		setIntent(intent);
		if (!WeChatManager.getInstance().getWXApi(this).handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		WeChatManager.getInstance().shareCallBack(resp);
		finish();
	}
}
