/*
 * Hosts an HTML5 game inside a native game runtime and connects it to Android features. The game
 * sends pipe-separated commands through the "sendToNative" interface, which setExternalInterfaces
 * dispatches to recording, orientation, lesson-progress, banner, interstitial and app-store
 * handlers; replies go back through "sendToJS". onCreate prepares a directory holding the lesson
 * and voice files, requests runtime permissions, starts the runtime and fetches a comma-separated
 * ad configuration on a background thread. Banner display is gated by a per-day click count
 * persisted under "currDate" and "adClickNum" and compared with the server's adShowNum; onCreate,
 * showAd and onADClicked all read and rewrite that state. Recording keeps one MediaRecorder across
 * calls, so a start must come before its stop.
 */
package com.belrivan.english;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * Implements both the banner and interstitial listener interfaces so one instance receives every
 * ad callback; only onADClicked does any work.
 */
public class MainActivity extends Activity implements UnifiedBannerADListener,UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener {

	/**
	 * Value of Message.what that the handler treats as a request to build and load a fresh banner.
	 */
	public static final int SHOW_AD = 0;
	private final String TAG = "MainActivity";
	/**
	 * recordFile is the file currently being recorded, set by startRecording and checked by
	 * stopRecording; the numbered files correspond to fileIndex 1, 2 and 3.
	 */
	private File recordFile, recordFile1, recordFile2, recordFile3;
	/**
	 * Fixed external-storage directory holding lesson.txt and the gameVoice files; onCreate
	 * creates it when missing.
	 */
	private final String recordDir = "/mnt/sdcard/studyDogFreeEnglishMffz/";
	private final String lessonFileName = "lesson.txt";
	private File lessonFile;
    private RecordPlayer player;
	private MediaRecorder mediaRecorder;
	private EgretNativeAndroid nativeAndroid;
	/**
	 * Banner width in pixels; its height is derived as width / 6.4, and orientationChange switches
	 * it between 800 (portrait) and 1000 (landscape).
	 */
	private int bannerWidth = 1000;
	public boolean playAd = false;
	/**
	 * These ids are filled from the server response by checkAd's worker thread and stay empty
	 * until that request succeeds.
	 */
	private String bannerAppid = "";
	private String bannerPosId = "";
	private String splashPosId = "";
	private String iadPosId = "";
	private UnifiedBannerView bv;
	private UnifiedInterstitialAD iad; // 插屏广告
	/**
	 * Gate read by showAd; cleared when the daily click limit is reached and set again on a new
	 * day.
	 */
	public boolean isShowAd = true;
	public boolean isShowSplashAd = true;
	/**
	 * Enabled only by field 6 of the server response; gates showIAD and answers the game's
	 * isShowAppMarket query.
	 */
	public boolean isShowIADAd = false;
	/**
	 * Static, so one container reference is shared by every instance of the class; getBanner
	 * replaces it on each call.
	 */
	private static FrameLayout bannerContainer;
	private boolean isShowXy;
	/**
	 * adClickNum mirrors the persisted daily click count; adShowNum is the daily limit from the
	 * server, 0 until the response arrives, and 0 is treated as no limit.
	 */
	private int adClickNum = 0;
	private int adShowNum = 0;

    private final String deviceBrandName = "xiaomi";  //设备品牌名称

