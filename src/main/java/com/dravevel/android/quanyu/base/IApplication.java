/*
 * Holds process-wide setup and shared static state for the app. onCreate initialises xUtils, the
 * shared-preferences file, a crash handler, the configuration properties, a location list, the
 * image loader and the HTTP timeout, so later code can read the static fields it fills.
 * setPropertiesParamter copies values from propertiesmap into Constant and SpFile, so
 * initProperties must run before it. Activities register through addActivity so that exit can
 * finish them before killing the process.
 */
package com.dravevel.android.quanyu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ErrorLog;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.RobotConfig;
import com.dravevel.android.quanyu.entity.ScenerySearchLocation;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.xutils.x;

public class IApplication extends Application {

	public static Activity mActivity = null;
	
	public static Resources mResources = null;
	
	public static Context RUNNINGContext = null;
	
	public static RobotConfig mRobotConfig = new RobotConfig();
	
	private static boolean haveNet=true;
	
	public static ArrayList<ScenerySearchLocation> mLocationList = new ArrayList<ScenerySearchLocation>();

	/**
	 * Holds the trimmed keys and values from sets.properties; it is filled by initProperties and
	 * read by getValbyKey and setPropertiesParamter.
	 */
	private static Map<String, String> propertiesmap = new HashMap<>();
	
	public static String DOMAIN = "";
	
	public static  String clustertag="";
	
	public static String lat="";
	public static String lng="";
	
	public static Activity mTabActivity = null;
	public static String CurrentShareID = "";
	public static String CurrentShareType = "";

	public static String titleName = "";
	/**
	 * Region code consulted by getRegionCode; an unrecognised value, including the initial empty
	 * string, makes it return an empty string.
	 */
	public static String region="";
	public static String regionName="";

	public static boolean nearIsFrist = true;
	public static boolean nearIsFrist2 = true;
	
	
	public static List<Activity> activityList;
	@Override
	public void onCreate() {
		super.onCreate();
		
		x.Ext.init(this);
		x.Ext.setDebug(false);
		RUNNINGContext = this.getApplicationContext();
		mResources = getResources();
		SpFile.initSpFile(this, Constant.SpFileName);
		 
		// Installs the handler only on the thread running onCreate, which is the main thread;
		// other threads keep their own handlers.
		Thread.currentThread().setUncaughtExceptionHandler(
				new ErrorLog());
		// A failed properties load is swallowed and leaves propertiesmap empty, so the getValbyKey
		// calls below return empty strings.
		try {
			initProperties();
		} catch (Exception e) {
		}
		setPropertiesParamter();
		mLocationList = Utils.creatMapLocation3(this);
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				"DaQi/Img");
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.discCache(new UnlimitedDiscCache(cacheDir)) // 可以自定义缓存路径
				.build();
		ImageLoader.getInstance().init(configuration);
		
