/*
 * Splash activity that shows a random belvero drawable as background, a loading indicator and a
 * video ad view that asks for an ad at once. A Timer swaps the background every 5 seconds by
 * posting to a Handler on the main thread. When the video finishes or is skipped, the activity
 * starts the VservAdManager activity and finishes. When isOfferWall is true it also reads and
 * counts a "times" value in the default shared preferences and adds a button that starts a new
 * CodeActivity.
 */
package com.belvero.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.cooguo.advideo.VideoAdsListener;
import com.cooguo.advideo.VideoAdsView;
import com.kuguo.ad.KuguoAdsManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

import mobi.vserv.android.adengine.VservAdManager;

public class CodeActivity extends Activity {
	
	private LinearLayout layout;
	
	//是否是免费应用
	private boolean isOfferWall = false;
	
	private VideoAdsView mVideo;

	private Timer timer;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		MobclickAgent.onError(this);
		
		//友盟自动提醒更新
		UmengUpdateAgent.update(this); 
						
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Math.random()*15+1 gives 1 to 15; 15 % 15 is 0 and becomes 1, so the drawable number
		// runs from 1 to 14, with 1 twice as likely as the others.
		int r=(int)(Math.random()*15+1);
		r=r%15;
        if(r==0) r=1;
		int dr = getResources().getIdentifier("belvero"+r, "drawable", getPackageName());
		layout.setBackgroundResource(dr);
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		setContentView(layout);
		
		//酷狗ButtonSprite
		startKuguo();
		timer = new Timer();
		// First change after 1 second, then every 5 seconds; the timer thread only posts messages,
		// and the change itself runs in updateBarHandler.
		timer.schedule(task, 1000, 5000);			        
        
		//是免费的才展示推荐的免费应用程序
		if (isOfferWall)
		{
			// prefs and times are set only inside this branch, so every later use of them must
			// also be guarded by isOfferWall.
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
	        times = prefs.getInt("times", 0);
			//所有功能都已被屏蔽，直接进入游戏
			if (times==-1) {
				startGameActivity();
			}
			
			Button offerButton = new Button(this);			
			offerButton.setText("积分去视频广告");
			LayoutParams offerButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);				
			offerButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					startOfferActivity();
				}
			});
			layout.addView(offerButton, offerButtonParams);
		}
		
		LoadingLayout loadingView = new LoadingLayout(this, " 游戏在加载中", 1000);
		loadingView.getLoadingTextView().setTextSize(20);
		loadingView.getLoadingTextView().setTextColor(Color.BLACK);
		layout.addView(loadingView);
        
		
		mVideo = new VideoAdsView(this);
		mVideo.setVideoWidth(350);
		mVideo.setVideoAdsListener(videoAdsListener);
		layout.addView(mVideo, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//预加载广告
		mVideo.requestVideoAd();
        
	}
    
	VideoAdsListener videoAdsListener = new VideoAdsListener() {
		
		@Override
		public void onStartPlay(int arg0) {

		}
		
		@Override
		public void onPlayedCompleted() {

			if (isOfferWall) //免费应用才启动
        	{
				Editor editor = prefs.edit();
				// The pre-increment saves the new count, so a stored 2 becomes 3 after a completed
				// video.
				editor.putInt("times", ++times).commit();
        	}
			startGameActivity();
		}
		
		@Override
		public void onIgnorePlayback() {
			//这里应跳过广告，做好切换画面的操作
			startGameActivity();
		}
	};

	private void startKuguo() {
		// 打开推荐框
		KuguoAdsManager.getInstance().showKuguoSprite(this,0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread from posting background changes after the activity is
		// gone.
		timer.cancel();
	}
	
	private void showToast(String message) {
		Toast.makeText(this, message, 2000).show();
	}			

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();	
		MobclickAgent.onPause(this);
	}

	private void startOfferActivity() {
		Intent intent = new Intent(this, CodeActivity.class);
		startActivity(intent);
		finish();		
	}
	
	private void startGameActivity() {
		Intent intent = new Intent(this, VservAdManager.class);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * Built while the activity is constructed, so it belongs to the main thread and may change the
	 * layout that the timer thread cannot touch.
	 */
	Handler updateBarHandler = new Handler() {
		@Override   
		public void handleMessage(Message msg) {  
			// Same choice of drawable as in onCreate, numbers 1 to 14.
			int r=(int)(Math.random()*15+1);
			r=r%15;
			if(r==0) r=1;
		    int dr = getResources().getIdentifier("belvero"+r, "drawable", getPackageName());
		    layout.setBackgroundResource(dr);
		}
	};
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = updateBarHandler.obtainMessage();
			message.arg1 = 0;
			updateBarHandler.sendMessage(message);
		}
	};
	
	private int times ;
	private SharedPreferences prefs;
	
}
