/*
 * Application subclass that, at process start, stores main-thread handles and the application
 * context in static fields, opens the shared preferences, initializes the Baidu map SDK and the
 * image loader, and drops a saved login whose auto flag is not 1. The logged-in user is kept in
 * the "user" preferences file through saveUserParam, getUserParam and clearUserParam, and
 * getUserParam also caches what it reads in the user field. The chosen province is kept in a
 * separate "province" file. The static helpers read the context stored by onCreate, so they must
 * not be called before it runs.
 */
package com.nortarex.selvano;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ab.global.AbAppConfig;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nortarex.model.Province;
import com.nortarex.model.UserModel;
import com.selvano.app.BMapApiDemoApp;

public class MyAppliction extends BMapApiDemoApp {

	public SharedPreferences mSharedPreferences = null;
	public static boolean isOver = false;
	public UserModel user;
	private MyAppliction myAppliction;
	public static Context context;
	private static Handler mMainThreadHandler = null;
	private static Looper mMainThreadLooper = null;
	private static Thread mMainThead = null;
	private static int mMainTheadId = 0;
	/**
	 * Both paths are built once, when the class loads, from the external storage root.
	 */
	public static String USER_HEAD_PICTURE_PATH = Environment.getExternalStorageDirectory() + "/qqyy/userhead/";
	public static String ASK_PICTURE_PATH = Environment.getExternalStorageDirectory() + "/qqyy/ask/";

	public static void initImageLoader(Context context) {
		StorageUtils.getOwnCacheDirectory(context, "universalimageloader/Cache");// 获取到缓存的目录地址

		// LIFO processing takes the most recently requested image first, so newly shown images
		// load before older queued ones.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// 全局初始化图片加载控件
		ImageLoader.getInstance().init(config);
	}

	public void onCreate() {
		// A no-arg Handler binds to the calling thread's looper; Application.onCreate runs on the
		// main thread, so this handler posts to the UI thread.
		mMainThreadHandler = new Handler();
		mMainThreadLooper = getMainLooper();
		mMainThead = Thread.currentThread();
		mMainTheadId = android.os.Process.myTid();
		// Must be assigned before the preference helpers run, since they all read this static
		// context.
		context = getApplicationContext();
		if (myAppliction == null) {
			myAppliction = this;
		}

		// 为了分享SharedPreferences文件进行数据存储而定义统一的名称.
		mSharedPreferences = getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE);
		SDKInitializer.initialize(context);
		initImageLoader(context);
		// 未选"记住我"（自动登录）的用户，下次启动时需重新登录
		if (getUserParam() != null && user.getAuto() != 1) {
			clearUserParam();
		}

		super.onCreate();
	}

	/**
	 * 保存用户数据
	 */
	public void saveUserParam(UserModel user1) {
		SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("id", user1.getId());
		editor.putString("userName", user1.getUserName());
		// The password is never stored, so getUserParam returns a null password after any save.
		editor.remove("password");
		editor.putString("usertype", user1.getUsertype());
		editor.putString("email", user1.getEmail());
		editor.putString("yhtx", user1.getYhtx());
		editor.putString("yhnc", user1.getYhnc());
		editor.putInt("auto", user1.getAuto());
		// commit writes synchronously, so the data is stored before this method returns.
		editor.commit();
	}

	/**
	 * 清除用户数据
	 */
	public void clearUserParam() {
		SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor sharedPreferences = sp.edit();
			if (sharedPreferences != null) {
				sharedPreferences.clear();
			}
			// 提交清除操作
			sharedPreferences.commit();
		}
		// Also drops the cached user, so code reading the field sees no login.
		user = null;
	}

	/**
	 * 得到保存的用户数据
	 * 
	 * @return
	 */
	public UserModel getUserParam() {
		SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
		// A stored id is the only marker of a saved login; without it no UserModel is built.
		if (sp == null || sp.getString("id", null) == null) {
			return null;
		}
		UserModel user = new UserModel();
		user.setId(sp.getString("id", null));
		user.setUserName(sp.getString("userName", null));
		user.setPassword(sp.getString("password", null));
		user.setUsertype(sp.getString("usertype", null));
		user.setYhnc(sp.getString("yhnc", null));
		user.setYhtx(sp.getString("yhtx", null));
		user.setEmail(sp.getString("email", null));
		user.setAuto(sp.getInt("auto", 0));
		// Caching here is what the auto-login check in onCreate relies on.
		this.user = user;
		return user;
	}

	/**
	 * 保存省份
	 */
	public static void setProvince(Province province) {
		// Relies on onCreate having set context; with no context this call cannot reach the
		// preferences.
		SharedPreferences sp = context.getSharedPreferences("province", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("logcationCity", province.getProvinceName());
		editor.putInt("areaid", province.getId());
		editor.putString("pName", province.getpName());
		editor.commit();
	}

	/**
	 * 得到保存的省份
	 * 
	 * @return
	 */
	public static Province getProvince() {
		Province user = null;
		SharedPreferences sp = context.getSharedPreferences("province", context.MODE_PRIVATE);
		if (sp != null) {
			user = new Province();
			user.setProvinceName(sp.getString("logcationCity", null));
			// If nothing was saved, the result is a Province with null names and id 0, not null.
			user.setId(sp.getInt("areaid", 0));
			user.setpName(sp.getString("pName", null));
		}
		return user;
	}

	public static Context getApplication() {
		return context;
	}

	public static Handler getMainHandler() {
		return mMainThreadHandler;
	}

	public static Looper getMainThreadLooper() {
		return mMainThreadLooper;
	}

	public static Thread getMainThread() {
		return mMainThead;
	}

	public static int getMainThreadId() {
		return mMainTheadId;
	}

	/**
	 * Returns 0 when the package lookup throws NameNotFoundException, because version keeps its
	 * initial value.
	 */
	public static int getVersionCode(Activity activity) {
		// 获取packagemanager的实例
		PackageManager packageManager = activity.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = null;
		int version = 0;
		try {
			packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