	/**
	 * Created during field initialization, so it binds to the looper of the thread constructing
	 * the activity; on SHOW_AD it replaces the banner and starts loading it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == SHOW_AD){
				Log.e(TAG,"hjj handler open ad true");
				bv = getBanner();
				bv.loadAD();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        //检查目录是否存在
        File dir = new File(recordDir);
        // mkdir creates only the last directory level, so this relies on the parent path already
        // existing.
        if(!dir.exists()){
            dir.mkdir();
        }
		lessonFile = new File(recordDir + lessonFileName);
        Log.e(TAG,"writeTxtToFile:100");
		// On first run the lesson file is seeded with "101"; addOpenLesson later appends ",N",
		// producing a list such as "101,102".
		if(!lessonFile.exists()){
            try {
                Log.e(TAG,"writeTxtToFile:101");
                lessonFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG,"writeTxtToFile:102");
                e.printStackTrace();
            }
            Log.e(TAG,"writeTxtToFile:103");
		    writeTxtToFile("101", recordDir, lessonFileName);
        }
        recordFile1 = new File(recordDir, "gameVoice1.mp3");
        recordFile2 = new File(recordDir, "gameVoice2.mp3");
        recordFile3 = new File(recordDir, "gameVoice3.mp3");
        //针对6.0以上机型做动态权限判断
        int mPermissionsRecord = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO);
        int mPermissionPhoneState = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE);
        int mPermissionsLocation = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int mPermissionReadStorage = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int mPermissionsWriteStorage = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If any one of the five permissions is missing, all five are requested together; the
        // request is asynchronous, so the rest of onCreate runs before the user answers.
        if (mPermissionsRecord != PackageManager.PERMISSION_GRANTED
                || mPermissionPhoneState != PackageManager.PERMISSION_GRANTED
                || mPermissionsLocation != PackageManager.PERMISSION_GRANTED
                || mPermissionReadStorage != PackageManager.PERMISSION_GRANTED
                || mPermissionsWriteStorage != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10000);
        }
		Log.e(TAG,"hjj test");
		Log.e(TAG,"wocao");

		nativeAndroid = new EgretNativeAndroid(this);

		// 检查是否支持OpenGL ES 2.0
		if (!nativeAndroid.checkGlEsVersion()) {
			Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
			return;
		}
		/**
		 * 设置调试模式，开启调试模式后，不要忘记在AndroidManifest.xml中添加ACCESS_WIFI_STATE和INTERNET权限
		 */
		nativeAndroid.config.showFPS = false;
		nativeAndroid.config.fpsLogTime = 30;
		nativeAndroid.config.disableNativeRender = false;
		nativeAndroid.config.clearCache = false;
		nativeAndroid.config.loadingTimeout = 0;

		// Registers the sendToNative dispatcher on the runtime before it is initialized with the
		// game URL.
		setExternalInterfaces();

		/**
		 * ！！！此处请根据实际情况替换真实游戏的URL ！！！
		 * ！！！Please refer to your exact game URL below.！！！
		 */
		String gameUrl = "https://tool.egret-labs.org/Weiduan/game/index.html";
		if (!nativeAndroid.initialize(gameUrl)) {
			Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
			return;
		}
		setContentView(nativeAndroid.getRootFrameLayout());
		// Pushes the stored lesson list to the game, for example "checkLesson|101,102".
		String lessonMessage = "checkLesson|" + getFileContent(lessonFile);
		nativeAndroid.callExternalInterface("sendToJS",lessonMessage);

		// checkAd only starts a thread and returns at once, so the date check below runs while
		// adShowNum is still 0.
		try {
			checkAd();
		} catch (IOException e) {
			e.printStackTrace();
		}

		SharedPreferences prefs = getSharedPreferences("currDate", MODE_PRIVATE);
		String SharedDate = prefs.getString("currDate", "");
        Calendar now =  Calendar.getInstance();
        // Date key is month_day without a year, e.g. March 5 gives "3_5", so the same calendar day
        // of another year compares equal.
        String nowDate = (now.get(Calendar.MONTH) + 1) + "_" + now.get(Calendar.DAY_OF_MONTH);

		SharedPreferences adClickNumPre = getSharedPreferences("adClickNum", MODE_PRIVATE);
		adClickNum = adClickNumPre.getInt("adClickNum", 0);

		Log.e(TAG, "SharedDate:" +SharedDate + "---nowDate:" +nowDate );
		Log.e(TAG,"adClickNum:" + adClickNum);

