/*
 * Robolectric tests for the messages page of MainActivity, the message notice service and its
 * alarm, the settings screen, and the password change and authentication screens. The messages
 * helpers start MainActivity logged in and wait for the "hasmess" preference. They then pause and
 * resume it, switch the ViewPager to page 2 and wait for four list children. Rows are read and
 * tapped by child position. The notice tests broadcast an action, expect LongRunningService to be
 * started, run it by hand and fire its scheduled alarm. The field main holds the current test's
 * MainActivity, set by openMessages, openSettings or the test itself.
 */
package com.selvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovik.db.UserDBManager;
import com.selvovik.service.LongRunningService;
import com.selvovik.service.NotifyAlarmReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class MessageSettingTest extends AppTest {

	/**
	 * The Robolectric application gives the system services, the cache directory, and the shadow's
	 * queue of started activities and services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	// ---- messages ----

	@Test
	public void messagesPageListsReadAndUnreadMessages() {
		ListView list = openMessages();
		assertEquals("张三 投递了您的职位“Java开发实习生”", text(list, 2, R.id.info_tv_newsInfo));
		assertEquals("2024-06-01 15:20", text(list, 2, R.id.info_tv_newstime));
		// Row 0 shows the read icon and row 2 the unread one. The stored "info_number" equals the
		// four messages.
		assertEquals(R.drawable.info_infomanage_nonews, image(list, 0));
		assertEquals(R.drawable.info_infomanage_news, image(list, 2));
		assertEquals(4, prefs().getInt("info_number", -1));
	}

	@Test
	public void tappingAMessageMarksItReadAndActsOnItsType() throws Exception {
		ListView list = openMessages();
		tap(list, 3); // enType 4: the dialog
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.dialog_iknow3) != null);

		tap(list, 2); // enType 3: the talent page
		Intent talent = awaitStarted(MainActivity.class);
		// The talent page intent carries "page" 0; the default of 1 in this check would mean the
		// extra is missing.
		assertEquals(0, talent.getIntExtra("page", 1));
		// This message type leaves the current main screen open.
		assertFalse(main.isFinishing());
		// isLook asks the server. After the two taps it reports isLook 1 for ids 3 and 4.
		await(() -> isLook(3) == 1);
		assertEquals(1, isLook(4));
		// A main screen started from that intent opens on page 0. Switching to the messages page
		// rebuilds the list, where row 2 now has the read icon.
		MainActivity again = start(MainActivity.class, talent);
		ViewPager pager = again.findViewById(R.id.mian_vp_viewpager);
		assertEquals(0, pager.getCurrentItem());
		pager.setCurrentItem(2);
		ListView shown = awaitList(again);
		assertEquals(R.drawable.info_infomanage_nonews, image(shown, 2));

		tap(list, 0); // enType 1: the main screen, this one closes
		// This type starts MainActivity with no extras and finishes the current one.
		assertNull(awaitStarted(MainActivity.class).getExtras());
		assertTrue(main.isFinishing());
	}

	@Test
	public void companyWithoutMessagesSeesTheNoInformationPage() throws Exception {
		main = start(MainActivity.class, loginAsNewCompany());
		// For a company with no messages, the count is stored as 0 and "hasmess" as false. No
		// message list is built, and exactly one view shows "暂无消息".
		await(() -> prefs().getInt("info_number", -1) == 0);
		assertFalse(prefs().getBoolean("hasmess", true));
		assertNull(main.findViewById(R.id.info_lv_infomanage));
		ArrayList<View> found = new ArrayList<>();
		main.getWindow().getDecorView().findViewsWithText(found, "暂无消息", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	// ---- message notice ----

	@Test
	public void bootStartsTheServiceWhoseAlarmPostsTheNotice() throws Exception {
		login();
		// The boot broadcast starts the service, whose alarm targets NotifyAlarmReceiver. Sending
		// the alarm's PendingIntent posts one notification.
		ScheduledAlarm alarm = broadcastAndSchedule(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(NotifyAlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		alarm.operation.send();
		await(() -> notifications() == 1);
		assertEquals("逐梦单位：你有新的消息！",
				shadowOf(notificationManager()).getAllNotifications().get(0).tickerText.toString());
	}

	@Test
	public void serviceStartsOnEachActionAndNoNoticeWhenTheCountIsUnchanged() throws Exception {
		Intent intent = login();
		// Both network broadcasts start the service; each call takes one started service and one
		// alarm from the shadows.
		broadcastAndSchedule(ConnectivityManager.CONNECTIVITY_ACTION);
		ScheduledAlarm alarm = broadcastAndSchedule(WifiManager.WIFI_STATE_CHANGED_ACTION);
		main = start(MainActivity.class, intent);
		// Starting MainActivity starts the service too.
		assertEquals(LongRunningService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		awaitList(main);
		// Once the list has loaded, the stored count of 4 matches the server, so the alarm's check
		// finds no change. The 1.5 s wall-clock wait gives it time before the count of
		// notifications is read.
		assertEquals(4, prefs().getInt("info_number", -1));
		alarm.operation.send();
		long end = System.currentTimeMillis() + 1500;
		await(() -> System.currentTimeMillis() > end);
		assertEquals(0, notifications());
	}

	// ---- settings ----

	@Test
	public void logOutClearsTheUserAndOpensLogin() {
		SelfInfoMoreSettingAty settings = openSettings();
		click(settings, R.id.companysetting_btn_setting);
		awaitStarted(LoginAty.class);
		// Logging out removes user row 1, empties the preferences and finishes both the main
		// screen and the settings screen.
		assertNull(new UserDBManager(app).findUserById("1"));
		assertTrue(prefs().getAll().isEmpty());
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void clearCacheAndCheckUpdate() throws Exception {
		SelfInfoMoreSettingAty settings = openSettings();
		// A file placed in the cache directory must be gone after clearing the cache.
		File cached = new File(app.getCacheDir(), "img.png");
		assertTrue(cached.createNewFile());
		click(settings, R.id.companysetting_ll_clearram);
		assertFalse(cached.exists());
		assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());

		// The reset makes sure the await sees only the dialog that the update check opens.
		ShadowDialog.reset();
		click(settings, R.id.companysetting_ll_update);
		await(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog4_pass) != null);

		ShadowToast.reset();
		// With versionName set to "2.0", the same click ends in the up-to-date toast instead of
		// the dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
		click(settings, R.id.companysetting_ll_update);
		awaitToast("已经是最新版本");
	}

	// ---- change password ----

	@Test
	public void changedPasswordLogsInAndTheOldOneNoLonger() {
		SelfInfoMoreSettingAty settings = openSettings();
		click(settings, R.id.companysetting_ll_changepassword);
		ChangePwd1Aty pwd1 = next(ChangePwd1Aty.class);
		type(pwd1, R.id.companysetting_et__oldpwd, "123456");
		click(pwd1, R.id.companysetting_btn_setting_pwd1);
		ChangePwd2Aty pwd2 = next(ChangePwd2Aty.class);
		type(pwd2, R.id.companysetting_et__newpwd, "abc789");
		click(pwd2, R.id.companysetting_btn_setting_pwd2);
		ChangePwd3Aty pwd3 = next(ChangePwd3Aty.class);
		// The stored password is already the Base64 form of the new one by the time ChangePwd3Aty
		// opens.
		assertEquals("abc789", new String(Base64.decode(prefs().getString("password", ""), Base64.DEFAULT)));
		click(pwd3, R.id.companysetting_btn_setting_pwd3);
		awaitStarted(SelfInfoMoreSettingAty.class);

		LoginAty login = start(LoginAty.class);
		type(login, R.id.login_et_account, "company");
		type(login, R.id.login_et_password, "123456");
		// The reset makes the await see only the toast that answers this login.
		ShadowToast.reset();
		click(login, R.id.login_btn_login);
		await(() -> ShadowToast.getLatestToast() != null);
		assertNull(shadowOf(app).getNextStartedActivity());
		type(login, R.id.login_et_password, "abc789");
		click(login, R.id.login_btn_login);
		awaitStarted(MainActivity.class);
	}

	@Test
	public void wrongOldPasswordAndEmptyNewPasswordAreRefused() {
		login();
		ChangePwd1Aty pwd1 = start(ChangePwd1Aty.class);
		type(pwd1, R.id.companysetting_et__oldpwd, "654321");
		click(pwd1, R.id.companysetting_btn_setting_pwd1);
		// A wrong old password is refused after the server answers; an empty new password is
		// refused at once, since no await comes before the check.
		awaitToast("修改密码失败");
		assertNull(shadowOf(app).getNextStartedActivity());

		ChangePwd2Aty pwd2 = start(ChangePwd2Aty.class);
		click(pwd2, R.id.companysetting_btn_setting_pwd2);
		assertEquals("未填写新密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void authenticationChecksThePasswordLocally() {
		login();
		Authentication1Aty auth = start(Authentication1Aty.class);
		type(auth, R.id.companysetting_et__oldpwd, "654321");
		click(auth, R.id.companysetting_btn_setting_pwd1);
		// The refusal is checked right after the click, with no await, so the comparison is made
		// against the stored password. The right password is then passed on to ChangePwd2Aty as
		// "oldpwd".
		assertEquals("验证密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		type(auth, R.id.companysetting_et__oldpwd, "123456");
		click(auth, R.id.companysetting_btn_setting_pwd1);
		assertEquals("123456", awaitStarted(ChangePwd2Aty.class).getStringExtra("oldpwd"));
	}

	// ---- helpers ----

	/** The pages built before the messages answer show none: back on the screen they are rebuilt. */
	private ListView openMessages() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, login()).setup();
		main = screen.get();
		// A true "hasmess" means the messages have been answered.
		await(() -> prefs().getBoolean("hasmess", false));
		screen.pause().resume();
		((ViewPager) main.findViewById(R.id.mian_vp_viewpager)).setCurrentItem(2);
		return awaitList(main);
	}

	/**
	 * Polls until the message list exists and has exactly four laid-out children, then looks the
	 * list up again to return it.
	 */
	private static ListView awaitList(MainActivity activity) {
		await(() -> {
			ListView list = activity.findViewById(R.id.info_lv_infomanage);
			return list != null && list.getChildCount() == 4;
		});
		return activity.findViewById(R.id.info_lv_infomanage);
	}

	private static void tap(ListView list, int position) {
		// The position doubles as the item id, and the view passed is the laid-out child, so only
		// visible rows can be tapped.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(ListView list, int position, int id) {
		// Reads the text from the laid-out child at that position, not from the adapter.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	private static int image(ListView list, int position) {
		ImageView view = list.getChildAt(position).findViewById(R.id.info_iv_news);
		// Gives the resource id the drawable was created from, so it can be compared with
		// R.drawable values.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static int isLook(int id) {
		try {
			// Finds the server's entry for this message id among company 1's messages. It returns
			// -1 when no entry has that id, and rethrows failures unchecked so it can be called
			// inside a lambda.
			JSONArray list = new JSONObject(ask("getEnterpriseMess?cid=1")).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getInt("id") == id) {
					return list.getJSONObject(i).getInt("isLook");
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return -1;
	}

	private ScheduledAlarm broadcastAndSchedule(String action) {
		// Idling runs the receiver. The service is then created and given the start intent with
		// flags 0 and start id 1, and the alarm it schedules must repeat every 60 000 ms.
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LongRunningService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(LongRunningService.class, service).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(60 * 1000, alarm.interval);
		return alarm;
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private int notifications() {
		return shadowOf(notificationManager()).getAllNotifications().size();
	}

	private SelfInfoMoreSettingAty openSettings() {
		main = start(MainActivity.class, login());
		// Sets main for the test and waits for its answers before opening the settings.
		awaitAnswers();
		click(main, R.id.companyself_ll_moresetting);
		return next(SelfInfoMoreSettingAty.class);
	}
}
