/*
 * Runs the three-step organisation authentication through the real screens against the in-process
 * back end. Step one takes a team from a searched, paged list, three option choices and a
 * description, and saves them to shared preferences. Step two takes a contact and a district from
 * the local area table. Step three replaces three certificate images and submits everything. A
 * final test checks the refusal toasts for empty or blank input at each step.
 */
package com.selvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvovik.bean.Area;
import com.selvovik.bean.CompDepartInfo;
import com.selvovik.db.AreaDBManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

/** Organisation authentication in three steps, and its refusals. */
public class AuthenticationTest extends AppTest {

	/**
	 * Image views of step three in tap order, one per certificate the submission carries.
	 */
	private static final int[] CERTS = {R.id.company_auth_info_iv_businesslicense,
			R.id.company_auth_info_iv_orgcertificate, R.id.company_auth_info_iv_taxcerti};

	/**
	 * Runs every task already queued on the main looper without advancing time.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The company page of the main screen reads 未认证; its tap opens the first step. */
	private static CompanyAuthenticationAty openStep1(Intent mainIntent) {
		MainActivity main = start(MainActivity.class, mainIntent);
		await(() -> "未认证".equals(text(main, R.id.selfinfo_tv_isAuthentication)));
		click(main, R.id.selfinfo_tv_isAuthentication);
		return next(CompanyAuthenticationAty.class);
	}

