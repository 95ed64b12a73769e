/*
 * Sends a web-page share request through the WeChat SDK. init creates and registers the IWXAPI.
 * run then builds a WXWebpageObject message from a WeiXin_Entity's URL, title, description and
 * thumbnail, and sends it to the scene chosen by yu. init has to be called before run, because api
 * is only assigned there.
 */
package com.alroza.dangjian.fen_xiang.wen_xin;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXin_ {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";//这个是appid
	private Context context;
	private IWXAPI api;
	public WeiXin_(Context context) {
		 this.context = context;
	}
	public void init() {
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}
	public void run(int yu,WeiXin_Entity entity) {
		fx_web(yu,entity);
	}
	
	/**
	 * yu 0 targets a chat session, 1 the timeline and 2 favorites; any other value leaves scene
	 * unassigned by this code.
	 */
	private void fx_web(int yu,WeiXin_Entity entity) {
		 
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = entity.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = entity.getTitle();
		msg.description = entity.getDescription();
		Bitmap thumb = entity.getBitmap(context);
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = buildTransaction("webpage");
		req.message = msg; 
		switch (yu) {
		case 0:  
			req.scene = SendMessageToWX.Req.WXSceneSession;
			break;
		case 1: 
			req.scene = SendMessageToWX.Req.WXSceneTimeline; 
			break;
		case 2: 
			req.scene = SendMessageToWX.Req.WXSceneFavorite; 
			break;
		}
		api.sendReq(req);
	}
	
	/**
	 * Appends the current milliseconds to type, so "webpage" becomes "webpage" followed by the
	 * clock digits; a null type yields the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
