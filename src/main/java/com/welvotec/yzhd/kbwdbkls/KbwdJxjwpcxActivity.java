/*
 * Shows a screen with two modes picked by radio buttons: a fixed catalogue of items barred from
 * mailing, written into text views inside a scroll view, and a query list filled from a remote
 * request. The query path runs from init, which calls showDialog, to doTimeMethod, which stores
 * the reply in pd, to doReturnMethod, which parses the reply's COLL rows into the shared list that
 * MyAdapter renders. doReturnMethod reads pd, so doTimeMethod must have run first. The list and
 * adapter are built on first need and then reused, so each new result replaces the previous rows.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.KbwdJxjwpcxBean;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class KbwdJxjwpcxActivity extends BaseActivity{
	
	/**
	 * The click attribute names btnClickBack, which closes the screen.
	 */
	@ViewInject(click = "btnClickBack", id = R.id.head_left_btn)
	Button btn_left;
	@ViewInject(id=R.id.head_title_textview)
	TextView tv_title;
	
	/**
	 * The checked attribute names the handler below, which shows the catalogue; the other button's
	 * handler shows the query list.
	 */
	@ViewInject(checked = "btnJxjwpcx", id = R.id.yyset_jxjwpcx)
	RadioButton mRbtnJxjwpcx;
	@ViewInject(checked = "btnJxjcx", id = R.id.yyset_jxjcx)
	RadioButton mRbtnJxjcx;
	
	//限制禁止物品
	@ViewInject(id=R.id.scv_jxjwp)
	ScrollView sc_jxjwp;
	
	/**
	 * Error dialog, shown when a reply is missing or does not carry the success code.
	 */
	private MessageDialog msg;
	private Context context;
	/**
	 * Holds the last request reply: doTimeMethod writes it and doReturnMethod reads it. It stays
	 * null until the first request.
	 */
	private PubData pd;
	//禁限寄查询结果
	@ViewInject(id=R.id.lv_jxjwpcx)
	ListView lv;
	/**
	 * Shared by reference with the adapter. It stays null until init first runs.
	 */
	private List<KbwdJxjwpcxBean> list;
	/**
	 * Created on the first successful reply and reused after that.
	 */
	private MyAdapter adapter;
	
	/**
	 * View.setBackground needs API level 16, which is why the NewApi lint check is suppressed for
	 * this method.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_kbwdjxjwpcx);
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
		
		// Kept so the dialog and the adapter's row inflation have a Context.
		context=this;
		msg=new MessageDialog(context);
		
		// Checking this button is what opens the screen in query mode. If the layout had already
		// checked it, setChecked(true) would report no change and the handler would not run.
		mRbtnJxjcx.setChecked(true);
	}
	
	/**
	 * flag is false when this button loses its check. Only gaining the check reruns init, so each
	 * selection sends one new query.
	 */
	public void btnJxjcx(CompoundButton button,boolean flag){
		if(flag){
			init();
		}
	}
	
	/**
	 * Only gaining the check rebuilds the catalogue. Leaving the mode does nothing here.
	 */
	public void btnJxjwpcx(CompoundButton button,boolean flag){
		if(flag){
			initJxjwpcx();
		}
	}
	
	/**
	 * Fills nineteen heading and body pairs. These views are not injected fields, so each call
	 * looks them up with findViewById, and every selection sets all the text again.
	 */
	private void initJxjwpcx(){
		tv_title.setText("禁限寄物品查询");
		
		// The two views swap visibility, so only one mode shows at a time. init does the reverse.
		sc_jxjwp.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
		
		TextView tv_biaoti = (TextView) findViewById(R.id.tv_biaoti);
		tv_biaoti.setText("禁止寄递物品指导目录");
		TextView tv_biaoti1 = (TextView) findViewById(R.id.tv_biaoti1);
		tv_biaoti1.setText("一、枪支（含仿制品、主要零部件）弹药");
		TextView tv_neirong1 = (TextView) findViewById(R.id.tv_neirong1);
		// "\n" splits the numbered sub-items inside a single text view.
		tv_neirong1.setText("1．枪支（含仿制品、主要零部件）：如手枪、步枪、冲锋枪、防暴枪、气枪、猎枪、" +
				"运动枪、麻醉注射枪、钢珠枪、催泪枪等。\n" + 
				"2．弹药（含仿制品）：如子弹、炸弹、手榴弹、火箭弹、照明弹、燃烧弹、" +
				"烟幕（雾）弹、信号弹、催泪弹、毒气弹、地雷、手雷、炮弹、火药等。");
		TextView tv_biaoti2 = (TextView) findViewById(R.id.tv_biaoti2);
		tv_biaoti2.setText("二、管制器具");
		TextView tv_neirong2 = (TextView) findViewById(R.id.tv_neirong2);
		tv_neirong2.setText("1．管制刀具：如匕首、三棱刮刀、带有自锁装置的弹簧刀（跳刀）、" +
				"其他相类似的单刃、双刃、三棱尖刀等。\n" + 
				"2．其他：如弩、催泪器、电击器等。");
		TextView tv_biaoti3 = (TextView) findViewById(R.id.tv_biaoti3);
		tv_biaoti3.setText("三、爆炸物品");
		TextView tv_neirong3 = (TextView) findViewById(R.id.tv_neirong3);
		tv_neirong3.setText("1．爆破器材：如炸药、雷管、导火索、导爆索、爆破剂等。\n" + 
				"2．烟花爆竹：如烟花、鞭炮、摔炮、拉炮、砸炮、彩药弹等烟花爆竹及黑火药、" +
				"烟火药、发令纸、引火线等。\n" + 
				"3．其他：如推进剂、发射药、硝化棉、电点火头等。");
		TextView tv_biaoti4 = (TextView) findViewById(R.id.tv_biaoti4);
		tv_biaoti4.setText("四、压缩和液化气体及其容器");
		TextView tv_neirong4 = (TextView) findViewById(R.id.tv_neirong4);
		tv_neirong4.setText("1．易燃气体：如氢气、甲烷、乙烷、丁烷、天然气、液化石油气、乙烯、丙烯、乙炔、" +
				"打火机等。\n" + 
				"2．有毒气体：如一氧化碳、一氧化氮、氯气等。\n" + 
				"3．易爆或者窒息、助燃气体：如压缩氧气、氮气、氦气、氖气、气雾剂等。");
		TextView tv_biaoti5 = (TextView) findViewById(R.id.tv_biaoti5);
		tv_biaoti5.setText("五、易燃液体");
		TextView tv_neirong5 = (TextView) findViewById(R.id.tv_neirong5);
		tv_neirong5.setText("如汽油、柴油、煤油、桐油、丙酮、乙醚、油漆、生漆、苯、酒精、松香油等。");
		TextView tv_biaoti6 = (TextView) findViewById(R.id.tv_biaoti6);
		tv_biaoti6.setText("六、易燃固体、自燃物质、遇水易燃物质");
		TextView tv_neirong6 = (TextView) findViewById(R.id.tv_neirong6);
		tv_neirong6.setText("1．易燃固体：如红磷、硫磺、铝粉、闪光粉、固体酒精、火柴、活性炭等。\n" + 
				"2．自燃物质：如黄磷、白磷、硝化纤维（含胶片）、钛粉等。\n" + 
				"3．遇水易燃物质：如金属钠、钾、锂、锌粉、镁粉、碳化钙（电石）、氰化钠、氰化钾等。");
		TextView tv_biaoti7 = (TextView) findViewById(R.id.tv_biaoti7);
		tv_biaoti7.setText("七、氧化剂和过氧化物");
		TextView tv_neirong7 = (TextView) findViewById(R.id.tv_neirong7);
		tv_neirong7.setText("如高锰酸盐、高氯酸盐、氧化氢、过氧化钠、过氧化钾、过氧化铅、氯酸盐、溴酸盐、" +
				"硝酸盐、双氧水等。");
		TextView tv_biaoti8 = (TextView) findViewById(R.id.tv_biaoti8);
		tv_biaoti8.setText("八、毒性物质");
		TextView tv_neirong8 = (TextView) findViewById(R.id.tv_neirong8);
		tv_neirong8.setText("如砷、砒霜、汞化物、铊化物、氰化物、硒粉、苯酚、汞、剧毒农药等。");
		TextView tv_biaoti9 = (TextView) findViewById(R.id.tv_biaoti9);
		tv_biaoti9.setText("九、生化制品、传染性、感染性物质");
		TextView tv_neirong9 = (TextView) findViewById(R.id.tv_neirong9);
		tv_neirong9.setText("如病菌、炭疽、寄生虫、排泄物、医疗废弃物、尸骨、动物器官、" +
				"肢体、未经硝制的兽皮、未经药制的兽骨等。");
		TextView tv_biaoti10 = (TextView) findViewById(R.id.tv_biaoti10);
		tv_biaoti10.setText("十、放射性物质");
		TextView tv_neirong10 = (TextView) findViewById(R.id.tv_neirong10);
		tv_neirong10.setText("如铀、钴、镭、钚等。");
		TextView tv_biaoti11 = (TextView) findViewById(R.id.tv_biaoti11);
		tv_biaoti11.setText("十一、腐蚀性物质");
		TextView tv_neirong11 = (TextView) findViewById(R.id.tv_neirong11);
		tv_neirong11.setText("如硫酸、硝酸、盐酸、蓄电池、氢氧化钠、氢氧化钾等。");
		TextView tv_biaoti12 = (TextView) findViewById(R.id.tv_biaoti12);
		tv_biaoti12.setText("十二、毒品及吸毒工具、非正当用途麻醉药品和精神药品、非正当用途的易制毒化学品");
		TextView tv_neirong12 = (TextView) findViewById(R.id.tv_neirong12);
		tv_neirong12.setText("1．毒品、麻醉药品和精神药品：如鸦片（包括罂粟壳、花、苞、叶）、吗啡、海洛因、" +
				"可卡因、大麻、甲基苯丙胺（冰毒）、氯胺酮、甲卡西酮、苯丙胺、安钠咖等。\n" + 
				"2．易制毒化学品：如胡椒醛、黄樟素、黄樟油、麻黄素、伪麻黄素、羟亚胺、邻酮、苯乙酸、" +
				"溴代苯丙酮、醋酸酐、甲苯、丙酮等。\n" + 
				"3．吸毒工具：如冰壶等。");
		TextView tv_biaoti13 = (TextView) findViewById(R.id.tv_biaoti13);
		tv_biaoti13.setText("十三、非法出版物、印刷品、音像制品等宣传品");
		TextView tv_neirong13 = (TextView) findViewById(R.id.tv_neirong13);
		tv_neirong13.setText("如含有反动、煽动民族仇恨、破坏国家统一、破坏社会稳定、" +
				"宣扬邪教、宗教极端思想、淫秽等内容的图书、刊物、图片、照片、音像制品等。");
		TextView tv_biaoti14 = (TextView) findViewById(R.id.tv_biaoti14);
		tv_biaoti14.setText("十四、间谍专用器材");
		TextView tv_neirong14 = (TextView) findViewById(R.id.tv_neirong14);
		tv_neirong14.setText("如暗藏式窃听器材、窃照器材、突发式收发报机、一次性密码本、密写工具、" +
				"用于获取情报的电子监听和截收器材等。");
		TextView tv_biaoti15 = (TextView) findViewById(R.id.tv_biaoti15);
		tv_biaoti15.setText("十五、非法伪造物品");
		TextView tv_neirong15 = (TextView) findViewById(R.id.tv_neirong15);
		tv_neirong15.setText("如伪造或者变造的货币、证件、公章等。");
		TextView tv_biaoti16 = (TextView) findViewById(R.id.tv_biaoti16);
		tv_biaoti16.setText("十六、侵犯知识产权和假冒伪劣物品");
		TextView tv_neirong16 = (TextView) findViewById(R.id.tv_neirong16);
		tv_neirong16.setText("1．侵犯知识产权：如侵犯专利权、商标权、著作权的图书、音像制品等。\n" + 
				"2．假冒伪劣：如假冒伪劣的食品、药品、儿童用品、电子产品、化妆品、纺织品等。");
		TextView tv_biaoti17 = (TextView) findViewById(R.id.tv_biaoti17);
		tv_biaoti17.setText("十七、濒危野生动物及其制品");
		TextView tv_neirong17 = (TextView) findViewById(R.id.tv_neirong17);
		tv_neirong17.setText("如象牙、虎骨、犀牛角及其制品等。");
		TextView tv_biaoti18 = (TextView) findViewById(R.id.tv_biaoti18);
		tv_biaoti18.setText("十八、禁止进出境物品");
		TextView tv_neirong18 = (TextView) findViewById(R.id.tv_neirong18);
		tv_neirong18.setText("如有碍人畜健康的、来自疫区的以及其他能传播疾病的食品、药品或者其他物品；" +
				"内容涉及国家秘密的文件、资料及其他物品。");
		TextView tv_biaoti19 = (TextView) findViewById(R.id.tv_biaoti19);
		tv_biaoti19.setText("十九、其他物品");
		TextView tv_neirong19 = (TextView) findViewById(R.id.tv_neirong19);
		tv_neirong19.setText("《危险化学品目录》《民用爆炸物品品名表》《易制爆危险化学品名录》" +
				"《易制毒化学品的分类和品种目录》《中华人民共和国禁止进出境物品表》载明的物品和" +
				"《人间传染的病原微生物名录》载明的第一、二类病原微生物等，以及法律、行政法规、" +
				"国务院和国务院有关部门规定禁止寄递的其他物品。");
	}
	
	/**
	 * Shows the query list and hides the catalogue. The list is created once and reused, so the
	 * adapter keeps seeing the same list when the request result is read.
	 */
	private void init(){
		tv_title.setText("禁限寄查询");
		
		sc_jxjwp.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
		
		if(list==null){
			list=new ArrayList<KbwdJxjwpcxBean>();
		}
		
		//查询
		showDialog("", "读取数据中。。。");
	}
	
	@Override
	protected void doReturnMethod() {
		// The null check comes first and short-circuits, so GetValue is never called on a missing
		// reply. Any reply whose HV_YDM is not "0000" goes to the error dialog and leaves the
		// shown rows unchanged.
		if (pd != null
				&& pd.GetValue("HV_YDM").equals("0000")) {
			// Clearing first makes a new result replace the old one. For example, 5 rows followed
			// by a 3-row reply shows 3 rows, not 8. This relies on init having created the list.
			list.clear();
			// The loop runs over the COLL row count. With zero rows the list ends empty, and the
			// adapter is still set or notified, so the list view shows nothing.
			for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
				KbwdJxjwpcxBean bean=new KbwdJxjwpcxBean();
				
				// Columns are read by fixed index 0 to 9. getView later shows column 3 through
				// getYwcpmc and column 9 through getBzmc, so the pairing of index and setter here
				// decides what each row label displays.
				bean.setWpdm(pd.GetValue("COLL", i, 0));
				bean.setWpmc(pd.GetValue("COLL", i, 1));
				bean.setYwcpdm(pd.GetValue("COLL", i, 2));
				bean.setYwcpmc(pd.GetValue("COLL", i, 3));
				bean.setBzdm(pd.GetValue("COLL", i, 4));
				bean.setJdqybz(pd.GetValue("COLL", i, 5));
				bean.setDmdm(pd.GetValue("COLL", i, 6));
				bean.setDmcs(pd.GetValue("COLL", i, 7));
				bean.setRowid(pd.GetValue("COLL", i, 8));
				bean.setBzmc(pd.GetValue("COLL", i, 9));
				
				list.add(bean);
			}
			
			//数据加载完毕
			if(adapter==null){
				// Because the adapter holds the same list object, later results only need
				// notifyDataSetChanged rather than a new adapter.
				adapter=new MyAdapter(context,list);
				lv.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}else{
			msg.ShowErrDialog("未查询到通达信息");
		}
	}

	@Override
	protected void doTimeMethod() {
		// Sends a request with a fixed code and argument, then keeps the reply for doReturnMethod.
		// A null reply falls to the error branch there.
		pd = Constant.mUipsysClient.sendData("610416", "1");
	}
	
	public void btnClickBack(View view) {
		finish();
	}
	
	
	//数据适配器
	class MyAdapter extends BaseAdapter{
		/**
		 * Used only to inflate row layouts.
		 */
		private Context context = null;
		private List<KbwdJxjwpcxBean> mList;

		public MyAdapter(Context mContext, List<KbwdJxjwpcxBean> mList) {
			this.context = mContext;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list view can draw before any data exists.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is its position, so ids change whenever the list is rebuilt.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Finds the row's text views once per inflated row and stores them in the tag.
			// Recycled rows reuse the stored holder instead of calling findViewById again.
			if (convertView == null) {
				// Inflating with a null parent means the item layout's own layout parameters are
				// not applied against the list.
				convertView = View.inflate(context, R.layout.item_kbwd_jxjwpcx,
						null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_item_jxjwpcx_count);
				holder.tv_wpdm = (TextView) convertView
						.findViewById(R.id.tv_item_jxjwpcx_wpdm);
				holder.tv_wpmc = (TextView) convertView
						.findViewById(R.id.tv_item_jxjwpcx_wpmc);
				holder.tv_cpmc = (TextView) convertView
						.findViewById(R.id.tv_item_jxjwpcx_cpmc);
				holder.tv_bzdm = (TextView) convertView
						.findViewById(R.id.tv_item_jxjwpcx_bzdm);
				holder.tv_bzmc = (TextView) convertView
						.findViewById(R.id.tv_item_jxjwpcx_bzmc);
				holder.tv_xzqh = (TextView) convertView
						.findViewById(R.id.tv_item_jxjwpcx_xzqh);
				holder.tv_csdm = (TextView) convertView
						.findViewById(R.id.tv_item_jxjwpcx_csdm);
				holder.tv_jfq = (TextView) convertView
						.findViewById(R.id.tv_item_jxjwpcx_jfq);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			KbwdJxjwpcxBean bean = (KbwdJxjwpcxBean) getItem(position);
			
			// Addition runs left to right, so the int sum comes before the string join. Position 4
			// shows "5", not "41".
			holder.tv_count.setText(position+1+"");
			holder.tv_wpdm.setText(bean.getWpdm());
			holder.tv_wpmc.setText(bean.getWpmc());
			// The product column shows the product name from column 3. Product code column 2 is
			// not displayed.
			holder.tv_cpmc.setText(bean.getYwcpmc());
			holder.tv_bzdm.setText(bean.getBzdm());
			holder.tv_bzmc.setText(bean.getBzmc());
			// Columns 6, 7 and 5 fill the last three labels, in that order.
			holder.tv_xzqh.setText(bean.getDmdm());
			holder.tv_csdm.setText(bean.getDmcs());
			holder.tv_jfq.setText(bean.getJdqybz());
			
			return convertView;
		}

		
		/**
		 * One instance per inflated row, reached through the row's tag.
		 */
		class ViewHolder {
			TextView tv_count;
			TextView tv_wpdm;
			TextView tv_wpmc;
			TextView tv_cpmc;
			TextView tv_bzdm;
			TextView tv_bzmc;
			TextView tv_xzqh;
			TextView tv_csdm;
			TextView tv_jfq;
		}
	}
}
