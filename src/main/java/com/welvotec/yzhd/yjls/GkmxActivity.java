/*
 * Lists the entries passed in the "GKMX" serializable extra, a map from integer keys starting at 1
 * to string arrays. The title shows element 4 of entry 1. Each entry adds one row of element 10,
 * then elements 8, 5 and 9 with their labels.
 */
package com.welvotec.yzhd.yjls;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzsgwd.R;

import java.util.HashMap;

public class GkmxActivity extends BaseActivity{

	@ViewInject(id = R.id.gkmx_listView)
	EnlargeList listView;

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	private HashMap<Integer,String[]> GkMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gkmx);
		addActivity(this);

		Intent intent = getIntent();
		// The loop below reads keys 1 through size(), so the keys must run from 1 without gaps.
		// Each array needs at least 11 elements.
		GkMap  = (HashMap<Integer,String[]>) intent.getSerializableExtra("GKMX");

		mTopTitle.setText("封发种类："+ GkMap.get(1)[4]);
		//设置列表字体
		listView.setShowExtend(false);
		listView.setFont(1, true, 20);
		listView.setFont(2, true, 15);
		listView.setFont(3, true, 15);
		listView.setFont(4, true, 15);
		
		for (int i=1;i<=GkMap.size();i++){
			BaseListItem item = new BaseListItem();
			item.addStringToList(GkMap.get(i)[10]);
			item.addStringToList("集散标志："+GkMap.get(i)[8]+"");
			item.addStringToList("邮件重量："+GkMap.get(i)[5]+"");
			item.addStringToList("邮件备注："+GkMap.get(i)[9]+"");
			// Each item is appended at the current count, so rows keep ascending key order.
			listView.appendItem(listView.getItemCount(), item);
		}
	}
}
