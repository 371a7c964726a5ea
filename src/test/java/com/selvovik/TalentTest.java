/*
 * Robolectric tests that drive the recruiting screens by clicks, pulls and pager turns, then check
 * rows, extras, toasts and stored search history. A Volley request listener added before each test
 * counts queued against finished requests and records every queued URL. settle() blocks until that
 * count is back to zero, so every assertion reads data from answered requests. The private helpers
 * chain from the main screen to the talent page, then to an applicant list, then to one resume,
 * and each helper settles before returning. Because Robolectric only records started activities,
 * each next screen is fetched with next() or awaitStarted().
 */
package com.selvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvovik.service.LongRunningService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import xiaoyu.strong.net.VolleyQueueController;

/** Main screen, talent positions, applicants, resume review, applicant search. */
public class TalentTest extends AppTest {

	/**
	 * Requests queued but not yet finished, held in an AtomicInteger because the listener writes
	 * it while the test reads it; zero means the app is idle.
	 */
	private final AtomicInteger pending = new AtomicInteger();
	/**
	 * Queued URLs in order; the paging tests check the last entry to see which page the app asked
	 * for.
	 */
	private final List<String> urls = new CopyOnWriteArrayList<>();

	@Before
	public void watchRequests() {
		// QUEUED adds one and FINISHED takes one away, so a request that is queued and answered
		// leaves the count where it started.
		VolleyQueueController.getRequestQueue().addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
				urls.add(request.getUrl());
				pending.incrementAndGet();
			} else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
				pending.decrementAndGet();
			}
		});
	}

	@Test
	public void mainScreenSwitchesPagesAndOffersTheUpdate() {
		// The service start is checked before settle(), so it must come from MainActivity's own
		// startup rather than from a response.
		MainActivity main = start(MainActivity.class, login());
		assertEquals(LongRunningService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog4_pass).performClick();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://server.example/download/selvovik-android_e-2.0.apk", download.getDataString());
		assertFalse(dialog.isShowing());

		// The assertions expect the unsuffixed drawable on the icon of the current page and the
		// "1" variant on the others. After the talent click: talent is unsuffixed, self and news
		// use "1". After setCurrentItem(2): only news is unsuffixed.
		ViewPager pager = main.findViewById(R.id.mian_vp_viewpager);
		assertImages(main, R.drawable.company_talented_person1, R.drawable.company_myself, R.drawable.company_news1);
		click(main, R.id.mian_iv_talent);
		assertEquals(0, pager.getCurrentItem());
		assertImages(main, R.drawable.company_talented_person, R.drawable.company_myself1, R.drawable.company_news1);
		pager.setCurrentItem(2);
		settle();
		assertImages(main, R.drawable.company_talented_person1, R.drawable.company_myself1, R.drawable.company_news);
		click(main, R.id.mian_iv_companyself);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void updateDialogRefusedClosesWithoutDownload() {
		// After a refusal, getNextStartedActivity must be null, so no download intent was sent.
		start(MainActivity.class, login());
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog4_refuse).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void talentPageListsPositionsPagesAndOpensApplicantsAndSearch() throws Exception {
		// The first page holds 10 positions. A pull-up asks for pageNumber=2 and appends one row,
		// giving 11. Leaving and returning to the talent tab reloads page one, giving 10. A
		// pull-down after a pull-up asks for pageNumber=1 and replaces the rows, so the count is
		// 10 again, not 11.
		MainActivity main = talentPage(login());
		PullToRefreshListView list = main.findViewById(R.id.resumelist_lv_miandata);
		List<View> rows = rows(list);
		assertEquals(10, rows.size());
		assertEquals("Java开发实习生", text(rows.get(0), R.id.resumeMainList_tv_postname));
		assertEquals("1/5", text(rows.get(0), R.id.resumeMainList_tv_num));
		assertEquals("实习时间: 2024-07-01 至 2024-09-30", text(rows.get(0), R.id.resumeMainList_tv_time));
		assertEquals("天府软件园A区3栋", text(rows.get(0), R.id.resumeMainList_tv_address));

		pull(list, false);
		assertTrue(urls.get(urls.size() - 1).endsWith("status=1&pageNumber=2&pageSize=10"));
		rows = rows(list);
		assertEquals(11, rows.size());
		assertEquals("Java开发实习生", text(rows.get(0), R.id.resumeMainList_tv_postname));
		assertEquals("前端开发实习生", text(rows.get(10), R.id.resumeMainList_tv_postname));
		click(main, R.id.mian_iv_companyself);
		click(main, R.id.mian_iv_talent);
		settle();
		assertEquals(10, rows(list).size());
		pull(list, false);
		pull(list, true);
		assertTrue(urls.get(urls.size() - 1).endsWith("status=1&pageNumber=1&pageSize=10"));
		assertEquals(10, rows(list).size());

		// The second row carries postId 102, and the search bar sends cid 1.
		tap(list, 1);
		assertEquals(102, awaitStarted(ResumelistAty.class).getIntExtra("postId", -1));
		click(main, R.id.resumemianlist_tv_search_content);
		assertEquals(1, awaitStarted(HomeSearchAty.class).getIntExtra("cid", -1));
	}

	@Test
	public void companyWithoutPositionsSeesTheNoInformationPage() throws Exception {
		// For this company no list view exists in the layout, and the pager shows the no-positions
		// text instead.
		MainActivity main = talentPage(loginAsNewCompany());
		assertNull(main.findViewById(R.id.resumelist_lv_miandata));
		ArrayList<View> found = new ArrayList<>();
		main.findViewById(R.id.mian_vp_viewpager).findViewsWithText(found, "暂无招聘岗位", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(0).isShown());
	}

	@Test
	public void applicantTabsFollowThePagerAndOpenResumes() {
		// The tab index, the pager page and each fragment's "state" argument agree: 0 is pending,
		// 1 passed, 2 refused. Selecting a page through the pager also moves the selected flag in
		// the indicator bar.
		ResumelistAty list = applicants();
		ViewPager pager = list.findViewById(R.id.worklist_talent_viewpager);
		ViewGroup bar = list.findViewById(R.id.worklist_talent_indicatorBar);
		assertEquals("待审核", ((TextView) bar.getChildAt(0)).getText().toString());
		assertEquals("张三,李四", names(list, 0));
		assertEquals("5天后自动拒绝", text(rows(applicantList(list, 0)).get(0), R.id.resumelist_item_tv_time));
		turn(list, 1);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("王五", names(list, 1));
		pager.setCurrentItem(2);
		settle();
		assertTrue(bar.getChildAt(2).isSelected());
		assertFalse(bar.getChildAt(1).isSelected());
		assertEquals("赵六", names(list, 2));
		turn(list, 0);

		// Tapping the second pending applicant sends that person's id, the position's id, state 0
		// and the name.
		tap(applicantList(list, 0), 1);
		Intent resume = awaitStarted(ResumeAty.class);
		assertEquals(202, resume.getIntExtra("personId", -1));
		assertEquals(101, resume.getIntExtra("postId", -1));
		assertEquals(0, resume.getIntExtra("state", -1));
		assertEquals("李四", resume.getStringExtra("personname"));
	}

	@Test
	public void applicantsPageOnPullUpAndStartAgainOnPullDown() throws Exception {
		// Opens the third position, whose pending tab fills a whole first page. Paging then
		// behaves as on the positions list: a pull-up appends the eleventh name, and coming back
		// from another tab or pulling down returns to 10 rows.
		tap(talentPage(login()).findViewById(R.id.resumelist_lv_miandata), 2);
		ResumelistAty list = next(ResumelistAty.class);
		settle();
		assertEquals("李四,王五,赵六,孙七,周八,吴九,郑十,钱十一,冯十二,陈十三", names(list, 0));
		pull(applicantList(list, 0), false);
		assertEquals("李四,王五,赵六,孙七,周八,吴九,郑十,钱十一,冯十二,陈十三,褚十四", names(list, 0));
		turn(list, 1);
		turn(list, 0);
		assertEquals(10, rows(applicantList(list, 0)).size());
		pull(applicantList(list, 0), false);
		pull(applicantList(list, 0), true);
		assertEquals(10, rows(applicantList(list, 0)).size());
	}

	@Test
	public void agreeMovesTheApplicantToPassedAndDisagreeToRefused() {
		// Agreeing finishes the resume and starts a new ResumelistAty, so the test takes it with
		// next(). In it, the first applicant has left tab 0 and heads tab 1. Refusing the next
		// pending applicant then adds that name to tab 2.
		ResumelistAty list = applicants();
		ResumeAty resume = resume(list, 0, 0);
		assertEquals("张三", text(resume, R.id.resume_tv_user_name));
		assertFalse(ShadowToast.showedToast("网络问题：自愿者个人信息获取失败"));
		assertEquals("性别: 男", text(resume, R.id.resume_dtv_sex));
		assertEquals("单位 / 学校： 四川大学", text(resume, R.id.resume_dtv_school));
		assertEquals("Java、MySQL、Git", text(resume, R.id.resume_et_self_skills));
		ListView practice = resume.findViewById(R.id.resume_lv_pratice);
		assertEquals(2, practice.getAdapter().getCount());
		View first = practice.getAdapter().getView(0, null, practice);
		assertEquals("2023.07-2023.08", text(first, R.id.resume_et_pratice_time));
		assertEquals("校园网站后台开发", text(first, R.id.resume_et_pratice_content));

		click(resume, R.id.resume_btn_agree);
		awaitToast("已通过该简历");
		assertTrue(resume.isFinishing());
		list = next(ResumelistAty.class);
		settle();
		assertEquals("李四", names(list, 0));
		turn(list, 1);
		assertEquals("张三,王五", names(list, 1));

		turn(list, 0);
		click(resume(list, 0, 0), R.id.resume_btn_disagree);
		awaitToast("已拒绝该简历");
		list = next(ResumelistAty.class);
		settle();
		turn(list, 2);
		assertEquals("李四,赵六", names(list, 2));
	}

	@Test
	public void decidedApplicantHasNoButtons() {
		// Opening the resume from tab 1 (already decided) hides the agree/disagree row.
		ResumelistAty list = applicants();
		turn(list, 1);
		ResumeAty resume = resume(list, 1, 0);
		assertEquals("王五", text(resume, R.id.resume_tv_user_name));
		assertEquals(View.GONE, resume.findViewById(R.id.resume_ll_agree).getVisibility());
	}

	@Test
	public void searchListsMatchesKeepsHistoryAndOpensResumeWithoutButtons() {
		// A search with a keyword saves it as history: Status_size holds the count and Status_0
		// the first keyword. Results mix all states, so both the pending and the refused entries
		// for the name appear.
		HomeSearchAty search = search();
		type(search, R.id.search_talent_et_search, "张三");
		click(search, R.id.search_talent_btn_serarch);
		settle();
		PullToRefreshListView results = search.findViewById(R.id.search_talent_lv_showsearchresult);
		List<View> rows = rows(results);
		assertEquals(2, rows.size());
		assertEquals("张三", text(rows.get(0), R.id.resumelist_item_tv_name));
		assertEquals("待审核", text(rows.get(0), R.id.resumelist_item_tv_estatus));
		assertEquals("已拒绝", text(rows.get(1), R.id.resumelist_item_tv_estatus));
		SharedPreferences sp = search.getSharedPreferences("selvoVik", Context.MODE_PRIVATE);
		assertEquals(1, sp.getInt("Status_size", 0));
		assertEquals("张三", sp.getString("Status_0", null));

		tap(results, 0);
		Intent intent = awaitStarted(ResumeAty.class);
		assertEquals(201, intent.getIntExtra("personId", -1));
		// The resume is started by hand from the recorded intent, since Robolectric does not
		// launch it. The intent's nobutton=1 extra hides the buttons.
		assertEquals(1, intent.getIntExtra("nobutton", -1));
		ResumeAty resume = start(ResumeAty.class, intent);
		settle();
		assertEquals("张三", text(resume, R.id.resume_tv_user_name));
		assertEquals(View.GONE, resume.findViewById(R.id.resume_ll_agree).getVisibility());
	}

	@Test
	public void emptyKeywordListsAllApplicantsAndKeepsNoHistory() {
		// With an empty keyword, all 21 applicants come back and Status_size stays 0.
		HomeSearchAty search = search();
		click(search, R.id.search_talent_btn_serarch);
		settle();
		List<View> rows = rows(search.findViewById(R.id.search_talent_lv_showsearchresult));
		assertEquals(21, rows.size());
		assertEquals("已通过", text(rows.get(2), R.id.resumelist_item_tv_estatus));
		assertEquals(0, search.getSharedPreferences("selvoVik", Context.MODE_PRIVATE).getInt("Status_size", 0));
	}

	private MainActivity talentPage(Intent loggedIn) {
		MainActivity main = start(MainActivity.class, loggedIn);
		// The first settle waits for the startup requests, including the update check, before the
		// tab click. The second waits for the position list.
		settle();
		click(main, R.id.mian_iv_talent);
		settle();
		return main;
	}

	private HomeSearchAty search() {
		click(talentPage(login()), R.id.resumemianlist_tv_search_content);
		HomeSearchAty search = next(HomeSearchAty.class);
		settle();
		return search;
	}

	private ResumelistAty applicants() {
		// Opens the first position, which has pending, passed and refused applicants in the
		// fixtures.
		tap(talentPage(login()).findViewById(R.id.resumelist_lv_miandata), 0);
		ResumelistAty list = next(ResumelistAty.class);
		settle();
		return list;
	}

	private ResumeAty resume(ResumelistAty list, int state, int index) {
		// state picks the tab whose fragment list is tapped, and index is a data row inside it.
		tap(applicantList(list, state), index);
		ResumeAty resume = next(ResumeAty.class);
		settle();
		return resume;
	}

	private void turn(ResumelistAty list, int tab) {
		((ViewGroup) list.findViewById(R.id.worklist_talent_indicatorBar)).getChildAt(tab).performClick();
		// The settle waits for the list request that a tab switch may send.
		settle();
	}

	/** Waits until every request the app has queued is answered. */
	private void settle() {
		// Only requests that pass through this queue are counted. Work that does not use the queue
		// is not waited for.
		await(() -> pending.get() == 0);
	}

	/** Calls the list's refresh listener as the library does when the user releases a pull. */
	@SuppressWarnings("unchecked")
	private void pull(PullToRefreshListView list, boolean down) throws ReflectiveOperationException {
		// mOnRefreshListener2 holds only a listener registered as OnRefreshListener2. The screen
		// must register one, because a plain OnRefreshListener leaves this field null.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
		if (down) {
			listener.onPullDownToRefresh(list);
		} else {
			listener.onPullUpToRefresh(list);
		}
		settle();
	}

	private static void assertImages(MainActivity main, int talent, int self, int news) {
		assertEquals(talent, image(main, R.id.mian_iv_talent));
		assertEquals(self, image(main, R.id.mian_iv_companyself));
		assertEquals(news, image(main, R.id.mian_iv_news));
	}

	private static int image(MainActivity main, int id) {
		// Compares resource ids through Robolectric's shadow, which records the id a drawable was
		// created from.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static PullToRefreshListView applicantList(ResumelistAty list, int state) {
		// getFragments() can hold null slots, and a fragment the pager has not created has no
		// view. Both are skipped, so a tab two pages away from the current one must be turned to
		// first, or the AssertionError is thrown.
		for (Fragment f : list.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getView() != null && f.getArguments().getInt("state") == state) {
				return f.getView().findViewById(R.id.list_lv_data);
			}
		}
		throw new AssertionError("no list for state " + state);
	}

	private static String names(ResumelistAty list, int state) {
		List<String> names = new ArrayList<>();
		for (View row : rows(applicantList(list, state))) {
			names.add(text(row, R.id.resumelist_item_tv_name));
		}
		// No rows give an empty string.
		return String.join(",", names);
	}

	/** The rows of the list's own adapter (the ListView wraps it with the pull header and footer). */
	private static List<View> rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// If no adapter is set yet, the list comes back empty. The header and footer are left out
		// of the count, so 10 data rows give 10.
		ListAdapter adapter = lv.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<View> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Passing a null convertView inflates a fresh view per row, so these are detached
			// copies bound to current data, not the views on screen.
			rows.add(adapter.getView(i, null, lv));
		}
		return rows;
	}

	private static void tap(PullToRefreshListView list, int index) {
		ListView lv = list.getRefreshableView();
		// ListView positions count header views. With one pull header, data index 0 is position 1.
		int position = index + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getChildAt(position), position, lv.getAdapter().getItemId(position));
		await(() -> true);
	}

	private static String text(View root, int id) {
		// Fails with a cast or null error if the id is missing or is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
