/*
 * Lists search results for a keyword typed into an edit field in the host activity, with pull-down
 * to reload and pull-up to load further pages. Every text change replaces the results with page 1
 * for the new keyword; clearing the text empties the list and disables pulling. The fields list,
 * pageNum and keyWord are shared by the refresh callbacks, loadData and the adapter, which renders
 * list directly. Each loadData call posts the page number and keyword and either replaces or
 * appends the parsed records.
 */
package com.dalrizo.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.example.xfanwork.R;
import com.example.xfanwork.ShowDetailActivity;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qianfeng.Utils.VollyUtils;
import com.dalrizo.bean.Nearrecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends PullToRefreshListFragment implements
		OnRefreshListener2<ListView> {
	private List<Nearrecord> list = new ArrayList<Nearrecord>();
	private MyAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Last page requested; pull-up increments it and a fresh search resets it to 1.
	 */
	private int pageNum = 1;
	private String keyWord=null;
	private EditText editText;
	private ProgressDialog progressDialog = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The field is looked up in the activity's views, which is why this runs in
		// onActivityCreated rather than onCreateView.
		editText = (EditText) getActivity().findViewById(R.id.near_edit);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle("请稍等");
		adapter = new MyAdapter();
		listView = getPullToRefreshListView();
		if(editText.getText().toString().length()==0){
			listView.setMode(Mode.DISABLED);
		}else{
		listView.setMode(Mode.BOTH);
		}
		listView.setOnRefreshListener(this);
		setListAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent();
				// The position is shifted by one, treating position 0 as a header row, so a tap at
				// pos 1 opens list index 0.
				intent.putExtra("ID", list.get(pos - 1).getId());
				intent.setClass(getActivity(), ShowDetailActivity.class);
				startActivity(intent);
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke sends a new page-1 search with the whole current text.
				if(editText.getText().length()!=0){
					listView.setMode(Mode.BOTH);
				keyWord=editText.getText().toString();
				loadData(1,false);
				}else{
					listView.setMode(Mode.DISABLED);
					list.clear();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// keyWord stays null until the first text change, and then nothing is requested.
		if(keyWord!=null){
			if(keyWord.length()!=0){
		loadData(1,false);
			}else{
			Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_SHORT).show();
				}
				}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(keyWord.length()!=0){
		// The counter is raised before the request, so two pull-ups after a search ask for pages 2
		// and then 3.
		pageNum++;
		loadData(pageNum,true);
		}else{
			Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * num is the page to request; isLoadMore chooses between appending the results to list and
	 * replacing it.
	 */
	public void loadData(final int num,final boolean isLoadMore) {
		// a fresh search starts paging again from the first page
		if (!isLoadMore) {
			pageNum = 1;
		}
		String url = "http://www.server.example:80/cheat/searchByKeyWordJsonAPP.action";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							JSONArray array = jsonObject
									.getJSONArray("contents");
							// fastjson maps each element of the contents array to a Nearrecord by
							// property name.
							List<Nearrecord> list_temp = JSON.parseArray(array.toString(),
									Nearrecord.class);
							if (!isLoadMore) {
								list.clear();
							}
							list.addAll(list_temp);
							adapter.notifyDataSetChanged();
							// Ends the pull indicator in both the success, parse-failure and
							// network-error paths so the list can be pulled again.
							listView.onRefreshComplete();
							progressDialog.dismiss();

						} catch (JSONException e) {
							e.printStackTrace();
							listView.onRefreshComplete();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.e("TAG", volleyError.getMessage(), volleyError);
						listView.onRefreshComplete();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The page is sent as text, for example "2"; keyWord is read when the request is
				// sent, not when loadData was called.
				params.put("currPage", num+"");
				params.put("keyWord",keyWord);
				return params;
			}
		};
		VollyUtils.getQueue(getActivity()).add(stringRequest);
	}

	/**
	 * Renders list directly, so every change to list must be followed by notifyDataSetChanged, as
	 * the callers do.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.v("----->", list.size() + "<---");
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused; the holder only
			// groups the row's views for this call.
			viewHolder holder = new viewHolder();
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.near_item, null);
			holder.image = (NetworkImageView) v.findViewById(R.id.near_image);
			holder.tv_title = (TextView) v.findViewById(R.id.near_title);
			holder.tv_time = (TextView) v.findViewById(R.id.near_time);
			holder.tv_comment = (TextView) v.findViewById(R.id.near_comment);
			// The avatar is fetched by URL through the image loader returned by
			// VollyUtils.getImageLoader.
			holder.image.setImageUrl(list.get(position).getAvatar(),
					VollyUtils.getImageLoader(getActivity()));
			holder.tv_title.setText(list.get(position).getTitle());
			holder.tv_time.setText(list.get(position).getReleaseDate());
			holder.tv_comment.setText(list.get(position).getComment());
			return v;
		}

	}

	/**
	 * Groups the image and three text views of one result row.
	 */
	class viewHolder {
		NetworkImageView image;
		TextView tv_title, tv_time, tv_comment;
	}
}
