/*
 * Robolectric tests for the company's self page, the company information screen with its change
 * and choose screens, and the company's list of positions. Screens are driven by clicks, dialog
 * buttons, activity results and hand-made touch strokes. Checks cover views, toasts, started
 * activities, the local user table and the server. Pictures are told apart by bitmap width: 120
 * for the seeded ones and 30 for the bitmap that photo() builds. Timing relies on polling with
 * await and on settle's fixed 600 ms wait. The paging test wraps the default ProxySelector to
 * record each requested URI, and restores it in a finally block.
 */
package com.selvovik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvovik.bean.UserInfo;
import com.selvovik.db.AreaDBManager;
import com.selvovik.db.UserDBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/** Company self page, company information, our positions. */
public class CompanyTest extends AppTest {

	/**
	 * NAME is the company name the seeded data shows before any change; NEW_NAME is the name the
	 * info test writes and then expects back.
	 */
	private static final String NAME = "成都逐梦科技有限公司", NEW_NAME = "成都新梦科技有限公司";

	/** Idles a while: the answers on their way arrive. */
	private static void settle() {
		// The deadline is computed once, outside the lambda, so await only polls wall-clock time;
		// no app state is checked, and answers get about 600 ms to land.
		long end = System.currentTimeMillis() + 600;
		await(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Starts MainActivity with the intent login() returns and settles, so the self page has its
	 * server data before the test reads it.
	 */
	private static MainActivity selfPage() {
		MainActivity main = start(MainActivity.class, login());
		settle();
		return main;
	}

	/**
	 * Each call starts a fresh logged-in MainActivity, clicks the link on it and returns the next
	 * started screen of the given class.
	 */
	private static <T extends Activity> T open(int link, Class<T> screen) {
		click(selfPage(), link);
		return next(screen);
	}

	/** Picture width: 120 seeded, 30 taken here. */
	private static int width(Activity a, int id) {
		// Gives 0 when the ImageView has no drawable or a drawable that is not a BitmapDrawable,
		// so awaitWidth keeps polling until a decoded bitmap of the wanted width is set.
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	private static void awaitWidth(Activity a, int id, int w) {
		await(() -> width(a, id) == w);
	}

	/** Taps the picture, takes the dialog's 相册 or 拍照 button, gives the host the result. */
	private static void pick(Activity host, int image, int button, Intent result) {
		// Sends RESULT_OK and the given intent back against the intent the host started, as if the
		// gallery or the camera had returned.
		shadowOf(host).receiveResult(request(host, image, button).intent, Activity.RESULT_OK, result);
	}

	/** Taps the picture, takes the dialog's 相册 or 拍照 button; returns what the host asked for. */
	private static ShadowActivity.IntentForResult request(Activity host, int image, int button) {
		click(host, image);
		// The assertion fixes which button is which: positive is 相册 and negative is 拍照, so callers
		// pass BUTTON_NEGATIVE for the camera.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("相册 拍照", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " "
				+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dialog.getButton(button).performClick();
		// Idling runs the click handler, so the host's start-for-result is recorded before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult request;
		// Skips started entries with request code -1, which are plain starts, and returns the
		// first one started for a result.
		do {
			request = shadowOf(host).getNextStartedActivityForResult();
		} while (request.requestCode == -1);
		return request;
	}

	private static Intent photo() {
		// The bitmap goes under the "data" extra, the way camera thumbnails come back; its width
		// of 30 is what the tests later look for on screen and on the server.
		return new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
	}

	private static void tap(ListView list, int textId, String label) {
		ListAdapter adapter = list.getAdapter();
		// Each row is built fresh through getView with no convertView, and its text must match
		// exactly. Only the first match is clicked, and no match fails with the label as the
		// message.
		for (int p = 0; p < adapter.getCount(); p++) {
			View row = adapter.getView(p, null, list);
			TextView t = row.findViewById(textId);
			if (t != null && label.equals(t.getText().toString())) {
				list.performItemClick(row, p, adapter.getItemId(p));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail(label);
	}

	/**
	 * Types the value into the change screen and taps its title action. It returns that screen, so
	 * callers can check it stays open when the value is refused.
	 */
	private static CompanyInfoChangeAty change(CompanyInfoAty info, int row, String value) {
		click(info, row);
		CompanyInfoChangeAty change = next(CompanyInfoChangeAty.class);
		type(change, R.id.companyinfochange_et_content, value);
		click(change, R.id.companyinfochange_tv_title_edit);
		return change;
	}

	/**
	 * Taps every label in order on the same list screen; the area chooser needs a city and then a
	 * district. The info screen must then show the labels joined with no separator, for example
	 * "绵阳市" + "涪城区" gives "绵阳市涪城区".
	 */
	private static void choose(CompanyInfoAty info, int row, Class<? extends Activity> screen, int id, String... labels) {
		click(info, row);
		Activity choose = next(screen);
		for (String label : labels) {
			tap(choose.findViewById(R.id.companyinfochoose_lv_contentlist), R.id.text_tv_content, label);
		}
		shown(id, String.join("", labels));
	}

	/** The company information opened after a change, once it shows the value. */
	private static CompanyInfoAty shown(int id, String value) {
		// Takes the CompanyInfoAty started after the change and polls until the view shows the
		// value.
		CompanyInfoAty info = next(CompanyInfoAty.class);
		await(() -> value.equals(text(info, id)));
		return info;
	}

	@Test
	public void selfPageUploadsALogoFromTheCamera() throws IOException {
		// A controller is used instead of start so the lifecycle can be stepped by hand around the
		// camera result.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login()).setup();
		settle();
		MainActivity main = controller.get();
		assertEquals(NAME, text(main, R.id.selfinfo_tv_companyname));
		assertEquals("未认证", text(main, R.id.selfinfo_tv_isAuthentication));
		// Waiting for the seeded width of 120 ensures the old logo has loaded before it is
		// replaced.
		awaitWidth(main, R.id.selfinfo_iv_islog, 120);
		ShadowActivity.IntentForResult camera = request(main, R.id.selfinfo_iv_islog, AlertDialog.BUTTON_NEGATIVE);
		// Android's order on return: restart, start, the result, then resume
		controller.pause().stop().restart();
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, photo());
		controller.resume();
		// The upload ends with the success toast and with MainActivity being started again.
		awaitToast("上传成功");
		awaitStarted(MainActivity.class);
		UserDBManager users = new UserDBManager(main);
		// The stored logo path is polled until it carries the upload prefix for user 1.
		// Downloading it from the test host and finding a width of 30 proves the camera bitmap was
		// uploaded, not the seeded one.
		await(() -> users.findUserById("1").getLogo().startsWith("/upload/logo/1_"));
		try (InputStream logo = new URL("http://server.example" + users.findUserById("1").getLogo()).openStream()) {
			assertEquals(30, BitmapFactory.decodeStream(logo).getWidth());
		}
	}

	@Test
	public void selfPageLinksAndOtherStates() {
		MainActivity main = selfPage();
		click(main, R.id.selfinfo_tv_isAuthentication);
		awaitStarted(CompanyAuthenticationAty.class);
		click(main, R.id.companyself_ll_companyInfo);
		// The information link passes the company id 1 under "cid".
		assertEquals(1, awaitStarted(CompanyInfoAty.class).getIntExtra("cid", 0));
		click(main, R.id.companyself_ll_ourjobs);
		awaitStarted(OurRecruitAty.class);
		click(main, R.id.companyself_ll_moresetting);
		awaitStarted(SelfInfoMoreSettingAty.class);
		UserDBManager users = new UserDBManager(main);
		// Indexed by state: state 0 must show "审核中" and state 1 "已认证". The state that login stores
		// is 2, which shows "未认证".
		String[] words = {"审核中", "已认证"};
		for (int state = 0; state < 2; state++) {
			UserInfo user = users.findUserById("1");
			user.setIsAuthentication(state);
			// The changed row is written back, and a freshly started MainActivity reads it.
			users.insertUserInfo(user);
			MainActivity other = start(MainActivity.class, new Intent(main, MainActivity.class));
			settle();
			assertEquals(words[state], text(other, R.id.selfinfo_tv_isAuthentication));
			click(other, R.id.selfinfo_tv_isAuthentication);
			// In these two states, tapping the label starts nothing, unlike the first click on it.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}

	@Test
	public void infoChangesTheNameAndNextOrBackLogInAgain() {
		CompanyInfoAty info = open(R.id.companyself_ll_companyInfo, CompanyInfoAty.class);
		await(() -> "company".equals(text(info, R.id.companyinfo_tv_username)));
		int[] views = {R.id.companyinfo_tv_companyname, R.id.companyinfo_tv_companynature,
				R.id.companyinfo_tv_companywork, R.id.companyinfo_tv_linkman, R.id.companyinfo_tv_phone,
				R.id.companyinfo_tv_address, R.id.companyinfo_tv_detailedaddress};
		// The values follow the same order as views.
		String[] values = {NAME, "民营企业", "IT|通信|电子|互联网", "王经理", "13800000001", "成都市武侯区", "天府大道中段1号"};
		for (int i = 0; i < views.length; i++) {
			assertEquals(values[i], text(info, views[i]));
		}
		// All three certificate pictures must first load the seeded 120-wide bitmaps.
		for (int id : new int[] {R.id.company_info_iv_businesslicense, R.id.company_info_iv_orgcertificate,
				R.id.company_info_iv_taxcerti}) {
			awaitWidth(info, id, 120);
		}
		change(info, R.id.companyinfo_ll_companyname, NEW_NAME);
		awaitToast("修改成功");
		CompanyInfoAty changed = shown(R.id.companyinfo_tv_companyname, NEW_NAME);
		// Next on the reopened screen returns to the main screen, and the local user row then
		// takes the new name from the server.
		click(changed, R.id.companyinfo_atte_btn_next);
		awaitStarted(MainActivity.class);
		await(() -> NEW_NAME.equals(new UserDBManager(info).findUserById("1").getName()));
		// Back on the first info screen also returns to the main screen; both info screens end up
		// finishing.
		click(info, R.id.companyinfo_ll_back);
		awaitStarted(MainActivity.class);
		assertTrue(changed.isFinishing() && info.isFinishing());
	}

	@Test
	public void textChangesReachTheirFieldEmptyOrNonMobileAreRefused() {
		CompanyInfoAty info = open(R.id.companyself_ll_companyInfo, CompanyInfoAty.class);
		// rows, views and values are parallel arrays: entry i is the row to tap, the view that
		// shows the field, and the value to type.
		int[] rows = {R.id.companyinfo_ll_linkman, R.id.companyinfo_ll_phone, R.id.companyinfo_ll_detailedaddress};
		int[] views = {R.id.companyinfo_tv_linkman, R.id.companyinfo_tv_phone, R.id.companyinfo_tv_detailedaddress};
		String[] values = {"刘主任", "13912345678", "天府大道北段8号"};
		for (int i = 0; i < 3; i++) {
			change(info, rows[i], values[i]);
			// info is replaced by the reopened screen on each round, so the next change starts
			// from the current one.
			info = shown(views[i], values[i]);
		}
		// An empty name is refused with a toast. A phone number of "12345" is refused as not a
		// mobile number, and the field is cleared.
		CompanyInfoChangeAty empty = change(info, R.id.companyinfo_ll_companyname, "");
		assertTrue(ShadowToast.showedToast("请输入名称:"));
		CompanyInfoChangeAty phone = change(info, R.id.companyinfo_ll_phone, "12345");
		assertTrue(ShadowToast.showedToast("请输入电话正确格式"));
		assertEquals("", text(phone, R.id.companyinfochange_et_content));
		settle();
		// Both refused change screens stay open even after settling.
		assertTrue(!empty.isFinishing() && !phone.isFinishing());
		assertFalse(ShadowToast.showedToast("没有要修改的内容")); // nothing was sent
		// A fresh screen reloads from the server: the phone number from the loop was kept, and the
		// name is unchanged, so neither refused value was saved.
		CompanyInfoAty later = start(CompanyInfoAty.class);
		await(() -> "13912345678".equals(text(later, R.id.companyinfo_tv_phone)));
		assertEquals(NAME, text(later, R.id.companyinfo_tv_companyname));
	}

	@Test
	public void natureIndustryAndAreaArePickedFromTheirLists() {
		start(SplashAty.class); // the first run fills the local area table
		// Waits until the area table lists four entries under "510700", which is the data the area
		// chooser shows.
		await(() -> new AreaDBManager(RuntimeEnvironment.getApplication()).getAreaList("510700").size() == 4);
		CompanyInfoAty info = open(R.id.companyself_ll_companyInfo, CompanyInfoAty.class);
		choose(info, R.id.companyinfo_ll_companynature, CompanyInfoChooseAty.class, R.id.companyinfo_tv_companynature,
				"国有企业");
		choose(info, R.id.companyinfo_ll_companywork, CompanyInfoChooseAty.class, R.id.companyinfo_tv_companywork, "金融");
		choose(info, R.id.companyinfo_ll_address, CompanyInfoChooseAreaAty.class, R.id.companyinfo_tv_address,
				"绵阳市", "涪城区");
	}

	@Test
	public void certificateFromTheCameraIsUploadedAndShownInItsPlace() {
		CompanyInfoAty info = open(R.id.companyself_ll_companyInfo, CompanyInfoAty.class);
		// Both seeded pictures are loaded first, so a width of 30 can only come from the upload.
		awaitWidth(info, R.id.company_info_iv_businesslicense, 120);
		awaitWidth(info, R.id.company_info_iv_taxcerti, 120);
		pick(info, R.id.company_info_iv_taxcerti, AlertDialog.BUTTON_NEGATIVE, photo());
		awaitToast("上传成功");
		awaitWidth(info, R.id.company_info_iv_taxcerti, 30);
		settle();
		// After settling, the business licence still has the seeded width: the upload replaces
		// only the tax certificate.
		assertEquals(120, width(info, R.id.company_info_iv_businesslicense));
		// A freshly started screen also shows the 30-wide tax certificate, so it was stored on the
		// server.
		awaitWidth(start(CompanyInfoAty.class), R.id.company_info_iv_taxcerti, 30);
		// A gallery pick returns a file Uri, and the screen then looks for an image crop app. No
		// activity resolves that here, so the toast is shown instead.
		Intent picked = new Intent().setData(Uri.parse("file:///sdcard/DCIM/pick.png"));
		pick(info, R.id.company_info_iv_orgcertificate, AlertDialog.BUTTON_POSITIVE, picked);
		assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ourPositionsListsAllPositionsAndOpensTheDetails() {
		OurRecruitAty jobs = open(R.id.companyself_ll_ourjobs, OurRecruitAty.class);
		// The PullToRefreshListView wraps a ListView, and the adapter's count includes a header
		// and a footer.
		ListView list = ((PullToRefreshListView) jobs.findViewById(R.id.company_lv_ourjobs)).getRefreshableView();
		await(() -> list.getAdapter().getCount() == 12); // header, page 1 (ten positions), footer
		String[] rows = {"Java开发实习生 招聘中", "UI设计实习生 招聘中", "市场推广实习生 停止发布"};
		for (int i = 0; i < 3; i++) {
			// i + 1 skips the header at position 0.
			View row = list.getAdapter().getView(i + 1, null, list);
			assertEquals(rows[i], row.<TextView>findViewById(R.id.resumeMainList_tv_postname).getText() + " "
					+ row.<TextView>findViewById(R.id.resumeMainList_tv_num).getText());
		}
		tap(list, R.id.resumeMainList_tv_postname, "Java开发实习生");
		PositionDetailsAty details = next(PositionDetailsAty.class);
		await(() -> "Java开发实习生".equals(text(details, R.id.position_tv_name)));
		assertEquals(NAME, text(details, R.id.position_tv_comy_name));
		assertEquals("联系人：王经理", text(details, R.id.position_dtv_linkman));
		assertEquals("联系方式：13800000001 邮箱：hr@zhumeng.example", text(details, R.id.position_dtv_linktype));
		// For this position the meal and reward marks show and the put-up mark is gone.
		assertMarks(details, View.VISIBLE, View.GONE, View.VISIBLE);
	}

	/**
	 * The expected visibilities are given in the order meal, put-up, reward.
	 */
	private static void assertMarks(Activity details, int meal, int putUp, int reward) {
		assertEquals(meal, details.findViewById(R.id.position_tv_meal).getVisibility());
		assertEquals(putUp, details.findViewById(R.id.position_tv_putup).getVisibility());
		assertEquals(reward, details.findViewById(R.id.position_tv_reward).getVisibility());
	}

	/** Finger strokes by dy, scrolling the list to its end, until one starts there: that one pulls. */
	private static void pull(Activity a, View view, float dy) {
		// The touch point is the view's centre in window coordinates, because the events go
		// through the activity's dispatchTouchEvent.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		ListView list = ((PullToRefreshListView) view).getRefreshableView();
		boolean atEnd = false;
		for (int stroke = 0; stroke < 10 && !atEnd; stroke++) {
			// A negative dy drags upward, so the check is whether the list can still scroll down.
			// atEnd is taken before the stroke, so one more stroke starts once the end is reached,
			// and that one pulls; at most 10 strokes are made.
			atEnd = !list.canScrollVertically(dy < 0 ? 1 : -1);
			long t = SystemClock.uptimeMillis();
			for (int i = 0; i <= 17; i++) { // down, 15 steps, held still (no fling), up
				int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 17 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				// Events 0 to 15 are 10 ms apart, and y moves by dy × min(i, 15) / 15. With dy =
				// -300, i = 5 is at y - 100 and i = 15 is at y - 300. Events 16 and 17 stay at
				// that point at 600 ms, so the lift has no velocity.
				a.dispatchTouchEvent(MotionEvent.obtain(t, t + (i < 16 ? i * 10 : 600), action, x, y + dy * Math.min(i, 15) / 15, 0));
			}
			// One second of looper time lets the scroll run before the next end check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		settle();
		// After the pulling stroke, settle lets the page request answer, and three more looper
		// seconds let the refresh finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void positionsPageOnPullAndTheMarksFollowThePosition() {
		// A copy-on-write list is used because select may be called on network threads while the
		// test reads the list.
		List<String> sent = new CopyOnWriteArrayList<>();
		ProxySelector proxies = ProxySelector.getDefault();
		// Records every URI the selector is asked about and then hands it to the previous
		// selector; failed connections are ignored.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				sent.add(uri.toString());
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			OurRecruitAty jobs = open(R.id.companyself_ll_ourjobs, OurRecruitAty.class);
			PullToRefreshListView pull = (PullToRefreshListView) jobs.findViewById(R.id.company_lv_ourjobs);
			ListView list = pull.getRefreshableView();
			await(() -> list.getAdapter().getCount() == 12);
			// Pulling up from the bottom must request page 2 with ten rows per page.
			pull(jobs, pull, -300);
			assertTrue(sent.get(sent.size() - 1).endsWith("centerMain?cid=1&status=0&pageNumber=2&pageSize=10"));
			await(() -> list.getAdapter().getCount() == 14); // page 2 added below page 1
			// Page 1 stays on top, with its first position still at row 1.
			assertEquals("Java开发实习生", list.getAdapter().getView(1, null, list)
					.<TextView>findViewById(R.id.resumeMainList_tv_postname).getText().toString());
			// Pulling down from the top requests page 1 again, and the list goes back to 12 rows.
			pull(jobs, pull, 300);
			assertTrue(sent.get(sent.size() - 1).endsWith("centerMain?cid=1&status=0&pageNumber=1&pageSize=10"));
			await(() -> list.getAdapter().getCount() == 12);
			tap(list, R.id.resumeMainList_tv_postname, "UI设计实习生");
			PositionDetailsAty details = next(PositionDetailsAty.class);
			await(() -> "UI设计实习生".equals(text(details, R.id.position_tv_name)));
			// This position has the opposite marks from the Java one: only put-up shows.
			assertMarks(details, View.GONE, View.VISIBLE, View.GONE);
		} finally {
			// Runs even when an assertion fails, so later tests use the original selector.
			ProxySelector.setDefault(proxies);
		}
	}
}
