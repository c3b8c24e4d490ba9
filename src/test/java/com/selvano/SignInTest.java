/*
 * Drives the register and login screens end to end and judges each case by the application's
 * current user, the next started activity and the toast shown. A registration with matching
 * passwords is expected to open HomeActivity and set the user. A later login with the same name
 * and password is expected to do the same. Each refused case is checked by its toast, and where
 * asserted, by no activity being started and no user being set.
 */
package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.center.LoginActivity;
import com.nortarex.selvano.center.RegisterActivity;

import org.junit.Test;

/** Register and sign in through the app's screens, the DES request envelope and the stand-in server. */
public class SignInTest extends AppTestCase {

	/**
	 * Fills every registration field, with a fixed phone and mail and the two given passwords,
	 * then submits and returns the screen so the caller can check what followed.
	 */
	private RegisterActivity fillRegister(String name, String pwd, String pwd2) {
		RegisterActivity a = start(RegisterActivity.class);
		type(a, R.id.et_name, name);
		type(a, R.id.et_phone, "13812345678");
		type(a, R.id.et_mail, "alice@example.com");
		type(a, R.id.et_password1, pwd);
		type(a, R.id.et_password2, pwd2);
		click(a, R.id.commit);
		return a;
	}

	private LoginActivity login(String name, String pwd) {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.user_name, name);
		type(a, R.id.password, pwd);
		click(a, R.id.login_now);
		return a;
	}

	@Test
	public void registerThenLogInWithThatUser() {
		RegisterActivity reg = fillRegister("alice", "secret1", "secret1");
		nextStarted(reg, HomeActivity.class);
		assertEquals("alice", app().getUserParam().getUserName());
		// Clearing the user here means the next assertions can only pass if the login itself sets
		// the user again.
		app().clearUserParam();

		LoginActivity login = login("alice", "secret1");
		nextStarted(login, HomeActivity.class);
		assertEquals("alice", app().getUserParam().getUserName());
		// A fresh account is expected to sign in with user type "3" and to leave no password in
		// the "user" preferences.
		assertEquals("3", app().getUserParam().getUsertype());
		assertFalse(app().getSharedPreferences("user", 0).contains("password"));
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = login("demo", "nope");
		waitForToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(app().getUserParam());
	}

	@Test
	public void emptyFieldsAndDifferentPasswordsStay() {
		// Each empty field is checked on its own: an empty name first, then an empty password with
		// a name given.
		login("", "x");
		waitForToast("用户名不能为空！");
		login("demo", "");
		waitForToast("密码不能为空！");
		RegisterActivity reg = fillRegister("bob", "secret1", "secret2");
		waitForToast("两次输入的密码不一致");
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void takenNameIsRefused() {
		// "demo" is the name the other tests sign in with, so registering it again is expected to
		// be refused.
		fillRegister("demo", "secret1", "secret1");
		waitForToast("注册失败：用户名已存在");
	}
}
