/*
 * Drives the login, register, reset-password and change-password screens under Robolectric against
 * the StubServer returned by Host.start. Each test types into the forms, clicks buttons and reads
 * the latest toast. Users are put straight into server.state with nanoTime-based names so tests do
 * not collide, and the same state objects are checked afterwards to see what the server recorded.
 * Host.waitFor on a toast or on isFinishing covers replies that arrive later. The type helper
 * skips null text, which lets register and reset share fillReset.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.activity.LoginActivity;
import com.torrelix.xhsjphone.activity.MainActivity;
import com.torrelix.xhsjphone.fragment.ChangePasswordFragment;
import com.torrelix.xhsjphone.manager.XSecurityManager;
import com.torrelix.xhsjphone.util.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Login, register, reset and change password and the order of the forms' checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** Wrong credentials toast, right ones cache the encrypted certificate and open the main screen; fields are remembered only when ticked. */
	@Test
	public void login() throws Exception {
		// Adds a new user with password pass1234 directly to the server state.
		State.User u = newUser(Host.start(), "pass1234");
		LoginActivity login = openLogin();
		submitLogin(login, u.loginName, "wrong123");
		Host.waitFor(() -> string(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
		// A failed login must leave the app on the default account and must not start any
		// activity.
		assertTrue(XSecurityManager.isDefaultAccount());
		assertNull(shadowOf(login).getNextStartedActivity());

		// Remember-password starts unticked; ticking it makes the next successful login keep the
		// fields.
		assertFalse(remember(login).isChecked());
		remember(login).setChecked(true);
		submitLogin(login, u.loginName, "pass1234");
		Host.waitFor(login::isFinishing);
		// A successful login finishes the login screen and opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(u.loginName, LoginHelper.getCertificate().getUsername());
		String stored = LoginHelper.getSharedPreferences().getString("certificate", "");
		// Neither the stored certificate nor the saved password may contain the name or password
		// as plain text, yet XSecurityManager still returns the plain password.
		assertFalse(stored.contains(u.loginName) || stored.contains("pass1234"));
		assertFalse(login.getSharedPreferences("userInfo", 0).getString("PASSWORD", "").contains("pass1234"));
		assertEquals("pass1234", XSecurityManager.getSecurityData().get("password"));

		// Clearing the certificate and reopening login shows whether the ticked box filled in both
		// fields.
		LoginHelper.cleanCertificate();
		login = openLogin();
		assertEquals(u.loginName, text(login, 0, R.id.edit));
		assertEquals("pass1234", text(login, 0, R.id.edit_password));
		assertTrue(remember(login).isChecked());

		// Unticking and logging in again must erase the remembered fields, so the next login
		// screen is empty and unticked.
		remember(login).setChecked(false);
		logIn(login, u.loginName, "pass1234");
		LoginHelper.cleanCertificate();
		login = openLogin();
		assertFalse(remember(login).isChecked());
		assertEquals("", text(login, 0, R.id.edit));
	}

	/** Register, and the register form's order: each input breaks its rule and all later ones; good input registers. */
	@Test
	public void register() throws Exception {
		StubServer server = Host.start();
		LoginActivity login = openLogin();
		// The right-hand action bar button on the login screen opens the register form inside an
		// ActionbarActivity.
		login.getActionBar().getCustomView().findViewById(R.id.tv_right).performClick();
		// Built by hand from the intent the login screen started, because Robolectric only records
		// that intent.
		ActivityController<ActionbarActivity> regScreen = Robolectric.buildActivity(ActionbarActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		Activity reg = regScreen.get();
		// nanoTime keeps the name unique among tests that share the server state.
		String name = "reg" + System.nanoTime();
		// Each row fixes one more field than the row before, so the expected toast shows which
		// check runs next; with a name and matching three-letter passwords, for example, the
		// length check fires before the phone check.
		assertEquals(string(R.string.msg_username_empty), fillRegister(reg, "", "", "", "", "bad"));
		assertEquals(string(R.string.msg_password_empty), fillRegister(reg, name, "", "", "", "bad"));
		assertEquals(string(R.string.msg_confirm_password_empty), fillRegister(reg, name, "abc", "", "", "bad"));
		assertEquals(string(R.string.msg_input_not_equal), fillRegister(reg, name, "abc", "abd", "", "bad"));
		assertEquals(string(R.string.msg_input_password_8), fillRegister(reg, name, "abc", "abc", "", "bad"));
		assertEquals(string(R.string.msg_phone_number_empty), fillRegister(reg, name, "abcd1234", "abcd1234", "", "bad"));
		// Phone 123 with email bad reports the email format; the next row shows that an empty
		// email passes that check and the phone format then fails.
		assertEquals(string(R.string.msg_not_email), fillRegister(reg, name, "abcd1234", "abcd1234", "123", "bad"));
		assertEquals(string(R.string.msg_not_phone), fillRegister(reg, name, "abcd1234", "abcd1234", "123", ""));
		// None of the invalid submissions may create the user.
		assertNull(server.state.user(name));

		// The register form reuses the reset form's container ids for its question and answer
		// fields.
		type(reg, R.id.container3, R.id.edit, "小学校名");
		type(reg, R.id.container4, R.id.edit, "实验小学");
		// Valid input: an eight-character password of letters and digits, an eleven-digit mobile
		// number starting with 1, and an email.
		fillRegister(reg, name, "abcd1234", "abcd1234", "13912345678", "reg@mail.example");
		// the user leaves before the answer, which still shows
		regScreen.pause().stop().destroy();
		Host.waitFor(() -> string(R.string.msg_register_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reg.isFinishing());
		// The server received the phone, the email and the answer typed into container4.
		State.User u = server.state.user(name);
		assertEquals("13912345678", u.phoneNum);
		assertEquals("reg@mail.example", u.email);
		assertEquals("实验小学", u.answer);
		// The new account can log in straight away.
		logIn(name, "abcd1234");
	}

	/** Reset password: a wrong answer fails; the right question and answer set the new password, which then logs in. */
	@Test
	public void resetPassword() throws Exception {
		State.User u = newUser(Host.start(), "oldpass1");
		LoginActivity login = openLogin();
		// Opens the reset form through the login screen's reset link.
		login.findViewById(R.id.reset_password).performClick();
		ActivityController<ActionbarActivity> resetScreen = Robolectric.buildActivity(ActionbarActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		Activity reset = resetScreen.get();
		// With a wrong answer the failure toast shows and the server password stays the same.
		fillReset(reset, u.loginName, "newpass12", "newpass12", u.question, "红色");
		Host.waitFor(() -> string(R.string.msg_reset_password_failed).equals(ShadowToast.getTextOfLatestToast()));
		// u is the same object held in the server state, so its fields show what the server
		// stored.
		assertEquals("oldpass1", u.password);

		// a password whose Base64 holds a "+"; the user leaves before the answer, which still shows
		fillReset(reset, u.loginName, "mima2024~~", "mima2024~~", u.question, u.answer);
		resetScreen.pause().stop().destroy();
		Host.waitFor(() -> string(R.string.msg_reset_password_success).equals(ShadowToast.getTextOfLatestToast()));
		// The server holds exactly the text that was typed.
		assertEquals("mima2024~~", u.password);
		// Logging in with the new password shows the reset took effect.
		logIn(u.loginName, "mima2024~~");
	}

	/** Change password: the old password is checked against the cached one; the server changes the logged-in user's password. */
	@Test
	public void changePassword() throws Exception {
		State.User u = newUser(Host.start(), "oldpass1");
		// Change password needs a logged-in user, whose cached password is what the old-password
		// field is compared with.
		logIn(u.loginName, "oldpass1");
		Activity change = openChange();
		// A wrong old password is rejected with a toast, and after Host.pass the server password
		// must still be the old one.
		assertEquals(string(R.string.msg_input_old_password_wrong), fillChange(change, "wrongold", "newpass12", "newpass12"));
		Host.pass(500);
		assertEquals("oldpass1", u.password);

		// With the right old password the screen closes with the success toast and the server
		// holds the new password.
		fillChange(change, "oldpass1", "newpass12", "newpass12");
		Host.waitFor(change::isFinishing);
		assertEquals(string(R.string.msg_change_password_success), ShadowToast.getTextOfLatestToast());
		assertEquals("newpass12", u.password);

		// A second change that starts from the new password checks that the cached password was
		// updated as well.
		change = openChange();
		fillChange(change, "newpass12", "mima2024~~", "mima2024~~");
		Host.waitFor(change::isFinishing);
		assertEquals("mima2024~~", u.password);
	}

	/** Reset and change-password forms: with several rules broken, the earliest rule's toast shows. */
	@Test
	public void validationOrders() throws Exception {
		// The user is only needed for the change-password half.
		State.User u = newUser(Host.start(), "oldpass1");
		Activity reset = openActionbar("ResetPasswordFragment");
		// Each row fills one more field, in the order name, password, confirmation, match,
		// question, answer.
		assertEquals(string(R.string.msg_username_empty), fillReset(reset, "", "", "", "", ""));
		assertEquals(string(R.string.msg_password_empty), fillReset(reset, "x", "", "", "", ""));
		assertEquals(string(R.string.msg_confirm_password_empty), fillReset(reset, "x", "a", "", "", ""));
		assertEquals(string(R.string.msg_input_not_equal), fillReset(reset, "x", "a", "b", "", ""));
		assertEquals(string(R.string.msg_safequestion_empty), fillReset(reset, "x", "a", "a", "", ""));
		assertEquals(string(R.string.msg_safequestion_answer_empty), fillReset(reset, "x", "a", "a", "q", ""));

		// Logging in first gives the change form a cached password to compare with.
		logIn(u.loginName, "oldpass1");
		Activity change = openChange();
		// The empty new password is reported even though the old password is wrong, so the
		// old-password check runs after these three.
		assertEquals(string(R.string.msg_password_empty), fillChange(change, "wrong", "", ""));
		assertEquals(string(R.string.msg_confirm_password_empty), fillChange(change, "wrong", "a", ""));
		assertEquals(string(R.string.msg_input_not_equal), fillChange(change, "wrong", "a", "b"));
		// None of these submissions may close the screen.
		assertFalse(change.isFinishing());
	}

	/**
	 * Puts a user straight into the server state without going through registration; resetPassword
	 * answers the fixed question and answer set here.
	 */
	static State.User newUser(StubServer server, String password) {
		State.User u = new State.User();
		// Email-like names that nanoTime makes unique on each call.
		u.loginName = "user" + System.nanoTime() + "@mail.example";
		u.password = password;
		u.question = "出生的城市";
		u.answer = "杭州";
		server.state.users.add(u);
		return u;
	}

	static LoginActivity openLogin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("body", "");
		// setup runs create, start and resume so the views exist before anything is typed.
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	static void submitLogin(LoginActivity login, String name, String password) {
		type(login, 0, R.id.edit, name);
		type(login, 0, R.id.edit_password, password);
		// The result arrives later, so callers wait on a toast or on isFinishing.
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Logs in through the login screen and waits for the main screen to be opened. */
	static void logIn(String name, String password) {
		logIn(openLogin(), name, password);
	}

	/**
	 * Reuses the given login screen so the state of its checkbox applies to this login.
	 */
	static void logIn(LoginActivity login, String name, String password) {
		submitLogin(login, name, password);
		Host.waitFor(login::isFinishing);
		// The certificate's username shows that the login took effect.
		assertEquals(name, LoginHelper.getCertificate().getUsername());
	}

	static ActionbarActivity openActionbar(String clazz) {
		// Passes the fragment's simple class name in the class extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionbarActivity.class).putExtra("class", clazz);
		return Robolectric.buildActivity(ActionbarActivity.class, intent).setup().get();
	}

	private static Activity openChange() {
		return openActionbar(ChangePasswordFragment.class.getSimpleName());
	}

	/**
	 * Sets phone and email by their own ids, then shares fillReset with a null question and
	 * answer, which type skips.
	 */
	private static String fillRegister(Activity a, String name, String pw, String confirm, String phone, String email) {
		type(a, R.id.edit_phone_number, 0, phone);
		type(a, R.id.edit_email, 0, email);
		return fillReset(a, name, pw, confirm, null, null);
	}

	/** Fills the fields given (null leaves one as is), presses 完成 and returns the latest toast. */
	private static String fillReset(Activity a, String name, String pw, String confirm, String question, String answer) {
		type(a, R.id.container1, R.id.edit, name);
		type(a, R.id.container3, R.id.edit, question);
		type(a, R.id.container4, R.id.edit, answer);
		type(a, 0, R.id.edit_password, pw);
		type(a, 0, R.id.edit_confirm_password, confirm);
		return submit(a);
	}

	private static String fillChange(Activity a, String old, String pw, String confirm) {
		type(a, 0, R.id.edit_old_password, old);
		type(a, 0, R.id.edit_password, pw);
		type(a, 0, R.id.edit_confirm_password, confirm);
		return submit(a);
	}

	private static String submit(Activity a) {
		// Clears the toast record first so a toast left over from earlier is not returned; a
		// submission that shows no toast returns null.
		ShadowToast.reset();
		// The right-hand action bar button submits the form.
		a.getActionBar().getCustomView().findViewById(R.id.tv_right).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types into the view with the id inside the container (0: anywhere), or into the container itself when the id is 0. */
	private static void type(Activity a, int container, int id, String text) {
		if (text == null)
			return;
		// A container of 0 searches the whole window.
		View root = container == 0 ? a.getWindow().getDecorView() : a.findViewById(container);
		((EditText) (id == 0 ? root : root.findViewById(id))).setText(text);
	}

	/**
	 * Reads an EditText's text using the same container rule as type, without the null skip.
	 */
	private static String text(Activity a, int container, int id) {
		View root = container == 0 ? a.getWindow().getDecorView() : a.findViewById(container);
		return ((EditText) root.findViewById(id)).getText().toString();
	}

	private static CheckBox remember(Activity a) {
		return a.findViewById(R.id.remember_passwd);
	}

	/**
	 * Looks strings up through the running application, the same text the toasts show.
	 */
	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
