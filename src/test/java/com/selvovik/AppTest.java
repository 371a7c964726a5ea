package com.selvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import backend.BackEnd;
import xiaoyu.strong.net.VolleyQueueController;

/**
 * Shared setup: the back-end replacement runs in-process on a free port, the JVM's proxy setting
 * points the app's requests at it, and its records are reloaded before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static BackEnd server;

	@Before
	public void startServer() {
		if (server == null) {
			server = BackEnd.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		server.reset();
		unanswered.clear();
		VolleyQueueController.getRequestQueue().addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
				unanswered.add(request);
			} else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
				unanswered.remove(request);
			}
		});
	}

	/** A request still on its way when a test ends must not reach the next test's screens. */
	@After
	public void cancelRequests() {
		VolleyQueueController.getRequestQueue().cancelAll(request -> true);
	}

	/** The requests that the app has sent and whose answers it has not handled yet. */
	private static final Set<Request<?>> unanswered = ConcurrentHashMap.newKeySet();

	/** Waits until every request that the app has sent has been answered and handled. */
	protected static void awaitAnswers() {
		await(unanswered::isEmpty);
	}

	/** Idles the main looper until the condition holds (answers arrive from other threads). */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Waits for the next screen that the app starts and checks it is the given one. */
	protected static Intent awaitStarted(Class<?> screen) {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Builds the next screen the app starts, from the intent it started. */
	protected static <T extends Activity> T next(Class<T> screen) {
		return start(screen, awaitStarted(screen));
	}

	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("selvoVik", 0);
	}

	/** A request to the back end, as the app sends it (through the proxy setting). */
	protected static String ask(String query) throws IOException {
		try (InputStream in = new URL("http://server.example/appRunDream/" + query).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Logs in through the login screen, as a user does; returns the main screen's intent. */
	protected static Intent login(String account, String password) {
		LoginAty login = start(LoginAty.class);
		type(login, R.id.login_et_account, account);
		type(login, R.id.login_et_password, password);
		click(login, R.id.login_btn_login);
		return awaitStarted(MainActivity.class);
	}

	/** Logs in as the seeded company. */
	protected static Intent login() {
		return login("company", "123456");
	}

	/** A company registered at the back end without positions, messages or submissions, logged in. */
	protected static Intent loginAsNewCompany() throws IOException {
		ask("regist?account=newunit&password=654321&name=NewUnit&industry=IT&type=x");
		return login("newunit", "654321");
	}
}
