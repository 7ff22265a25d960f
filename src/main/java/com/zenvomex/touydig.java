/*
 * Reads the UMENG_CHANNEL meta-data as the channel name and fetches the online config values named
 * channel plus "_ad" and channel plus "_rec". An _ad value of "1" turns on KuguoAdsManager push
 * messages and AdPushManager; a missing or empty value becomes "1" only once today's yyyyMMdd
 * number is greater than the stored threshold. A non-negative _rec value shows the Kuguo sprite
 * with that number, and destroy recycles the manager.
 */
package com.zenvomex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.kuguo.ad.KuguoAdsManager;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.crazymedia.iad.AdPushManager;

public class touydig {

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	private static String date="20120801";
	private static String CHANNEL_NAME = "gfan";
	
	public static void init(Context cxt){
		MobclickAgent.updateOnlineConfig(cxt);
		ApplicationInfo appInfo;
		try {
			appInfo = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);
			CHANNEL_NAME = appInfo.metaData.getString("UMENG_CHANNEL");
			System.out.println("CHANNEL_NAME="+CHANNEL_NAME);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		MobclickAgent.onEvent(cxt, "start");
		String ad = MobclickAgent.getConfigParams(cxt, CHANNEL_NAME+"_ad"); 
		String rec = MobclickAgent.getConfigParams(cxt, CHANNEL_NAME+"_rec"); 
		
		// An empty config string is treated like a missing one, so it falls through to the date
		// test.
		if(ad!=null&&ad.equals(""))ad=null;
		
		if(ad==null){
			// Dates in yyyyMMdd form compare as plain integers in calendar order, so a later day
			// always gives a larger number.
			int d = Integer.parseInt(sdf.format(new Date()));
			if(d>Integer.parseInt(date))ad="1";
		}
		
		String appkey = "YOUR_APP_KEY";
		String appid  = "YOUR_APP_ID";
		String coid   = "YOUR_COO_ID";
		
		if(ad!=null&&ad.equals("1")){
			KuguoAdsManager.getInstance().setCooId(cxt, coid);
			KuguoAdsManager.getInstance().receivePushMessage(cxt, true);
			AdPushManager.init(cxt, appkey, appid, false);
			
		}
		// A _rec of -1 or lower leaves the sprite hidden, and a non-numeric value throws
		// NumberFormatException from parseInt.
		if(rec!=null&&!rec.equals("")){
			if(Integer.parseInt(rec)>-1)KuguoAdsManager.getInstance().showKuguoSprite(cxt,Integer.parseInt(rec));
		}		
	}
	
	public static void destroy(Context cxt){
		KuguoAdsManager.getInstance().recycle(cxt);
	}
}
