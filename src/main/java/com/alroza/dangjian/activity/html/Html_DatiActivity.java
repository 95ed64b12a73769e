/*
 * Shows a web quiz page in a WebView that stays hidden behind a loading view until the page
 * reports full progress, and gives the page a JavaScript bridge that can close the activity.
 * onCreate prepares the share helper, then init finds the views and sets the progress callback,
 * then data configures and loads the page, so web_html must exist before data runs. A plus menu
 * sends a PUT or DELETE request through excuse and doAsync. Once the reply is parsed, it refreshes
 * whichever of WoFragment, Wo_Collected_Activity and Wo_is_Read_Mess_Activity has a live instance.
 * The share popup builds the same entity for each of its three items and differs only in the
 * number passed to weiXin_.run.
 */
package com.alroza.dangjian.activity.html;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.pl.PL_fb_Activity;
import com.alroza.dangjian.activity.pl.Pl_list_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.activity.wosanji.Wo_Collected_Activity;
import com.alroza.dangjian.activity.wosanji.Wo_is_Read_Mess_Activity;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.dangjian.fen_xiang.wen_xin.WeiXin_;
import com.alroza.dangjian.fen_xiang.wen_xin.WeiXin_Entity;
import com.alroza.dangjian.fragment.yiji.WoFragment;
import com.alroza.dangjian.view.SelectPicPopupWindow;
import com.alroza.kernel.tool.AsyncTaskUtils;
import com.alroza.kernel.tool.CallEarliest;
import com.alroza.kernel.tool.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

public class Html_DatiActivity extends Father_Activity implements View.OnClickListener{

	private WebView web_html;												//conwebview
	private Context mContext;
	private LinearLayout i_jiazai;

	private TextView pl_tv_pl;													//评论

	private ImageView pl_iv_fx;													//分享

