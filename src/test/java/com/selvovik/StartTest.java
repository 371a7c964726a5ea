package com.selvovik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends AppTest {

	@Test
	public void firstStartWithoutLoginOpensLoginAfterTwoSeconds() {
		SplashAty splash = start(SplashAty.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		awaitStarted(LoginAty.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loginWithEmptyAccountShowsTheAccountHint() {
		LoginAty login = start(LoginAty.class);
		click(login, R.id.login_btn_login);
		assertTrue(ShadowToast.showedToast(login.getString(R.string.login_hint_account)));
	}
}
