/*
 * Static helpers shared across the app: toasts, date formatting, e-mail matching, HTML cleanup and
 * rendering, dp/px conversion, asset copying, and intents for the browser and settings. They also
 * read user values and save hospital values through the core services. Every helper that needs a
 * Context reads the static BMapApiDemoApp.context, and the image cache manager is built from that
 * context when the class loads. The HTML helpers form a chain: removeHtmlCss and
 * removeHtmlCssImage strip tags with regular expressions, and the getTextToHtml methods pass that
 * result to Html.fromHtml, loading images through the shared cache.
 */
package com.selvano.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.util.Log;
import android.widget.Toast;

import com.selvano.app.BMapApiDemoApp;
import com.selvano.cache.ImageCache.ImageCacheManager;
import com.selvano.core.CodesService;
import com.selvano.core.UserService;
import com.selvano.core.model.CodeModel;
import com.selvano.core.model.UserModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * Shared by the image getters of both getTextToHtml methods; it is built once, from
	 * BMapApiDemoApp.context as it stands when the class loads.
	 */
	private static ImageCacheManager imgManager = new ImageCacheManager(
			BMapApiDemoApp.context);

	public static void showToast(String content) {
		Toast toast = Toast.makeText(BMapApiDemoApp.context, content,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	// 显示长时间Toast
	public static void showToastLong(String content) {
		Toast toast = Toast.makeText(BMapApiDemoApp.context, content,
				Toast.LENGTH_LONG);
		toast.show();
	}

	public static String GetNowDate() {
		Date dt = new Date();
		// A new formatter is made on each call, so the result is today's date in the device's
		// default time zone, laid out as yyyy-MM-dd.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(dt);
		return date;
	}

	/**
	 * The date part of a date-time string, e.g. "2014-05-06 10:20:30" gives "2014-05-06".
	 */
	public static String GetDateFormat(String datetime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(sdf.parse(datetime, new ParsePosition(0)));
		return date;
	}

	public static boolean isEmail(String email) {
		String str = "^([-_]?[a-zA-Z0-9]++)*@([-_]?[a-zA-Z0-9]++)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	// 过滤HTML代码去掉CSS
	public static String removeHtmlCss(String content) {

		// For example, <p style="c"><a href="u">Hi</a></p> comes out as <p>Hi</p>.
		String str = content;

		// Opening anchor tags are dropped but their text is kept; the pattern needs > or a space
		// right after a, so tags such as <abbr> are left alone.
		Pattern p_a = Pattern.compile("<a( [^>]+)?>");
		Matcher m_a = p_a.matcher(str);
		str = m_a.replaceAll("");

		Pattern p_a2 = Pattern.compile("<p( [^>]+)?>");
		Matcher m_a2 = p_a2.matcher(str);
		str = m_a2.replaceAll("<p>");

		Pattern p_a3 = Pattern.compile("</a>");
		Matcher m_a3 = p_a3.matcher(str);
		str = m_a3.replaceAll("");

		return str;

	}

	// 过滤HTML代码去掉CSS和图片，返回纯文本
	public static String removeHtmlCssImage(String content) {

		// Null and empty input both become an empty string before any regex step runs.
		String str;
		if (content == null) {
			str = "";
		} else {
			if (content.length() == 0) {
				str = "";
			} else {
				str = content;
			}
		}
		// Every #, $ and % character is deleted before the tags are stripped, in text and inside
		// tags alike.
		str = str.replaceAll("[#$%]", "");
		Pattern p_a = Pattern.compile("<a( [^>]+)?>");
		Matcher m_a = p_a.matcher(str);
		str = m_a.replaceAll("");

		Pattern p_a2 = Pattern.compile("<p( [^>]+)?>");
		Matcher m_a2 = p_a2.matcher(str);
		str = m_a2.replaceAll("<p>");

		Pattern p_a3 = Pattern.compile("</a>");
		Matcher m_a3 = p_a3.matcher(str);
		str = m_a3.replaceAll("");

		// Image tags are removed outright.
		Pattern p_img = Pattern.compile("<img( [^>]+)?>");
		Matcher m_img = p_img.matcher(str);
		str = m_img.replaceAll("");

		// Html.fromHtml turns the remaining markup into styled text and toString drops the
		// styling, so the result is plain text with entities decoded.
		return Html.fromHtml(str).toString();

	}

	// 过滤HTML代码去掉链接和图片
	public static String removeImage(String content) {

		// Unlike removeHtmlCss, paragraph attributes are kept here and <img> tags are removed.
		String str = content;

		Pattern p_a = Pattern.compile("<a( [^>]+)?>");
		Matcher m_a = p_a.matcher(str);
		str = m_a.replaceAll("");

		Pattern p_a3 = Pattern.compile("</a>");
		Matcher m_a3 = p_a3.matcher(str);
		str = m_a3.replaceAll("");

		Pattern p_img = Pattern.compile("<img( [^>]+)?>");
		Matcher m_img = p_img.matcher(str);
		str = m_img.replaceAll("");
		return str;

	}

	public static String subString(String Content, int length, boolean isdot) {
		String strContent;
		if (Content == null) {
			strContent = "";
		} else if (Content.length() < length) { // 判断是否大于适配字数
			strContent = Content;
		} else {
			// 取某一段字
			if (isdot) {
				strContent = Content.substring(0, length) + "...";
			} else {
				strContent = Content.substring(0, length);
			}
		}
		return strContent;
	}

	// 过滤HTML代码，不显示图片
	public static Spanned getTextToHtmlNoImage(String content) {
		final Spanned s;
		if (content == null) {
			// Null content yields a fixed placeholder message instead of an empty span.
			s = new SpannedString("抱歉，暂无");
		} else {
			// removeHtmlCssImage already returns plain text, so this second parse, with no image
			// getter, only interprets markup-like text that is still left in it.
			s = Html.fromHtml(removeHtmlCssImage(content), null, null);
		}
		return s;
	}

	public static Spanned getTextToHtml(String content) {
		final Spanned s;
		if (content == null) {
			s = new SpannedString("抱歉，暂无");
		} else {

			// Html.fromHtml calls getDrawable for each <img> while it parses, on the calling
			// thread, so a cache miss downloads the image before this call returns.
			s = Html.fromHtml(removeHtmlCss(content), new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					BitmapDrawable bd = null;
					// The cached file is tried first; downloadImg is called with the same source
					// only when the cache yields null.
					Bitmap bitmap = imgManager.getFromFile(source);
					if (bitmap != null) {
						bd = new BitmapDrawable(bitmap);
					} else {
						bd = new BitmapDrawable(
								imgManager.downloadImg(source));
					}
					// 按图片原始大小设置显示区域
					bd.setBounds(0, 0, bd.getIntrinsicWidth(),
							bd.getIntrinsicHeight());
					return bd;
				}
			}, null);
		}
		return s;
	}

	/**
	 * Same steps as getTextToHtml: removeHtmlCss, then Html.fromHtml with an image getter that
	 * reads the cache file or else downloads the image.
	 */
	public static Spanned getTextToHtml1(String content) {
		final Spanned s;
		if (content == null) {
			s = new SpannedString("抱歉，暂无");
		} else {
			s = Html.fromHtml(removeHtmlCss(content), new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					BitmapDrawable bd = null;
					Bitmap bitmap = imgManager.getFromFile(source);
					if (bitmap != null) {
						bd = new BitmapDrawable(bitmap);
					} else {
						bd = new BitmapDrawable(
								imgManager.downloadImg(source));
					}
					// 按图片原始大小设置显示区域
					bd.setBounds(0, 0, bd.getIntrinsicWidth(),
							bd.getIntrinsicHeight());
					return bd;
				}
			}, null);
		}
		return s;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dpValue) {
		float scale = BMapApiDemoApp.context.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static int getVersion() {
		// Returned when the package "com.selvano" cannot be found.
		int versionCode = 1;
		try {
			// Flags 0 ask for the basic package fields only, and versionCode is among them.
			PackageInfo packageInfo = BMapApiDemoApp.context
					.getPackageManager().getPackageInfo("com.selvano", 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("getVerName exception", e.getMessage());
		}
		return versionCode;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(float pxValue) {
		float scale = BMapApiDemoApp.context.getResources()
				.getDisplayMetrics().density;
		// Same rounding as dip2px: 5 px at density 1.5 gives 3.33 + 0.5, cast to 3 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static void copyFile(String fileName, String targetFileName) {
		// fileName is a path inside the app's assets and targetFileName is a file system path; any
		// exception ends the copy and is not passed to the caller.
		try {
			InputStream is = BMapApiDemoApp.context.getApplicationContext().getAssets()
					.open(fileName);
			BufferedInputStream inBuff = new BufferedInputStream(is);
			// Opened without append, so an existing target file is truncated and overwritten.
			FileOutputStream fs = new FileOutputStream(targetFileName);
			BufferedOutputStream outBuff = new BufferedOutputStream(fs);

			// The copy runs in 5 KB chunks, and only the len bytes actually read are written, so a
			// short last chunk is not padded.
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();

			inBuff.close();
			is.close();
			outBuff.close();
			fs.close();
		} catch (Exception e) {
		}
	}

	public static void openBrowserUrl(Activity activity, String url) {
		// The URL goes to whichever activity handles ACTION_VIEW for its scheme, started from the
		// given activity.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		activity.startActivity(intent);
	}

	/**
	 * * 控制GPS开关
	 */
	public static void toggleGPS(Context context) {
		// Builds an explicit broadcast to the settings widget provider class with the ALTERNATIVE
		// category and the data URI below, then sends it wrapped in a PendingIntent.
		Intent gpsIntent = new Intent();
		gpsIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
		gpsIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			// A cancelled PendingIntent is only logged through its stack trace.
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否含有图片，网络地址转换
	 * 
	 * @return 网络地址
	 */
	public static String getPhotoWWW(String tx) {
		// Appending to a StringBuilder turns a null tx into the text "null", so null fails both
		// checks and is returned unchanged.
		String str = new StringBuilder().append(tx).toString();
		if (str.contains("/images/advImages")) {
			// replace swaps every occurrence of the relative image folder for the absolute image
			// host prefix.
			tx = tx.replace("/images/advImages/", "http://images.example/");
		} else if (str.contains("http://")) {
			// 图片本身就是网络地址，可不处理
		}
		return tx;
	}

	/**
	 * 取得图片url地址
	 * 
	 * @param content
	 *            基文本内容
	 */

	public static String getImgContent(String content) {
		String img = "";
		Pattern p_image;
		Matcher m_image;
		// src must be double-quoted and preceded by at least one character, e.g. <img class="a"
		// src="x.png"/> gives x.png in group 2.
		String regEx_img = "<img(.+?)src=\"(.+?)\"(.+)?(/)?>";
		p_image = Pattern.compile(regEx_img);
		m_image = p_image.matcher(content);
		// Each find overwrites img, so only the last match survives, and the result is "" when
		// there is none. The address ends at the first quote after src.
		while (m_image.find()) {// 所有的图片
			img = m_image.group(2);
		}
		return img;

	}

	public static int getUserId() {
		UserModel usm = new UserService().getUserParam();
		// 0 stands for no stored user.
		return usm == null ? 0 : usm.getId();
	}

	public static String getUserName() {
		UserModel usm = new UserService().getUserParam();
		return usm.getUserName();
	}

	// 保存医院参数
	public static void setHosParam(int HOSID, String HOSNAME, int HOSVIP,
			String GDDH, int HMUID) {

		// Each value is written under its own key as a string; the int values go through
		// String.valueOf, so HOSID 12 is stored as "12".
		CodesService codesService = new CodesService();
		codesService.Update(new CodeModel("HOSID", String.valueOf(HOSID)));
		codesService.Update(new CodeModel("HOSNAME", HOSNAME));
		codesService.Update(new CodeModel("HOSVIP", String.valueOf(HOSVIP)));
		codesService.Update(new CodeModel("GDDH", GDDH));
		codesService.Update(new CodeModel("HMUID", String.valueOf(HMUID)));
	}
}