		// A new day resets the persisted click count to 0 and enables ads; otherwise ads stay
		// enabled only while clicks are below the limit.
		if(!SharedDate.equals(nowDate)){
			isShowAd = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("currDate", nowDate);
			editor.commit();
			SharedPreferences.Editor editor2 = adClickNumPre.edit();
			editor2.putInt("adClickNum", 0);
			editor2.commit();
		}else if(adClickNum < adShowNum){
			isShowAd = true;
		}


	}

	//取得插屏广告
	private UnifiedInterstitialAD getIAD(){
        // Closes and destroys any previous interstitial before creating one bound to iadPosId, so
        // only one instance is held; the caller must still call loadAD.
        Log.e(TAG,"iad getIAD");
		String posId = iadPosId;
		if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
		iad = new UnifiedInterstitialAD(this, "YOUR_APP_ID", posId, this);
		return iad;
	}

	//设置视频广告属性
	private void setVideoOption(){
        // Requires iad to be non-null, which the loadIAD path guarantees by calling getIAD first;
        // configures muted autoplay and accepts videos of 0 to 5 seconds.
        Log.e(TAG,"iad setVideoOption");
		VideoOption.Builder builder = new VideoOption.Builder();
		builder.build();
		VideoOption option = builder.setAutoPlayMuted(true).setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .setDetailPageMuted(true).build();
		iad.setVideoOption(option);
		iad.setMinVideoDuration(0); // 最小应视频时长，低于它的视频不下载
		iad.setMaxVideoDuration(5); // 最大应视频时长，高于它的视频不下载
		// With the ALWAYS autoplay policy set above, getVideoPlayPolicy returns AUTO.
		iad.setVideoPlayPolicy(getVideoPlayPolicy(option.getAutoPlayPolicy(), this));
	}

	/**
	 * Maps an autoplay policy to a play policy: ALWAYS gives AUTO, NEVER gives MANUAL, WIFI
	 * depends on whether Wi-Fi is connected right now, and any other value gives UNKNOWN; context
	 * is used only in the WIFI branch.
	 */
	public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
		if (autoPlayPolicy == VideoOption.AutoPlayPolicy.ALWAYS) {
			return VideoOption.VideoPlayPolicy.AUTO;
		} else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.NEVER) {
			return VideoOption.VideoPlayPolicy.MANUAL;
		} else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.WIFI) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.isConnected()) {
				return VideoOption.VideoPlayPolicy.AUTO;
			} else {
				return VideoOption.VideoPlayPolicy.MANUAL;
			}
		} else {
			return VideoOption.VideoPlayPolicy.UNKNOWN;
		}

	}

	// 显示插屏广告
	private void showIAD(){
		// Does nothing unless the server enabled interstitials; if enabled but nothing has been
		// loaded yet, a toast is shown instead.
		if(!isShowIADAd)
		{
			return;
		}
        Log.e(TAG,"iad showIAD");
		if (iad != null) {
			Log.e(TAG,"iad showIAD iad != null");
			iad.show();
		} else {
			Log.e(TAG,"iad showIAD 请加载广告后再进行展示");
			Toast.makeText(this, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the SplashActivity launch intent carrying the splash position id and the app id
	 * received from the server.
	 */
	private Intent getSplashActivityIntent() {
		Intent intent = new Intent(this, SplashActivity.class);
		intent.putExtra("pos_id", splashPosId);
		intent.putExtra("app_id", bannerAppid);
		intent.putExtra("need_logo", false);
		intent.putExtra("need_start_demo_list", false);
		intent.putExtra("custom_skip_btn", false);
		return intent;
	}

	//检查是否开始广告
	private void checkAd() throws IOException {
		// The request runs on its own thread because Android forbids network access on the main
		// thread.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// The random t parameter makes every request URL differ, so a cached response
					// is not reused.
					URL url = new URL("http://api.example/ad.php?type=" + deviceBrandName + "&classType=english&t="+ Math.random());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					InputStream is = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder response = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null){
						response.append(line);
					}
					reader.close();
					// Expected fields: 0 banner switch, 1 app id, 2 banner position id, 3 daily
					// click limit, 4 splash switch, 5 splash position id, 6 interstitial switch, 7
					// interstitial position id. For example "1,A,B,3,0,x,1,C" enables banners with
					// limit 3, skips the splash and sets iadPosId to C.
					String[] s  = response.toString().split(",");
					if(s[0].equals("1")){
						Log.e(TAG, "hjj open ad true");
						playAd = true;
						bannerAppid = s[1];
						bannerPosId = s[2];
						adShowNum = Integer.parseInt(s[3]);
						Log.e(TAG,"adRequest adShowNum:" + Integer.parseInt(s[3]));
						// With limit 3 and 3 stored clicks the banner is hidden; a limit of 0
						// always shows it.
						if(adShowNum>0 && adClickNum >= adShowNum){
							isShowAd = false;
						}
						if(adShowNum == 0){
							isShowAd = true;
						}
					}

					//开启闪屏广告
					if(s[4].equals("1")){
						splashPosId = s[5];
						// startActivity is called from the worker thread once the splash switch is
						// on.
						startActivity(getSplashActivityIntent());
					}

					//开启插屏广告
					if(s[6].equals("1")){
						iadPosId = s[7];
						isShowIADAd = true;
					}

				} catch (IOException | IndexOutOfBoundsException | NumberFormatException e) {
					// A short response, non-numeric limit or network error stops parsing at that
					// point, and the fields not yet reached keep their defaults.
					e.printStackTrace();
				}
			}
		}).start();
	}

	//显示 Banner 广告
	private UnifiedBannerView getBanner() {
		// Removes the previous banner, detaches its container and destroys the view before
		// building a new one; each call adds a fresh container on top of the game view through
		// addContentView.
		if(bv != null){
			bannerContainer.removeView(bv);
			((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
			bv.destroy();
		}
		// 这里的Context必须为Activity
		bv = new UnifiedBannerView(this, bannerAppid, bannerPosId, this);
		/*
		 * 注意：如果开发者的banner不是始终展示在屏幕中的话，请关闭自动刷新，否则将导致曝光率过低。
		 * 并且应该自行处理：当banner广告区域出现在屏幕后，再手动loadAD。
		 */
		bv.setRefresh(5);
		// FrameLayout
		FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outer container spans the width and sits at the top centre of the screen.
		bannerLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		bannerContainer = new FrameLayout(this);
		// The banner itself gets a fixed size from getUnifiedBannerLayoutParams, centred within
		// the container.
		bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
		addContentView(bannerContainer, bannerLayoutParams);
		return bv;
	}

	/**
	 * Removes and destroys the banner but leaves its empty container attached.
	 */
	private void removeBanner() {
		if(bv != null){
			bannerContainer.removeView(bv);
			bv.destroy();
		}
	}

	/**
	 * banner广告位尺寸
	 */
	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
		Point screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);
		// Height is width / 6.4 rounded: 1000 gives 156 (156.25) and 800 gives 125.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bannerWidth, Math.round(bannerWidth / 6.4f));
		lp.gravity = Gravity.CENTER;

		return lp;
	}

	@Override
	protected void onPause() {
		super.onPause();
		nativeAndroid.pause();
	}

	@Override
	protected void onResume() {
		// Every return to the foreground resumes the runtime and calls showAd, which replaces the
		// banner whenever isShowAd is true.
		super.onResume();
		nativeAndroid.resume();
		showAd();
	}

	/**
	 * 设置对外接口
	 */
	private void setExternalInterfaces() {
		nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				Log.e(TAG, "Native get message: " + message);
				// Messages are command|arg1|arg2; "record|1|2" calls record(1, 2) to start
				// recording into file 2. Missing arguments or non-numeric values throw out of this
				// callback, since nothing here catches them.
				String[] s  = message.split("\\|");
				if(s[0].equals("record")){
					Log.e(TAG, s[0] +s[1]+s[2]);
					record(Integer.parseInt(s[1]), Integer.parseInt(s[2]));
				}else if(s[0].equals("screenOrientation") ){
					Log.e(TAG, s[0] +s[1]);
					orientationChange(Integer.parseInt(s[1]));
				}else if(s[0].equals("requestLessonInfo")){
					getLessonInfo();
				}else if(s[0].equals("addOpenLesson")){
					Log.e(TAG, s[0] + s[1]);
					addOpenLesson(Integer.parseInt(s[1]));
				}else if(s[0].equals("playAd")){
					showAd();
				}else if(s[0].equals("showXy")){
					Log.e(TAG, message);
					showXy();
				}else if(s[0].equals("closeXy")){
					Log.e(TAG, message);
					closeXy();
				}else if(s[0].equals("showAd")){
					Log.e(TAG, message);
					showAd();
				}else if(s[0].equals("loadIAD")){
					// Replaces any existing interstitial, applies the video options and starts
					// loading; a later showIAD command displays it.
					iad = getIAD();
					setVideoOption();
					iad.loadAD();
				}else if(s[0].equals("showIAD")){
					showIAD();
				}else if(s[0].equals("intentMarket")){
					intentMarket(s[1]);
				}else if(s[0].equals("isShowAppMarket")){
					// Reuses the interstitial switch to tell the game whether to show app-market
					// entries, replying "isShowAppMarket|1" or "isShowAppMarket|0".
					if(isShowIADAd){
						nativeAndroid.callExternalInterface("sendToJS","isShowAppMarket|1");
					}else{
						nativeAndroid.callExternalInterface("sendToJS","isShowAppMarket|0");
					}
				}else{
					Log.e(TAG,"根本读不出" + s[0]);
				}
			}
		});

	}

	//启动应用市场去下载应用
	public void intentMarket(String packName){

		// Tries in order: launch the app if installed; open the store matching deviceBrandName if
		// that store is installed; open the first installed store from a fixed list; otherwise
		// MarketUtils' default startMarket.
		Context ctx = this;

		//判断该应用是否安装，如果安装了就直接打开该应用
		if(MarketUtils.getTools().checkApkExist(ctx, packName)){
			Intent intent = getPackageManager().getLaunchIntentForPackage(packName);
			if(intent != null){
				intent.putExtra("","");
				startActivity(intent);
				return;
			}
		}

		//华为应用商店
		if("HUAWEI".equals(deviceBrandName.toUpperCase())){
			if(MarketUtils.getTools().checkApkExist(ctx, "com.huawei.appmarket")){
				MarketUtils.getTools().startMarket(ctx, packName, "com.huawei.appmarket");
				return;
			}
		}
		//小米应用商店
		if("XIAOMI".equals(deviceBrandName.toUpperCase())){
			if(MarketUtils.getTools().checkApkExist(ctx, "com.xiaomi.market")){
				MarketUtils.getTools().startMarket(ctx, packName, "com.xiaomi.market");
				return;
			}
		}
		//欧珀应用商店
		if("OPPO".equals(deviceBrandName.toUpperCase())){
			if(MarketUtils.getTools().checkApkExist(ctx, "com.oppo.market")){
				MarketUtils.getTools().startMarket(ctx, packName, "com.oppo.market");
				return;
			}
		}
		//维沃应用商店
		if("VIVO".equals(deviceBrandName.toUpperCase())){
			if(MarketUtils.getTools().checkApkExist(ctx, "com.bbk.appstore")){
				MarketUtils.getTools().startMarket(ctx, packName, "com.bbk.appstore");
				return;
			}
		}
		//华为应用商店
		if(MarketUtils.getTools().checkApkExist(ctx, "com.huawei.appmarket")){
			MarketUtils.getTools().startMarket(ctx, packName, "com.huawei.appmarket");
		}else if(MarketUtils.getTools().checkApkExist(ctx, "com.xiaomi.market")){ //小米应用商店
			MarketUtils.getTools().startMarket(ctx, packName, "com.xiaomi.market");
		}else if(MarketUtils.getTools().checkApkExist(ctx, "com.oppo.market")){ //欧珀应用商店
			MarketUtils.getTools().startMarket(ctx, packName, "com.oppo.market");
		}else if(MarketUtils.getTools().checkApkExist(ctx, "com.bbk.appstore")){ //维沃应用商店
			MarketUtils.getTools().startMarket(ctx, packName, "com.bbk.appstore");
		}else{
			MarketUtils.getTools().startMarket(ctx, packName);
		}

	}

	public void getLessonInfo(){
		// Replies with "lessonInfo|" plus the file text; lines are joined without separators.
		String str = "lessonInfo|" + getFileContent(lessonFile);
		nativeAndroid.callExternalInterface("sendToJS",str);
	}

	/**
	 * Appends ",N" only for positive lesson numbers; duplicates are not checked, so adding 102
	 * twice gives "101,102,102".
	 */
	public void addOpenLesson(int lesson){
		if(lesson > 0){
			writeTxtToFile("," + lesson, recordDir, lessonFileName);
		}
	}

	/**
	 * The preference defaults to true, so until closeXy stores false the game is asked to show its
	 * popup with "popXy|1"; afterwards this goes straight to showAd.
	 */
	public void showXy(){
		SharedPreferences xy = getSharedPreferences("isShowXy", MODE_PRIVATE);
		isShowXy = xy.getBoolean("isShowXy",true);
		if(isShowXy){
			nativeAndroid.callExternalInterface("sendToJS","popXy|1");
		}else{
			showAd();
		}
	}

	/**
	 * Repeats the daily reset from onCreate, but also zeroes the in-memory count; e.g. stored date
	 * "3_5" and today "3_6" resets clicks and re-enables ads.
	 */
	public void showAd(){
		Log.e(TAG,"showAd:" + isShowAd);
		//获取广告展示时间
		SharedPreferences prefs = getSharedPreferences("currDate", MODE_PRIVATE);
		String SharedDate = prefs.getString("currDate", "");
		Calendar now =  Calendar.getInstance();
		String nowDate = (now.get(Calendar.MONTH) + 1) + "_" + now.get(Calendar.DAY_OF_MONTH);

		SharedPreferences adClickNumPre = getSharedPreferences("adClickNum", MODE_PRIVATE);
		adClickNum = adClickNumPre.getInt("adClickNum", 0);

		Log.e(TAG, "SharedDate:" +SharedDate + "---nowDate:" +nowDate );
		Log.e(TAG,"adClickNum:" + adClickNum);

		if(!SharedDate.equals(nowDate)){
			isShowAd = true;
			adClickNum = 0;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("currDate", nowDate);
			editor.commit();
			SharedPreferences.Editor editor2 = adClickNumPre.edit();
			editor2.putInt("adClickNum", 0);
			editor2.commit();
		}else if(adClickNum < adShowNum){
			isShowAd = true;
		}

		// Each call with isShowAd true rebuilds the banner and tells the game the daily limit,
		// e.g. "showAdNotice|3".
		if(isShowAd){
			bv = getBanner();
			bv.loadAD();

			Log.e(TAG,"sendToJS:showAdNotice|" + adShowNum);
			nativeAndroid.callExternalInterface("sendToJS","showAdNotice|"+adShowNum);

		}
	}

	public void closeXy(){
		// Shows the ad first, then persists false so later showXy calls skip the popup.
		showAd();
		SharedPreferences prefs = getSharedPreferences("isShowXy", MODE_PRIVATE);
		isShowXy = prefs.getBoolean("isShowXy",true);
		if(isShowXy){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isShowXy", false);
			editor.commit();
		}
	}

	//读取txt文件内容
    private String getFileContent(File f) {
        // Returns "" for a directory, a name not ending in "txt" or a read error; otherwise all
        // lines concatenated without newlines.
        String newLine = "";
        if (f.isDirectory()) {

        } else {
            if (f.getName().endsWith("txt")) {
                String encoding = "UTF-8"; // 字符编码
                try {
                    InputStream ins = new FileInputStream(f); // 字节流
                    InputStreamReader isr = new InputStreamReader(ins, encoding); // 用编码方式把字节流转化为字符流
                    BufferedReader br = new BufferedReader(isr); // 缓冲指定文件的输入
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        newLine +=  line;
                    }
                    ins.close(); //关闭文件流
                } catch (FileNotFoundException e) {
                    Log.e("TestFile", "The File doesn't not exist.");
                } catch (IOException e) {
                    Log.e("TestFile", e.getMessage());
                }
            }
        }
        return newLine;
    }

    //指定内容追加写到指定文件
    private void writeTxtToFile(String content, String filePath, String fileName) {

        Log.e(TAG,"writeTxtToFile:" + content);
        // 生成文件夹之后，再生成文件，不然会出错
		String strFilePath = filePath + fileName;

        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.e("TestFile", "Create the file:" + strFilePath);
                // mkdirs creates every missing parent level, unlike the single mkdir in onCreate.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            // getBytes uses the platform default charset while getFileContent reads UTF-8; the
            // digits and commas written here encode the same either way.
            raf.write(content.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    //设置手机屏幕方向1：横屏 0：竖屏
	public void orientationChange(int actionId){
		Log.e(TAG,"orientationChange actionId:" + actionId );
		// 0 selects portrait at width 800 and 1 landscape at 1000; any other value changes
		// nothing, yet showAd still runs and rebuilds the banner with the current width.
		switch (actionId){
			case 0: //竖屏
				bannerWidth = 800;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case 1: //横屏
				bannerWidth = 1000;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
		}
		showAd();
	}

    //开始录音、停止录音、播放录音
    public void record(int actionId, int fileIndex){
        Log.e(TAG,"record actionId:" + actionId + "------fileIndex: " + fileIndex );

        // A new RecordPlayer is created on every call, so pausePlayer and stopPlayer act only on
        // the most recent one.
        player = new RecordPlayer(this);

        // Action 1 starts recording, 2 stops, 3 plays; other values only create the player.
        switch (actionId){
			case 1: //开始录音
				startRecording(fileIndex);
				break;
			case 2: //停止录音
				stopRecording();
				break;
			case 3: //开始播放
				playRecording(fileIndex);
				break;
        }
    }

    //开始录音
    private void startRecording(int fileIndex) {
        Log.e(TAG, "startRecording fileIndex" + fileIndex);

        mediaRecorder = new MediaRecorder();
        // Deletes the earlier recording for that index so the new take starts from an empty file;
        // an index outside 1 to 3 keeps whatever recordFile already held.
        if(fileIndex == 1){
            if(recordFile1.exists()){
                recordFile1.delete();
            }
            recordFile1 = new File(recordDir, "gameVoice1.mp3");
            recordFile = recordFile1;
        }else if(fileIndex == 2){
            if(recordFile2.exists()){
                recordFile2.delete();
            }
            recordFile2 = new File(recordDir, "gameVoice2.mp3");
            recordFile = recordFile2;
        }else if(fileIndex == 3){
            if(recordFile3.exists()){
                recordFile3.delete();
            }
            recordFile3 = new File(recordDir, "gameVoice3.mp3");
            recordFile = recordFile3;
        }

        // Setters follow the order MediaRecorder requires: source, then format, then encoder, then
        // output file, before prepare and start.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
        // 准备、开始
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //停止录制
    private void stopRecording() {
        Log.e(TAG, "stopRecording");

        // 停止
        if (recordFile != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, e.g. stop
                // immediately after start; catching it ensures release still runs.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
        }
    }

    // 播放一个音频
    private void playRecording(int fileIndex) {
        Log.e(TAG, "playRecording fileIndex：" + fileIndex);

        // 播放录音
        if (fileIndex == 1) {
            recordFile1 = new File(recordDir, "gameVoice1.mp3");
            player.playRecordFile(recordFile1);
        } else if (fileIndex == 2) {
            recordFile2 = new File(recordDir, "gameVoice2.mp3");
            player.playRecordFile(recordFile2);
        } else if (fileIndex == 3) {
            recordFile3 = new File(recordDir, "gameVoice3.mp3");
            player.playRecordFile(recordFile3);
        }
    }


    // 暂停播放
    private void pausePlayer() {
        player.pausePlayer();
    }

    // 停止播放
    private void stopPlayer() {
        player.stopPlayer();
    }



	// 两次点击退出应用程序
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two presses within 2000 ms exit: a press at t=0 shows the toast, one at 1500 ms
			// finishes, but one at 2500 ms only shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
	}

	@Override
	public void onADClicked() {
        // Removes the clicked banner, increments and persists the daily count, then re-evaluates
        // the gate; with a limit of 2, the first click keeps ads on and the second turns them off
        // until the date changes. Finally sends "requestAd|1" to the game.
        Log.e(TAG,"onADClicked");
		if(bv != null){
			bannerContainer.removeView(bv);
			bv.destroy();
		}
		SharedPreferences adClickNumPre = getSharedPreferences("adClickNum", MODE_PRIVATE);
		adClickNum = adClickNumPre.getInt("adClickNum", 0);
		adClickNum = adClickNum+1;

		if(adClickNum >= adShowNum && adShowNum>0){
			isShowAd = false;
		}
		if(adShowNum == 0){
			isShowAd = true;
		}
		SharedPreferences.Editor editor2 = adClickNumPre.edit();
		editor2.putInt("adClickNum", adClickNum);
		editor2.commit();

		nativeAndroid.callExternalInterface("sendToJS","requestAd|1");

		Log.e(TAG,"adClickNum:" + adClickNum);
		Log.e(TAG,"isShowAd:" + isShowAd);
	}

	@Override
	public void onADExposure() {

	}

	@Override
	public void onVideoError(AdError adError) {

	}

	@Override
	public void onVideoPageOpen() {

	}

	@Override
	public void onVideoPageClose() {

	}

	@Override
	public void onVideoReady(long l) {

	}

	@Override
	public void onNoAD(AdError adError) {

	}

	@Override
	public void onVideoInit() {

	}

	@Override
	public void onVideoLoading() {

	}

	@Override
	public void onVideoComplete() {

	}

	@Override
	public void onVideoPause() {

	}

	@Override
	public void onVideoStart() {

	}

	@Override
	public void onVideoCached() {

	}

	@Override
	public void onADReceive() {

	}

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADLeftApplication() {

    }


	@Override
	public void onADOpenOverlay() {

	}

	@Override
	public void onADCloseOverlay() {

	}
}