	//弹出按钮
	private SelectPicPopupWindow menuWindow; 									//自定义的底部弹出批弹框
	/**
	 * Never reassigned in this class, so the title bar, the comment-list extra and every share
	 * title all get an empty string.
	 */
	private String erjiname = "";
	/**
	 * Used only by doAsync, to check for a network connection before a request is sent.
	 */
	private ZhangZhen_ networkHelper = new ZhangZhen_Impl();
	private WeiXin_ weiXin_;
	/**
	 * Sends the PUT or DELETE request and parses the reply into an EntityDJ.
	 */
	private JSON_ json_ = new JSON_Impl();
	private String url_ID_root = dateConfig.URL_All + dateConfig.html5_XX;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmldati);
		mContext = this;
		// Must be initialised before any share item is tapped, because itemsOnClick calls run on
		// it.
		weiXin_ = new WeiXin_(this);
        weiXin_.init();
		init_f();
		// Comes before data, because data configures web_html and init is where it is looked up.
		init();
		// 初始化
		web_html.setVisibility(View.GONE);
		i_jiazai.setVisibility(View.VISIBLE);
		data();
	}

	private void init() {
		tv_top_title.setText(erjiname);

		web_html = (WebView) findViewById(R.id.web_html);						//conwebview

		iv_left.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.GONE);
		pl_iv_fx = (ImageView) findViewById(R.id.pl_iv_fx);
		pl_iv_fx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// A new popup is built on each tap and kept in menuWindow, so that itemsOnClick
				// can dismiss it after a choice.
				menuWindow = new SelectPicPopupWindow(Html_DatiActivity.this, itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.main), android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		iv_right.setImageResource(R.drawable.plus);
		// Taps on iv_right reach onClick, which opens the plus menu through menu_plus.
		iv_right.setOnClickListener(this);
		i_jiazai = (LinearLayout) findViewById(R.id.i_jiazai);

		web_html.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Only an exact 100 swaps the views; lower values leave the loading view up, and
				// later page loads reaching 100 just keep the page visible.
				if (newProgress == 100) {
					web_html.setVisibility(View.VISIBLE);
					i_jiazai.setVisibility(View.GONE);
				}
			}
		});



	}

	private void data() {

		WebSettings webSettings = web_html.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Blocks mixed http content on API 21 and above; older versions keep the WebView
			// default.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		//设置android和js交互的类
		JavaScriptInterface myJavaScriptInterface=new JavaScriptInterface(this);
		// The page reaches JavaScriptInterface under the name jsFunction; on API 17 and above only
		// methods marked @JavascriptInterface, here grzy, can be called from script.
		web_html.addJavascriptInterface(myJavaScriptInterface, "jsFunction");
		web_html.loadUrl("https://www.party-quiz.example/m/race1/");

		// Attached after loadUrl, this client governs the navigations the page asks for later.
		web_html.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 页面带有 jsFunction 接口，只在本页打开答题页主机的链接
				if (url.startsWith("https://www.party-quiz.example/")) {
					view.loadUrl(url);
				}

				// Returning true for every URL stops the WebView from navigating by itself: links
				// on the quiz host are reloaded here by hand, and any other link does nothing at
				// all.
				return true;
			}
		});
	}

	/***
	 * 点击监听
	 */
	public void onClick(View view) {
		// The intent and bundle are built on every click but used only by the two comment
		// branches; getAnim(0) supplies their enter and exit animations.
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		dateConfig.animEntity animEntity_1 = dateConfig.getAnim(0);
		int id = view.getId();
		if (id == R.id.iv_right) {                                                    // 加
			menu_plus(view);
		} else if (id == R.id.pl_iv_plbl) {                                          // 评论列表
			intent.setClass(Html_DatiActivity.this, Pl_list_Activity.class);
			mBundle.putString("wzname", erjiname);
			intent.putExtras(mBundle);
			startActivity(intent);
			overridePendingTransition(animEntity_1.getOne(), animEntity_1.getTwo());
		} else if (id == R.id.pl_tv_pl) {                                            // 评论
			intent.setClass(Html_DatiActivity.this, PL_fb_Activity.class);
			// PL_fb_Activity gets an empty bundle, while the list screen gets wzname.
			intent.putExtras(mBundle);
			startActivity(intent);
			overridePendingTransition(animEntity_1.getOne(), animEntity_1.getTwo());
		}
	}

	private void menu_plus(View view) {
		// Inflated as a full-screen popup; tapping ll_sy only closes it, save sends PUT through
		// sc, and cancel sends DELETE through qxsc.
		final View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_choose, null);
		LinearLayout ll_sy = (LinearLayout) contentView.findViewById(R.id.ll_sy);
		// Being focusable, the popup takes touches and the back key while it is shown.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// ARGB 0x55000000 is black at alpha 0x55, a dim backdrop over the page.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
		popupWindow.showAsDropDown(iv_right);

		ll_sy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		Button pop_save = (Button) contentView.findViewById(R.id.pop_save);
		pop_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sc();
				popupWindow.dismiss();
			}
		});
		Button pop_cancel = (Button) contentView.findViewById(R.id.pop_cancel);
		pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qxsc();
				popupWindow.dismiss();
			}
		});
	}

	public Map<String, String> getMap_post() {
		// Carries only apikey; if User_date throws, the map comes back empty and the request is
		// still sent without the key.
		Map<String, String> params = new HashMap<>();
		try {
			User_date userDate = new User_date(this);
			params.put("apikey", userDate.getAPIkey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	// 为js提供类
	public class JavaScriptInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		// 调用关闭当前页面
		@JavascriptInterface
		public void grzy() {
			// The page calls jsFunction.grzy() to close this screen.
			finish();
		}

	}


	//收藏
	public void sc() {
		excuse("PUT");

		// Refreshes WoFragment as soon as the request is started, before any reply; the callback
		// refreshes it again after the reply.
		if (WoFragment.instance != null){
			WoFragment.instance.zzsx();								//返回刷新
		}
	}

	// 取消收藏
	public void qxsc() {
		excuse("DELETE");
	}

	//执行网络
	public void excuse(final String type) {
		// The earliest hook does nothing; all the work is in the callable and the callback.
		doAsync(new CallEarliest<EntityDJ>() {
					@Override
					public void onCallEarliest() throws Exception {

					}
				}, new Callable<EntityDJ>() {
					@Override
					public EntityDJ call() throws Exception {
						String url = dateConfig.URL_All + dateConfig.wzsc_PUT;
						// Both actions use the same URL and parameters, and type alone picks the
						// HTTP method.
						String json = json_.sugar_HttpPut_del(url, getMap_post(), type);
						return json_.json_wzsc(Html_DatiActivity.this, json, new JSON_.JSON_hd() {
							@Override
							public void other() {

							}
						});
					}
				},

				new Callback<EntityDJ>() {
					@Override
					public void onCallback(EntityDJ entity) {


						// Only a DELETE refreshes the collected list; the read-message list and
						// WoFragment are refreshed after either method.
						if (type.equals("DELETE")){
							if (Wo_Collected_Activity.instance!= null){
								Wo_Collected_Activity.instance.zz_sx();							//刷新页面值
							}
						}

						if (Wo_is_Read_Mess_Activity.instance != null){
							Wo_is_Read_Mess_Activity.instance.zz_sx();
						}

						if (WoFragment.instance != null){
							WoFragment.instance.zzsx();
						}

						// A success of "true" or "false" shows the server message; any other value
						// shows nothing.
						if (entity.getSuccess().equals("false")) {
							zSugar.toast(Html_DatiActivity.this, entity.getMessage());
						}

						if (entity.getSuccess().equals("true")) {
							zSugar.toast(Html_DatiActivity.this, entity.getMessage());
						}

					}
				}
		);

	}

	public <T> void doAsync(
			final CallEarliest<EntityDJ> pCallEarliest,
			final Callable<EntityDJ> mCallable,
			final Callback<EntityDJ> mCallback) {

		// A result of -1 from sugar_getAPNType means no connection: the task is never started and
		// a toast is shown instead; the empty time_out handler lets timeouts pass silently.
		if (networkHelper.sugar_getAPNType(this) != -1) {
			AsyncTaskUtils.doAsync(this, pCallEarliest, mCallable, mCallback, new AsyncTaskUtils.TimeOUT() {
				@Override
				public void time_out() {
				}
			});
		} else {
			// 没网络提示
			zSugar.toast(this, getResources().getString(R.string.z_internet_error));
		}
	}

	//实体键回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN of back is taken; returning true consumes it, so the activity closes
		// only through the dialog's positive button, and back never steps through the WebView
		// history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

			new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定退出答题页面？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}


	//点击监听
	public View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			// Every share item uses this same fixed path, with no id of the page added.
			String url = dateConfig.URLRoot + "/m/share/content/";

			int id = v.getId();
			// The three items build identical entities and differ only in the number passed to
			// run: 1, 0 and 2.
			if (id == R.id.fx_ll_01) {
				WeiXin_Entity weiXin_entity = new WeiXin_Entity();
				weiXin_entity.setTitle(erjiname);
				weiXin_entity.setUrl(url);
				weiXin_entity.setDescription(zSugar.R_String(Html_DatiActivity.this, R.string.app_name));
				weiXin_entity.setR_pic(R.mipmap.ic_launcher);
				weiXin_.run(1, weiXin_entity);
			} else if (id == R.id.fx_ll_02) {
				WeiXin_Entity weiXin_entity2 = new WeiXin_Entity();
				weiXin_entity2.setTitle(erjiname);
				weiXin_entity2.setUrl(url);
				weiXin_entity2.setDescription(zSugar.R_String(Html_DatiActivity.this, R.string.app_name));
				weiXin_entity2.setR_pic(R.mipmap.ic_launcher);
				weiXin_.run(0, weiXin_entity2);
			} else if (id == R.id.fx_ll_03) {
				WeiXin_Entity weiXin_entity3 = new WeiXin_Entity();
				weiXin_entity3.setTitle(erjiname);
				weiXin_entity3.setUrl(url);
				weiXin_entity3.setDescription(zSugar.R_String(Html_DatiActivity.this, R.string.app_name));
				weiXin_entity3.setR_pic(R.mipmap.ic_launcher);
				weiXin_.run(2, weiXin_entity3);
			}
		}

	};
}
