/*
 * Robolectric tests that drive the real screens and wait for Volley replies by advancing the main
 * looper. Each step opens a screen, clicks a row or button, and then polls until the exact text or
 * list contents expected from the server appear. Shared preferences written by one screen carry
 * the signed-in state into the next. The tests cover search paging and detail, the signed-in mine
 * page with its rows and profile edit, and a signed-out run through failed and successful sign-in
 * and sign-out.
 */
package com.example.xfanwork;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import com.dalrizo.bean.Nearrecord;
import com.dalrizo.fragment.SearchFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 25 ms sleep plus 25 ms of looper time, about 5 s in all, before the
		// final assert fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		assertTrue(done.getAsBoolean());
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails early if the screen started a different activity than expected; a null intent
		// throws here.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// getNextStartedActivity consumes the intent, so a later call returns the following one or
		// null.
		return shadowOf(screen).getNextStartedActivity();
	}

	static TextView view(Activity screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	/** The mine page's name and phone, or a one-TextView screen's text. */
	static String shown(Activity screen) {
		TextView name = view(screen, R.id.mine_name);
		// The fallback reads the first child of the content frame, which fits ShowUser and
		// ShowDetailActivity because each sets one bare TextView as its content.
		return name != null ? name.getText() + " " + view(screen, R.id.mine_tel).getText()
				: ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	static List<Object> titles(ListAdapter adapter) {
		List<Object> titles = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Search results hold Nearrecord items while MyAriticleActivity lists plain strings;
			// both reduce to comparable titles.
			titles.add(item instanceof Nearrecord ? ((Nearrecord) item).getTitle() : item);
		}
		return titles;
	}

	static void opensNewVersion(MainActivity main) throws Exception {
		click(main, R.id.mine_relative5);
		// peek waits without consuming the intent, so the get below still returns it.
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent view = shadowOf(main).getNextStartedActivity();
		// Action and data are joined into one string so a single assert checks both.
		assertEquals(Intent.ACTION_VIEW + "http://www.server.example:80/xfanwork-2.0.apk", view.getAction() + view.getData());
	}

	@Test
	@Config(qualifiers = "h800dp")
	public void searchPagesClearsAndOpensDetail() throws Exception {
		MainActivity main = start();
		SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_search);
		PullToRefreshListView list = search.getPullToRefreshListView();
		view(main, R.id.near_edit).setText("安卓");
		until(() -> titles(search.getListAdapter()).equals(asList("安卓入门", "安卓布局")));
		// Pull-up appends the next page's title; pull-down then reloads the first two.
		search.onPullUpToRefresh(list);
		until(() -> titles(search.getListAdapter()).equals(asList("安卓入门", "安卓布局", "安卓网络")));
		search.onPullDownToRefresh(list);
		until(() -> search.getListAdapter().getCount() == 2);
		// Position 2 leads to the second result, 安卓布局, as the detail check below expects.
		list.getRefreshableView().performItemClick(null, 2, 2);
		Activity detail = open(ShowDetailActivity.class, shadowOf(main).getNextStartedActivity());
		until(() -> shown(detail).equals("安卓布局\n2026-03-05\n\n线性布局"));
		view(main, R.id.near_edit).setText("");
		// Clearing the query empties the list at once, without waiting for a reply.
		assertEquals(0, search.getListAdapter().getCount());
	}

	@Test
	public void signedInMineShowsUserAndOpensRows() throws Exception {
		// Presets what LoginActivity writes on success, so the app starts signed in.
		RuntimeEnvironment.getApplication().getSharedPreferences("logoin", 0).edit().putString("name", "zhang")
				.putString("pass", "123").putBoolean("logo", true).commit();
		MainActivity main = start();
		until(() -> shown(main).equals("张三 电话号码: 138****0001"));
		Activity user = open(ShowUser.class, click(main, R.id.mine_relative1));
		until(() -> shown(user).equals("张三\n电话号码: 138****0001"));
		MyAriticleActivity articles = open(MyAriticleActivity.class, click(main, R.id.mine_relative3));
		until(() -> titles(articles.getListAdapter()).equals(asList("安卓入门", "安卓布局")));
		opensNewVersion(main);
		Modifyinfo modify = open(Modifyinfo.class, click(main, R.id.mine_relative2));
		view(modify, R.id.modify_name).setText("小张");
		view(modify, R.id.modify_phone).setText("135");
		click(modify, R.id.modify_button);
		// Modifyinfo finishes only when errCode is "0", so this waits for a successful reply.
		until(modify::isFinishing);
		assertEquals("修改成功", getTextOfLatestToast());
		// A fresh home screen fetches the profile again, showing that the edit reached the server.
		MainActivity again = start();
		until(() -> shown(again).equals("小张 电话号码: 135"));
	}

	@Test
	public void signedOutAsksToSignInThenSignsInAndOut() throws Exception {
		MainActivity main = start();
		opensNewVersion(main);
		Intent toLogin = click(main, R.id.mine_relative2);
		// Signed out, the edit row starts LoginActivity instead, shows this toast and finishes the
		// home screen.
		assertEquals("请登陆", getTextOfLatestToast());
		assertTrue(main.isFinishing());
		LoginActivity login = open(LoginActivity.class, toLogin);
		view(login, R.id.login_user).setText("wang");
		view(login, R.id.login_pass).setText("000");
		click(login, R.id.login_button);
		until(() -> "用户名或密码错误".equals(getTextOfLatestToast()));
		// A rejected sign-in must leave the preferences without credentials.
		assertFalse(login.getSharedPreferences("logoin", 0).contains("name"));
		view(login, R.id.login_pass).setText("789");
		click(login, R.id.login_button);
		until(login::isFinishing);
		MainActivity home = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
		until(() -> shown(home).equals("王五 电话号码: 137****0003"));
		// The sign-out row resets the mine page to its signed-out labels and sends the user to
		// LoginActivity.
		open(LoginActivity.class, click(home, R.id.mine_relative4));
		assertEquals("未登录 手机号码:", shown(home));
		assertTrue(home.isFinishing());
		click(home, R.id.mine_relative1);
		assertEquals("请登陆", getTextOfLatestToast());
	}
}
