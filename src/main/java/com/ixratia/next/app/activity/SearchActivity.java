/*
 * Search screen with three search fragments in a pager, tied to a radio group of tabs. A search,
 * typed or picked from history, goes to all three fragments at once. Each fragment reports back
 * through searchFragmentListener, and once all three have reported, the pager jumps to the first
 * page with results. Typed keys build a history list loaded from LoginManager and saved back on
 * destroy.
 */
package com.ixratia.next.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.adapter.FragmentListAdapter;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.listener.SearchFragmentListener;
import com.ixratia.next.app.fragment.CollectSearchFragment;
import com.ixratia.next.app.fragment.NextSearchFragment;
import com.ixratia.next.app.fragment.PeopleSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends KrBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SearchFragmentListener {

	private EditText searchEdit;
	
	private NextSearchFragment nextFragment;
	private CollectSearchFragment collectFragment;
	private PeopleSearchFragment peopleFragment;
	private SearchHistoryAdapter historyAdapter;
	
	private LinearLayout clearFocusLayout;
	
	ListView historyList;
	ViewPager viewPager;
	
	/**
	 * Gives the search box focus only on the first onStart, not when the screen returns from the
	 * background.
	 */
	private boolean firstStart = true;
	
	/**
	 * Maps page index to whether that page's latest search found anything; cleared before each
	 * search so the count restarts.
	 */
	SparseArray<Boolean> pageChecked = new SparseArray<Boolean>(3);
	/**
	 * True while waiting to pick a page; it turns false after one switch, so later reports for the
	 * same search leave the user's page alone.
	 */
	boolean autoSwitch = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		initToolbar();
		initViews();
	}

	private void initToolbar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	private void initViews(){
		nextFragment = NextSearchFragment.newInstance();
		collectFragment = CollectSearchFragment.newInstance();
		peopleFragment = PeopleSearchFragment.newInstance();
		RadioGroup group = (RadioGroup) findViewById(R.id.radio);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		FragmentListAdapter fAdapter = new FragmentListAdapter(getSupportFragmentManager(), nextFragment, collectFragment, peopleFragment);
		viewPager.setAdapter(fAdapter);
		// A limit of 3 keeps every page's fragment attached, so refreshes reach pages that are off
		// screen.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new SearchPageChangeListener(this, group));
		// The check listener is set before group.check, so it also sees the first tab being
		// checked.
		group.setOnCheckedChangeListener(new SearchTabCheckListener(this));
		group.check(R.id.group_nexts);
		
		findViewById(R.id.search).setOnClickListener(this);
		clearFocusLayout = (LinearLayout) findViewById(R.id.clear_focus);
		historyAdapter = new SearchHistoryAdapter(this);
		// addList does not notify, which is fine here because the adapter is attached to the list
		// only afterwards.
		historyAdapter.addList(LoginManager.newInstance().getSearchHistory());
		historyList = (ListView) findViewById(R.id.history_key);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(this);
		
		final View clearBtn = findViewById(R.id.clear_input);
		clearBtn.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_key);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this, clearBtn));
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(firstStart){
			searchEdit.requestFocus();
			firstStart = !firstStart;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			closeInput();
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_input:
			searchEdit.getText().clear();
			break;
		case R.id.search:
			String key = searchEdit.getText().toString();
			if(TextUtils.isEmpty(key)){
				Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
			} else {
				// A key already in the history is not added again.
				historyAdapter.addStr(key);
				// Focus moves to clearFocusLayout so the edit text loses it; the same pair runs
				// wherever a search starts or the screen is tapped.
				searchEdit.clearFocus();
				clearFocusLayout.requestFocus();
				autoSwitch = true;
				// Resetting both fields before the refreshes lets the coming reports choose a page
				// afresh.
				pageChecked.clear();
				nextFragment.refreshList(key);
				collectFragment.refreshList(key);
				peopleFragment.refreshList(key);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap on the screen that no child view consumes ends editing the same way a search does.
		if(event.getAction() == MotionEvent.ACTION_UP){
			searchEdit.clearFocus();
			clearFocusLayout.requestFocus();
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String key = historyAdapter.getItem(position);
		searchEdit.setText(key);
		// Puts the cursor after the last character of the chosen key.
		searchEdit.setSelection(key.length());
		searchEdit.clearFocus();
		clearFocusLayout.requestFocus();
		autoSwitch = true;
		pageChecked.clear();
		nextFragment.refreshList(key);
		collectFragment.refreshList(key);
		peopleFragment.refreshList(key);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// History is written back only here, including any rows the user deleted.
		LoginManager.newInstance().saveSearchHistory(historyAdapter.items);
		closeInput();
	}
	
   /**
    * Holds the history keys in memory, in insertion order; each row shows a key and a delete
    * button.
    */
   static class SearchHistoryAdapter extends BaseAdapter{
	   
		List<String> items = new ArrayList<String>();
		
		private Context context;
		
		public SearchHistoryAdapter(Context context){
			this.context = context;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.view_search_history_item, parent, false);
				vHolder = new ViewHolder();
				vHolder.deleteButton = convertView.findViewById(R.id.delete);
				vHolder.wordView = (TextView) convertView.findViewById(R.id.search_word);
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}
			vHolder.wordView.setText(getItem(position));
			// A fresh listener is set on every bind, so a recycled row deletes the item at the
			// position it currently shows.
			vHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					items.remove(position);
					SearchHistoryAdapter.this.notifyDataSetChanged();
				}
			});
				
			return convertView;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		public void addStr(final String key){
			if(!TextUtils.isEmpty(key)){
				// Linear scan with one comparison per stored key; a match returns without changing
				// the list.
				for(String item : items){
					if(key.equals(item)){
						return;
					}
				}
				items.add(key);
				notifyDataSetChanged();
			}
		}
		
		public void addList(List<String> stringList){
			if(stringList != null && stringList.size() != 0)
				items.addAll(stringList);
		}
		
		private class ViewHolder{
			TextView wordView;
			View deleteButton;
		}
	}

	@Override
	public void searchFragmentListener(int position, boolean hasResult) {
		// once all three pages have reported, show the first one with results
		if(autoSwitch){
			// Putting the same position twice replaces its value, so the size reaches 3 only after
			// three distinct pages report.
			pageChecked.put(position, hasResult);
			if(pageChecked.size() == 3){
				// The loop index doubles as the key, so this expects positions 0, 1 and 2.
				// Example: reports (0,false), (2,true), (1,true) give size 3; i=0 is false, i=1 is
				// true, so page 1 is shown and autoSwitch turns off. With no results anywhere, the
				// pager stays put and autoSwitch stays true.
				for(int i = 0; i < pageChecked.size(); i++){
					if(pageChecked.get(i)){
						viewPager.setCurrentItem(i);
						autoSwitch = false;
						return;
					}
				}
			}
		}
	}
	
}
