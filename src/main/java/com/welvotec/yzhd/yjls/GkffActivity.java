/*
 * Runs a scan-and-seal screen. Each scanned item number is checked with the server and added to a
 * group of earlier items that share the same receiving code, note and flags. Each group is later
 * sealed one at a time or all at once. For every server call the caller sets Mod and calls
 * showDialog; doTimeMethod builds a "#|"-joined request for that Mod, and doReturnMethod reads the
 * reply from rest (or from allfullmap for Mod 4) and updates the screen. mArrayList holds the
 * groups and mItemList holds their display rows at the same indexes, so the two lists must always
 * be changed together. Options chosen in ffqr_dlg (ffzldm, zfbz, jsbz, ffbc, rqlx, kdzl) decide
 * which scanned items are accepted and what the seal requests carry.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.FfgxDb;
import com.welvotec.yzhd.login.MenuGridAdapter;
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.MessageDialog.ShowDialogCallback;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GkffActivity extends BaseActivity {
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(click="ScanClick", id = R.id.gkff_sm)
	Button mScanbtn;
	@ViewInject(click="bbtnClick", id = R.id.gkff_allfull)
	Button mBbtn;
	@ViewInject(click = "btnFfqr", id = R.id.head_right_btn)
	TextView mFfqr;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.gkff_listview)
	ListView mListView;
	/**
	 * Type names copied from fzf_temp in the same order, so one grid position indexes both.
	 */
	private String[] string_fzf;
	/**
	 * Shift values from column 0 of the COLL rows in the Mod 3 reply, indexed by spinner position.
	 */
	private String[] string_ffbc;
	private Button button_ffzl;
	private Spinner spinner_zfbz;
	private AlertDialog dlg;
	private AlertDialog ffqr_dlg;
	private TabWidget tabWidget = null;
	private Dialog mExitdialog = null;
	private ImgDelEdit edit_dphm = null;
	private ImageView imageScan = null;
	/**
	 * Selects the branch in doTimeMethod and doReturnMethod: 1 looks up a scanned item, 2 seals
	 * one group, 3 loads the options, 4 seals every open group.
	 */
	private int Mod = 0;
	/**
	 * Last scanned code; it is kept in column 10 of each entry for the duplicate check.
	 */
	private String yjhm = "";
	private String zfbz = "";
	private String jsbz = "";
	private String yjjsbz = "";
	private String rqlx = "1";
	/**
	 * Extra weight added to a group's weight to give zbzl. It stays "0" unless the confirm
	 * dialog's field has text, and it must parse as an int.
	 */
	private String kdzl = "0";
	private String zbzl = "";

	private String jgid = "";
	private String ygid = "";
	private String ffbc = "";
	/**
	 * Compared with V_FFZLDM of each scanned item. It keeps this start value until a type is
	 * picked in the type grid.
	 */
	private String ffzldm = "ZFXB";
	private String ffzlmc = "";
	private String jbtmjsjdm = "";
	private String bzbz = "";
	private String jsjm = "";
	private String bz = "";
	private String js = "";
	/**
	 * Seal counter. It is raised by one before each seal request and lowered again for failed
	 * replies in doReturnMethod.
	 */
	private String ffxh = "0";
	private String kdbz = "";
	private String dphm = "";
	private TableRow tab_kdbz;
	/**
	 * Index into fzf_temp of the chosen type; 0 until a grid item is picked.
	 */
	private int ffzlxh = 0;
	private int zfcount = 0;
	private int fzfcount = 0;
	/**
	 * Index of the group being sealed, set by the seal button and read by the Mod 2 request and
	 * reply.
	 */
	private int listrow = 0;
	/**
	 * Set to 1 only after an all-full run in which every reply succeeded. Reset to 0 whenever a
	 * new group row is appended.
	 */
	private int allfull=0;
	/**
	 * 1 while the bag tag dialog is open, so a scan fills the tag field instead of starting an
	 * item lookup.
	 */
	private int ScanMod = 0;
	private int scanFlag = 0;
	private TabHost tabhost;
	private PubData rest;
	private List<FfgxDb> fzf_temp;
	/**
	 * Each group map is keyed 1..n in scan order, and each entry is a 14-column array: 0-9 reply
	 * fields, 10 scanned code, 11 seal marker ("" while open), 12 count so far, 13 weight so far.
	 * Keys stay contiguous from 1, so GkMap.get(GkMap.size()) is the newest entry and holds the
	 * running totals.
	 */
	private ArrayList<HashMap<Integer, String[]>> mArrayList = new ArrayList<HashMap<Integer, String[]>>();
	/**
	 * Working group, reassigned by loops and click handlers. The seal request reads it, so it must
	 * point at group listrow when Mod 2 runs.
	 */
	private HashMap<Integer, String[]> GkMap;
	/**
	 * Mod 4 replies keyed by group index; groups that were already sealed get no key.
	 */
	private HashMap<Integer,PubData> allfullmap=new HashMap<Integer,PubData>();
	/**
	 * Display rows with keys V_JSJ, V_LIN1, V_LIN2 and V_FLAG; V_FLAG "1" hides the row's seal
	 * button.
	 */
	private ArrayList<HashMap<String, String>> mItemList = new ArrayList<HashMap<String, String>>();
	/**
	 * Created only when the first group row is added in doReturnMethod, which is also when the
	 * list first has rows to click.
	 */
	private MyAdapter adapter = null;

	/**
	 * 重写onCreate方法,载入子业务页面
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gkff);
		addActivity(this);
		mTopTitle.setText("分拣封发");
		mFfqr.setBackgroundResource(R.drawable.icon_more);
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
		// Tapping a row only moves the highlight to that position.
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
			}

		});
		// Loads the sealing options; the reply builds and shows ffqr_dlg.
		Mod = 3;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	public void btnFfqr(View v) {
		// Existing groups were accepted under the current options, so changing the options first
		// clears both lists together.
		if (mArrayList.size() > 0) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("修改封发关系将清空现有记录，确认修改？")
					.setNegativeButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mArrayList.clear();
									mItemList.clear();
									adapter.notifyDataSetChanged();
									dphm="";
									ffqr_dlg.show();
								}
							})
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
		} else {
			dphm="";
			// ffqr_dlg stays null when no options were loaded.
			if (ffqr_dlg != null) {
				ffqr_dlg.show();
			} else {
				new MessageDialog(this).ShowErrDialog("查询不到对应的封发关系");
			}
		}
	}
	public void bbtnClick(View v){
		// Sealing all is refused with no groups, or after a run where every group was already
		// sealed.
		if (mArrayList.size() == 0) {
			new MessageDialog(this).Show("封发数据不能为空。",
					3);
		} else if(allfull==1){
			new MessageDialog(this).Show("封发数据已全部满袋。",
					3);
		} else {
			new AlertDialog.Builder(this)
			.setTitle("封发确认")
			.setMessage("全部满袋功能不支持绑定袋牌信息，是否全部满袋？")
			.setNegativeButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dphm="";
							// Clearing allfullmap keeps replies from an earlier run from being
							// read again. Every Mod 4 request carries dphm empty, so it is cleared
							// here.
							allfullmap.clear();
							Mod=4;
							showDialog(Constant.mResources.getString(R.string.sys_process_title),
									Constant.mResources.getString(R.string.sys_loginning));
						}
					})
			.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
						}
					}).create().show();
		}
	}
	public void ScanClick(View v){
		// With ScanMod 0 the scan result starts an item lookup.
		ScanMod = 0;
		getSoftScan();
	}

	@Override
	protected void doTimeMethod() {
		String s = "";
		if (Mod == 1) {
			// Mod 1 request: V_SFDM, the scanned code, V_JGBH and V_YGID joined with "#|".
			s = Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + yjhm + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID");
			rest = Constant.mUipsysClient.sendData("610023", s);
		}
		else if (Mod == 2) {
			// Mod 2 takes its fields from the values the seal dialog copied out of GkMap. After
			// "#*" it sends the count js and then the V_YJID (column 6) of each entry: with js "2"
			// the tail is "#*2#|id1#|id2#*".
			s = jgid + "#|" + ygid + "#|" + ffbc + "#|" + ffzldm + "#|"
					+ ffzlmc + "#|" + jbtmjsjdm + "#|" + bzbz + "#|" + jsjm
					+ "#|" + zfbz + "#|" + bz + "#|" + js + "#|" + zbzl + "#|"
					+ rqlx + "#|" + yjjsbz + "#|" + "#|" + zbzl + "#|" + ffxh
					+ "#|" + StaticFuncs.getDeviceId(this) + "#|" + dphm + "#|"
					+ "#*" + js;
			// Needs GkMap to hold keys 1..js, which holds because js is the newest entry's count.
			for (int i = 1; i <= Integer.parseInt(js); i++) {
				s = s + "#|" + GkMap.get(i)[6];
			}
			s = s + "#*";
			rest = Constant.mUipsysClient.sendData("610024", s);
		}
		else if (Mod == 3) {
			// The option list is read locally before the request; both are used by the Mod 3
			// reply.
			fzf_temp = FfgxDb.SelectFzfByJgid(Constant.mPubProperty.getYyxt("V_JGID"));
			s = Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_SFDM") + "#|";
			rest = Constant.mUipsysClient.sendData("610049", s);
		}
		else if(Mod==4){
			// Skips groups that already carry a seal marker in column 11. Each open group gets the
			// same request as Mod 2 and raises ffxh by one, and listrow ends at the last index.
			for(int k=0;k<mArrayList.size();k++){
				GkMap = mArrayList.get(k);
				listrow=k;
				if(GkMap.get(1)[11].equals("")||GkMap.get(1)[11]==null){
					jgid = Constant.mPubProperty.getYyxt("V_JGID");
					ygid = Constant.mPubProperty.getYyxt("V_YGID");
					ffzldm = GkMap.get(1)[3];
					ffzlmc = GkMap.get(1)[4];
					jbtmjsjdm = GkMap.get(1)[0];
					bzbz = GkMap.get(1)[1];
					jsjm = GkMap.get(1)[2];
					js = GkMap.get(GkMap.size())[12];
					bz = GkMap.get(1)[9];
					zbzl = String
							.valueOf(Integer.parseInt(GkMap.get(GkMap.size())[13])+ Integer.parseInt(kdzl));
					ffxh = String.valueOf(Integer.parseInt(ffxh) + 1);
					s = jgid + "#|" + ygid + "#|" + ffbc + "#|" + ffzldm + "#|"
							+ ffzlmc + "#|" + jbtmjsjdm + "#|" + bzbz + "#|" + jsjm
							+ "#|" + zfbz + "#|" + bz + "#|" + js + "#|" + zbzl + "#|"
							+ rqlx + "#|" + yjjsbz + "#|" + "#|" + zbzl + "#|" + ffxh
							+ "#|" + StaticFuncs.getDeviceId(this) + "#|" + dphm + "#|"
							+ "#*" + js;
					for (int i = 1; i <= Integer.parseInt(js); i++) {
						s = s + "#|" + GkMap.get(i)[6];
					}
					s = s + "#*";
					// Replies are only stored here and are checked in doReturnMethod by the same
					// index k.
					allfullmap.put(k,Constant.mUipsysClient.sendData("610024", s));
				}
			}
		}
	}

	@Override
	protected void doReturnMethod() {
		String s = "";
		if (Mod == 1) {
			s = rest.GetValue("HV_YDM");
			Log.d("GkffActivity", "ydm=[" + s + "]" + "fhm="
					+ rest.GetValue("V_FHM"));
			// "0000" is the success code; any other code shows HV_ERR instead.
			if (s.equals("0000")) {
				// A reply without C_ZBTMJSJDM means the item has no sealing data.
				if(rest.GetValue("C_ZBTMJSJDM").equals("")||rest.GetValue("C_ZBTMJSJDM")==null){
					new MessageDialog(GkffActivity.this).ShowErrDialog("没有该邮件封发数据。");
				}else{
					Log.d("KKKK", "ffzldm="+ffzldm);
					Log.d("KKKK", "V_FFZLDM="+rest.GetValue("V_FFZLDM"));
					Log.d("KKKK", "zfbz="+zfbz);
					Log.d("KKKK", "N_ZFBZ="+rest.GetValue("N_ZFBZ"));
					// The item's type and direct flag must match the chosen ones. Its shift must
					// match ffbc unless the reply's V_FFBC is empty: with ffbc "A", a reply of ""
					// passes and "B" fails.
					if(!rest.GetValue("V_FFZLDM").equals(ffzldm)||!rest.GetValue("N_ZFBZ").equals(zfbz)){
						new MessageDialog(GkffActivity.this).ShowErrDialog("邮件封发类型不符合。");
					}else if(!rest.GetValue("V_FFBC").equals("")&&!rest.GetValue("V_FFBC").equals(ffbc)){
						new MessageDialog(GkffActivity.this).ShowErrDialog("封发班次不一致。");
					}else if(!jsbz.equals("0")){
						int gks = mArrayList.size();
						for (int i = 0; i < gks; i++) {
							GkMap = mArrayList.get(i);
							if (GkMap.get(1)[0].equals(rest
									.GetValue("C_ZBTMJSJDM"))
									&& GkMap.get(1)[2].equals(rest
											.GetValue("V_JSJM"))
									&& GkMap.get(1)[1].equals(rest
											.GetValue("N_BZBZ"))
									&& GkMap.get(1)[8].equals(rest
											.GetValue("N_JSBZ"))
									&& GkMap.get(1)[9].equals(rest
											.GetValue("V_BZ"))) {
								// The duplicate check covers every entry of the matching group,
								// not just the newest.
								for(int j=1;j<=GkMap.size();j++){
									if(GkMap.get(j)[10].equals(yjhm)){
										new MessageDialog(GkffActivity.this).ShowErrDialog("格口中该邮件数据已存在。");
										return;
									}
								}
								// A group that already has a seal number takes no more items, so a
								// later group with the same key is looked for, and a new group is
								// appended when none takes the item.
								if(!GkMap.get(1)[11].equals("")&&GkMap.get(1)[11]!=null){
									if(i<gks-1){
										continue;
									}
									// Every matching group was sealed, so the item starts a new
									// group appended at the end of both lists.
									allfull=0;
									HashMap<String, String> item = new HashMap<String, String>();
									item.put("V_JSJ", "接收局："
												+ rest.GetValue("V_JSJM") + " "
												+ rest.GetValue("C_ZBTMJSJDM"));
									item.put("V_LIN1", "本转："
												+ rest.GetValue("N_BZBZ") + "   "
												+ "备注：" + rest.GetValue("V_BZ"));
									item.put("V_LIN2", "数量：1    "+ "重量："+ rest.GetValue("N_YJZL"));
									item.put("V_FLAG", "0");
									mItemList.add(item);
									// The new row is the last one, so it is highlighted.
									adapter.setSelectItem(mItemList.size() - 1);
									adapter.notifyDataSetChanged();
									String[] s_s = { rest.GetValue("C_ZBTMJSJDM"),
												rest.GetValue("N_BZBZ"),
												rest.GetValue("V_JSJM"),
												rest.GetValue("V_FFZLDM"),
												rest.GetValue("V_FFZLMC"),
												rest.GetValue("N_YJZL"),
												rest.GetValue("V_YJID"),
												rest.GetValue("N_ZFBZ"),
												rest.GetValue("N_JSBZ"),
												rest.GetValue("V_BZ"), yjhm, "", "1",rest.GetValue("N_YJZL") };
									GkMap = new HashMap<Integer, String[]>();
									GkMap.put(1, s_s);
									mArrayList.add(mArrayList.size(), GkMap);
								}else{
									// Count and weight come from the newest entry: count "2" and
									// weight "300" with N_YJZL "150" give yjsl "3" and zl "450".
									String yjsl=String.valueOf(Integer.parseInt(GkMap.get(GkMap.size())[12])+1);
									String zl=String.valueOf(Integer.parseInt(GkMap.get(GkMap.size())[13])+Integer.parseInt(rest.GetValue("N_YJZL")));
									Log.d("HiMi","yjsl = "+yjsl+",i = "+i);
									HashMap<String, String> item = new HashMap<String, String>();
									item.put("V_JSJ", "接收局："
											+ rest.GetValue("V_JSJM") + " "
											+ rest.GetValue("C_ZBTMJSJDM"));
									item.put("V_LIN1", "本转："
											+ rest.GetValue("N_BZBZ") + "   "
											+ "备注：" + rest.GetValue("V_BZ"));
									item.put("V_LIN2", "数量："+yjsl+"    "
											+ "重量："+zl);
									item.put("V_FLAG", "0");
									// The display row at the same index is replaced so its totals
									// line shows the new count and weight.
									mItemList.remove(i);
									mItemList.add(i,item);
									adapter.setSelectItem(i);
									adapter.notifyDataSetChanged();
									String[] s_s = { rest.GetValue("C_ZBTMJSJDM"),
											rest.GetValue("N_BZBZ"),
											rest.GetValue("V_JSJM"),
											rest.GetValue("V_FFZLDM"),
											rest.GetValue("V_FFZLMC"),
											rest.GetValue("N_YJZL"),
											rest.GetValue("V_YJID"),
											rest.GetValue("N_ZFBZ"),
											rest.GetValue("N_JSBZ"),
											rest.GetValue("V_BZ"), yjhm, "", yjsl, zl };
									// Keying the entry by the new count keeps the keys contiguous.
									GkMap.put(Integer.parseInt(yjsl), s_s);
								}
								// The item goes into the first open group that matches, and
								// nothing else is checked.
								return;
							}
						}
						// No existing group matched, so a new group is started.
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("V_JSJ", "接收局："
								+ rest.GetValue("V_JSJM") + " "
								+ rest.GetValue("C_ZBTMJSJDM"));
						item.put("V_LIN1", "本转："
								+ rest.GetValue("N_BZBZ") + "   "
								+ "备注：" + rest.GetValue("V_BZ"));
						item.put("V_LIN2", "数量：1    "
								+ "重量："+ rest.GetValue("N_YJZL"));
						item.put("V_FLAG", "0");
						allfull=0;
						mItemList.add(item);
						// A new adapter is built over the same mItemList. It highlights row 0, not
						// the new row.
						adapter = new MyAdapter(this, mItemList);
						mListView.setAdapter(adapter);
						adapter.setSelectItem(0);
						adapter.notifyDataSetChanged();
						String[] s_s = { rest.GetValue("C_ZBTMJSJDM"),
									rest.GetValue("N_BZBZ"),
									rest.GetValue("V_JSJM"),
									rest.GetValue("V_FFZLDM"),
									rest.GetValue("V_FFZLMC"),
									rest.GetValue("N_YJZL"),
									rest.GetValue("V_YJID"),
									rest.GetValue("N_ZFBZ"),
									rest.GetValue("N_JSBZ"),
									rest.GetValue("V_BZ"), yjhm, "", "1",rest.GetValue("N_YJZL") };
						GkMap = new HashMap<Integer, String[]>();
						GkMap.put(1, s_s);
						mArrayList.add(mArrayList.size(), GkMap);
					}
					else if (jsbz.equals("0")) {
						int gks = mArrayList.size();
						for (int i = 0; i < gks; i++) {
							GkMap = mArrayList.get(i);
							if (GkMap.get(1)[0].equals(rest
									.GetValue("C_ZBTMJSJDM"))
									&& GkMap.get(1)[2].equals(rest
											.GetValue("V_JSJM"))
									&& GkMap.get(1)[1].equals(rest
											.GetValue("N_BZBZ"))
									&& GkMap.get(1)[9].equals(rest
											.GetValue("V_BZ"))) {
								for(int j=1;j<=GkMap.size();j++){
									if(GkMap.get(j)[10].equals(yjhm)){
										new MessageDialog(GkffActivity.this).ShowErrDialog("格口中该邮件数据已存在。");
										return;
									}
								}
								if(!GkMap.get(1)[11].equals("")&&GkMap.get(1)[11]!=null){
									if(i<gks-1){
										continue;
									}
									allfull=0;
									HashMap<String, String> item = new HashMap<String, String>();
									item.put("V_JSJ", "接收局："
												+ rest.GetValue("V_JSJM") + " "
												+ rest.GetValue("C_ZBTMJSJDM"));
									item.put("V_LIN1", "本转："
												+ rest.GetValue("N_BZBZ") + "   "
												+ "备注：" + rest.GetValue("V_BZ"));
									item.put("V_LIN2", "数量：1    "
												+ "重量："+ rest.GetValue("N_YJZL"));
									item.put("V_FLAG", "0");
									mItemList.add(item);
									adapter.setSelectItem(mItemList.size() - 1);
									adapter.notifyDataSetChanged();
									String[] s_s = { rest.GetValue("C_ZBTMJSJDM"),
												rest.GetValue("N_BZBZ"),
												rest.GetValue("V_JSJM"),
												rest.GetValue("V_FFZLDM"),
												rest.GetValue("V_FFZLMC"),
												rest.GetValue("N_YJZL"),
												rest.GetValue("V_YJID"),
												rest.GetValue("N_ZFBZ"),
												rest.GetValue("N_JSBZ"),
												rest.GetValue("V_BZ"), yjhm, "", "1",rest.GetValue("N_YJZL") };
									GkMap = new HashMap<Integer, String[]>();
									GkMap.put(1, s_s);
									mArrayList.add(mArrayList.size(), GkMap);
								}else{
									String yjsl=String.valueOf(Integer.parseInt(GkMap.get(GkMap.size())[12])+1);
									String zl=String.valueOf(Integer.parseInt(GkMap.get(GkMap.size())[13])+Integer.parseInt(rest.GetValue("N_YJZL")));
									HashMap<String, String> item = new HashMap<String, String>();
									item.put("V_JSJ", "接收局："
											+ rest.GetValue("V_JSJM") + " "
											+ rest.GetValue("C_ZBTMJSJDM"));
									item.put("V_LIN1", "本转："
											+ rest.GetValue("N_BZBZ") + "   "
											+ "备注：" + rest.GetValue("V_BZ"));
									item.put("V_LIN2", "数量："+yjsl+"    "
											+ "重量："+zl);
									item.put("V_FLAG", "0");
									mItemList.remove(i);
									mItemList.add(i,item);
									adapter.setSelectItem(i);
									adapter.notifyDataSetChanged();
									String[] s_s = { rest.GetValue("C_ZBTMJSJDM"),
											rest.GetValue("N_BZBZ"),
											rest.GetValue("V_JSJM"),
											rest.GetValue("V_FFZLDM"),
											rest.GetValue("V_FFZLMC"),
											rest.GetValue("N_YJZL"),
											rest.GetValue("V_YJID"),
											rest.GetValue("N_ZFBZ"),
											rest.GetValue("N_JSBZ"),
											rest.GetValue("V_BZ"), yjhm, "",  yjsl, zl };
									GkMap.put(Integer.parseInt(yjsl), s_s);
								}
								return;
							}
						}
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("V_JSJ", "接收局："
								+ rest.GetValue("V_JSJM") + " "
								+ rest.GetValue("C_ZBTMJSJDM"));
						item.put("V_LIN1", "本转："
								+ rest.GetValue("N_BZBZ") + "   "
								+ "备注：" + rest.GetValue("V_BZ"));
						item.put("V_LIN2", "数量：1    "
								+ "重量："+ rest.GetValue("N_YJZL"));
						item.put("V_FLAG", "0");
						allfull=0;
						mItemList.add(item);
						adapter = new MyAdapter(this, mItemList);
						mListView.setAdapter(adapter);
						adapter.setSelectItem(0);
						adapter.notifyDataSetChanged();
						String[] s_s = { rest.GetValue("C_ZBTMJSJDM"),
									rest.GetValue("N_BZBZ"),
									rest.GetValue("V_JSJM"),
									rest.GetValue("V_FFZLDM"),
									rest.GetValue("V_FFZLMC"),
									rest.GetValue("N_YJZL"),
									rest.GetValue("V_YJID"),
									rest.GetValue("N_ZFBZ"),
									rest.GetValue("N_JSBZ"),
									rest.GetValue("V_BZ"), yjhm, "", "1",rest.GetValue("N_YJZL") };
						GkMap = new HashMap<Integer, String[]>();
						GkMap.put(1, s_s);
						mArrayList.add(mArrayList.size(), GkMap);
					}
				}
			} else {
				s = rest.GetValue("HV_ERR");
				new MessageDialog(this).ShowErrDialog(s);
			}
		}
		else if (Mod == 2) {
			s = rest.GetValue("HV_YDM");
			Log.d("GkffActivity", "ydm=[" + s + "]" + "fhm="
					+ rest.GetValue("V_FHM"));
			if (s.equals("0000")) {
				// listrow is still the index that was set when the seal button was clicked.
				GkMap = mArrayList.get(listrow);
				int ax=Integer.parseInt(ffxh);
				Log.d("XXXXXXXXXXXXXXXXXX", "ffxh="+ffxh);
				HashMap<String, String> mj = mItemList.get(listrow);
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("V_JSJ", mj.get("V_JSJ"));
				item.put("V_LIN1", mj.get("V_LIN1"));
				item.put("V_LIN2", mj.get("V_LIN2"));
				// V_FLAG "1" hides the seal button for this row.
				item.put("V_FLAG", "1");
				mItemList.remove(listrow);
				mItemList.add(listrow,item);
				adapter.notifyDataSetChanged();
				new MessageDialog(this).ShowErrDialog("封发成功。");
				// The seal marker is written into the group's first entry, which the open-group
				// checks read. The remove and add put the same map object back in place.
				GkMap.get(1)[11]=ffxh;
				mArrayList.remove(listrow);
				mArrayList.add(listrow,GkMap);
			} else {
				// Gives back the number taken in the seal dialog before the request.
				ffxh = String.valueOf(Integer.parseInt(ffxh) - 1);
				s = rest.GetValue("HV_ERR");
				new MessageDialog(this).ShowErrDialog(s);
			}
		}
		else if (Mod == 3) {
			if ((rest.GetValue("HV_YDM")).equals("0000")) {
				// Fills the shift choices from the COLL rows.
				int ffbcCount = rest.GetCollectRow("COLL");
				string_ffbc = new String[ffbcCount];
				for (int j = 0; j < ffbcCount; j++) {
					string_ffbc[j] = rest.GetValue("COLL", j, 0);
				}
				// A null option list shows an error and builds no dialog.
				if (fzf_temp != null) {
					View mfzfFfView = LayoutInflater.from(this).inflate(
							R.layout.layout_gkff_dialog, null);
					button_ffzl = (Button) mfzfFfView
							.findViewById(R.id.gkff_ffzl);
					spinner_zfbz = (Spinner) mfzfFfView
							.findViewById(R.id.gkff_zfbz);
					Spinner spinner_rqlx = (Spinner) mfzfFfView
							.findViewById(R.id.gkff_rqlx);
					Spinner spinner_ffbc = (Spinner) mfzfFfView
							.findViewById(R.id.gkff_ffbc);
					tab_kdbz=(TableRow) mfzfFfView.findViewById(R.id.gkff_tab_kdbz);
					ImgDelEdit edit_kdzl=(ImgDelEdit) mfzfFfView.findViewById(R.id.gkff_kdzl);
					kdbz=String.valueOf(fzf_temp.get(ffzlxh).getKdbz());
					// kdbz "0" hides the extra weight row and "1" shows it; any other value leaves
					// the layout as it is.
					if(!kdbz.equals("")){
						if(kdbz.equals("0")){
							tab_kdbz.setVisibility(View.GONE);
						}
						else if(kdbz.equals("1")){
							tab_kdbz.setVisibility(View.VISIBLE);
						}
					}
					String[] zfbz_items = { "0.非直封", "1.直封" };
					ArrayAdapter<String> zfbz_ax = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item, zfbz_items);
					zfbz_ax.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_zfbz.setAdapter(zfbz_ax);
					spinner_zfbz.setOnItemSelectedListener(zfbz_on_listen);
					// The type decides the direct flag: "非直封" fixes zfbz to "0" and "直封" fixes it
					// to "1", and either one locks the spinner. Other values leave the spinner
					// free for zfbz_on_listen.
					s=fzf_temp.get(ffzlxh).getZfbz();
					if(!s.equals("")){
						if(s.equals("非直封")){
							spinner_zfbz.setEnabled(false);
							spinner_zfbz.setSelection(0,true);
							zfbz="0";
						}
						else if(s.equals("直封")){
							spinner_zfbz.setEnabled(false);
							spinner_zfbz.setSelection(1,true);
							zfbz="1";
						}
					}
					// jsbz decides later whether N_JSBZ is part of the group key.
					jsbz=String.valueOf(fzf_temp.get(ffzlxh).getJsbz());
					String[] rqlx = { "1.袋", "2.套", "3.箱", "4.盒", "5.盘" };
					ArrayAdapter<String> rqlx_ax = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item, rqlx);
					rqlx_ax.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_rqlx.setAdapter(rqlx_ax);
					spinner_rqlx.setOnItemSelectedListener(rqlx_on_listen);
					ArrayAdapter<String> ffbc_ax = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item, string_ffbc);
					ffbc_ax.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_ffbc.setAdapter(ffbc_ax);
					spinner_ffbc.setOnItemSelectedListener(ffbc_on_listen);
					fzfcount = fzf_temp.size();
					string_fzf = new String[fzfcount];
					for (int j = 0; j < fzfcount; j++) {
						string_fzf[j] = fzf_temp.get(j).getFfzlmc();
					}
					button_ffzl.setText(string_fzf[0]);
					// Opens a grid of the types. A pick sets ffzlxh and copies the type code,
					// name, direct flag, jsbz and kdbz the same way as the setup above.
					button_ffzl.setOnClickListener(new Button.OnClickListener() {

						@Override
						public void onClick(View v) {
							View mffzlView=LayoutInflater.from(GkffActivity.this).inflate(R.layout.layout_ffzl, null);
							GridView fzf_grid=(GridView) mffzlView.findViewById(R.id.fzf_grid);
							final ArrayList<GridViewItem> alist=new ArrayList<GridViewItem>();
							for(int j=0;j<fzfcount;j++){
								GridViewItem item=new GridViewItem();
								item.text=string_fzf[j];
								item.imgid=R.drawable.icon_ffgx;
								item.nums=0;
								item.id=j;
								alist.add(item);
							}
							MenuGridAdapter adapter=new MenuGridAdapter(GkffActivity.this, alist);
							fzf_grid.setAdapter(adapter);
							fzf_grid
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											GridViewItem itemsget = alist.get(position);
											GkffActivity.this.setTitle(itemsget.text);
											button_ffzl.setText(string_fzf[position]);
											ffzlxh = position;// 当前封发种类
											ffzldm = fzf_temp.get(ffzlxh).getFfzldm();
											ffzlmc = fzf_temp.get(ffzlxh).getFfzlmc();

											String s=fzf_temp.get(ffzlxh).getZfbz();
											if(!s.equals("")){
												if(s.equals("非直封")){
													spinner_zfbz.setEnabled(false);
													spinner_zfbz.setSelection(0,true);
													zfbz="0";
												}
												else if(s.equals("直封")){
													spinner_zfbz.setEnabled(false);
													spinner_zfbz.setSelection(1,true);
													zfbz="1";
												}
											}
											jsbz=String.valueOf(fzf_temp.get(ffzlxh).getJsbz());
											kdbz=String.valueOf(fzf_temp.get(ffzlxh).getKdbz());
											if(!kdbz.equals("")){
												if(kdbz.equals("0")){
													tab_kdbz.setVisibility(View.GONE);
												}
												else if(kdbz.equals("1")){
													tab_kdbz.setVisibility(View.VISIBLE);
												}
											}
											// Closes only the type grid; the options dialog stays
											// open.
											dlg.dismiss();
										}
									});
							dlg = new AlertDialog.Builder(GkffActivity.this)
							.setTitle("封发种类").setView(mffzlView).create();
							dlg.show();
						}

					});
					// Stored so btnFfqr can show the same dialog again, with its views keeping the
					// earlier choices.
					ffqr_dlg = new AlertDialog.Builder(this)
							.setTitle("封发确认")
							.setView(mfzfFfView)
							.setNegativeButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											MessageDialog ndlg = new MessageDialog(GkffActivity.this);
											try {
												Field field = dialog.getClass()
														.getSuperclass()
														.getDeclaredField("mShowing");
												// kdzl is replaced only when the field has text;
												// otherwise the earlier value stays.
												if(!edit_kdzl.getText().equals("")&&!edit_kdzl.getText().equals(null)){
													kdzl=edit_kdzl.getText();
												}
												// Sets Dialog's private mShowing back to true before
												// dismiss, so the close takes effect. If the field
												// is not found, the exception is only printed.
												field.setAccessible(true);
												field.set(dialog, true);
												dialog.dismiss();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									})
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create();
					ffqr_dlg.show();
				}
				else{
					new MessageDialog(this).ShowErrDialog("查询不到对应的封发关系");
				}
			}
			else{
				// A failed option load shows the error, and closing that message finishes the
				// activity.
				s = rest.GetValue("HV_ERR");
				new MessageDialog(GkffActivity.this).ShowErrDialog(s,new ShowDialogCallback() {

					@Override
					public void showDialog(Dialog dialogs) {
						finish();
					}
				});
			}
		}else if(Mod==4){
			// tail counts failed replies since the last success; their numbers are given back
			// after the loop. fails counts all failed replies.
			int tail=0;
			int fails=0;
			for(int i=0;i<mArrayList.size();i++){
				rest=allfullmap.get(i);
				if(rest!=null&&!rest.equals("")){
					s = rest.GetValue("HV_YDM");
					Log.d("GkffActivity", "ydm=[" + s + "]" + "fhm="
							+ rest.GetValue("V_FHM"));
					if (s.equals("0000")) {
						// Numbers of earlier failures stay taken once a later reply succeeds.
						tail=0;
						HashMap<String, String> mj = mItemList.get(i);
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("V_JSJ", mj.get("V_JSJ"));
						item.put("V_LIN1", mj.get("V_LIN1"));
						item.put("V_LIN2", mj.get("V_LIN2"));
						item.put("V_FLAG", "1");
						mItemList.remove(i);
						mItemList.add(i,item);
						adapter.notifyDataSetChanged();
						mArrayList.get(i).get(1)[11]=String.valueOf(i+1);
						// allfull is set only when the last row's reply succeeds and no reply
						// failed, and it blocks another all-full run.
						if(i==mArrayList.size()-1&&fails==0){
							allfull=1;
							new MessageDialog(this).ShowErrDialog("封发数据已全部满袋。");
						}
					} else {
						// Each failing reply shows its error and its row keeps the seal button;
						// later rows are still read.
						tail++;
						fails++;
						s = rest.GetValue("HV_ERR");
						new MessageDialog(this).ShowErrDialog(s);
					}
				}
			}
			// Example: ffxh "5" with three requests becomes "8". The replies success, fail, fail
			// give tail 2, so ffxh ends at "6".
			ffxh = String.valueOf(Integer.parseInt(ffxh) - tail);
		}
	}

	@Override
	protected boolean callbackScan(String Code) {
		Log.d("Key", "code=[" + Code + "]");
		// 扫描到条码后查询邮件，录入袋牌时则填入袋牌号码
		yjhm = Code;
		// An empty code does nothing and returns false.
		if (yjhm.length() > 0) {
			Log.d("KKKK", "ScanMod="+ScanMod);
			Log.d("KKKK", "code="+Code);
			Log.d("KKKK", "yjhm="+yjhm);
			// bSmFlag comes from the scan icon in the tag dialog and is used once. ScanMod 1 also
			// routes scans to the tag field while that dialog is open.
			if (bSmFlag||ScanMod == 1) {
				edit_dphm.getEditView().setText(yjhm);
				bSmFlag = false;
			}
			else{
				Mod = 1;
				showDialog(Constant.mResources
					.getString(R.string.sys_process_title), Constant.mResources
					.getString(R.string.sys_loginning));
				// Returns true only when an item lookup was started.
				return true;
				}
			}
		return false;
	}
	/**
	 * Set by the scan icon in the bag tag dialog so the next scan fills the tag field.
	 */
	private boolean bSmFlag = false;
	/**
	 * 页面点击事件处理方法
	 * */
	public void btnExitClick(View v) {
		exitClick();
	}

	private void exitClick() {
		// The exit prompt is built once and reused on later clicks.
		if (mExitdialog == null) {
			mExitdialog = new AlertDialog.Builder(this).setTitle("注意")
					.setMessage("确认要退出封发界面吗？")
					.setNegativeButton("退出", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Leaves with RESULT_CANCELED and the starting intent.
							setResult(RESULT_CANCELED, getIntent());
							finish();
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
		}
		mExitdialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and shows the exit prompt instead of closing the screen at
		// once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private OnItemSelectedListener zfbz_on_listen = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id) {
			parent.setVisibility(View.VISIBLE);
			// Position 0 gives zfbz "0" and position 1 gives "1", matching the two labels.
			zfbz = String.valueOf(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	};
	private OnItemSelectedListener rqlx_on_listen = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id) {
			parent.setVisibility(View.VISIBLE);
			// Positions 0-3 give "1"-"4", but the fifth label gives "6", not "5".
			if(position==4){
				rqlx="6";
			}
			else{
				rqlx = String.valueOf(position+1);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	};
	private OnItemSelectedListener ffbc_on_listen = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id) {
			parent.setVisibility(View.VISIBLE);
			// The shift is taken by position from string_ffbc, which backs the spinner.
			ffbc = string_ffbc[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	};

	/**
	 * Draws mItemList rows and wires each row's seal button and detail click. Each row's position
	 * is also its index in mArrayList.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private ArrayList<HashMap<String, String>> mList = null;
		private int selectItem = -1;

		public MyAdapter(Context context,
				ArrayList<HashMap<String, String>> mItemList) {
			this.context = context;
			// Keeps the same list object, so changes to mItemList show after notifyDataSetChanged.
			this.mList = mItemList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public HashMap<String, String> getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_fzfjff, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.count);
				holder.tv_jsj = (TextView) convertView.findViewById(R.id.tv_jsj);
				holder.tv_lin1 = (TextView) convertView
						.findViewById(R.id.tv_lin1);
				holder.tv_lin2 = (TextView) convertView
						.findViewById(R.id.tv_lin2);
				holder.btn_md=(Button) convertView.findViewById(R.id.btn_md);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> item = getItem(position);
			// Rows are numbered from 1.
			holder.tv_count.setText("" + (position + 1) + "");
			holder.tv_jsj.setText(item.get("V_JSJ"));
			holder.tv_lin1.setText(item.get("V_LIN1"));
			holder.tv_lin2.setText(item.get("V_LIN2"));
			// The tag carries the row position, so the click handler can find its group after
			// views are reused.
			holder.btn_md.setTag(position);
			if(item.get("V_FLAG").equals("1")){
				holder.btn_md.setVisibility(View.GONE);
			}
			else{
				holder.btn_md.setVisibility(View.VISIBLE);
			}
			holder.btn_md.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listrow = (Integer) v.getTag();
					GkMap = mArrayList.get(listrow);
					// Only an open group gets the bag tag dialog; a sealed group ignores the
					// click.
					if(GkMap.get(1)[11].equals("")||GkMap.get(1)[11]==null){
						// While the tag dialog is open, scans fill the tag field.
						ScanMod=1;
						View view=LayoutInflater.from(GkffActivity.this).inflate(R.layout.layout_dialog_dphm, null);
						edit_dphm= (ImgDelEdit) view.findViewById(R.id.gkff_dialog_dphm);
						imageScan = (ImageView) view.findViewById(R.id.scan_image);
						imageScan.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								bSmFlag = true;
								getSoftScan();
							}
						});
						new AlertDialog.Builder(GkffActivity.this).setTitle("录入袋牌号码").setView(view).setPositiveButton("满袋", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MessageDialog ndlg = new MessageDialog(GkffActivity.this);
								try {
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									// An empty tag passes. A non-empty tag must be 30 or 13
									// characters, and a 13-character tag needs a group count of
									// exactly 1.
									if(edit_dphm.getText().length()>0){
										if(edit_dphm.getText().length()!=30&&edit_dphm.getText().length()!=13){
											ndlg.Show("袋牌号码必须是30位或13位。", 3);
											field.setAccessible(true);
											// With mShowing false, the automatic dismiss after the
											// click finds the dialog not showing, so it stays open
											// for correction.
											field.set(dialog, false);
											return;
										}
										else if(edit_dphm.getText().length()==13){
											if(Integer.valueOf(GkMap.get(GkMap.size())[12])!=1){
												ndlg.Show("散件外走邮件数量不正确", 3);
												field.setAccessible(true);
												field.set(dialog, false);
												return;
											}
										}
									}
									// Re-reads the group at listrow so the request uses the
									// clicked group.
									GkMap = mArrayList.get(listrow);
									jgid = Constant.mPubProperty.getYyxt("V_JGID");
									ygid = Constant.mPubProperty.getYyxt("V_YGID");
									ffzldm = GkMap.get(1)[3];
									ffzlmc = GkMap.get(1)[4];
									jbtmjsjdm = GkMap.get(1)[0];
									bzbz = GkMap.get(1)[1];
									jsjm = GkMap.get(1)[2];
									js = GkMap.get(GkMap.size())[12];
									bz = GkMap.get(1)[9];
									zbzl = String
											.valueOf(Integer.parseInt(GkMap.get(GkMap.size())[13])+ Integer.parseInt(kdzl));
									// Taken here before the request; the Mod 2 reply gives it back
									// on failure.
									ffxh = String.valueOf(Integer.parseInt(ffxh) + 1);
									dphm = edit_dphm.getText();
									Mod = 2;
									showDialog(Constant.mResources.getString(R.string.sys_process_title),
											Constant.mResources.getString(R.string.sys_loginning));
									// Scans go back to item lookup once the seal request has
									// started.
									ScanMod = 0;
									field.setAccessible(true);
									field.set(dialog, true);
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel also sends scans back to item lookup.
								ScanMod = 0;
							}
						}).create().show();
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens GkmxActivity with the whole group as extra "GKMX", using request code
					// 0.
					GkMap = mArrayList.get(position);
					Intent intent = new Intent();
					intent.setClass(GkffActivity.this, GkmxActivity.class);
					intent.putExtra("GKMX", GkMap);
					startActivityForResult(intent, 0);
				}
			});
			// Only the row at selectItem gets the highlight color; every other row is reset to
			// white because views are reused.
			if (position == selectItem) {
				convertView
						.setBackgroundColor(GkffActivity.this.getResources()
								.getColor(R.color.item_select));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_jsj;
			TextView tv_lin1;
			TextView tv_lin2;
			Button btn_md;
		}
	}
}
