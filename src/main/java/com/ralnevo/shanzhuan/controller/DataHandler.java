/*
 * Main-thread Handler that turns the results of background network tasks into saved preferences,
 * AppConfig fields and updates to the home, exchange and account pages. Message 0 follows a
 * successful login: it stores the user name and the amount lists, and starts the ad and user-info
 * loaders, each given this handler. Message 3 reads loginData set by message 0, so it depends on
 * message 0 having run first; it fills the ad, activity, announcement, key, points and rate data.
 * Message 4 stores user info and picks the account fragment, and the 8000xx codes show error
 * toasts.
 */
package com.ralnevo.shanzhuan.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralnevo.common.util.DeviceInfo;
import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.sdk.AdInitTask;
import com.ralnevo.shanzhuan.network.InitTask;
import com.ralnevo.shanzhuan.network.UserInfoTask;
import com.ralnevo.shanzhuan.ui.BannerData;
import com.ralnevo.shanzhuan.ui.ExchangeFragment;
import com.ralnevo.shanzhuan.ui.ExchangeView;
import com.ralnevo.shanzhuan.ui.SignedFragment;
import com.ralnevo.shanzhuan.ui.WithdrawFragment;

import java.util.Map;

public class DataHandler extends Handler{
    public Context context;
    public Activity activity;
	
    BannerData homePage;
    ExchangeFragment exchangePage;
    ExchangeView accountPage;
    /**
     * Set by message 0 and read by message 3, so it stays null until a login has been handled.
     */
    Map loginData;
    Map configData;
    AdInitTask loader;
    Map[] adData;
    Map[] activityData;
    
    WithdrawFragment withdrawFragment;
    SignedFragment signedFragment;
    
    static DataHandler instance;
    private final static PreferenceManager prefs = PreferenceManager.getInstance();
    
    private DataHandler(Context context, Activity activity){
       this.context = context;
       this.activity = activity;
       
       homePage = BannerData.getInstance();
       exchangePage = ExchangeFragment.getInstance();
       accountPage = ExchangeView.getInstance();
    }
    
    /**
     * The context and activity from the first call are kept in the single instance, and arguments
     * on later calls are ignored.
     */
    public static DataHandler getInstance(Context context, Activity activity){
        if(instance == null) {
            instance = new DataHandler(context, activity);
        }
        return instance;
    }
    
