/*
 * Shares a web page to WeChat through its open SDK, decides whether a URL may be shared, and
 * builds a ksoap2 SOAP request object. shareWeb sends a page to either a chat or the timeline,
 * after checking that the app is installed.
 */
package com.valtetro.mobileoffice.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WxShareUtils {

	// 微信网页分享
	public static void shareWeb(Context context, String appId, String webUrl, String title, 
			String content, Bitmap bmp, boolean isWxCircleShare) {

		// A new API object is created on every call using the appId supplied by the caller.
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		msg.setThumbImage(bmp);
		// The caller's bitmap is recycled here and cannot be drawn afterwards; bmp must also be
		// non-null.
		bmp.recycle();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage";
		req.message = msg;

		// true posts to the timeline, and false sends to a chat session.
		if (isWxCircleShare) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		api.sendReq(req);
	}
	
	// 不是内部网站时才允许微信分享
	public static boolean isWXSharePage(String url) {
		// Returns true for any URL that lacks the internal host marker; a null URL throws.
		if(!url.contains("corp.example")){
			return true;
		}
		return false;		
	}

	// 只构造SOAP请求和传输对象，不发起调用
	public static void requestWebService() {
		String methodName = "getMobileCodeInfo";
		String namespace = "http://WebXml.com.cn/";
		SoapObject rpc = new SoapObject(namespace, methodName);
		rpc.addProperty("", "");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		envelope.bodyOut = rpc;
		// dotNet makes ksoap2 encode the body in the form ASP.NET services expect.
		envelope.dotNet = true;

		String endpoint = "http://ws.webxml.com.cn/WebServices/MobileCodeWS.asmx?wsdl";
		new HttpTransportSE(endpoint);
	}
}
