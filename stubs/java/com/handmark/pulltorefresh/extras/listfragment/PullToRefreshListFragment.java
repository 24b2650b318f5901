// Stand-in for PullToRefresh's extras (not served): a support ListFragment whose list is a PullToRefreshListView.
package com.handmark.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends ListFragment {
	private PullToRefreshListView pullToRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returned alone; the library's fragment puts it inside ListFragment's default layout
		// instead.
		pullToRefreshListView = new PullToRefreshListView(getActivity());
		return pullToRefreshListView;
	}

	public final PullToRefreshListView getPullToRefreshListView() {
		return pullToRefreshListView;
	}
}
