/*
 * Lets the user pick a mailing type from a two-row list and returns the choice to the caller.
 * onCreate reads IN_CLASS from the launching intent; only the value 9 sets the title, sets Mod to
 * 6 and shows a wait dialog. The doReturnMethod override fills the list with two rows when Mod is
 * 6 and sizes the list to fit them. A row tap returns a code and name with RESULT_OK; the
 * title-bar back button and the back key return RESULT_CANCELED with the launching intent.
 */
package com.welvotec.yzhd.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListActivity extends BaseActivity {
	private PubData rest;
	private TextView tilete_view;
	private ImageButton back_view;
	private ListView listview;
	private int in_class = 0;
	private int Mod = 0;
	private String sfid = "";
	private String dsid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dzxz);
		addActivity(this);
		tilete_view = (TextView) findViewById(R.id.dzxz_titlebar_title);
		back_view = (ImageButton) findViewById(R.id.dzxz_titlebar_button_left);
		listview = (ListView) findViewById(R.id.dzxz_listview);
		// Callers must start this activity with an IN_CLASS extra; getExtras() is null when the
		// intent carries no extras.
		in_class = this.getIntent().getExtras().getInt("IN_CLASS");
		// 寄递类型
		if (in_class == 9) {
			tilete_view.setText("寄件类型选择");
			// Mod tells doReturnMethod which list to build; 6 is the only value it handles.
			Mod = 6;
			showDialog("请稍候", "正在为您查询...");
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 寄递类型
				if (in_class == 9) {
					Bundle bundle = new Bundle();
					// Positions follow the row order built in doReturnMethod: row 0 "文" returns
					// code W, row 1 "物" returns code P.
					if (position == 0) {
						bundle.putString("V_BZDM", "W");
						bundle.putString("V_BZMC", "文");
					} else if (position == 1) {
						bundle.putString("V_BZDM", "P");
						bundle.putString("V_BZMC", "物");
					}
					Intent iv = new Intent();
					iv.putExtras(bundle);
					setResult(RESULT_OK, iv);
					finish();
				}
			}
		});
		back_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doReturnMethod() {
		// 寄件类型
		if (Mod == 6) {
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			Map<String, String> item = new HashMap<String, String>();
			item.put("jjzl", "文");
			items.add(item);
			item = new HashMap<String, String>();
			item.put("jjzl", "物");
			items.add(item);
			// The "jjzl" value of each map is bound to the dzxz_item_wdmc text view of the row
			// layout.
			SimpleAdapter adapter = new SimpleAdapter(ListActivity.this, items, R.layout.layout_dzxz_listitem, new String[] { "jjzl" }, new int[] { R.id.dzxz_item_wdmc });
			listview.setAdapter(adapter);
			ListAdapter lista = listview.getAdapter();
			if (lista == null) {
				return;
			}
			// Each row is measured unconstrained and the heights are summed, so the list shows
			// every row without scrolling. For example, two 48px rows with a 1px divider give
			// 48+48+1*(2-1)=97.
			int totalHeight = 0;
			for (int i = 0; i < lista.getCount(); i++) {
				View listItem = lista.getView(i, null, listview);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			// The cast below needs the parent layout to supply MarginLayoutParams; the margins are
			// raw pixels.
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight + (listview.getDividerHeight() * (lista.getCount() - 1));
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			listview.setLayoutParams(params);
		}
	}

	@Override
	protected void doTimeMethod() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the cancel result before the key is passed on, so the caller sees RESULT_CANCELED
		// whichever back path is used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
