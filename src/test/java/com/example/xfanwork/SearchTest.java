package com.example.xfanwork;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;

import com.dalrizo.bean.Nearrecord;
import com.dalrizo.fragment.SearchFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	static List<String> titles(SearchFragment search) {
		ListAdapter adapter = search.getListAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(((Nearrecord) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void searchPagesAndClears() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_search);
		EditText edit = (EditText) main.findViewById(R.id.near_edit);
		edit.setText("安卓");
		Await.until(() -> titles(search).equals(asList("安卓入门", "安卓布局")));
		search.onPullUpToRefresh(search.getPullToRefreshListView());
		Await.until(() -> titles(search).size() == 3);
		assertEquals(asList("安卓入门", "安卓布局", "安卓网络"), titles(search));
		search.onPullDownToRefresh(search.getPullToRefreshListView());
		Await.until(() -> titles(search).size() == 2);
		assertEquals(asList("安卓入门", "安卓布局"), titles(search));
		edit.setText("");
		assertEquals(0, titles(search).size());
		assertEquals(Mode.DISABLED, search.getPullToRefreshListView().getMode());
	}
}
