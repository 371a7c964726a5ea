/*
 * Robolectric tests for the splash start, login and two-step registration. SplashAty fills the
 * local area table from the server. Only once the main looper is moved on by two seconds does it
 * open LoginAty, or with a stored login log in again and open MainActivity. The registration
 * helpers chain screens by hand: each awaited started intent is passed to start to build the next
 * screen. registerStep1 fills RegisterAty, choose goes through CompanyAuthChooseAty and back, and
 * registerStep2 sets the company name, type and industry and sends them. Network cases are checked
 * against the server through ask and against the local user table.
 */
package com.selvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovik.bean.UserInfo;
import com.selvovik.db.AreaDBManager;
import com.selvovik.db.UserDBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import com.android.volley.RequestQueue;

import xiaoyu.strong.net.VolleyQueueController;
import xiaoyu.strong.util.Base64Utils;

/** Start, log in, register. */
public class StartLoginRegisterTest extends AppTest {

	private static void twoSeconds() {
		// Advancing the looper clock runs delayed posts, such as the splash screen moving on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The first text of the latest dialog's content (the dialog layouts have a LinearLayout root). */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup root = (ViewGroup) dialog.getWindow().findViewById(android.R.id.content);
		// The content root's first child is the layout root, and that root's first child is the
		// text.
		return ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getText().toString();
	}

	/** RegisterAty filled and agreed: next opens Register2Aty, built from its intent. */
	private static Register2Aty registerStep1(String account, String password) {
		RegisterAty register = start(RegisterAty.class);
		type(register, R.id.register_et_username, account);
		type(register, R.id.register_et_password, password);
		type(register, R.id.register_et_password2, password);
		((CheckBox) register.findViewById(R.id.login_cb_useragreement_check)).setChecked(true);
		click(register, R.id.register_btn_next);
		Intent next = awaitStarted(Register2Aty.class);
		assertEquals(account, next.getStringExtra("register_username"));
		return start(Register2Aty.class, next);
	}

	/** Taps a row of Register2Aty, then an item of CompanyAuthChooseAty; returns the next Register2Aty. */
	private static Register2Aty choose(Register2Aty step2, int row, String whatName, int item, String key) {
		click(step2, row);
		Intent chooser = awaitStarted(CompanyAuthChooseAty.class);
		assertEquals(whatName, chooser.getStringExtra("WHAT_NAME"));
		assertEquals("register", chooser.getStringExtra("register"));
		CompanyAuthChooseAty choose = start(CompanyAuthChooseAty.class, chooser);
		ListView list = (ListView) choose.findViewById(R.id.companyinfochoose_lv_contentlist);
		// The item's text is read before the click so it can be compared with the extra that comes
		// back.
		String picked = (String) list.getAdapter().getItem(item);
		shadowOf(list).performItemClick(item);
		shadowOf(Looper.getMainLooper()).idle();
		// The chooser returns by starting Register2Aty with the picked value under the key, and it
		// finishes itself.
		Intent back = awaitStarted(Register2Aty.class);
		assertEquals(picked, back.getStringExtra(key));
		assertTrue(choose.isFinishing());
		return start(Register2Aty.class, back);
	}

	private static Register2Aty registerStep2(Register2Aty step2, String company) {
		type(step2, R.id.register_et_companyname, company);
		// Item 4 of the type list and item 0 of the industry list give the texts asserted below.
		// The typed name must still be there after both rebuilt screens.
		step2 = choose(step2, R.id.register_ll_companytype, "Type", 4, "typedata");
		step2 = choose(step2, R.id.register_ll_industry, "industry", 0, "industrydata");
		assertEquals(company, text(step2, R.id.register_et_companyname));
		assertEquals("民营企业", text(step2, R.id.register_tv_companytype));
		assertEquals("IT|通信|电子|互联网", text(step2, R.id.register_tv_industry));
		click(step2, R.id.register_btn_next2);
		return step2;
	}

	@Test
	public void firstStartFillsTheAreaTableAndOpensLogin() {
		SplashAty splash = start(SplashAty.class);
		AreaDBManager areas = new AreaDBManager(splash);
		// Waits until the area table lists 6, 4 and 2 entries under these three codes.
		await(() -> areas.getAreaList("510100").size() == 6 && areas.getAreaList("510700").size() == 4
				&& areas.getAreaList("510600").size() == 2);
		assertEquals("锦江区", areas.getAreaList("510100").get(0).getAreaname());
		// Nothing starts before the looper is moved two seconds on.
		assertNull(shadowOf(splash).getNextStartedActivity());
		twoSeconds();
		awaitStarted(LoginAty.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstStartWithoutTheBackEndFillsTheAreaTableAtTheNextStart() throws IOException {
		AtomicInteger finished = new AtomicInteger();
		// Counts every finished request on the shared Volley queue.
		VolleyQueueController.getRequestQueue().addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
				finished.incrementAndGet();
			}
		});
		String port = System.getProperty("http.proxyPort");
		// The socket is bound to a free port and closed right away, so requests through the proxy
		// on that port find no listener.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		AreaDBManager areas = new AreaDBManager(RuntimeEnvironment.getApplication());
		try {
			start(SplashAty.class);
			// Waits for 21 finished requests; the port is restored even if the wait fails.
			await(() -> finished.get() == 21);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// Nothing was stored, and the next start fills the table.
		assertEquals(0, areas.getAreaList("510100").size());
		start(SplashAty.class);
		await(() -> areas.getAreaList("510100").size() == 6 && areas.getAreaList("510600").size() == 2);
	}