	/**
	 * The option list shared by the chooser screens, both the type, industry and scale chooser and
	 * the area chooser.
	 */
	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.companyinfochoose_lv_contentlist);
	}

	/**
	 * The plain ListView inside the pull-to-refresh view; its adapter counts a header and footer
	 * as well as teams.
	 */
	private static ListView teams(CompanyDepartmentSearchAty search) {
		return ((PullToRefreshListView) search.findViewById(R.id.search_talent_lv_showsearchresult))
				.getRefreshableView();
	}

	/** Rows shown, less the header and footer of the pull-to-refresh list. */
	private static int teamCount(CompanyDepartmentSearchAty search) {
		// Gives -1 while no adapter is set, so waits for a count above 0 keep waiting. An adapter
		// count of 12 means 10 teams shown.
		ListView list = teams(search);
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	/**
	 * Positions include the header row, so position 1 is the first team; the row view is passed as
	 * null.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(null, position, 0);
		idle();
	}

	/**
	 * An empty name lists every team, and the wait ends only once at least one row is shown.
	 */
	private static CompanyDepartmentSearchAty search(CompanyAuthenticationAty step1, String name) {
		click(step1, R.id.companyinfo_attestation1_rl_department);
		CompanyDepartmentSearchAty search = next(CompanyDepartmentSearchAty.class);
		type(search, R.id.search_talent_et_search, name);
		click(search, R.id.search_talent_btn_serarch);
		await(() -> teamCount(search) > 0);
		return search;
	}

	/** The form that a chooser returns to; the old form under the chooser is cleared, not left behind. */
	private static <T extends Activity> T back(Class<T> form) {
		// Requires FLAG_ACTIVITY_CLEAR_TOP on the returning intent, so the chooser removes the old
		// form instead of stacking a second copy.
		Intent intent = awaitStarted(form);
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		return start(form, intent);
	}

	/** Picks the third entry of type, industry and scale, then saves a description. */
	private static CompanyAuthenticationAty choose(CompanyAuthenticationAty step1) {
		int[] rows = {R.id.companyinfo_attestation1_rl_departtype, R.id.companyinfo_attestation1_rl_departindustry,
				R.id.companyinfo_attestation1_rl_departscale};
		for (int row : rows) {
			click(step1, row);
			tap(list(next(CompanyAuthChooseAty.class)), 2);
			step1 = back(CompanyAuthenticationAty.class);
		}
		click(step1, R.id.companyinfo_attestation1_rl_departinfo);
		CompanyAuthDepartInfoAty info = next(CompanyAuthDepartInfoAty.class);
		type(info, R.id.company_auth_talent_et_content, "新的单位简介");
		click(info, R.id.company_auth_talent_btn_save);
		return back(CompanyAuthenticationAty.class);
	}

	/** Finger drags over the list; up pulls from the end, down from the start, which the first drags scroll to. */
	private static void pull(PullToRefreshListView view, boolean up) {
		// Up starts at y 280 and moves 20 steps of -12 to y 40; down starts at 10 and ends at 250.
		// Three strokes are made, each followed by one second of looper time so scrolling and
		// refreshing can finish. The last stroke then pulls from the list edge.
		float y = up ? 280 : 10, step = up ? -12 : 12;
		for (int stroke = 0; stroke < 3; stroke++) {
			long t = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
			for (int i = 1; i <= 20; i++) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + i * step, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + 20 * step, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	@Test
	public void step1FilledFromLastSubmissionTakesTeamChoicesAndDescriptionThenOpensStep2() {
		// The form is prefilled from the last submission, so its team and company name are present
		// before anything is chosen.
		CompanyAuthenticationAty step1 = openStep1(login());
		await(() -> "成都市人力资源和社会保障局".equals(text(step1, R.id.companyinfo_attestation1_tv_department)));
		assertEquals("成都逐梦科技有限公司", text(step1, R.id.companyinfo_attestation1_ev_companyname));

		// twelve teams, ten a page: pulling up adds the second page, pulling down shows the first again
		CompanyDepartmentSearchAty search = search(step1, "");
		// The first page holds 10 of the 12 teams.
		assertEquals(10, teamCount(search));
		PullToRefreshListView pullView = search.findViewById(R.id.search_talent_lv_showsearchresult);
		pull(pullView, true);
		await(() -> teamCount(search) == 12);
		// Lets the refresh finish and its indicator close before the next pull starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		pull(pullView, false);
		await(() -> teamCount(search) == 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		pull(pullView, true);
		await(() -> teamCount(search) == 12);
		// a new search starts again from its first page
		type(search, R.id.search_talent_et_search, "团");
		click(search, R.id.search_talent_btn_serarch);
		await(() -> teamCount(search) == 3);
		// Position 1 is the first team, just below the header.
		assertEquals("共青团成都市委员会", ((CompDepartInfo) teams(search).getItemAtPosition(1)).getName());
		tap(teams(search), 1);
		// Picking a team returns to step one with the team set and the company name typed earlier
		// kept.
		CompanyAuthenticationAty withTeam = back(CompanyAuthenticationAty.class);
		assertEquals("共青团成都市委员会", text(withTeam, R.id.companyinfo_attestation1_tv_department));
		assertEquals("成都逐梦科技有限公司", text(withTeam, R.id.companyinfo_attestation1_ev_companyname));

		CompanyAuthenticationAty filled = choose(withTeam);
		// The third entry of each option list, as picked by choose.
		assertEquals("非盈利组织", text(filled, R.id.companyinfo_attestation1_tv_departtype));
		assertEquals("房地产|建筑|物业", text(filled, R.id.companyinfo_attestation1_tv_departindustry));
		assertEquals("150-500人", text(filled, R.id.companyinfo_attestation1_tv_departscale));
		assertEquals("新的单位简介", text(filled, R.id.companyinfo_attestation1_tv_departinfo));
		assertEquals("共青团成都市委员会", text(filled, R.id.companyinfo_attestation1_tv_department));
		// The company name is typed over the prefilled one; the submitted value must be the typed
		// one.
		type(filled, R.id.companyinfo_attestation1_ev_companyname, "逐梦科技");
		click(filled, R.id.companyinfo_attestation1_btn_next);
		awaitStarted(CompanyAuthenticationAty1.class);
		// Step one stores its values in the selvoVik preferences. The chosen team's id is 3.
		assertEquals(3, prefs().getInt("departtid", -1));
		assertEquals("逐梦科技", prefs().getString("namedata", ""));
		assertEquals("新的单位简介", prefs().getString("infodata", ""));
	}

	@Test
	public void step2TakesContactAndDistrictFromTheLocalAreaTableThenOpensStep3() {
		// Starting the splash screen fills the local area table, and the wait for the 6 districts
		// of city 510100 confirms the load finished.
		start(SplashAty.class);
		AreaDBManager areas = new AreaDBManager(RuntimeEnvironment.getApplication());
		await(() -> areas.getAreaList("510100").size() == 6);
		CompanyAuthenticationAty step1 = openStep1(login());
		// The wait on the description ensures step one has loaded the last submission, so next
		// passes its completeness check.
		await(() -> !text(step1, R.id.companyinfo_attestation1_tv_departinfo).isEmpty());
		click(step1, R.id.companyinfo_attestation1_btn_next);
		CompanyAuthenticationAty1 step2 = next(CompanyAuthenticationAty1.class);
		// Step two is prefilled from the last submission, so the contact field already holds the
		// old contact.
		await(() -> "王经理".equals(text(step2, R.id.companyinfo_attestation2_tv_dutyman)));

		click(step2, R.id.companyinfo_attestation2_rl_dutyman);
		CompanyAuthBaseInfoChangeAty change = next(CompanyAuthBaseInfoChangeAty.class);
		type(change, R.id.company_auth_baseinfo_et_content, "李主任");
		click(change, R.id.company_auth_baseinfo_btn_save);
		// The edited contact comes back in a fresh step-two form.
		CompanyAuthenticationAty1 withMan = back(CompanyAuthenticationAty1.class);
		assertEquals("李主任", text(withMan, R.id.companyinfo_attestation2_tv_dutyman));

		click(withMan, R.id.companyinfo_attestation2_rl_area);
		ListView cities = list(next(CompanyAuthChooseAreaAty.class));
		// Tapping city 0 swaps the list to that city's districts from the area table, 6 rows here.
		tap(cities, 0);
		assertEquals(6, cities.getAdapter().getCount());
		assertEquals("高新区", ((Area) cities.getAdapter().getItem(5)).getAreaname());
		// Picks the sixth district. The shown area is the city name followed by the district name.
		tap(cities, 5);
		CompanyAuthenticationAty1 withArea = back(CompanyAuthenticationAty1.class);
		assertEquals("成都市高新区", text(withArea, R.id.companyinfo_attestation2_tv_area));
		assertEquals("李主任", text(withArea, R.id.companyinfo_attestation2_tv_dutyman));
		// Going on stores the area and contact in preferences for step three to send.
		click(withArea, R.id.companyinfo_attestation2_btn_next);
		awaitStarted(CompanyAuthenticationAty2.class);
		assertEquals("成都市高新区", prefs().getString("area", ""));
		assertEquals("李主任", prefs().getString("dutyman", ""));
	}

	@Test
	public void step3SendsAllStepsWithThreeImagesAndPutsTheCompanyInReviewOnce() throws Exception {
		CompanyAuthenticationAty step1 = openStep1(login());
		await(() -> !text(step1, R.id.companyinfo_attestation1_tv_departinfo).isEmpty());
		// Only the team is changed; everything else is left as prefilled by the last submission.
		tap(teams(search(step1, "团")), 1);
		CompanyAuthenticationAty withTeam = next(CompanyAuthenticationAty.class);
		click(withTeam, R.id.companyinfo_attestation1_btn_next);
		CompanyAuthenticationAty1 step2 = next(CompanyAuthenticationAty1.class);
		await(() -> !text(step2, R.id.companyinfo_attestation2_tv_address).isEmpty());
		click(step2, R.id.companyinfo_attestation2_btn_next);
		CompanyAuthenticationAty2 step3 = next(CompanyAuthenticationAty2.class);

		// A 40 × 30 solid red PNG stands for the image the user picks from the gallery.
		File png = new File(step3.getCacheDir(), "picked.png");
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (int id : CERTS) {
			ImageView image = step3.findViewById(id);
			// Waits until the image from the last submission is shown, so the later red check
			// proves it was replaced.
			await(() -> image.getDrawable() != null); // the last submission's image
			click(step3, id);
			Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
			// Answers the gallery request as if the user picked the red file; the step-three
			// screen then shows it in the tapped view.
			shadowOf(step3).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
		}
		click(step3, R.id.companyinfo_auth_attestation2_btn_next);
		// A successful submission returns to the main screen with a success toast, and the status
		// changes to in review.
		MainActivity main = next(MainActivity.class);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		await(() -> "审核中".equals(text(main, R.id.selfinfo_tv_isAuthentication)));

		// Reads back what the server stored for company 1: the chosen team (id 3), the prefilled
		// step-one and step-two values, and the three image paths.
		JSONObject sent = new JSONObject(ask("getEnterprise?cid=1")).getJSONObject("data");
		assertEquals(3, sent.getInt("tid"));
		assertEquals("共青团成都市委员会", sent.getString("teamName"));
		assertEquals("成都逐梦科技有限公司", sent.getString("name"));
		assertEquals("专注校园实习招聘的互联网公司", sent.getString("info"));
		assertEquals("hr@zhumeng.example", sent.getString("email"));
		assertEquals("天府大道中段1号", sent.getString("address"));
		String[] paths = {sent.getString("businessLicense"), sent.getString("companyCode"), sent.getString("TRC")};
		for (String path : paths) {
			// Uploaded certificates are stored under /upload/auth/ with a name starting with the
			// company id 1.
			assertTrue(path, path.startsWith("/upload/auth/1_"));
			byte[] bytes = new URL("http://api.example" + path).openStream().readAllBytes();
			int pixel = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(2, 2);
			// Thresholds rather than an exact colour allow for the image being re-encoded; a red
			// channel above 200 with green below 60 still means the red picture arrived.
			assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
		}

		// back on step 2, the same submission again: the server refuses while in review
		click(step2, R.id.companyinfo_attestation2_btn_next);
		click(next(CompanyAuthenticationAty2.class), R.id.companyinfo_auth_attestation2_btn_next);
		awaitToast("认证审核中，请勿重复提交");
	}

	@Test
	public void missingOrEmptyValuesAreRefusedWithTheirToasts() throws Exception {
		// A newly registered company has no earlier submission, so every field starts empty.
		CompanyAuthenticationAty step1 = openStep1(loginAsNewCompany());
		// no earlier submission: the form stays empty
		click(step1, R.id.companyinfo_attestation1_btn_next);
		// Next on an empty form gives a toast and opens no screen.
		assertEquals("请填写完整所有信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		click(step1, R.id.companyinfo_attestation1_rl_departinfo);
		CompanyAuthDepartInfoAty info = next(CompanyAuthDepartInfoAty.class);
		// A blank description is trimmed to empty and refused, and the description screen stays
		// open.
		type(info, R.id.company_auth_talent_et_content, "  ");
		click(info, R.id.company_auth_talent_btn_save);
		assertEquals("请填写单位简介", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		tap(teams(search(step1, "团")), 1);
		// Fills team, options and description so step one passes and opens step two.
		CompanyAuthenticationAty filled = choose(next(CompanyAuthenticationAty.class));
		type(filled, R.id.companyinfo_attestation1_ev_companyname, "NewUnit");
		click(filled, R.id.companyinfo_attestation1_btn_next);
		CompanyAuthenticationAty1 step2 = next(CompanyAuthenticationAty1.class);
		// Clears earlier toasts, so the check below sees only the one from this click.
		ShadowToast.reset();
		// The new company has no contact or district yet, so step two refuses to continue.
		click(step2, R.id.companyinfo_attestation2_btn_next);
		assertEquals("请填写完整所有信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		click(step2, R.id.companyinfo_attestation2_rl_mobile);
		CompanyAuthBaseInfoChangeAty change = next(CompanyAuthBaseInfoChangeAty.class);
		// Saving an empty mobile number is refused with its own toast, and nothing returns to step
		// two.
		click(change, R.id.company_auth_baseinfo_btn_save);
		assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
