/*
 * Walks the personal centre: remembered login, profile edits, settings and feedback, the update
 * download, the business card QR code, the scan screen and third-party login buttons. Each test
 * drives real activities through the shared helpers and checks the result both on screen and in
 * the server's store. A screen opened by a click is reached either with nextStarted and then start
 * on the captured intent, or with follow.
 */
package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.zxing.MipcaActivityCapture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.center.AboutUsActivity;
import com.nortarex.selvano.center.BusinessCardActivity;
import com.nortarex.selvano.center.LoginActivity;
import com.nortarex.selvano.center.ModificationNameActivity;
import com.nortarex.selvano.center.ModificationPassword;
import com.nortarex.selvano.center.PersonMessgeActivity;
import com.nortarex.selvano.center.SetActivity;
import com.nortarex.selvano.center.UsersOptionActivity;
import com.nortarex.service.DownloadService;
import com.selvano.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The my-centre tab and the screens it opens. */
public class UserCentreTest extends AppTestCase {

	@Test
	public void rememberMeKeepsTheUserSignedInOnTheNextStart() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_name, "demo");
		type(login, R.id.password, "123456");
		((CheckBox) login.findViewById(R.id.auto_login)).setChecked(true);
		click(login, R.id.login_now);
		nextStarted(login, HomeActivity.class);
		app().onCreate();
		assertEquals("demo", app().getUserParam().getUserName());

		LoginActivity again = start(LoginActivity.class);
		type(again, R.id.user_name, "demo");
		type(again, R.id.password, "123456");
		click(again, R.id.login_now);
		nextStarted(again, HomeActivity.class);
		app().onCreate();
		// The second login leaves the box unchecked, so after another onCreate no user is
		// expected, which shows an unchecked login drops what was remembered.
		assertNull(app().getUserParam());
	}

	@Test
	public void profileChangesNicknameAndPasswordAndExitSignsOut() {
		signInDemo();
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.myCenter);
		settle();
		click(home, R.id.person_messge);
		Intent toProfile = nextStarted(home, PersonMessgeActivity.class);
		PersonMessgeActivity profile = start(PersonMessgeActivity.class, toProfile);
		assertEquals("demo", text(profile, R.id.tvUserName));
		assertNotNull(((ImageView) profile.findViewById(R.id.my_photo)).getDrawable());

		click(profile, R.id.change_name);
		Intent toName = nextStarted(profile, ModificationNameActivity.class);
		ModificationNameActivity name = start(ModificationNameActivity.class, toName);
		type(name, R.id.etNewName, "小明");
		click(name, R.id.submit);
		waitFor("the new nickname saved", name::isFinishing);
		// The name screen and the profile are built separately, so the name screen's result code
		// and intent are handed back to the profile by hand before its nickname label is checked.
		shadowOf(profile).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("小明", text(profile, R.id.tvYhnc));
		assertEquals("小明", app().getUserParam().getYhnc());
		// Polled with waitFor because the store may be updated only after the name screen has
		// already finished.
		waitFor("the server's nickname", () -> "小明".equals(server.store().userNickname(1)));

		click(profile, R.id.change_pw);
		ModificationPassword pwd = follow(profile, ModificationPassword.class);
		type(pwd, R.id.old_password, "wrong1");
		type(pwd, R.id.new_password, "newpass1");
		type(pwd, R.id.confirm_password, "newpass1");
		click(pwd, R.id.submit);
		// The wrong old password keeps the screen open, and only the old-password field is
		// retyped, so the new and confirm fields keep "newpass1".
		waitForToast("原密码错误");
		assertFalse(pwd.isFinishing());
		type(pwd, R.id.old_password, "123456");
		click(pwd, R.id.submit);
		waitForToast("密码修改成功");
		assertTrue(pwd.isFinishing());

		click(profile, R.id.exit);
		// Exit is expected to clear the user and open login, and signing in with "newpass1" then
		// proves the password change reached the server.
		nextStarted(profile, LoginActivity.class);
		assertNull(app().getUserParam());
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_name, "demo");
		type(login, R.id.password, "newpass1");
		click(login, R.id.login_now);
		nextStarted(login, HomeActivity.class);
	}

	@Test
	public void settingsAboutAndFeedback() {
		signInDemo();
		SetActivity set = start(SetActivity.class);
		click(set, R.id.about);
		AboutUsActivity about = follow(set, AboutUsActivity.class);
		assertTrue(text(about, R.id.tvContent).contains("掌上淘医"));

		click(set, R.id.option);
		UsersOptionActivity option = follow(set, UsersOptionActivity.class);
		// An empty submit is refused before sending, and after the valid submit the store holds
		// exactly 1 entry, so the empty attempt sent nothing.
		click(option, R.id.btnSubmit);
		waitForToast("请输入反馈内容！");
		type(option, R.id.title, "建议");
		type(option, R.id.txtContent, "希望增加夜间门诊");
		click(option, R.id.btnSubmit);
		waitForToast("发送成功");
		assertEquals(1, server.store().feedbackCount());
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming the success dialog is what finishes the feedback screen.
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(option.isFinishing());
	}

	@Test
	public void newerVersionIsDownloadedWithItsNotification() {
		signInDemo();
		SetActivity set = start(SetActivity.class);
		click(set, R.id.update);
		// ProgressDialog is a subclass of AlertDialog, so the check skips it and waits until the
		// offer dialog itself is showing.
		waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent download = shadowOf(set).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		// Accepting the offer is expected to start DownloadService, with the package address in
		// the "url" extra.
		assertEquals("http://download.example/download/taoyi.apk", download.getStringExtra("url"));

		// The service is built from the captured intent because Robolectric only records the start
		// and does not run the service.
		DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
		File apk = new File(DownloadService.fileDir, "taoyi.apk");
		// The finished file is expected in DownloadService.fileDir at exactly 8192 bytes.
		waitFor("the package downloaded", () -> apk.length() == 8192);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the download to finish", () -> shadowOf(service).isStoppedBySelf());
		assertNotNull(shadowOf(nm).getAllNotifications());
		// On completion the service is expected to stop itself, post a notification and start an
		// ACTION_VIEW activity.
		assertEquals(Intent.ACTION_VIEW, shadowOf(service).getNextStartedActivity().getAction());

		// This service is cancelled through its binder before onStartCommand runs, so it is
		// expected to stop itself without starting the view activity.
		DownloadService cancelled = Robolectric.buildService(DownloadService.class, download).create().get();
		((DownloadService.DownloadBinder) cancelled.onBind(download)).cancel();
		cancelled.onStartCommand(download, 0, 1);
		waitFor("the cancelled download to stop", () -> shadowOf(cancelled).isStoppedBySelf());
		assertNull(shadowOf(cancelled).getNextStartedActivity());
	}

	@Test
	public void sameVersionSaysSo() {
		signInDemo();
		// With the store's version code set to 1, the check is expected to find nothing newer and
		// to show only a toast.
		server.store().setVersionCode(1);
		SetActivity set = start(SetActivity.class);
		click(set, R.id.update);
		waitForToast("已是最新版本");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void businessCardShowsTheUsersQrCodeAndScanOpens() throws Exception {
		signInDemo();
		BusinessCardActivity card = start(BusinessCardActivity.class);
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.card)).getDrawable()).getBitmap();
		// The ARGB pixels are copied row by row into one array, fed to RGBLuminanceSource,
		// binarized and decoded as a QR code.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The card is expected to encode exactly "2@1" for the signed-in demo user.
		assertEquals("2@1", content);

		HomeActivity home = start(HomeActivity.class);
		// The right button opens a popup, and clicking its first list item (position 0) is
		// expected to open the scan screen.
		click(home, R.id.btnRight);
		((android.widget.ListView) shadowOf(app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		MipcaActivityCapture scan = follow(home, MipcaActivityCapture.class);
		assertNotNull(scan.findViewById(R.id.preview_view));
		// Back on the scan screen is expected to finish it.
		scan.onBackPressed();
		assertTrue(scan.isFinishing());
	}

	@Test
	public void qqWeChatAndWeiboComeBackWithoutAUser() {
		// QQ and Weibo are expected to answer only with a toast, and the WeChat entry screen is
		// expected to finish at once, so none of the three sets a user.
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.qq_login);
		waitForToast("QQ登录不可用");
		click(login, R.id.weixin_login);
		WXEntryActivity wx = follow(login, WXEntryActivity.class);
		assertTrue(wx.isFinishing());
		click(login, R.id.weibo_login);
		waitForToast("授权异常");
		assertNull(app().getUserParam());
	}
}