		OkHttpUtils.getInstance().setConnectTimeout(20000, TimeUnit.MILLISECONDS);
	}
	
	public static void addActivity(Activity a){
		// The list is created lazily on the first registration; removeActivity and exit lock on
		// this list object, so it has to exist before they run.
		if(activityList == null){
			activityList = new ArrayList<Activity>();
		}
		activityList.add(a);
	}
	
	public static void removeActivity(Activity a){
		synchronized (activityList) {
			if(null != activityList && activityList.size()>0){
				try {
					activityList.remove(a);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 程序退出
	 */
	public static void exit() {
		synchronized (activityList) {
			int size = activityList.size();
			for(int i=0; i < size; i++ ){
				if(activityList.get(0)!=null){
					activityList.get(0).finish();
				}
			}
			System.gc();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.runFinalization();
			System.exit(0);
		}
	}


	/**
	 * 判断是否可以上网
	 */
	public static  boolean gethaveNet(Context context) {

		boolean havenet = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device without Wi-Fi or without a mobile network has no NetworkInfo of that type.
		NetworkInfo.State state = networkInfo == null ? null : networkInfo.getState();

		// Wi-Fi and mobile are checked independently, so either one being connected is enough for
		// a true result.
		if (NetworkInfo.State.CONNECTED == state) {
			havenet = true;
		}
		networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		state = networkInfo == null ? null : networkInfo.getState();

		if (NetworkInfo.State.CONNECTED == state) {
			havenet = true;
		}
		try {
			if (havenet == false) {
				// Only a failed check writes the static flag; a successful one leaves it as it
				// was.
				haveNet = false;
				Log.e("您的网络连接已中断");
			} else {
				Log.e("您的网络连接成功");
			}
		} catch (Exception e) {
		}
		return havenet;
	}
	/**
	 * 初始化参数配置
	 * @throws Exception
	 */
	public static void initProperties() throws Exception{
		Properties prop=new Properties();

		// Read as a classpath resource at /assets/sets.properties and decoded as UTF-8 so
		// non-ASCII values load; try-with-resources closes the reader even if load throws.
		InputStream in = IApplication.class.getResourceAsStream("/assets/sets.properties");
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			prop.load(bf);
		}
		Iterator<Map.Entry<Object, Object>> it=prop.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<Object, Object> entry=it.next();
			Object key=entry.getKey();
			Object value=entry.getValue();
			String value1 = new String(value.toString().getBytes("utf-8"));
			// Keys and values are trimmed before they are stored, so getValbyKey also trims its
			// argument to match.
			propertiesmap.put(key.toString().trim(), value1.trim());
		}
	}
	public static String getValbyKey(String key) {
		String value = "";
		// A missing key makes get return null, whose trim throws; the catch turns that into the
		// empty-string default, so callers never receive null.
		try {
			if (propertiesmap != null) {
				value = propertiesmap.get(key.trim()).trim();
			}
		} catch (Exception e) {
		}
		return value;
	}
	
	public static Map<String,String> getProperties(){
		return propertiesmap;
	}
	public static void setPropertiesParamter() {
		Constant.SHOPID = getValbyKey("shopid");
		SpFile.putString("appshopid", Constant.SHOPID);
		getValbyKey("wechat_share");
		Constant.APPIDUPDATA =getValbyKey("versionappid");
		SpFile.putString("appwechat_appid", Constant.WECHAT_APPID);
		SpFile.putString("appwechat_secret", Constant.WECHAT_SECRET);
		// mapSearchType falls back to "0" when Utils.isnotNull rejects the stored value.
		SpFile.putString("mapSearchType", (Utils.isnotNull(propertiesmap.get("mapSearchType"))? propertiesmap.get("mapSearchType") : "0") );
	}
	public static String getRegionCode(String type){
		String status = "";
		// Each known region code maps to a short prefix, and any other code returns "" at once,
		// whatever the type.
		if(region.equals("130600")) {
			status = "bds";
		}else if(region.equals("130900")) {
			status = "czs";
		}else if(region.equals("130800")) {
			status = "cds";
		}else if(region.equals("130400")) {
			status = "hds";
		}else if(region.equals("131100")) {
			status = "hss";
		}else if(region.equals("131000")) {
			status = "lfs";
		}else if(region.equals("130300")) {
			status = "qhds";
		}else if(region.equals("130100")) {
			status = "sjzs";
		}else if(region.equals("130200")) {
			status = "tss";
		}else if(region.equals("130500")) {
			status = "xts";
		}else if(region.equals("130700")) {
			status = "zjks";
		}else if(region.equals("130181")) {
			status = "xjs";
		}else if(region.equals("130682")) {
			status = "dzs";
		}else {
			return "";
		}
		// The type appends a suffix: "1" gives lyzx, "2" lylx and "3" lygl, while any other type
		// leaves the bare prefix; for region 130600 and type "2" the result is "bdslylx".
		if("1".equals(type)) {
			status += "lyzx";
		}else if("2".equals(type)) {
			status += "lylx";
		}else if("3".equals(type)) {
			status += "lygl";
		}
		return status;
	}
}