    //解析数字字符串，无法解析时返回null
    private static Long parseLong(String value){
        // Long.decode also accepts hex and octal forms, so "0x10" gives 16 and "010" gives 8; null
        // input or text such as "abc" gives null instead of throwing.
        try {
            return value == null ? null : Long.decode(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
	@Override	
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:			                														//登录成功后初始化处理方法

			//处理登录数据信息并传输给AdInitTask
			loginData = InitTask.getInfo();
			// Values from the login map are cast straight to String, so each field used here must
			// be a String or absent.
			String userName = (String)loginData.get("uname");
			String tId = (String)loginData.get("tid");
			AppConfig.userName = userName;
			// The user name is kept both in AppConfig for this run and in preferences for later
			// launches.
			prefs.put("uname", userName);
			
			loader = AdInitTask.getInstance(activity, userName, this);

			new Thread(loader).start();
			
			exchangePage.setLevel(tId);						                //根据tId设置提现级别 
		    
			//获取用户信息
			UserInfoTask infoLoader = UserInfoTask.create(tId, "2", "", "", "", "", "", this);
			
		    new Thread(infoLoader).start();											
		    							
			
			//保存帮助信息链接地址到prefs中
			String helpUrl = (String)loginData.get("helpUrl");
			String savedHelpUrl = AppConfig.helpUrl;
			// The help link is rewritten and pushed to the home page only when it differs from
			// AppConfig.helpUrl; helpUrl itself must be non-null because equals is called on it.
			if(!helpUrl.equals(savedHelpUrl)){
			    AppConfig.helpUrl = helpUrl;
			    prefs.put("helpUrl", helpUrl);
			    homePage.setHelpUrl(helpUrl);
			}
			
			//保存各提现渠道的金额列表
			configData = InitTask.getRates();
			
			// Each channel's list is flattened into indexed keys, e.g. three entries become
			// sxAmount0, sxAmount1 and sxAmount2.
			String[] sxAmounts = (String[]) configData.get("sxAmountList");
			for (int i = 0; i < sxAmounts.length; i++) {
				prefs.put("sxAmount"+i, sxAmounts[i]);
			}
			
			String[] qbAmounts = (String[]) configData.get("qbAmountList");
			for (int i = 0; i < qbAmounts.length; i++) {
				prefs.put("qbAmount"+i, qbAmounts[i]);
			}
			
			String[] alipayAmounts = (String[]) configData.get("alipayAmountList");
			for (int i = 0; i < alipayAmounts.length; i++) {
				prefs.put("alipayAmount"+i, alipayAmounts[i]);
			}
			break;

		case 3:

			//处理广告数据			
			String newtId = (String)loginData.get("tid");
			String oldtId = AppConfig.tid;

			// The tid is written to preferences when it differs from AppConfig.tid or when the
			// stored one is empty; AppConfig.tid itself is not changed here.
			if(!oldtId.equals(newtId) | "".equals(oldtId)){
				prefs.put("tid", newtId);
			}

			adData = InitTask.getAdUrls();																		 //得到广告数据,组成列表
			String[] imageUrls = new String[adData.length];
            AppConfig.adCount = adData.length;
            // The count is saved next to the indexed adImgUrl and adUrl keys, so they can be read
            // back from 0 to adNum-1.
            prefs.put("adNum", adData.length);
			homePage.adBundles = new Bundle[adData.length];
	    						
			for(int i = 0; i < adData.length; i++){
				Map adItem = adData[i];
				String imgUrl = adItem.get("adImgUrl").toString();
				String url = adItem.get("adUrl").toString();
				imageUrls[i] = imgUrl; 
				
				prefs.put("adImgUrl"+i, imgUrl);
				prefs.put("adUrl"+i,url);
				homePage.setAdUrl(url, i);
			}

			homePage.setAdImageUrls(imageUrls);

			activityData = InitTask.getActivityUrls();
			AppConfig.activityCount = activityData.length;                                                        //设置活动套数
			// Server titles come first and five fixed mining-area titles follow: with 3 activities
			// the array has 8 slots, indices 0–2 filled in the loop below and 3–7 set here.
			homePage.activityTitles = new String[AppConfig.activityCount + 5];
			
			//为钻石开采区设置标题
			homePage.activityTitles[AppConfig.activityCount] =  "钻石开采区一";
			homePage.activityTitles[AppConfig.activityCount+1] =  "钻石开采区二";
			homePage.activityTitles[AppConfig.activityCount+2] =  "钻石开采区三";
			homePage.activityTitles[AppConfig.activityCount+3] =  "钻石开采区四";
			homePage.activityTitles[AppConfig.activityCount+4] =  "钻石开采区五";

			// Bundles are sized only for the server activities; the five fixed entries get none.
			homePage.activityBundles = new Bundle[AppConfig.activityCount];

			String imei = DeviceInfo.imei;

			for(int i = 0; i < activityData.length; i++){
				Map activityItem = activityData[i];
				// The device IMEI is appended with '&', e.g. "…?id=5" becomes
				// "…?id=5&imei=<imei>".
				String activityUrl = (String)activityItem.get("url") + "&imei=" + imei;
				String title = (String)activityItem.get("title");
				String subTitle = (String)activityItem.get("subTitle");
				String isApp = (String)activityItem.get("isApp");
				homePage.activityTitles[i] = title;

				// These AppConfig fields and preference keys are overwritten on every pass, so
				// after the loop they hold the last activity only; per-item data goes through
				// setActivityItem.
				AppConfig.url = activityUrl;
				AppConfig.title = title;
				AppConfig.subTitle = subTitle;
				prefs.put("url", activityUrl);
				prefs.put("title", title);
				prefs.put("subTitle", subTitle);
				prefs.put("isApp", isApp);
				
				homePage.setActivityItem(activityUrl, title, subTitle,isApp, i);
			}

			homePage.setActivityTitles(homePage.activityTitles);      //设置活动标题列表		

			String announcement = (String)loginData.get("announcement");				    //保存最新的公告
			String oldAnnouncement = AppConfig.announcement;
			// A null announcement is not saved, but it is still passed to setAnnouncement below.
			if(announcement != null && !announcement.equals(oldAnnouncement)){
				AppConfig.announcement = announcement;
				prefs.put("announcement", announcement);
			}
			
           homePage.setAnnouncement(announcement);
			
			String key = (String)loginData.get("key");
			String oldKey = AppConfig.key;
			// An empty key never replaces the stored one; key must be non-null since equals is
			// called on it.
			if(!key.equals(oldKey) && key.length() > 0){
				AppConfig.key = key;
				prefs.put("key", key);
			}

			//保存用户的提现点数
			Long points = parseLong((String)loginData.get("points"));
			Long oldPoints = AppConfig.points;
			// parseLong turns a missing or malformed value into null, which leaves the stored
			// points unchanged.
			if(!(points == oldPoints) && points != null){
				AppConfig.points = points;
				prefs.put("points", points);
			}

	        // Unlike points, the rates go through Long.decode directly, so a missing value throws
	        // NullPointerException and non-numeric text throws NumberFormatException here.
	        Long sxRate = Long.decode((String)loginData.get("sxRate"));
			Long qbRate = Long.decode((String)loginData.get("qbRate"));
			Long alipayRate = Long.decode((String)loginData.get("alipayRate"));
			Long telpayRate = Long.decode((String)loginData.get("telpayRate"));
			
			//获取刷新过的各种提现渠道的汇率
			if((sxRate != AppConfig.sxRate && sxRate != null) |	(qbRate != AppConfig.qbRate && qbRate != null) |
			 (alipayRate != AppConfig.alipayRate && alipayRate != null) | (telpayRate != AppConfig.telpayRate && telpayRate != null)){
				// When any rate is flagged, all four are stored and passed to updateAmounts
				// together, not only the one that changed.
				AppConfig.sxRate = sxRate;
				AppConfig.qbRate = qbRate;
				AppConfig.alipayRate = alipayRate;
				AppConfig.telpayRate = telpayRate;
				prefs.put("sxRate", sxRate);
				prefs.put("qbRate", qbRate);
				prefs.put("alipayRate", alipayRate);
				prefs.put("telpayRate", telpayRate);
				exchangePage.updateAmounts(sxRate, qbRate, alipayRate, telpayRate);
			}

			//保存maxSXexchange
			Long maxSXexchange = parseLong((String)loginData.get("maxSXexchange"));
			Long oldSXnum = AppConfig.maxSXexchange;
			if(!(maxSXexchange == oldSXnum) && maxSXexchange != null){
				AppConfig.maxSXexchange = maxSXexchange;
				prefs.put("maxSXexchange", maxSXexchange);
			}
			break;
			
		case 4:
			// Every user-info entry is copied into preferences under its own key, with its value
			// cast to String.
			Map data = UserInfoTask.getUserInfo();
			for(Object name : data.keySet()){
				String keyString = (String)name;
				String value = (String)data.get(keyString);
				prefs.put(keyString, value);
			}
			//根据status选择显示的Fragment
			String withdrawable = prefs.getString("status", "");
		    
			// The status just written decides the page: "Y" shows SignedFragment, while anything
			// else, including a missing status, shows WithdrawFragment; both receive the launching
			// intent's extras and replace the same content view.
			if(withdrawable.equals("Y")){
				signedFragment = SignedFragment.getInstance();
				signedFragment.setArguments(activity.getIntent().getExtras());
				accountPage.getFragmentManager().beginTransaction().replace(R.id.action_bar_content_view,signedFragment).commit();
			}else{
				withdrawFragment = WithdrawFragment.getInstance();
		        withdrawFragment.setArguments(activity.getIntent().getExtras());
		        accountPage.getFragmentManager().beginTransaction().replace(R.id.action_bar_content_view,withdrawFragment).commit();
			}
			
			break;
		case 800001:
			Toast.makeText(context, R.string.msg_taskupdate_fail, Toast.LENGTH_SHORT).show(); 
			break;
		case 800003:
			Toast.makeText(context, R.string.msg_error_network, Toast.LENGTH_SHORT).show(); 
			break;
		case 800004:
			Toast.makeText(context, R.string.msg_empty_activity, Toast.LENGTH_SHORT).show(); 
			break;
		case 800005:
			Toast.makeText(context, R.string.msg_wrong_account, Toast.LENGTH_SHORT).show();
			// A wrong-account reply wipes every saved preference, including the user name, key and
			// points stored above.
			prefs.clear();
			break;
		default:
		}
	}
}