	@Test
	public void startWithStoredLoginLogsInAgainAndOpensMain() throws IOException {
		login();
		// The name is changed on the server, so the stored login's new login must bring the new
		// name into the local user row.
		ask("updateEnprise?cid=1&name=" + URLEncoder.encode("逐梦新名", "UTF-8"));
		UserDBManager users = new UserDBManager(start(SplashAty.class));
		await(() -> "逐梦新名".equals(users.findUserById("1").getName()));
		twoSeconds();
		UserInfo user = (UserInfo) awaitStarted(MainActivity.class).getSerializableExtra("userInfo");
		assertEquals(1, user.getCid());
	}

	@Test
	public void startWithStoredLoginOfAnEmailAccountLogsInAgain() throws IOException {
		// Registers an email account on the server, with "@" encoded, and logs in as it. As the
		// second company it gets cid 2.
		ask("regist?account=unit%40mail.cn&password=654321&name=NewUnit&industry=IT&type=x");
		login("unit@mail.cn", "654321");
		ask("updateEnprise?cid=2&name=NewName");
		UserDBManager users = new UserDBManager(start(SplashAty.class));
		await(() -> "NewName".equals(users.findUserById("2").getName()));
	}

	@Test
	public void rightPasswordStoresTheUserAndOpensMain() {
		UserInfo user = (UserInfo) login().getSerializableExtra("userInfo");
		assertEquals(1, user.getCid());
		UserInfo row = new UserDBManager(RuntimeEnvironment.getApplication()).findUserById("1");
		assertEquals("成都逐梦科技有限公司", row.getName());
		assertEquals(2, row.getIsAuthentication());
		// Login stores the company id, the account, the Base64 form of the password and the logo
		// path in the preferences.
		SharedPreferences sp = prefs();
		assertEquals(1, sp.getInt("cID", -1));
		assertEquals("company", sp.getString("username", null));
		assertEquals("123456", new String(Base64Utils.decode(sp.getString("password", null))));
		assertEquals("/upload/logo/company1.png", sp.getString("userinfologo", null));
	}

	@Test
	public void loginRefusalsClearIconAndForgotPassword() {
		LoginAty login = start(LoginAty.class);
		// An empty account and then an empty password are refused with the matching hint strings.
		click(login, R.id.login_btn_login);
		assertEquals(login.getString(R.string.login_hint_account), ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_et_account, "company");
		click(login, R.id.login_btn_login);
		assertEquals(login.getString(R.string.login_hint_password), ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_et_password, "wrong");
		click(login, R.id.login_btn_login);
		// The wrong password gives the third toast. Nothing starts, and no company id is stored.
		await(() -> ShadowToast.shownToastCount() == 3);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(-1, prefs().getInt("cID", -1));

		click(login, R.id.login_iv_deleteaccount);
		assertEquals("", text(login, R.id.login_et_account));
		click(login, R.id.login_tv_forgetpw);
		assertEquals("忘记密码请联系客服找回", dialogText());
	}

	@Test
	public void registerInTwoStepsThenLogIn() throws IOException {
		// The password holds "+" and "&", which must be encoded in a query string, and it must
		// still log in afterwards.
		registerStep2(registerStep1("newunit", "pw+7&89"), "新单位");
		await(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("注册成功，即将跳转到登录界面", dialogText());
		LoginAty login = next(LoginAty.class);
		type(login, R.id.login_et_account, "newunit");
		type(login, R.id.login_et_password, "pw+7&89");
		click(login, R.id.login_btn_login);
		UserInfo user = (UserInfo) awaitStarted(MainActivity.class).getSerializableExtra("userInfo");
		assertEquals(2, user.getCid());
		assertEquals("新单位", user.getName());
		// The server record keeps the nature and industry chosen in step 2.
		String company = ask("EnterpriseByEid?cid=2");
		assertTrue(company, company.contains("\"nature\":\"民营企业\"") && company.contains("\"industry\":\"IT|通信|电子|互联网\""));
	}

	@Test
	public void registerRefusesBadInputAndShowsTheAgreement() {
		RegisterAty register = start(RegisterAty.class);
		type(register, R.id.register_et_username, "newunit");
		type(register, R.id.register_et_password, "pw789");
		click(register, R.id.register_btn_next);
		// Without the confirmation, and then without the agreement, next is refused with a toast
		// each time. Once agreed, a different confirmation is refused as a mismatch.
		assertEquals("请填写完整并勾选协议", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_et_password2, "pw789");
		click(register, R.id.register_btn_next);
		assertEquals(2, ShadowToast.shownToastCount());
		((CheckBox) register.findViewById(R.id.login_cb_useragreement_check)).setChecked(true);
		type(register, R.id.register_et_password2, "other");
		click(register, R.id.register_btn_next);
		assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).getNextStartedActivity());

		click(register, R.id.login_tv_useragreement);
		RegisterUserAgreeAty agree = next(RegisterUserAgreeAty.class);
		assertEquals(agree.getString(R.string.user_agreement), text(agree, R.id.useragree_tv_content));
	}

	@Test
	public void takenAccountIsRefused() {
		// "company" is already taken, so registering it ends in the failure toast and no success
		// dialog.
		registerStep2(registerStep1("company", "pw789"), "又一个单位");
		awaitToast("注册失败");
		assertNull(ShadowDialog.getLatestDialog());
	}
}
