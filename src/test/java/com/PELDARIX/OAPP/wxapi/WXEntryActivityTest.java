/*
 * Registers a WeChat share with the singleton WeChatManager, then launches WXEntryActivity with
 * intents built to look like WeChat's reply, and checks that each reply calls the share's callback
 * in order. The share is created before either launch because the callback is handed only to the
 * manager, and each launched activity reaches it through the manager. A second test launches the
 * activity with a plain intent and expects it to finish.
 */
package com.PELDARIX.OAPP.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.PELDARIX.OAPP.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.wx.IWeChatShare;
import com.valtetro.mobileoffice.wx.WeChatManager;
import com.valtetro.mobileoffice.wx.WeChatShareSceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat answers a share by opening WXEntryActivity; the answer reaches the share's delegate. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/**
	 * Collects one entry per callback, in arrival order: "ok" for success, or the error code and
	 * message joined by a space for failure.
	 */
	private final List<String> answers = new ArrayList<String>();

	@Test
	public void wechatAnswersReachTheShareDelegate() {
		WeChatManager.getInstance().createShare(RuntimeEnvironment.getApplication(), "t", "c", "d", "https://office.example/",
				WeChatShareSceneType.WeChatShareSceneType_Session, new IWeChatShare() {
					@Override
					public void weChatShareSuccess() {
						answers.add("ok");
					}

					@Override
					public void weChatShareFailure(int errCode, String errString) {
						answers.add(errCode + " " + errString);
					}
				}, null);

		// Each launch builds a fresh activity through a new AppHost, so two replies reach the same
		// delegate one after the other: ERR_OK first, then ERR_USER_CANCEL.
		new AppHost().launch(fromWeChat(BaseResp.ErrCode.ERR_OK), WXEntryActivity.class);
		new AppHost().launch(fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL), WXEntryActivity.class);

		// The list is passed as the message, so a wrong count shows which answers did arrive.
		assertEquals(answers.toString(), 2, answers.size());
		assertEquals("ok", answers.get(0));
		// The failure text is read from the share_user_cancel resource, so the assertion follows
		// the app's wording.
		assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL + " " + RuntimeEnvironment.getApplication().getString(R.string.share_user_cancel), answers.get(1));
	}

	@Test
	public void anIntentNotFromWeChatClosesTheScreen() {
		// Launched without any of the reply extras, the activity is expected to be finishing once
		// setup is done.
		assertTrue(new AppHost().launch(WXEntryActivity.class).isFinishing());
	}

	/** The intent the WeChat app sends back after a share, signed the way the SDK checks it. */
	private static Intent fromWeChat(int errCode) {
		// The response starts empty and only errCode is set; toBundle writes it into the extras
		// the activity reads.
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = errCode;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		// content and version are held in variables because the same values go both into the
		// extras and into the checksum below, and the two must agree.
		String content = "weixin://sendresp?appid=" + WeChatManager.WECHAT_APP_ID;
		int version = 0x27000D00;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		intent.putExtras(extras);
		intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		intent.putExtra("_mmessage_content", content);
		intent.putExtra("_mmessage_sdkVersion", version);
		intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
		intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
		intent.putExtra("_wxapi_command_type", 2);
		return intent;
	}
}
