/*
 * Records the delivery outcome of one mail item. The user types, scans or receives a mail number,
 * the activity looks it up in a local list or through a server request, shows the recipient, and
 * then stores the outcome picked from a nine-cell grid. Lookups, feedback, searches and the photo
 * record share one pattern: a handler sets Mod and calls showDialog, doTimeMethod does the work
 * off the UI thread, and doReturnMethod updates the screen, both switching on Mod. The lookup
 * fills shared fields (dshk, dfzf, tdrq, tdbc, zqbz, yjzt, hzbz and others) that the grid handlers
 * read later, and infoable blocks feedback until a lookup has succeeded. A signing handler sets
 * tdbz, qsfs and the signer fields, then goes through IsYpdj or IsZqyj to YjfkOnNetWork, which
 * starts Mod 2. A delivered outcome (tdbz "1") unlocks the camera button, whose photo is scaled,
 * saved as a file and stored as a Base64 record in Mod 6.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.CyzqdDb;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.YjdjbDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.YxxtDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.utils.FileSizeUtil;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.view.BaseImgEdit;
import com.welvotec.yzhd.view.DateTimeDialog;
import com.welvotec.yzhd.view.ImgDateEdit;
import com.welvotec.yzhd.view.LyAutoTextView;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.YjhmDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PtyjfkActivity extends BaseActivity{ 
	
	/**
	 * The ViewInject annotation binds each field to the view with the given id. Its click
	 * attribute names a public method of this class that takes a View, which is how the header
	 * buttons reach DoCaptrue and SingMode.
	 */
	@ViewInject(id=R.id.head_title_textview)TextView mTopTitle;
	@ViewInject(id=R.id.head_right_btn, click="DoCaptrue")TextView mCaptrue;
	/**
	 * edit_yjhm is the one input for mail numbers: typing, scanning, list picks and the intent
	 * extra all write here. The lookup, tail search and feedback requests read its current text
	 * rather than the yjhm field.
	 */
	@ViewInject(id=R.id.yjfk_yjhm)EditText edit_yjhm;
	/**
	 * text_yjhm and the three TextViews below it, despite their edit_ names, show the looked-up
	 * number, recipient, address and piece count. doReturnMethod sets them to 未知 when a lookup
	 * fails and clears them after a stored feedback.
	 */
	@ViewInject(id=R.id.yjfk_listyjhm)TextView text_yjhm;
	@ViewInject(id=R.id.yjfk_khxm)TextView edit_khxm;
	@ViewInject(id=R.id.yjfk_lxdz)TextView edit_lxdz;
	@ViewInject(id=R.id.yjfk_yjsl)TextView edit_yjsl;
	@ViewInject(id=R.id.head_left_btn,click="SingMode")TextView mTopSing;
	/**
	 * SingMode shows mListview in batch mode and mScroll in single mode. In batch mode a lookup
	 * appends a row to the list instead of filling the single-item views and the shared mail
	 * fields.
	 */
	@ViewInject(id=R.id.yjfk_listview)ListView mListview;
	@ViewInject(id=R.id.scrollView1)ScrollView mScroll;
	
	/**
	 * yyzt_dlg is kept because dialog_ytrq_on_listen finds the appointment date edit through it.
	 * The date picker can only be opened from that dialog.
	 */
	private AlertDialog yyzt_dlg = null;// 预约再投Dialog 
	private DateTimeDialog dialog_ytrq = null;// 预投日期Dialog 
	private DzcxDialog dialog = null;//电子明细查询Dialog
    private SimpleAdapter adapter;//Simple适配器
    private AlertDialog dlg;// 定义一个Dialog  
	/**
	 * edit_sshk and edit_sszf are rebound to the amount fields of whichever signing dialog was
	 * built last. Its confirm listener reads them when pressed, so they only hold meaning while
	 * that dialog is open.
	 */
	private EditText edit_sshk; 
    private EditText edit_sszf; 
    
	/**
	 * mHandler switches ScanMod to 2 when the detail list dialog sends a message, and grid cell 8
	 * and the back key return it to 1. callbackScan uses it to choose between a lookup and ticking
	 * list rows.
	 */
	private int ScanMod = 1;// 1:手动扫描，2：批量复核
	/**
	 * Mod is set immediately before every showDialog call in this class. doTimeMethod and
	 * doReturnMethod both branch on it, so the reply branch that runs matches the request. In the
	 * barcode flow a customer pick moves it from 5 to 7 for a second round.
	 */
	private int Mod = 0;// 1:查询邮件信息，2:投递反馈，3:尾号模糊查询，4:邮件明细查询，5:条形码邮件，6:照片上传，7:条形码所选客户投递信息发送，30:自提网点查询
	/**
	 * The Mod 3 reply sets this: 1 means the candidate rows come from rest's MHCX collection and 2
	 * means they come from the local mhcx list. The pick listener reads the number from the same
	 * source by list position.
	 */
	private int MhcxMod = 0;// 1:后台查询 2:本地查询
	/**
	 * Counts the DZCX rows ticked by scanning during batch review and feeds the 已勾核 n/total label.
	 * A row that is already checked is not counted again.
	 */
	private int scannum = 0;  
	
	/**
	 * Starts true and turns false only after a lookup fills the mail fields. Grid cells 0 to 7
	 * refuse to proceed while it is true; only the scan cell ignores it.
	 */
	private boolean infoable = true ;// true:无信息
	/**
	 * Cleared while a Mod 1 or Mod 3 request runs and set back in doReturnMethod, so pressing
	 * Enter during a request starts nothing.
	 */
	private boolean editable = true;// 是否允许回车查询
    /**
     * True when the mail was found in the local list (online, only with a usable address). The
     * mail fields then come from yjxx, and IsYpdj and grid cell 7 take the multi-piece data from
     * local rows instead of rest.
     */
    private boolean hadable = false; //本地是否有数据
    private boolean exitable = false; //退出标志
    /**
     * IsGajgyj derives this from the number at lookup time. When it is true, the 收发室, 他人代签, 物业 and
     * 村邮站 cells refuse feedback, so only 本人签收 remains among the signing cells.
     */
    private boolean isgajgyj = false; //是否为公安交管邮件
	
	private String yjhm = "" ;// 邮件号码
	private String dlrxm = "" ;// 代领人姓名
	private String zjhm = "" ;// 证件号码
	/**
	 * Derived from tdbz at the start of Mod 2 and sent with the feedback. It changes only when
	 * tdbz matches one of the mapped codes; otherwise the previous name is kept.
	 */
	private String tdbzmc = "妥投" ;// 投递标志名称
	/**
	 * Holds the whole spinner text, number prefix included, for example "2.同事关系". The 他人代签 dialog
	 * updates it through qsgx_on_listen, and the other recording cells reset it to empty.
	 */
	private String qsgx = "1.家人关系" ;// 签收关系
	private String ytrq = "" ;// 预投日期
	private String ytbc = "" ;// 预投班次
	private String bz = "" ;// 备注
	private String scanstr = "" ;// 扫描内容
	/**
	 * Outcome code sent with the feedback. The signing cells and 转自提 set "1", and the re-delivery
	 * spinner sets "5", "6" or "7". After the reply, "1" unlocks the camera, while "5" to "7"
	 * leave the local to-do entry open.
	 */
	private String tdbz = "" ;// 投递标志
	/**
	 * Set per grid cell: "3" for 收发室, "1" for 本人, "2" for 他人代签, "0" for 物业, "5" for 村邮站, and "7"
	 * for 转自提, which also updates the pickup count. Re-delivery leaves it empty.
	 */
	private String qsfs = "" ;// 签收方式标识
	private String wttyy = "" ;// 未投递原因
	private String ztyy = "" ;// 转投原因
	private String hzbz = "" ;// 回执标志
	/**
	 * dshk and dfzf come from the lookup as text. dshk has "", "NULL" and "0.00" turned into "0",
	 * and dfzf has "" and "NULL" turned into "0", so Double.valueOf can parse them. The amount
	 * dialogs prefill the actual amounts with these values and compare the user's text against
	 * them as strings.
	 */
	private String dshk = "" ;// 代收货款
	private String dfzf = "" ;// 代付资费
	private String yjzldm = "" ;// 邮件种类代码
	private String sshk = "" ;// 实收货款
	private String sszf = "" ;// 实收资费
	/**
	 * tdrq is compared after its dots are removed, as an eight-digit number against today's
	 * yyyyMMdd. tdbc is the delivery round, parsed as an integer when 下班再投 proposes the next
	 * round.
	 */
	private String tdrq = "" ;// 投递日期
	private String tdbc = "" ;// 投递班次
	/**
	 * Only the server lookup fills yjzt. The feedback cells treat "" or "0" as not yet fed back
	 * and refuse any other value.
	 */
	private String yjzt = "" ;// 邮件状态
	private String ztjh = "" ;
	/**
	 * ypdj is "1" when the user applies the outcome to every piece of a multi-piece item, "0" when
	 * it applies to this piece only, and "" when the item is not multi-piece; IsYpdj sets it just
	 * before YjfkOnNetWork. Isypdj is the server's multi-piece flag, true when C_DZBZ is "-1".
	 */
	private String ypdj = "" ;// 一票多件 0否 1是
	private boolean Isypdj = false;

	/**
	 * A zqbz of "1" means the recipient has already chosen a pickup point. The signing cells then
	 * show the IsZqyj question instead of their own dialog, and that message names zqwdjgmc.
	 */
	private String zqbz="";//自提标志
	private String zqwdjgbh="";//自提机构编号
	private String zqwdjgmc="";//自提机构名称
	
	/**
	 * Appointment date as yyyyMMdd, used only by the 预约再投 checks. It starts as today and is
	 * replaced when the date picker confirms; positions 0 and 2 of the re-delivery spinner leave
	 * it alone.
	 */
	private String check_date = StaticFuncs.getDateTime("yyyyMMdd");// 检查时间
	/**
	 * Each signing cell resets it to false and sets it true when its dialog shows the amount
	 * section. The confirm listeners read it to choose between comparing amounts and recording
	 * empty ones.
	 */
	private boolean dshk_show = false;
	/**
	 * True in single mode. doReturnMethod reads it to decide between filling the detail views and
	 * appending a row to listdata.
	 */
	private boolean isSing = true;
	/**
	 * Sent as the last two fields of the Mod 4 detail request. Nothing here changes them, so that
	 * request asks for page 1 with 30 rows.
	 */
	private int LINE = 30;// 查询记录数
	private int PAGE = 1;// 查询页面
	
	/**
	 * Reply of the last server request, shared by all modes. IsYpdj and grid cell 7 read N_YJJS
	 * and C_DZBZ from it, the Mod 3 list and batch review read row collections from it, and the
	 * barcode flow replaces it with fsrest. What it holds therefore depends on which request ran
	 * last.
	 */
	private PubData rest;// 返回报文
	private PubData fsrest;// 条形码客户投递信息发送(610137)返回报文
	/**
	 * Built by the customer list click as column 2, "#|", column 0 of the chosen COLL row, then
	 * sent by Mod 7.
	 */
	private String fssendstr;// 条形码所选客户投递信息发送(610137)请求报文
	/**
	 * mhcx holds the local tail-search matches from PtyjxqDb.GetYjhmbyNumber. The Mod 3 list
	 * numbers them from 1, and a pick reads V_YJHM from the row at the same position.
	 */
	private List<DbModel> mhcx;// 模糊查询信息
	private List<ZtyyDb> yycx;// 预约再投原因查询
	/**
	 * yjxx holds the local rows for the number. Only row 0 is read: for the display fields, for
	 * the multi-piece key from getZdh, and for the address test that sets hadable.
	 */
	private List<PtyjxqDb> yjxx;//邮件信息
	private List<YjzlxxbDb> yjzl;//邮件种类信息
	
	/**
	 * Rows appended in batch mode, each holding labelled strings. A new mListAdapter is built over
	 * this same list after each append.
	 */
	private ArrayList<OrderList> listdata = new ArrayList<OrderList>(); // 定义
	private mListAdapter mListAdapter = null;// 设置适配器
	
	/**
	 * tddh comes from the V_TDDH extra, else from the stored V_TDDH property, else "1". It goes
	 * into the Mod 2 and Mod 3 requests and to the 其他 screen.
	 */
	private String tddh = ""; 
	/**
	 * Parallel arrays filled from the same ZtyyDb rows. The spinner shows string_wttyy, and
	 * wttyy_on_listen stores the code from string_wttdm at the same position.
	 */
	private String[] string_wttyy;// 再投原因名称数组  
	private String[] string_wttdm;// 再投原因代码数组  

	/**
	 * The camera and the crop screen both write to this one file on external storage, and the
	 * request-40 result reads it back through captureUri. Each new capture overwrites the previous
	 * one.
	 */
	private static final String CAPTURE_FILE_LOCATION = "file://" + Environment.getExternalStorageDirectory().getPath() + "/capture.jpg";
	Uri captureUri = Uri.parse(CAPTURE_FILE_LOCATION);
	/**
	 * Base name of both the saved photo and the stored record: yxxt_tddh followed by MMddHHmmss. A
	 * 13-character mail number therefore gives a 23-character name.
	 */
	private String photoname = "";
	private YjhmDelSearchEdit edit_tddh;
	/**
	 * Mail number of the last feedback recorded as delivered. It prefixes photo names and is reset
	 * to empty at the start of each Mod 2.
	 */
	private String yxxt_tddh = "";
	private String yxxt_rest = "";
	/**
	 * Gate for DoCaptrue. It is cleared at the start of each Mod 2 and set when a feedback with
	 * tdbz "1" succeeds, or when the 其他 or receipt screen returns tdbzdm "1".
	 */
	private boolean IsFkcg = false;
	
	/**
	 * Builds the screen, then reads the launching Intent, which must carry extras because bundle
	 * is used without a check. A non-empty V_YJHM is put into edit_yjhm and starts a Mod 1 lookup
	 * at once. initViews runs first, so the upper-case filter also applies to that number.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ptyjfk);
        mTopTitle.setText("投递信息反馈");
        mTopSing.setText("批量");
        mTopSing.setBackgroundColor(0xff00ffff);
        mCaptrue.setBackgroundResource(R.drawable.icon_photo);
        // The batch toggle is hidden here, so isSing stays true unless mTopSing is shown again.
        mTopSing.setVisibility(View.GONE);
        
        this.initViews();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle.getString("V_YJHM")!=null&&!bundle.getString("V_YJHM").equals(""))
        {
        	edit_yjhm.setText(bundle.getString("V_YJHM"));
        	this.yjhm= edit_yjhm.getText().toString();
        	this.Mod = 1;
    		this.showDialog(Constant.mResources.getString(R.string.sys_process_title),
      			  Constant.mResources.getString(R.string.sys_loginning));
        }
        
        if (bundle.getString("V_TDDH")!=null&&!bundle.getString("V_TDDH").equals(""))
        {
        	tddh = bundle.getString("V_TDDH");
        }
        else if (!Constant.mPubProperty.getTdxt("V_TDDH").equals("")) 
        {
        	tddh =  Constant.mPubProperty.getTdxt("V_TDDH") ;    // 投递单号;
        }
        else
        	tddh = "1";    //投递单号初始化  
	}
	
	/**
	 * Flips between single and batch entry. The header text names the mode the next tap switches
	 * to. Only the visibility of the list and the scroll view changes, so rows already in listdata
	 * stay.
	 */
	public void SingMode (View v)
	{
		//批处理:批量or逐件 
		if (this.isSing == true)
		{
			this.isSing = false;
			mTopSing.setText("逐件");
			mListview.setVisibility(View.VISIBLE);
			mScroll.setVisibility(View.GONE);
		}
		else
		{
			this.isSing = true;
			mTopSing.setText("批量");
			mListview.setVisibility(View.GONE);
			mScroll.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the camera only after a delivered feedback (IsFkcg). The photo is named after
	 * yxxt_tddh and written to captureUri, and request code 40 sends the result straight to the
	 * save branch of onActivityResult.
	 */
	public void DoCaptrue (View v)
	{
		//本地判断
		if (!this.IsFkcg)
		{
			String Err = "信息妥投后方可使用拍照功能。";
			MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
			Msg.ShowErrDialog(Err);
			return;		 
		}
		
		photoname = this.yxxt_tddh + StaticFuncs.getDateTime("MMddHHmmss");
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		startActivityForResult(intent, 40);
	}
	
	private void initViews()
	{
		//输入控件监听，屏蔽回车转行事件
		edit_yjhm.setHint("下载清单后输入邮件后四位");
		// IME_ACTION_DONE makes the soft keyboard's action key report DONE, which the editor
		// listener below treats like Enter.
		edit_yjhm.setImeOptions(EditorInfo.IME_ACTION_DONE);  
		// The filter returns the inserted text in upper case, so typing "ab12" stores "AB12".
		edit_yjhm.setFilters(new InputFilter[] { new InputFilter() {  //大小写转换
	            @Override
	            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	                return source.subSequence(start, end).toString().toUpperCase();
	            }
	        } });
		// Enter starts a search unless a request is already running (editable false). A 4- or
		// 6-character entry is taken as a number tail and searched with Mod 3; any other length is
		// looked up as a full number with Mod 1. For example, "1234" searches tails and a
		// 13-character number is looked up directly. Returning false leaves the key to the default
		// handling.
		edit_yjhm.setOnEditorActionListener(new TextView.OnEditorActionListener() {   //回车事件
            @Override 
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
                //当actionId == XX_DONE 或者 event.getKeyCode == ENTER 时触发 
                //注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { 
                	Log.d("KKKK", "调用软键盘回车事件");
                	if (editable == true)
        	        {        		
 	        			if (edit_yjhm.getText().toString().equals(""))
 	        				return false;
        	    			yjhm = edit_yjhm.getText().toString();
        	    			if (yjhm.length() == 4 || yjhm.length() == 6)
        	    			{
	        	    			Mod = 3;
	        	        		showDialog(Constant.mResources.getString(R.string.sys_process_title),
	        	        			  Constant.mResources.getString(R.string.sys_loginning));
        	    			}
        	    			else
        	    			{
	        	    			Mod = 1;
	        	        		showDialog(Constant.mResources.getString(R.string.sys_process_title),
	        	        			  Constant.mResources.getString(R.string.sys_loginning));
        	    			}
        	        	 }	
        	        }
                return false; 
              }
         });
		//九个按钮
		GridView gridview = (GridView) findViewById(R.id.yjfk_grid);
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        for(int i=0;i<9;i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            switch (i)
            {
              case (0):
	            	  map.put("ItemImage", android.R.drawable.ic_menu_edit);
	            	  map.put("ItemText", "收发室签收");
	            	  break;
              case (1):
	            	  map.put("ItemImage", android.R.drawable.ic_menu_edit);
	            	  map.put("ItemText", "本人签收");
	            	  break;
              case (2):
	            	  map.put("ItemImage", android.R.drawable.ic_menu_edit);
	            	  map.put("ItemText", "他人代签");
		              break;
              case (3):
		          	  map.put("ItemImage", android.R.drawable.ic_menu_edit);
		          	  map.put("ItemText", "物业签收");
		          	  break;
              case (4):
		          	  map.put("ItemImage", android.R.drawable.ic_menu_edit);
		          	  map.put("ItemText", "村邮站收");
		          	  break;
              case (5):
		          	  map.put("ItemImage", android.R.drawable.ic_menu_edit);
		          	  map.put("ItemText", "转自提");
		          	  break;
              case (6):
		          	  map.put("ItemImage", android.R.drawable.ic_menu_edit);
		          	  map.put("ItemText", "预约再投");
		              break;	
              case (7):
		          	  map.put("ItemImage", android.R.drawable.ic_menu_edit);
		          	  map.put("ItemText", "其他");
		              break;
              case (8):
		          	  map.put("ItemImage", android.R.drawable.ic_menu_search);
		          	  map.put("ItemText", "扫描");
		              break;
              default:
            	  break;
            }
            lstImageItem.add(map);
        }
        
        // Maps the ItemImage and ItemText keys of each row to the icon and label views of
        // layout_yjfkitem.
        SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,// 数据源 
                R.layout.layout_yjfkitem,//每个项显示的视图
                //动态数组的映射图像上的视图               
                new String[] {"ItemImage", "ItemText"}, 
                new int[] {R.id.yjfk_ItemImage,R.id.yjfk_ItemText});
        
        gridview.setAdapter(saImageItems);//添加并且显示 
        gridview.setOnItemClickListener(new ItemClickListener());//添加点击监听
	}
	
	
	/**
	 * Handles a tap on a grid cell. After the shared date check, cells 0 to 4 record a signed
	 * delivery, 5 moves the item to a pickup point, 6 records a re-delivery, 7 opens the 其他 screen
	 * and 8 starts scanning. Cells 0 to 7 first check that a lookup succeeded, that a number is
	 * present and that yjzt shows no earlier feedback. The recording paths end in IsYpdj or
	 * IsZqyj.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener
    {
		@SuppressWarnings(value = "unchecked")
		public void onItemClick(AdapterView<?> parent, View view,int position, long id)
        {   
	            // The activity title becomes the tapped cell's label.
	            HashMap<String, Object> item=(HashMap<String, Object>) parent.getItemAtPosition(position);  
		        setTitle((String)item.get("ItemText"));
		//本地判断校验投递日期大于系统当前日期，不能进行反馈
			if(tdrq.length() > 0 && Integer.parseInt(tdrq.replace(".", "")) > Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd"))){
				MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
				Msg.ShowErrDialog("投递日期大于当前日期，不能进行反馈。");
				speak("投递日期大于当前日期，不能进行反馈。");
				return;
			}
	        switch (position)
	        {
		        case (0):
		          // The guards run in order, and the first one that fails shows its message and
		          // returns.
		          if (infoable == true)
		          {
		        	  	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("无该邮件信息，不能进行反馈。");
						speak("无该邮件信息，不能进行反馈。");
		        	  	return;	
		          }
		          if (edit_yjhm.getText().toString().equals(""))
		          {
		        	    MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						speak("邮件号码不能为空。");
		        	  	return;	
		          }
		          // Any yjzt other than "" or "0" means the server already holds a feedback for
		          // this item.
		          if (!yjzt.equals("") && !yjzt.equals("0"))
		          {
		        	    MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("该邮件已经反馈。");
						speak("该邮件已经反馈。");
		        	  	return;
		          }	
		          
		          //交管邮件反馈不允许他人代收
		          if (isgajgyj)
		          {
		        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
		        	  Msg.ShowErrDialog("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
		        	  speak("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
		        	  return;
		          }
                  
                  //代收邮件不允许手动输入反馈-增加对代收标志的判断
		          if (yjzldm.equals("318") && dshk.length()>0 && Double.valueOf(dshk)>0){
		        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
					  Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
					  return;
		          }
		          
                  //判断自取标识
                  if (zqbz.equals("1"))
                  {
                	  // If a pickup choice is already on record, IsZqyj asks the 转自提 question
                	  // instead of showing this cell's dialog.
                	  IsZqyj();
                	  return;
                  }
		          
		          // Reuses layout_trdq_dialog with its three signer rows hidden, because this cell
		          // records no signer; only the amount section may be shown.
		          LayoutInflater trdqfactory = LayoutInflater.from(PtyjfkActivity.this);
	              final View DialogView = trdqfactory.inflate(R.layout.layout_trdq_dialog, null);
	              final LyAutoTextView edit_qsrxm = (LyAutoTextView)DialogView.findViewById(R.id.trdq_dlrxm);
	              TableRow text1 = (TableRow)DialogView.findViewById(R.id.trdq_tab1);
	              TableRow text2 = (TableRow)DialogView.findViewById(R.id.trdq_tab2);
	              TableRow text3 = (TableRow)DialogView.findViewById(R.id.trdq_tab3);
	              text2.setVisibility(DialogView.GONE);
	              text3.setVisibility(DialogView.GONE);
	              text1.setVisibility(DialogView.GONE);
	              LinearLayout dshklayout = (LinearLayout)DialogView.findViewById(R.id.layout_dshk);
	              dshk_show = false;
	              //判断该邮件是否代收
	              yjzl = YjzlxxbDb.SelectZlsxByZldm(yjzldm);
	              if (yjzl != null && !yjzl.isEmpty()){
	                	if ((yjzl.get(0).getZlsx().equals("2") || StaticFuncs.IsDshkYj(yjhm)) && (Double.valueOf(dshk)>0 || Double.valueOf(dfzf)>0)){
	                		dshklayout.setVisibility(dshklayout.VISIBLE);
                		    EditText edit_dshk = (EditText)DialogView.findViewById(R.id.dshk_dshk);
                		    EditText edit_dfzf = (EditText)DialogView.findViewById(R.id.dshk_dfzf);
                			// These are the activity fields, rebound here so that the confirm
                			// listener reads this dialog's inputs.
                			edit_sshk = (EditText)DialogView.findViewById(R.id.dshk_sshk);
		                	edit_sszf = (EditText)DialogView.findViewById(R.id.dshk_sszf);
		                	edit_dshk.setText(dshk);
		                	edit_dfzf.setText(dfzf);
		                	edit_sshk.setText(dshk);
		                    edit_sszf.setText(dfzf);
		                    dshk_show = true;
	                	}
                	}
	              
	              // Without an amount section, the delivery is recorded at once with empty actual
	              // amounts and no dialog.
	              if (dshk_show){
	                AlertDialog dlg = new AlertDialog.Builder(PtyjfkActivity.this).setTitle("收发室签收信息录入")  
                      .setView(DialogView)
                      .setPositiveButton("确认", new DialogInterface.OnClickListener() {  
                          public void onClick(DialogInterface dialog, int whichButton) {
                        	  if (dshk_show){
                        		  // Amounts are compared as text, so "12.5" typed against an
                        		  // expected "12.50" counts as different and asks for
                        		  // confirmation.
                        		  if (edit_sshk.getText().toString().equals(dshk) && edit_sszf.getText().toString().equals(dfzf))
                        		  {
	                        		  tdbz = "1"; 
		  	                          qsfs = "3";
		  	 	                	  qsgx = "";
		  	 	                	  dlrxm  = "";
		  	 	                	  zjhm ="";
		  	 	                	  sshk = edit_sshk.getText().toString();
		                          	  sszf = edit_sszf.getText().toString();
                        		      IsYpdj("收发室签收");
                        		      dialog.dismiss();
                        		  }
                        		  else
                        		  {
	                        		  //弹出确认窗口
		                      		  AlertDialog msgdlg = new AlertDialog.Builder(PtyjfkActivity.this)  
		                                  .setTitle("注意")  
		                                  .setMessage("输入金额不一致，确定要反馈信息吗？")  
		                                  .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		                                      // Confirming a mismatch stores the typed amounts as
		                                      // given, then continues like the matching case.
		                                      public void onClick(DialogInterface dialog, int whichButton) {
		                                    	  tdbz = "1"; 
					  	  	                      qsfs = "3";
					  	 	                	  qsgx = "";
					  	 	                	  dlrxm  = "";
					  	 	                	  zjhm ="";
					  	 	                	  sshk = edit_sshk.getText().toString();
				                          	      sszf = edit_sszf.getText().toString();
		                                    	  IsYpdj("收发室签收");
		                                          dialog.dismiss();  
		                                      }  
		                                  })  
		                                  .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		                                      public void onClick(DialogInterface dialog, int whichButton) {  
		                                      }  
		                                  }) .create();  
		                              msgdlg.show();
                        		  }
                		      }
	                	  
                        	  else{
                        		  tdbz = "1"; 
  	  	                          qsfs = "3";
  	 	                	      qsgx = "";
  	 	                	      dlrxm  = "";
  	 	                	      zjhm ="";
  	 	                	      sshk = "";
	                              sszf = "";
                            	  IsYpdj("收发室签收");
                        	  };
                          }  
                      })  
                      .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                          public void onClick(DialogInterface dialog, int whichButton) {  
                        	  // mShowing is looked up one class above the dialog's own class. With
                        	  // mShowing false a dialog ignores dismiss, which is how the
                        	  // validating listeners keep a dialog open. Setting it true first
                        	  // lets this dismiss close the dialog even after such a refusal.
                        	  try
                              {
                            	  Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
	                              field.setAccessible(true);
           // 将mShowing变量设为true，表示对话框可以关闭.
	                              field.set(dialog, true);
                                  dialog.dismiss();
                              }
                              catch (Exception e)
                              {
                                  e.printStackTrace();
                              }
                        	  
                          }  
                      }) .create();  
	              // This local dlg shadows the dlg field that the search and customer lists use.
	              dlg.show();
	              }
	              else{
            		  tdbz = "1"; 
	                  qsfs = "3";
  	 	              qsgx = "";
  	 	              dlrxm  = "";
  	 	              zjhm ="";
  	 	              sshk = "";
                      sszf = "";
            		  IsYpdj("收发室签收");
            		  
            	  };
		          
		          break;
		        // 本人签收 checks the number before infoable. Unlike cells 0, 2, 3 and 4 it has no
		        // isgajgyj guard, since the notice for such items requires this way of signing.
		        case (1):
		        	if (edit_yjhm.getText().toString().equals(""))
			        {
		        	    MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						speak("邮件号码不能为空。");
		        	    return;	
			        }
			        
		        	if (infoable == true)
			        {
		        	    MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("无该邮件信息，不能进行反馈。");
						speak("无该邮件信息，不能进行反馈。");
		        	    return;	
			        }
			        if (!yjzt.equals("") && !yjzt.equals("0"))
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	        			Msg.ShowErrDialog("该邮件已经反馈。");
	        			speak("该邮件已经反馈。");
			       	  	return;	
			        }
		        //确认信息代收邮件不允许反馈-增加对代收标志的判断
		          if (yjzldm.equals("318") && dshk.length()>0 && Double.valueOf(dshk)>0){
		        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
					  Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
					  speak("该邮件为代收货款邮件，不允许手工置妥投。");
					  return;
		          }
                  //判断自取标识
                  if (zqbz.equals("1"))
                  {
                	  IsZqyj();
                	  return;
                  }
                  
		          LayoutInflater factory = LayoutInflater.from(PtyjfkActivity.this);
	              final View DialogView1 = factory.inflate(R.layout.layout_trdq_dialog, null);
		          final LyAutoTextView edit_qsrxm1 = (LyAutoTextView)DialogView1.findViewById(R.id.trdq_dlrxm);
		          TableRow text11 = (TableRow)DialogView1.findViewById(R.id.trdq_tab1);
	              TableRow text21 = (TableRow)DialogView1.findViewById(R.id.trdq_tab2);
	              TableRow text31 = (TableRow)DialogView1.findViewById(R.id.trdq_tab3);
	              text21.setVisibility(DialogView1.GONE);
	              text31.setVisibility(DialogView1.GONE);
	              text11.setVisibility(DialogView1.GONE);
	              // The signer name starts as the looked-up recipient name and is sent as dlrxm.
	              // When no dialog is shown, the text read from this field is still that recipient
	              // name, so the recipient is recorded as signer.
	              edit_qsrxm1.setText(edit_khxm.getText().toString());
	              edit_qsrxm1.setHint("请输入签收人姓名");
	              LinearLayout dshklayout1 = (LinearLayout)DialogView1.findViewById(R.id.layout_dshk);
	              dshk_show = false;
	              yjzl = YjzlxxbDb.SelectZlsxByZldm(yjzldm);
	              if (yjzl != null && !yjzl.isEmpty()){
		                if ((yjzl.get(0).getZlsx().equals("2") || StaticFuncs.IsDshkYj(yjhm)) && (Double.valueOf(dshk)>0 || Double.valueOf(dfzf)>0)){
		              		dshklayout1.setVisibility(dshklayout1.VISIBLE);
		              		EditText edit_dshk = (EditText)DialogView1.findViewById(R.id.dshk_dshk);
		              		EditText edit_dfzf = (EditText)DialogView1.findViewById(R.id.dshk_dfzf);
		              		edit_sshk = (EditText)DialogView1.findViewById(R.id.dshk_sshk);
		                	edit_sszf = (EditText)DialogView1.findViewById(R.id.dshk_sszf);
		                	edit_dshk.setText(dshk);
		                	edit_dfzf.setText(dfzf);
	                    	edit_sshk.setText(dshk);
		                    edit_sszf.setText(dfzf);
		                    dshk_show = true;
		            	}
	            	}
		          if (dshk_show){
				  AlertDialog dlg1 = new AlertDialog.Builder(PtyjfkActivity.this).setTitle("本人签收信息录入").setView(DialogView1)
	                  .setPositiveButton("确认", new DialogInterface.OnClickListener() {  
	                      public void onClick(DialogInterface dialog, int whichButton) {
		                    	if (dshk_show){
	                        		if (edit_sshk.getText().toString().equals(dshk) && edit_sszf.getText().toString().equals(dfzf)){
		                        		tdbz = "1"; 
				  	                    qsfs = "1";
				  	 	                qsgx = "";
				  	 	                dlrxm  = edit_qsrxm1.getText().toString();
				  	 	                zjhm ="";
				  	 	                sshk = edit_sshk.getText().toString();
			                            sszf = edit_sszf.getText().toString();
			                            IsYpdj("本人签收");
	                        		}
	                                else{
	                                	//弹出确认窗口
			                      		  AlertDialog msgdlg = new AlertDialog.Builder(PtyjfkActivity.this)  
			                                  .setTitle("注意")  
			                                  .setMessage("输入金额不一致，确定要反馈信息吗？")  
			                                  .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			                                      public void onClick(DialogInterface dialog, int whichButton) {  
			                                    	  tdbz = "1"; 
			  	                                      qsfs = "1";
			  	 	                                  qsgx = "";
			  	 	                                  dlrxm  = edit_qsrxm1.getText().toString();
			  	 	                                  zjhm ="";
			  	 	                                  sshk = edit_sshk.getText().toString();
			                                    	  sszf = edit_sszf.getText().toString();
			                                    	  IsYpdj("本人签收");
			                                    	  dialog.dismiss();
			                                      }  
			                                  })  
			                                  .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			                                      public void onClick(DialogInterface dialog, int whichButton) {  
			                                      }  
			                                  }) .create();
			                              msgdlg.show();
	                                }
	                        	 }
	                        	 else{
	                        		  tdbz = "1"; 
			  	                      qsfs = "1";
			  	 	                  qsgx = "";
			  	 	                  dlrxm  = edit_qsrxm1.getText().toString();
			  	 	                  zjhm ="";
			  	 	                  sshk = "";
		                              sszf = "";
		                              IsYpdj("本人签收");
		                              dialog.dismiss();
	                        	 }
	                      }  
	                  })  
	                  .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	                      public void onClick(DialogInterface dialog, int whichButton) {  
	                    	  try
	                          {
	                        	  Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
	                              field.setAccessible(true);
	       // 将mShowing变量设为true，表示对话框可以关闭.
	                              field.set(dialog, true);
	                              dialog.dismiss();
	                          }
	                          catch (Exception e)
	                          {
	                              e.printStackTrace();
	                          }
	                      }  
	                  }) .create();  
			          dlg1.show();  
			          }
			         else{
           		  tdbz = "1"; 
                     qsfs = "1";
 	                 qsgx = "";
 	                 dlrxm  = edit_qsrxm1.getText().toString();
 	                 zjhm ="";
 	                 sshk = "";
                     sszf = "";
                     IsYpdj("本人签收");
           	  };
		         break; 
		        // 他人代签 always shows its dialog, because it collects a signer name, an ID number
		        // and a relation. Its confirm listener also requires a signer name for mail kind
		        // 318.
		        case (2):
			        if (edit_yjhm.getText().toString().equals(""))
			        {
			            MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						speak("邮件号码不能为空。");
						return;	
			        }
			        if (infoable == true)
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("无该邮件信息，不能进行反馈。");
			        	speak("无该邮件信息，不能进行反馈。");
			            return;	
			        }
			        if (!yjzt.equals("") && !yjzt.equals("0"))
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	        			Msg.ShowErrDialog("该邮件已经反馈。");
	        			speak("该邮件已经反馈。");
	        			return;	
			        }
			        
			        //交管邮件反馈不允许他人代收
			          if (isgajgyj)
			          {
			        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
			        	  Msg.ShowErrDialog("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
			        	  speak("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
			        	  return;
			          }
			          
			        //确认信息代收邮件不允许反馈-增加对代收标志的判断
			          if (yjzldm.equals("318") && dshk.length()>0 && Double.valueOf(dshk)>0){
			        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						  Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
						  speak("该邮件为代收货款邮件，不允许手工置妥投。");
						  return;
			          }
			          
			          //判断自取标识
                      if (zqbz.equals("1"))
                      {
                    	  IsZqyj();
                    	  return;
                      }

			          LayoutInflater factory2 = LayoutInflater.from(PtyjfkActivity.this);
		              final View DialogView2 = factory2.inflate(R.layout.layout_trdq_dialog, null);
			          final LyAutoTextView edit_qsrxm2 = (LyAutoTextView)DialogView2.findViewById(R.id.trdq_dlrxm);
			          final LyAutoTextView edit_zjhm2 = (LyAutoTextView)DialogView2.findViewById(R.id.trdq_zjhm);
			          Spinner spinner_qsgx =  (Spinner)DialogView2.findViewById(R.id.trdq_qsgx);
			          LinearLayout dshklayout2 = (LinearLayout)DialogView2.findViewById(R.id.layout_dshk);
			          
			          dshk_show = false;
			          yjzl = YjzlxxbDb.SelectZlsxByZldm(yjzldm);
			          if (yjzl != null && !yjzl.isEmpty()){
			                if ((yjzl.get(0).getZlsx().equals("2") || StaticFuncs.IsDshkYj(yjhm)) && (Double.valueOf(dshk)>0 || Double.valueOf(dfzf)>0)){
			              		dshklayout2.setVisibility(dshklayout2.VISIBLE);
			              		EditText edit_dshk = (EditText)DialogView2.findViewById(R.id.dshk_dshk);
			              		EditText edit_dfzf = (EditText)DialogView2.findViewById(R.id.dshk_dfzf);
			              		edit_sshk = (EditText)DialogView2.findViewById(R.id.dshk_sshk);
			                    edit_sszf = (EditText)DialogView2.findViewById(R.id.dshk_sszf);
			                    edit_dshk.setText(dshk);
			                    edit_dfzf.setText(dfzf);
		                    	edit_sshk.setText(dshk);
			                    edit_sszf.setText(dfzf);
			                    dshk_show = true;
			            	}
		            	}
			            // The spinner entries carry their number prefix. qsgx_on_listen copies the
			            // whole selected text into qsgx, and the default qsgx matches the first
			            // entry.
			            final String[] string_qsgx = {"1."+"家人关系","2."+"同事关系","3."+"邻居关系","4."+"其他关系"};
			            ArrayAdapter<String> adapter_qsgx = new ArrayAdapter<String>(PtyjfkActivity.this, android.R.layout.simple_spinner_item,string_qsgx);
				        adapter_qsgx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        spinner_qsgx.setAdapter(adapter_qsgx);  
				        spinner_qsgx.setOnItemSelectedListener(qsgx_on_listen); 
				  AlertDialog dlg2 = new AlertDialog.Builder(PtyjfkActivity.this).setTitle("他人代签信息录入").setView(DialogView2)
	                  .setPositiveButton("确认", new DialogInterface.OnClickListener() {  
	                      public void onClick(DialogInterface dialog, int whichButton) {
		                	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
		                	  try
		                      {
		                    	  // With an amount section, matching amounts are recorded at once.
		                    	  // A mismatch first checks the number and, for mail kind 318, the
		                    	  // signer name, then asks to confirm the amounts.
		                    	  if (dshk_show){
		                    		if (edit_sshk.getText().toString().equals(dshk) && edit_sszf.getText().toString().equals(dfzf)){
		                    		    tdbz = "1"; 
				  	                    qsfs = "2";
				  	 	                dlrxm  = edit_qsrxm2.getText().toString();
				  	 	                zjhm = edit_zjhm2.getText().toString();
				  	 	                sshk = edit_sshk.getText().toString();
			                            sszf = edit_sszf.getText().toString();
		                                IsYpdj("他人代签");
	                    		    }
		                    		else{
	                    				// 获取Dialog中的变量，这里用反射 
				                        Field field = dialog.getClass() 
				                                .getSuperclass().getDeclaredField( 
				                                        "mShowing"); 
				                        // dlrxm and zjhm are taken from the dialog before
				                        // validation, so the later confirmation box records them
				                        // too.
				                        dlrxm  = edit_qsrxm2.getText().toString();
				  	 	                zjhm = edit_zjhm2.getText().toString();
		                    			if (edit_yjhm.getText().toString().equals("")){
		                    				Msg.ShowErrDialog("邮件号码不能为空。");
				                            // Setting mShowing to false keeps this dialog open
				                            // after the click, so the user can correct the entry.
				                            field.setAccessible(true); 
				                            // 将mShowing变量设为false，表示对话框已关闭 
				                            field.set(dialog, false); 
				                            return;	
		                    			}
			                            if (yjzldm.equals("318")){
		                    				if (dlrxm.equals(""))
		                    				{
					                            Msg.ShowErrDialog("代领人姓名不能为空。");
					                            field.setAccessible(true); 
					                            // 将mShowing变量设为false，表示对话框已关闭 
					                            field.set(dialog, false); 
					                            return;	
		                    				}
		                    			}
		                    			// Restores normal closing, so this dialog closes after the
		                    			// click while the confirmation box opens on top of it.
		                    			field.setAccessible(true); 
			                            // 将mShowing变量设为true，表示对话框可以关闭 
			                            field.set(dialog, true); 
		                    			
		                    			 //弹出确认窗口
			                      		  AlertDialog msgdlg = new AlertDialog.Builder(PtyjfkActivity.this)  
			                                  .setTitle("注意")  
			                                  .setMessage("输入金额不一致，确定要反馈信息吗？")  
			                                  .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			                                      // Only tdbz, qsfs and the amounts are set here; the
			                                      // signer fields were copied before this box was
			                                      // shown.
			                                      public void onClick(DialogInterface dialog, int whichButton) {  
			                                    	  tdbz = "1"; 
					  	                              qsfs = "2";
		                    						  sshk = edit_sshk.getText().toString();
					                                  sszf = edit_sszf.getText().toString();
					                                  IsYpdj("他人代签");
					                                  dialog.dismiss();
			                                      }  
			                                  })  
			                                  .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			                                      public void onClick(DialogInterface dialog, int whichButton) {  
			                                      }  
			                                  }) .create();
			                              msgdlg.show();
		                    		}
		                    	  }
		                    	  else{
		                    		  // 获取Dialog中的变量，这里用反射 
				                        Field field = dialog.getClass() 
				                                .getSuperclass().getDeclaredField( 
				                                        "mShowing"); 
				                        // The same validation applies when no amounts are shown.
				                        // On success the feedback starts before this dialog is
				                        // closed.
				                        dlrxm  = edit_qsrxm2.getText().toString();
				  	 	                zjhm = edit_zjhm2.getText().toString();
		                    			if (edit_yjhm.getText().toString().equals("")){
		                    				Msg.ShowErrDialog("邮件号码不能为空。");
				                            field.setAccessible(true); 
				                            // 将mShowing变量设为false，表示对话框已关闭 
				                            field.set(dialog, false); 
				                            return;	
		                    			}
			                            if (yjzldm.equals("318")){
		                    				if (dlrxm.equals(""))
		                    				{
					                            Msg.ShowErrDialog("代领人姓名不能为空。");
					                            field.setAccessible(true); 
					                            // 将mShowing变量设为false，表示对话框已关闭 
					                            field.set(dialog, false); 
					                            return;	
		                    				}
		                    			}
		                    			 tdbz = "1"; 
		  	                             qsfs = "2";
	                                     sshk = "";
                                         sszf = "";
                                         IsYpdj("他人代签");
				                         field.setAccessible(true); 
				                         // 将mShowing变量设为true，表示对话框可以关闭 
				                         field.set(dialog, true); 
		                    			 dialog.dismiss();
	                    		  }
		                      }
		                      catch (Exception e)
		                      {
		                          e.printStackTrace();
		                      }
	                      }
	                  })  
	                  .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	                      public void onClick(DialogInterface dialog, int whichButton) {  
	                    	  try 
		                      { 
	                    		  // 获取Dialog中的变量，这里用反射 
		                          Field field = dialog.getClass() 
		                                  .getSuperclass().getDeclaredField( 
		                                          "mShowing"); 
		                          field.setAccessible(true); 
		                          // 将mShowing变量设为true，表示对话框可以关闭 
		                          field.set(dialog, true); 
		                          dialog.dismiss(); 
		                      } 
		                      catch (Exception e) 
		                      { 
		                          e.printStackTrace(); 
		                      } 
	                      }  
	                  }) .create();
			          dlg2.show();
			          break;	          
		        // 物业签收 attaches 确认 as the negative button and 取消 as the positive one, so the two
		        // sit in swapped places compared with the other dialogs. The recorded values do
		        // not depend on that placement.
		        case (3):
		        	if (edit_yjhm.getText().toString().equals(""))
			        {
		        	    MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						speak("邮件号码不能为空。");
		        	  	return;	
			        }
			        if (infoable == true)
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("无该邮件信息，不能进行反馈。");
			        	speak("无该邮件信息，不能进行反馈。");
			            return;	
			        }
			        if (!yjzt.equals("") && !yjzt.equals("0"))
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	        			Msg.ShowErrDialog("该邮件已经反馈。");
	        			speak("该邮件已经反馈。");
			       	  	return;	
			        }
		    //确认信息代收邮件不允许反馈
			          if (yjzldm.equals("318") && dshk.length()>0 && Double.valueOf(dshk)>0){
			        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						  Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
						  speak("该邮件为代收货款邮件，不允许手工置妥投。");
						  return;
			          }
			        //交管邮件反馈不允许他人代收
			          if (isgajgyj)
			          {
			        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
			        	  Msg.ShowErrDialog("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
			        	  speak("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
			        	  return;
			          }
			          
			          //判断自取标识
                      if (zqbz.equals("1"))
                      {
                    	  IsZqyj();
                    	  return;
                      }
			          LayoutInflater wyfactory = LayoutInflater.from(PtyjfkActivity.this);
		              final View DialogView3 = wyfactory.inflate(R.layout.layout_trdq_dialog, null);
		              TableRow text12 = (TableRow)DialogView3.findViewById(R.id.trdq_tab1);
		              TableRow text22 = (TableRow)DialogView3.findViewById(R.id.trdq_tab2);
		              TableRow text32 = (TableRow)DialogView3.findViewById(R.id.trdq_tab3);
		              text12.setVisibility(DialogView3.GONE);
		              text22.setVisibility(DialogView3.GONE);
		              text32.setVisibility(DialogView3.GONE);
		              LinearLayout dshklayout3 = (LinearLayout)DialogView3.findViewById(R.id.layout_dshk);
		              dshk_show = false;
		              yjzl = YjzlxxbDb.SelectZlsxByZldm(yjzldm);
		              if (yjzl != null && !yjzl.isEmpty()){
			                if ((yjzl.get(0).getZlsx().equals("2") || StaticFuncs.IsDshkYj(yjhm)) && (Double.valueOf(dshk)>0 || Double.valueOf(dfzf)>0)){
			              		dshklayout3.setVisibility(dshklayout3.VISIBLE);
			              		EditText edit_dshk = (EditText)DialogView3.findViewById(R.id.dshk_dshk);
			              		EditText edit_dfzf = (EditText)DialogView3.findViewById(R.id.dshk_dfzf);
			              		edit_sshk = (EditText)DialogView3.findViewById(R.id.dshk_sshk);
			                	edit_sszf = (EditText)DialogView3.findViewById(R.id.dshk_sszf);
			                	edit_dshk.setText(dshk);
			                	edit_dfzf.setText(dfzf);
		                    	edit_sshk.setText(dshk);
			                    edit_sszf.setText(dfzf);
			                    dshk_show = true;
			            	}
		            	}
			            if (dshk_show){
			            AlertDialog dlg3 = new AlertDialog.Builder(PtyjfkActivity.this).setTitle("物业签收信息确认").setView(DialogView3)
		                .setNegativeButton("确认", new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int whichButton) {
		        		    	  if (dshk_show){
		                        		if (edit_sshk.getText().toString().equals(dshk) && edit_sszf.getText().toString().equals(dfzf))
		                        		{
		                        		    tdbz = "1"; 
		 	                    	        qsfs = "0";
		 	                    	        qsgx = "";
		  				                    dlrxm  = "";
			  	 	                        zjhm ="";
			  	 	                        sshk = edit_sshk.getText().toString();
				                            sszf = edit_sszf.getText().toString();
				                            IsYpdj("物业签收");
		                        		}
		                        		else{
		                        			//弹出确认窗口
			                      		  AlertDialog msgdlg = new AlertDialog.Builder(PtyjfkActivity.this)  
			                                  .setTitle("注意")  
			                                  .setMessage("输入金额不一致，确定要反馈信息吗？")  
			                                  .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			                                      public void onClick(DialogInterface dialog, int whichButton) {  
			                                    	  tdbz = "1"; 
					 	                              qsfs = "0";
					 	                              qsgx = "";
						  				              dlrxm  = "";
							  	 	                  zjhm ="";
						  	 	                      sshk = edit_sshk.getText().toString();
							                          sszf = edit_sszf.getText().toString();
							                          IsYpdj("物业签收");
							                          dialog.dismiss();
			                                      }  
			                                  })  
			                                  .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			                                      public void onClick(DialogInterface dialog, int whichButton) {  
			                                    	  
			                                      }  
			                                  }) .create();
			                              msgdlg.show();
		                        		}			       
				            }
			            	else{
			                    tdbz = "1"; 
			 	                qsfs = "0";
			 	                qsgx = "";
				  				dlrxm  = "";
					  	 	    zjhm ="";
					  	 	    sshk = "";
						        sszf = "";
						        IsYpdj("物业签收");
						        dialog.dismiss();
			        	    }  
		                }  
		               })  
		              .setPositiveButton("取消", new DialogInterface.OnClickListener() {  
		              public void onClick(DialogInterface dialog, int whichButton) {  
		          	    try
		                {
		           	        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
		                    field.setAccessible(true);
		                    // 将mShowing变量设为true，表示对话框可以关闭.
		                    field.set(dialog, true);
		                    dialog.dismiss();
		                }
		                catch (Exception e)
		                {
		                    e.printStackTrace();
		                }	    
		              }  
		              }) .create();  
		              dlg3.show();
			           }
		             else{
		            	 tdbz = "1"; 
	 	                 qsfs = "0";
	 	                 qsgx = "";
		  				 dlrxm  = "";
			  	 	     zjhm ="";
			  	 	     sshk = "";
				         sszf = "";
				         IsYpdj("物业签收");
		              };

		        	break;
		        // 村邮站收 follows the same steps as cell 3, with qsfs "5" and the usual button
		        // placement.
		        case (4):
					//本地判断
		        	if (edit_yjhm.getText().toString().equals(""))
			        {
		        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						speak("邮件号码不能为空。");
		        	  return;	
			        }
			        if (infoable == true)
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("无该邮件信息，不能进行反馈。");
			        	speak("无该邮件信息，不能进行反馈。");
			            return;	
			        }
			        if (!yjzt.equals("") && !yjzt.equals("0"))
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	        			Msg.ShowErrDialog("该邮件已经反馈。");
	        			speak("该邮件已经反馈。");
			       	  	return;	
			        }
			      //确认信息代收邮件不允许反馈
			          if (yjzldm.equals("318") && dshk.length()>0 && Double.valueOf(dshk)>0){
			        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						  Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
						  speak("该邮件为代收货款邮件，不允许手工置妥投。");
						  return;
			          }
			        //交管邮件反馈不允许他人代收
			          if (isgajgyj)
			          {
			        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
			        	  Msg.ShowErrDialog("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
			        	  speak("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
			        	  return;
			          }
			          
			          //判断自取标识
                      if (zqbz.equals("1"))
                      {
                    	  IsZqyj();
                    	  return;
                      }
		            LayoutInflater cryfactory = LayoutInflater.from(PtyjfkActivity.this);
	                final View DialogView4 = cryfactory.inflate(R.layout.layout_trdq_dialog, null);
	                TableRow text14 = (TableRow)DialogView4.findViewById(R.id.trdq_tab1);
	                TableRow text24 = (TableRow)DialogView4.findViewById(R.id.trdq_tab2);
	                TableRow text34 = (TableRow)DialogView4.findViewById(R.id.trdq_tab3);
	                text14.setVisibility(DialogView4.GONE);
	                text24.setVisibility(DialogView4.GONE);
	                text34.setVisibility(DialogView4.GONE);
	                LinearLayout dshklayout4 = (LinearLayout)DialogView4.findViewById(R.id.layout_dshk);
	                dshk_show = false;
	                yjzl = YjzlxxbDb.SelectZlsxByZldm(yjzldm);
	                if (yjzl != null && !yjzl.isEmpty()){
		                if ((yjzl.get(0).getZlsx().equals("2") || StaticFuncs.IsDshkYj(yjhm)) && (Double.valueOf(dshk)>0 || Double.valueOf(dfzf)>0)){
		              		dshklayout4.setVisibility(dshklayout4.VISIBLE);
		              		EditText edit_dshk = (EditText)DialogView4.findViewById(R.id.dshk_dshk);
		              		EditText edit_dfzf = (EditText)DialogView4.findViewById(R.id.dshk_dfzf);
		              		edit_sshk = (EditText)DialogView4.findViewById(R.id.dshk_sshk);
		                	edit_sszf = (EditText)DialogView4.findViewById(R.id.dshk_sszf);
		                	edit_dshk.setText(dshk);
		                	edit_dfzf.setText(dfzf);
	                    	edit_sshk.setText(dshk);
		                    edit_sszf.setText(dfzf);
		                    dshk_show = true;
		            	}
	            	}
		          if (dshk_show){
		          AlertDialog dlg4 = new AlertDialog.Builder(PtyjfkActivity.this).setTitle("村邮站签收信息确认").setView(DialogView4)
	              .setPositiveButton("确认", new DialogInterface.OnClickListener() {  
	                 public void onClick(DialogInterface dialog, int whichButton) {
	                	 if (dshk_show){
                     		if (edit_sshk.getText().toString().equals(dshk) && edit_sszf.getText().toString().equals(dfzf))
                     		{
		                         tdbz = "1"; 
		                         qsfs = "5";
		                         qsgx = "";
		                         dlrxm  = "";
		                         zjhm ="";
		                         sshk = edit_sshk.getText().toString();
	                             sszf = edit_sszf.getText().toString();
	                             IsYpdj("村邮站签收");
                     		}
                     		else{
                     			//弹出确认窗口
	                      		  AlertDialog msgdlg = new AlertDialog.Builder(PtyjfkActivity.this)  
	                                  .setTitle("注意")  
	                                  .setMessage("输入金额不一致，确定要反馈信息吗？")  
	                                  .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	                                      public void onClick(DialogInterface dialog, int whichButton) {  
	                                    	  tdbz = "1"; 
			                                  qsfs = "5";
			                                  qsgx = "";
			                                  dlrxm  = "";
			                                  zjhm ="";
			                                  sshk = edit_sshk.getText().toString();
		                                      sszf = edit_sszf.getText().toString();
		                                      IsYpdj("村邮站签收");
		                                      dialog.dismiss();
	                                      }  
	                                  })  
	                                  .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	                                      public void onClick(DialogInterface dialog, int whichButton) {  
	                                    	  
	                                      }  
	                                  }) .create();
	                              msgdlg.show();
                     		}			       
			            }
		            	else{
		            		  tdbz = "1"; 
		                      qsfs = "5";
		                      qsgx = "";
		                      dlrxm  = "";
		                      zjhm ="";
							  sshk = "";
							  sszf = "";
							  IsYpdj("村邮站签收");
							  dialog.dismiss();
		        	}  
	                }  
	               })  
	              .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	              public void onClick(DialogInterface dialog, int whichButton) {  
	          	   try
	                   {
	           		  Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
	                     field.setAccessible(true);
	                     // 将mShowing变量设为true，表示对话框可以关闭.
	                     field.set(dialog, true);
	                     dialog.dismiss();
	                   }
	                   catch (Exception e)
	                   {
	                       e.printStackTrace();
	                   }	    
	                }  
	              }) .create();  
	              dlg4.show();  
		     }
		     else{
       		  tdbz = "1"; 
                 qsfs = "5";
                 qsgx = "";
                 dlrxm  = "";
                 zjhm ="";
                 sshk = "";
                 sszf = "";
      		   IsYpdj("村邮站签收");
       	  }
	                
		        	break;
		        // 转自提 refuses any item with a positive dshk, whatever its mail kind. Its dialog
		        // has no amount section and records empty amounts.
		        case (5):
					//本地判断
		        	if (edit_yjhm.getText().toString().equals(""))
			        {
		        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						speak("邮件号码不能为空。");
		        	  return;	
			        }
			        if (infoable == true)
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("无该邮件信息，不能进行反馈。");
			        	speak("无该邮件信息，不能进行反馈。");
			            return;	
			        }
			        if (!yjzt.equals("") && !yjzt.equals("0"))
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	        			Msg.ShowErrDialog("该邮件已经反馈。");
	        			speak("该邮件已经反馈。");
			       	  	return;	
			        }
			     
			      //代收货款邮件不允许转自提
			          if (dshk!=null && dshk.length()>0 && Double.valueOf(dshk)>0){
			        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						  Msg.ShowErrDialog("邮件号码"+edit_yjhm.getText().toString()+"为代收货款邮件,不允许转自提");
						  speak("邮件号码"+edit_yjhm.getText().toString()+"为代收货款邮件,不允许转自提");
						  return;
			          }
                
                      //判断自取标识
                      if (zqbz.equals("1"))
                      {
                    	  IsZqyj();
                    	  return;
                      }
						
			          LayoutInflater ztwdfactory = LayoutInflater.from(PtyjfkActivity.this);
		              final View DialogView5 = ztwdfactory.inflate(R.layout.layout_ztwd_dialog, null);
		              // spinner_ztwd and edit_kjcx are activity fields because the Mod 30 search
		              // reads the keyword and refills this spinner from doTimeMethod and
		              // doReturnMethod.
		              spinner_ztwd = (Spinner)DialogView5.findViewById(R.id.ztwd_wdxz);
		              edit_kjcx = (EditText)DialogView5.findViewById(R.id.ztwd_kjcx);
		              edit_kjcx.setHint("输入完按回车查询");
		              edit_kjcx.setImeOptions(EditorInfo.IME_ACTION_DONE);  
		              edit_kjcx.setOnEditorActionListener(  
		                    new TextView.OnEditorActionListener(){  
			                  @Override  
			                  public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {  
		                      //当actionId == XX_DONE 或者 event.getKeyCode == ENTER 时触发  
		                      //注意，这是一定要判断event != null。因为在某些输入法上会返回null。  
		                      if (actionId == EditorInfo.IME_ACTION_DONE  
				                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {  
				                    // Enter in the keyword box searches pickup points with Mod 30.
				                    // The dialog stays open, and its spinner is refilled with the
				                    // matches.
				                    Mod = 30; 
					        		showDialog(Constant.mResources.getString(R.string.sys_process_title),
		             			  	  Constant.mResources.getString(R.string.sys_loginning));
				                    return false;  
				              }  
			                  else{ 
			                    return false;  
		                      }  
		                      }  
		        	    });
			            // The initial points come from ZtwdxxDb for the V_TDJH property. An empty
			            // result ends the cell with an error and no dialog.
			            ztdxx = ZtwdxxDb.SelectByJgbhAndPx(Constant.mPubProperty.getTdxt("V_TDJH"));
		                if (ztdxx == null || ztdxx.size() <= 0)
		                {
		                	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
							Msg.ShowErrDialog("获取自提网点失败。");
		                	return;
		                }
		                // Three parallel arrays indexed by spinner position: the name shown, the
		                // V_YZWDJGBH code kept in ztwdbh, and the V_JGBH code kept in zqwdbh.
		                int count = ztdxx.size();
		                string_wdmc = new String[count];
		                string_wdbh = new String[count];
		                string_zqbh = new String[count];
		                
			            for (int i = 0; i < count; i++)
			            {
		                  string_wdmc[i]= ztdxx.get(i).getString("V_JGMC");
		                  string_wdbh[i]= ztdxx.get(i).getString("V_YZWDJGBH");
		                  string_zqbh[i]= ztdxx.get(i).getString("V_JGBH");
		                }
			            // The adapter is built over string_wdmc as it is now. The Mod 30 search
			            // later installs a new adapter instead of changing this one.
			            final ArrayAdapter<String> adapter_ztwd = new ArrayAdapter<String>(PtyjfkActivity.this, android.R.layout.simple_spinner_item,string_wdmc);
				        adapter_ztwd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        spinner_ztwd.setAdapter(adapter_ztwd);  
				        spinner_ztwd.setOnItemSelectedListener(ztwd_on_listen); 
				        ztwd_dlg = new AlertDialog.Builder(PtyjfkActivity.this).setTitle("自提网点选择").setView(DialogView5)
		                     .setPositiveButton("确认", new DialogInterface.OnClickListener() {  
		                       public void onClick(DialogInterface dialog, int whichButton) {
		                    	   // Both codes are needed. ztwd_on_listen sets them when the
		                    	   // spinner reports a selection, and doReturnMethod clears them
		                    	   // after every Mod 2 reply.
		                    	   if (zqwdbh == null || zqwdbh.length() == 0 || ztwdbh == null || ztwdbh.length() == 0)
		                    	   {
		                    			MessageDialog msg = new MessageDialog(PtyjfkActivity.this);
							 		    msg.ShowErrDialog("自提网点信息获取错误，请重新更新自提网点信息");
							 		    return;
		                    	   }
		                    	   
				                   tdbz = "1"; 
				                   qsfs = "7";
				                   qsgx = "";
				 	               dlrxm = "";
				 	               zjhm = "";
				 	               sshk = "";
				 	               sszf = "";
				 	               IsYpdj("转自提");
				 	               dialog.dismiss();
		                       }  
		                       })  
		                       .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		                       public void onClick(DialogInterface dialog, int whichButton) {  
		                    	   dialog.dismiss();
		                       }  
		                       }).create();  
		                       ztwd_dlg.show();

		        	break;
		        // Re-delivery dialog. The mode spinner sets tdbz and fills the date and round, the
		        // reason spinner sets wttyy, and the confirm button validates them before calling
		        // IsYpdj.
		        case (6):
		        	if (infoable == true)
			        {
		        	    MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("无该邮件信息，不能进行反馈。");
						speak("无该邮件信息，不能进行反馈。");
		        	    return;	
			        }
			        if (edit_yjhm.getText().toString().equals(""))
			        {
		        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						speak("邮件号码不能为空。");
		        	  return;	
			        }
			        if (!yjzt.equals("") && !yjzt.equals("0"))
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	        			Msg.ShowErrDialog("该邮件已经反馈。");
	        			speak("该邮件已经反馈。");
			       	  	return;	
			        } 
			        
					LayoutInflater qtxbztfactory = LayoutInflater.from(PtyjfkActivity.this);
					final View DialogView6 = qtxbztfactory.inflate(R.layout.layout_qtxbzt_dialog, null);
					Spinner spinner_ztxz =  (Spinner)DialogView6.findViewById(R.id.qtxbzt_ztxz);
					final Spinner spinner_wttyy =  (Spinner)DialogView6.findViewById(R.id.qtxbzt_wttyy);
					final ImgDateEdit edit_yyrq = (ImgDateEdit)DialogView6.findViewById(R.id.qtxbzt_yyrq);
					final EditText edit_yybc = (EditText)DialogView6.findViewById(R.id.qtxbzt_yybc);
			        final String[] string_ztxz = {"1."+"次日再投","2."+"预约再投","3."+"下班再投"};
			        ArrayAdapter<String> adapter_ztxz = new ArrayAdapter<String>(PtyjfkActivity.this, android.R.layout.simple_spinner_item,string_ztxz);
			        adapter_ztxz.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			        spinner_ztxz.setAdapter(adapter_ztxz);  
					    
					
					 // A local class because it needs this dialog's date and round edits. Position
					 // 0 fills tomorrow with round 1 (tdbz "6"), position 1 unlocks both edits for
					 // the user (tdbz "7"), and position 2 fills today with the next round (tdbz
					 // "5"). Positions 0 and 2 lock the edits.
					 class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener{ 
							  
				        public void onItemSelected(AdapterView<?> parent, View view, int position,  
				                long id) { 
				        	parent.setVisibility(view.VISIBLE);
				        	SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
				        	Date date = new Date();
				        	if (position == 2)
				        	{
				        		edit_yyrq.setText(dateformat.format(date));
				        		PubProperty.getPubProperty(PtyjfkActivity.this);
				        		// The next round is tdbc plus one, so a tdbc of "2" proposes round
				        		// 3. tdbc must hold an integer, or parseInt throws inside the
				        		// listener.
				        		edit_yybc.setText(String.valueOf(Integer.parseInt(tdbc)+1));
                                edit_yyrq.getEditView().setFocusable(false);// 设置为不可编辑
                                edit_yyrq.setClickAble(false);
                                edit_yybc.setEnabled(false);
				        		tdbz = "5"; //下班再投标志
				        	}
				        	if (position == 0)
				        	{
				        		 Calendar calendar = new GregorianCalendar(); 
			       	             calendar.setTime(date); 
			       	             calendar.add(calendar.DATE,1);
			       	             date=calendar.getTime(); 
			       	             edit_yyrq.setText(dateformat.format(date));
				        		edit_yybc.setText("1");
				        		edit_yyrq.getEditView().setFocusable(false);// 设置为不可编辑
				        		edit_yyrq.setClickAble(false);
				        		edit_yybc.setEnabled(false);
				        		tdbz = "6"; // 次日再投
				        	}
				        	if (position == 1)
							{
				        		edit_yyrq.getEditView().setFocusable(true);// 设置为可编辑
				        		edit_yyrq.setClickAble(true);
				        		edit_yybc.setEnabled(true);
				        		// The date picker opens only for 预约再投, since ytrq_on_listen also
				        		// checks that tdbz is "7".
				        		edit_yyrq.setOnShowDateListener(ytrq_on_listen);
				        		tdbz = "7"; // 预约再投
							}
				        } 
				         
				        public void onNothingSelected(AdapterView<?> parent) { 
				        } 
				           
				    }
			        spinner_ztxz.setOnItemSelectedListener(new SpinnerXMLSelectedListener()); 

			        //添加原因
			        yycx = ZtyyDb.SelectByYylx("0",false,false);
			        // Reasons come from ZtyyDb.SelectByYylx with "0". If there are none, the cell
			        // stops before the dialog is created.
			        if (yycx == null || yycx.size() <= 0)
			        {
		        	  	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("获取再投原因失败。");
		        	  	return;
			        }
			        int count6 = yycx.size();
				    string_wttyy = new String[count6];
				    string_wttdm = new String[count6];
				        
				    for (int i = 0; i < count6; i++)
				    {
			           string_wttyy[i]= yycx.get(i).getYymc();
			           string_wttdm[i]= yycx.get(i).getYydm();
				    }
				    ArrayAdapter<String> adapter_wttyy = new ArrayAdapter<String>(PtyjfkActivity.this, android.R.layout.simple_spinner_item,string_wttyy);
				    adapter_wttyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    spinner_wttyy.setAdapter(adapter_wttyy);  
				    spinner_wttyy.setOnItemSelectedListener(wttyy_on_listen); 
				    yyzt_dlg = new AlertDialog.Builder(PtyjfkActivity.this).setTitle("预约再投选择").setView(DialogView6)
				    .setPositiveButton("确认", new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
		                	try
		                    {
		                	    // mShowing is fetched first, so that each failed check can keep
		                	    // the dialog open by setting it to false.
		                	    Field field = dialog.getClass() 
                                        .getSuperclass().getDeclaredField( 
                                                "mShowing"); 
		                		// ytrq and ytbc take the edits' current text, so a value typed
		                		// after choosing position 1 is used as entered.
		                		ytrq  = edit_yyrq.getText();
		   	                	ytbc =  edit_yybc.getText().toString();
	   			                if (edit_yjhm.getText().toString().equals(""))
			                    {
	   			         	       	  Msg.ShowErrDialog("邮件号码不能为空。");
	   			         	    	  field.setAccessible(true); 
	   			         	    	  field.set(dialog, false); 
	   			         	    	  return;	 
			                    }
	   			                
		   	       	            if (ytrq.equals(""))
			                    {
			         	       	  Msg.ShowErrDialog("预投日期不能为空。");
			         	    	  field.setAccessible(true); 
			         	    	  field.set(dialog, false); 
			         	    	  return;	
			                    }
			                    if (ytbc.equals(""))
			                    {
			         	       	  Msg.ShowErrDialog("预投班次不能为空。");
			         	    	  field.setAccessible(true); 
			         	    	  field.set(dialog, false); 
			         	    	  return;	
			                    }
			                    // The date and round limits apply to 预约再投 only and use check_date
			                    // from the picker. An earlier day is refused. On the same day the
			                    // round must be above the current C_TDBC: round 3 passes when
			                    // C_TDBC is 2, round 2 does not. A gap above 3 days, as
			                    // StaticFuncs.getDayGapCount counts it, shows a notice.
			                    if (tdbz.equals("7"))
			                    {//判断预约日期和班次，超过3天时提示确认
				                    if (Integer.parseInt(check_date) < Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd")))
		                            { 
	                              	    Msg.ShowErrDialog("预投日期不能小于当前日期。");
	                      	    	    field.setAccessible(true); 
	                      	    	    field.set(dialog, false); 
	                      	    	    return;
		                            }
				                    if (Integer.parseInt(check_date) == Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd")) && Integer.parseInt(ytbc) <= Integer.parseInt(Constant.mPubProperty.getTdxt("C_TDBC")))
		                            { 
	                              	    Msg.ShowErrDialog("预投班次不能小于或等于当前班次。");
	                      	    	    field.setAccessible(true); 
	                      	    	    field.set(dialog, false); 
	                      	    	    return;
		                            }
				                    // The notice for a gap above 3 days does not wait for an
				                    // answer. The code goes on and records the feedback while the
				                    // notice is shown, whichever button is pressed.
				                    if (StaticFuncs.getDayGapCount("yyyyMMdd", check_date, StaticFuncs.getDateTime("yyyyMMdd")) > 3)
		                            {
									  AlertDialog dlg = new AlertDialog.Builder(PtyjfkActivity.this).setTitle("预约确认")  
					              		   .setMessage("预约日期超出3天，是否确认预约？") .setPositiveButton("确认", new DialogInterface.OnClickListener() {  
						    		              public void onClick(DialogInterface dialog, int whichButton) { 
						    		            	  
				              		              }} )  .setNegativeButton("取消", new DialogInterface.OnClickListener() 
						    		          {  
						             public void onClick(DialogInterface dialog, int whichButton) 
						             {   
						            	    // 点击取消按钮
						             } 
							    		 }).create(); 
							    		    
					 		           dlg.show();
					                        
		                            }
			                    }
			                        // Re-delivery carries no signer or amounts, and qsfs is empty.
			                        // ytrq, ytbc and wttyy stay set for the Mod 2 request.
			                        qsgx = "";
			  	 	                dlrxm  = "";
			 	                    zjhm ="";
			 	                    qsfs = "";
			 	                    sshk = "";
			 	                    sszf = "";
	                                IsYpdj("预约再投");
			   	                    field.setAccessible(true); 
			   	                    field.set(dialog, true); 
			   	                    dialog.dismiss();				   
		                    }
		                    catch (Exception e)
		                    {
		                        e.printStackTrace();
		                    }
		                }  
		                })  
		                .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int whichButton) {  
		            	try 
		                { 
		                	
		                	Field field = dialog.getClass() 
                                    .getSuperclass().getDeclaredField( 
                                            "mShowing"); 
		                    field.setAccessible(true);
		                    field.set(dialog, true); 
		                    dialog.dismiss(); 
		                } 
		                catch (Exception e) 
		                { 
		                    e.printStackTrace(); 
		                } 
		                }  
		                }) .create();  
					    yyzt_dlg.show();  
			       
				break;
		        // 其他 hands the item to PtyjfkqtActivity with the looked-up fields. Its result
		        // comes back to onActivityResult with request code 1, which may unlock the camera
		        // and clears the views.
		        case (7):
		        	if (infoable == true)
			        {
		        	    MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("无该邮件信息，不能进行反馈。");
						speak("无该邮件信息，不能进行反馈。");
		        	    return;	
			        }
		        	
			        if (edit_yjhm.getText().toString().equals(""))
			        {
		        	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						speak("邮件号码不能为空。");
		        	  return;	
			        }
			        if (!yjzt.equals("") && !yjzt.equals("0"))
			        {
			        	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	        			Msg.ShowErrDialog("该邮件已经反馈。");
	        			speak("该邮件已经反馈。");
			       	  	return;	
			        }
			        
			        Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("V_YJHM", edit_yjhm.getText().toString());
					bundle.putString("V_TDDH", tddh);
					bundle.putString("C_HZBZ", hzbz);
				    bundle.putString("F_DSHK", dshk);
					bundle.putString("F_DFZF", dfzf);
					bundle.putString("V_YJZLDM", yjzldm);
					bundle.putString("D_TDRQ", tdrq);
				    bundle.putString("C_TDBC", tdbc);
					bundle.putString("C_ZQBZ", zqbz);
					bundle.putString("V_ZQWDJGBH", ztwdbh);
					bundle.putString("V_ZQWDJGMC", zqwdjgmc);
					bundle.putBoolean("B_ISGAJG",isgajgyj);
					// The multi-piece flag for the other screen comes from the local piece count
					// when hadable is true. Otherwise it comes from rest's C_DZBZ and N_YJJS,
					// which must still hold the lookup reply.
					ypdj = "0";
					if (hadable)
	                {
	                	if (yjxx.get(0).getZdh() != null && !yjxx.get(0).getZdh().equals("")){
	                		bundle.putString("C_YPDJ", "1");
	                		bundle.putString("V_YPJS", String.valueOf(PtyjxqDb.GetYpdjCount(Constant.mPubProperty.getTdxt("V_TDJH"), yjxx.get(0).getZdh())));
	                	}
	                	else{
	                		bundle.putString("C_YPDJ", "0");
					        bundle.putString("V_YPJS", "0");
	                	}
	                }
	                else if (rest.GetValue("C_DZBZ").equals("-1"))
	                {
	                	bundle.putString("C_YPDJ", "1");
	                	bundle.putString("V_YPJS", rest.GetValue("N_YJJS"));
	                }
	                else
	                {
	                	bundle.putString("C_YPDJ", "0");
	                	bundle.putString("V_YPJS", "0");
	                }
			        intent.setClass(PtyjfkActivity.this, PtyjfkqtActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
		        	break;
		        // Scanning in single mode; callbackScan receives the code.
		        case (8):
                    ScanMod = 1;
                    getSoftScan();
		            break;
	        }
        }
	}; 
	
  	/**
  	 * Adapter over listdata for batch mode. It keeps a reference to the list, so rows appended
  	 * later appear once the list view refreshes.
  	 */
  	public final class mListAdapter extends BaseAdapter{  
		
		private ArrayList<OrderList> list;  
	    private LayoutInflater inflater; 
	        
		public mListAdapter(Context c, ArrayList<OrderList> l) {  
			context = c;
	        inflater = LayoutInflater.from(context);  
	        list = l;  
       }  
			
	    private Context context;  
		public String getYjhm(int index) {  
	        return list.get(index).getYjhm();  
	    }  
	    public void setYjhm(int index, String yjhm) {  
	    	list.get(index).setYjhm(yjhm);  
	    }  
	    public String getKhxm(int index) {  
	        return list.get(index).getKhxm();  
	    }  
	    public void setKhxm(int index, String khxm) {  
	    	list.get(index).setKhxm(khxm);  
	     }
	    public String getLxdz(int index) {  
	        return list.get(index).getLxdz();  
	    }  
	    public void setLxdz(int index, String lxdz) {  
	    	list.get(index).setLxdz(lxdz);  
	    }  
	    
	    @Override  
	    public int getCount() {  
	        return list.size();  
	     }  
		
	    @Override  
	    public Object getItem(int i) {  
	        return list.get(i);  
	    }  
	  
	    /**
	     * Ids are list positions.
	     */
	    @Override  
	    public long getItemId(int id) {  
	        return id;  
	    }  
	   
	    /**
	     * Inflates a new row on each call, because the incoming view is cleared first, and writes
	     * the three labelled strings into it.
	     */
	    @Override  
	    public View getView(int index, View view, ViewGroup viewGroup) {  
	        OrderList db = (OrderList) getItem(index);  
	        view = null;  
	        if (view == null) {  
	            view = inflater.inflate(R.layout.layout_yjfk_listitem, null);  
	        }   
	        ((TextView) view.findViewById(R.id.yjfk_list_yjhm)).setText(db.getYjhm()); // 邮件号码  
	        ((TextView) view.findViewById(R.id.yjfk_list_khxm)).setText(db.getKhxm());// 客户姓名 
	        ((TextView) view.findViewById(R.id.yjfk_list_lxdz)).setText(db.getLxdz()); // 联系地址
	        
	        return view;  
	     }  
	} 
  	
  	/**
  	 * One batch row. Its strings already include the labels that doReturnMethod prepends.
  	 */
  	public final class OrderList{
        String yjhm;//邮件号码
        String khxm;//客户姓名
        String lxdz;//联系地址
  
        public String getYjhm() {
			return yjhm;
		}
		public void setYjhm(String yjhm) {
			this.yjhm = yjhm;
		}
		
        public String getKhxm() {
			return khxm;
		}
		public void setKhxm(String khxm) {
			this.khxm = khxm;
		}
		
        public String getLxdz() {
			return lxdz;
		}
		public void setLxdz(String lxdz) {
			this.lxdz = lxdz;
		}
    }
	
	
//	网络校验以及返回处理
//	 设定业务报文并发送
	@Override
	protected void doTimeMethod(){
		// Runs the work for the current Mod off the UI thread, so edit_yjhm is changed only
		// through mViewHandler. Mod 1 cuts the entry at its first line break ("1234\r\n" becomes
		// "1234") before looking it up.
		if (Mod == 1)
		{
			//请求邮件信息，在doReturnMethod方法中处理
        	editable = false;
            String temp = edit_yjhm.getText().toString();
            int i = temp.indexOf("\r\n");//屏蔽回车产生的换行
            if (i == -1){
           	    i = temp.indexOf("\n");
           	    if (i == -1){ 
           	    	mViewHandler.sendMessage(mViewHandler.obtainMessage(0,temp));
               	}
                else{ 
                	temp = temp.substring(0, i); 
                	mViewHandler.sendMessage(mViewHandler.obtainMessage(0,temp));
                } 
            }
            else{
           	    temp = temp.substring(0, i); 
           	    mViewHandler.sendMessage(mViewHandler.obtainMessage(0,temp));
            }
            
            // In offline mode only the local list is searched. Online, a local row counts only
            // when its address is non-empty and not the text "null"; otherwise request 600144 is
            // sent with "V_TDJH#|number".
            if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True"))
            {
            	this.hadable = false;
            	yjxx = PtyjxqDb.SelectYjxxByYjhm(Constant.mPubProperty.getTdxt("V_TDJH"),temp);	
            }
            else
            {
            	this.hadable = false;
            	yjxx = PtyjxqDb.SelectYjxxByYjhm(Constant.mPubProperty.getTdxt("V_TDJH"),temp);
            	if (yjxx.size() > 0 && yjxx.get(0).getSjrdz() != null && !yjxx.get(0).getSjrdz().equals("") && !yjxx.get(0).getSjrdz().equals("null"))
            	    this.hadable = true;
            	else
            	{
            		String fgf = "#|";
            		String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+temp;
            		rest = Constant.mUipsysClient.sendData("600144", sendstr);	
            	}
            }
            
		}
		else if (Mod == 2)
		{
			//邮件反馈，并且在doReturnMethod方法中处理
			if (this.tdbz.equals("1")) 
		        this.tdbzmc = "妥投";
		    else if (this.tdbz.equals("2")) 
		        this.tdbzmc = "转";
		    else if (this.tdbz.equals("3")) 
		        this.tdbzmc = "退";
		    else if (this.tdbz.equals("5")) 
		        this.tdbzmc = "下班再投";
		    else if (this.tdbz.equals("6")) 
		        this.tdbzmc = "次日再投";
		    else if (this.tdbz.equals("7")) 
		        this.tdbzmc = "预约再投";
		    
		    if (this.wttyy == null || this.wttyy == "") this.wttyy= ""; //避免出现null
		    if (this.ztwdbh == null) this.ztwdbh= ""; //避免出现null
		    
		    // Two formats of the same moment: the feedback date as "yyyy.MM.dd HHmmss", and the
		    // operation time with colons.
		    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd HHmmss");
		    SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			Date date = new Date();
			// The camera stays locked until doReturnMethod confirms this feedback as delivered.
			IsFkcg = false;
			yxxt_tddh = "";
            // Both local modes store the feedback with upload flag C_SCBZ "0" and set the item's
            // YjdjbDb state to "0".
            if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True"))
            {
            	String V_SBXLH = "";
                String C_SCBZ="0";
            	PtyjxqDb.UpdataFkxq(V_SBXLH,ypdj,edit_yjhm.getText().toString(),Constant.mPubProperty.getTdxt("V_TDJH"),this.tdbz,this.tdbzmc,dateformat.format(date),"",this.qsfs,zjhm,dlrxm,timeformat.format(date),ztyy,wttyy,ytrq,ytbc,tddh,bz,Constant.mPubProperty.getTdxt("V_YGBH"),this.qsgx,this.sshk,this.sszf,Constant.V_SBID,Constant.mPubProperty.getSystem("V_SBLX"),ztjh,ztwdbh,zqwdbh,C_SCBZ);
            	if (this.qsfs.equals("7"))
            	{
            		CyzqdDb.updateCycs(ztwdbh);
            	}
            	YjdjbDb.updateYjxx(edit_yjhm.getText().toString(),"0");
            }
            else if (Constant.mPubProperty.getSystem("PtOff-None").equals("True"))
            {
            	String V_SBXLH = "";
                String C_SCBZ="0";
            	PtyjxqDb.UpdataFkxq(V_SBXLH,ypdj,edit_yjhm.getText().toString(),Constant.mPubProperty.getTdxt("V_TDJH"),this.tdbz,this.tdbzmc,dateformat.format(date),"",this.qsfs,zjhm,dlrxm,timeformat.format(date),ztyy,wttyy,ytrq,ytbc,tddh,bz,Constant.mPubProperty.getTdxt("V_YGBH"),this.qsgx,this.sshk,this.sszf,Constant.V_SBID,Constant.mPubProperty.getSystem("V_SBLX"),ztjh,ztwdbh,zqwdbh,C_SCBZ);
            	if (this.qsfs.equals("7"))
            	{
            		CyzqdDb.updateCycs(ztwdbh);
            	}
            	YjdjbDb.updateYjxx(edit_yjhm.getText().toString(),"0");
            }
            else
            {
    		    String fgf = "#|";
    		    String dzbz= "0";
    		    // dzbz is "1" when the Dzyjplfk setting is on, else "0".
    		    if (Constant.mPubProperty.getSystem("Dzyjplfk").equals("True"))
                {
    		    	dzbz = "1";
                }
    		    // Fields are joined with "#|", and the message starts with a separator. The
    		    // doubled separator after the date leaves an empty field, matching the "" passed
    		    // in that place to the local UpdataFkxq.
    		    String sendstr = fgf+ypdj+fgf+edit_yjhm.getText().toString()+fgf+Constant.mPubProperty.getTdxt("V_TDJH")+fgf+this.tdbz+fgf+this.tdbzmc+fgf+dateformat.format(date)+fgf+
    		       fgf+this.qsfs+fgf+zjhm+fgf+dlrxm+fgf+timeformat.format(date)+fgf+ztyy+fgf+wttyy+fgf+ytrq+fgf+ytbc+fgf+
    		       tddh+fgf+bz+fgf+Constant.mPubProperty.getTdxt("V_YGBH")+fgf+
    		       this.qsgx+fgf+this.sshk+fgf+this.sszf+fgf+Constant.V_SBID+fgf+Constant.mPubProperty.getSystem("V_SBLX")+fgf+ztjh+fgf+dzbz+fgf+this.ztwdbh+fgf+this.zqwdbh;
    		    rest = Constant.mUipsysClient.sendData("600178", sendstr);
    		    // The pickup count is updated for 转自提 here, before the server reply is checked.
    		    if (this.qsfs.equals("7"))
            	{
            		CyzqdDb.updateCycs(ztwdbh);
            	}
            }
		    
		}
		
		else if (Mod == 3)
		{
			//按尾号模糊查询邮件号码，在doReturnMethod方法中处理
        	editable = false;
            String temp = edit_yjhm.getText().toString();
            // An empty entry sends no request.
            if(temp.equals(""))
            {
            	return;	
            }
           
            int i = temp.indexOf("\r\n");//屏蔽回车产生的换行
            if (i == -1){
           	    i = temp.indexOf("\n");
           	    if (i == -1){ 
           	    	mViewHandler.sendMessage(mViewHandler.obtainMessage(0,temp));
               	}
                else{ 
                	temp = temp.substring(0, i); 
                	mViewHandler.sendMessage(mViewHandler.obtainMessage(0,temp));
                } 
            }
            else{
           	    temp = temp.substring(0, i); 
           	    mViewHandler.sendMessage(mViewHandler.obtainMessage(0,temp));
            }
			String fgf = "#|";
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			Date date = new Date();
			// Tail search request: V_TDJH, tddh, today's date with dots, the tail and a trailing
			// "1", joined by "#|".
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+tddh+fgf+dateformat.format(date)+fgf+temp+fgf+"1";
			rest = Constant.mUipsysClient.sendData("600030", sendstr);	
		}
		else if (Mod == 30)
		{
				// The keyword is cut at its first line break, like the mail number, and searched
				// locally. mViewHandler1 writes the trimmed text back.
				kjcx = edit_kjcx.getText().toString();
	            int i = kjcx.indexOf("\r\n");//屏蔽回车产生的换行
	            if (i == -1){
	           	    i = kjcx.indexOf("\n");
	           	    if (i == -1){ 
	           	    	mViewHandler1.sendMessage(mViewHandler1.obtainMessage(0,kjcx));
	               	}
	                else{ 
	                	kjcx = kjcx.substring(0, i); 
	                	mViewHandler1.sendMessage(mViewHandler1.obtainMessage(0,kjcx));
	                } 
	            }
	            else{
	           	    kjcx = kjcx.substring(0, i); 
	           	    mViewHandler1.sendMessage(mViewHandler1.obtainMessage(0,kjcx));
	            }
	            
	        	wdxx = ZtwdxxDb.SelectByJgbhAndCxxx(Constant.mPubProperty.getTdxt("V_TDJH"),kjcx);	
	    }
		else if (Mod == 4)
		{
			String fgf = "#|";
			// Detail list request: V_TDJH, two empty fields, the edit_yjhm text, bz, then the page
			// size and the page number.
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+fgf+fgf+edit_yjhm.getText().toString()+fgf+bz+fgf+LINE+fgf+PAGE;
			rest = Constant.mUipsysClient.sendData("600033", sendstr);
		}	
		else if (Mod == 5)
		{
			String fgf = "#|";
			// Barcode request: a leading separator, the scanned code held in yjhm, the V_YGBH
			// property and "2".
			String sendstr = fgf+yjhm+fgf+Constant.mPubProperty.getTdxt("V_YGBH")+fgf+"2";
			rest = Constant.mUipsysClient.sendData("600116", sendstr);	
			// A single customer row is sent on at once (610137), here off the UI thread;
			// doReturnMethod shows the reply.
			if (rest.GetValue("HV_YDM").equals("0000") && rest.GetCollectRow("COLL") <= 1)
				fsrest = Constant.mUipsysClient.sendData("610137", rest.GetValue("COLL",0,2)+"#|"+rest.GetValue("COLL",0,0));
		}
		else if (Mod == 7)
		{
			// The customer picked from several on one barcode; doReturnMethod shows the reply as for
			// a single row, and rest keeps the 600116 reply until then.
			fsrest = Constant.mUipsysClient.sendData("610137", fssendstr);
		}
		else if (Mod == 6)
        {
			//保存照片信息到影像系统
        	YxxtDb.saveYxxt(Constant.mPubProperty.getTdxt("V_TDJH"),photoname,Constant.mPubProperty.getTdxt("V_SFDM"),"0",fileStr);
        }

	}
	
	//在doTimeMethod方法中设置完请求报文，提交后，对应响应码根据规定返回是否对应doReturnMethod
	@Override
	protected void doReturnMethod(){
		// Runs after doTimeMethod and updates the screen for the same Mod. Mod 1 fills the shared
		// mail fields from yjxx or from rest, or marks the item unknown. It then re-enables Enter
		// and hides the keyboard if it is shown.
		if(Mod==1)
		{
            SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			String yjts = timeformat.format(date);
            if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True"))
            {
            	 // 格式数据
        		if (yjxx == null || yjxx.isEmpty())
                {
                  String Err = "清单里没有该邮件信息。";
      	    	  MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
      	    	  Msg.ShowErrDialog(Err);
      	    	  text_yjhm.setText(edit_yjhm.getText());
 		    	  edit_khxm.setText("未知");
 		          edit_lxdz.setText("未知");
 		          edit_yjsl.setText("未知");
 		          this.infoable = true;
            	}
                else
                {
               	 // A local row found in offline mode makes hadable true, so IsYpdj and cell 7 use
               	 // the local multi-piece data.
               	 this.hadable = true;
               	 if (this.isSing){
	                 text_yjhm.setText(edit_yjhm.getText());
			 		 edit_khxm.setText(yjxx.get(0).getSjrxm());
			 		 edit_lxdz.setText(yjxx.get(0).getSjrdz());
			 		 edit_yjsl.setText("1");
			 		 yjzldm = yjxx.get(0).getYjzldm();
			 		 hzbz = yjxx.get(0).getHzbz();
			 		 dshk = yjxx.get(0).getDshk();
		    		 if (dshk.equals("") || dshk.equals("NULL") || dshk.equals("0.00")){
		    			 dshk ="0";
		    		 }
			 		 dfzf = yjxx.get(0).getDfzf();
			    	 if (dfzf.equals("")|| dfzf.equals("NULL") || dshk.equals("0.00")){
			    		 dfzf ="0";
		    		 }
			 		 tdrq = yjxx.get(0).getTdrq();
			 		 tdbc = yjxx.get(0).getTdbc();
			 		 zqbz = yjxx.get(0).getZqbz();
			 		 ztwdbh = yjxx.get(0).getZqwdjgbh();
			 		 zqwdjgmc = yjxx.get(0).getZqwdjgmc();
		    		 this.infoable = false;
		    		 this.yjhm = edit_yjhm.getText().toString();
		    		 // A 13-character number matching the 11…98 pattern gets the restricted
		    		 // signing rules and a notice that a touch outside does not close.
		    		 this.isgajgyj = this.IsGajgyj(this.yjhm);
		    		 if (this.isgajgyj)
		    		 {
		  				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示")
		  		  		  .setMessage("该邮件为公安交管邮件，请及时到营业网点办理交接手续。").setPositiveButton("确认", new DialogInterface.OnClickListener() {  
		  					public void onClick(DialogInterface dialog, int which) { 
		  					  dialog.dismiss();
		  				  	  } } ).create();  
		  		        dlg.setCanceledOnTouchOutside(false);
		  		        dlg.show();
		    		 }
               	 }
               	 else{
               		 // Batch mode appends a labelled row and rebuilds the adapter. The mail fields
               		 // and infoable are not touched, so the grid still acts on the last
               		 // single-mode lookup.
               		 OrderList newDb = new OrderList();
               		 newDb = new OrderList();					  
					 newDb.setYjhm("邮件号码："+edit_yjhm.getText().toString());
				     newDb.setKhxm("客户姓名："+yjxx.get(0).getSjrxm());
					 newDb.setLxdz("联系地址："+yjxx.get(0).getSjrdz());
					 listdata.add(newDb);
					 mListAdapter = new mListAdapter(PtyjfkActivity.this,listdata);
					 mListview.setAdapter(mListAdapter);
               	 }
                 
                }	
            }
            else{
            if (this.hadable)
           	 {
           		if (this.isSing){
            		 text_yjhm.setText(edit_yjhm.getText());
	                 edit_khxm.setText(yjxx.get(0).getSjrxm());
	                 edit_lxdz.setText(yjxx.get(0).getSjrdz());
	                 edit_yjsl.setText("1");
	                 yjzldm = yjxx.get(0).getYjzldm();
	        		 hzbz = yjxx.get(0).getHzbz();
	        		 dshk = yjxx.get(0).getDshk();
	        		 if (dshk.equals("") || dshk.equals("NULL") || dshk.equals("0.00")){
	        			 dshk ="0";
	        		 }
	        		 dfzf = yjxx.get(0).getDfzf();
	            	 if (dfzf.equals("")|| dfzf.equals("NULL") || dshk.equals("0.00")){
	            		 dfzf ="0";
	        		 }
	        		 tdrq = yjxx.get(0).getTdrq();
	        		 tdbc = yjxx.get(0).getTdbc();
	        		 zqbz = yjxx.get(0).getZqbz();
	        		 ztwdbh = yjxx.get(0).getZqwdjgbh();
	        		 zqwdjgmc = yjxx.get(0).getZqwdjgmc();
	        		 this.infoable = false;
	                 this.yjhm = edit_yjhm.getText().toString();
            		 this.isgajgyj = this.IsGajgyj(this.yjhm);
            		 if (this.isgajgyj)
            		 {
          				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示")
          		  		  .setMessage("该邮件为公安交管邮件，请及时到营业网点办理交接手续。").setPositiveButton("确认", new DialogInterface.OnClickListener() {  
          					public void onClick(DialogInterface dialog, int which) { 
          					  dialog.dismiss();
          				  	  } } ).create();  
          		        dlg.setCanceledOnTouchOutside(false);
          		        dlg.show();
            		 }
           		 } 
           		 else{
           			OrderList newDb = new OrderList();
           			newDb = new OrderList();	
           			newDb.setYjhm("邮件号码："+edit_yjhm.getText().toString());
				    newDb.setKhxm("客户姓名："+yjxx.get(0).getSjrxm());
					newDb.setLxdz("联系地址："+yjxx.get(0).getSjrdz());
					listdata.add(newDb);
					mListAdapter = new mListAdapter(PtyjfkActivity.this,listdata);
					mListview.setAdapter(mListAdapter);
           		 }    
            }
            else
            {
                // Server reply: an HV_YDM of "0000" is success. Any other code shows HV_ERR and
                // marks the item unknown.
                String ydm=rest.GetValue("HV_YDM");
     	        String fhm=rest.GetValue("V_FHM");
     	       
     	       Log.d("PtyjfkActivity","ydm=["+ydm+"]fhm="+fhm);
	           if (ydm.equals("0000"))
	           {
	        	 if (this.isSing){
	                 text_yjhm.setText(edit_yjhm.getText());
	 		  	     edit_khxm.setText(rest.GetValue("V_SJRXM"));
	 			     edit_lxdz.setText(rest.GetValue("V_SJRDZ"));
	 			     // The piece count comes from N_YJJS only when C_DZBZ is "2"; otherwise 1 is
	 			     // shown.
	 			     if(rest.GetValue("C_DZBZ").equals("2"))
	 			     {
	 			    	edit_yjsl.setText(rest.GetValue("N_YJJS"));
	 			     }
	 			     else
	 			     {
	 			    	edit_yjsl.setText("1");
	 			     }
	                 yjzldm = rest.GetValue("V_YJZLDM");
	        		 hzbz = rest.GetValue("C_HZBZ");
	        		 dshk = rest.GetValue("F_DSHK");
	        		 if (dshk.equals("") || dshk.equals("NULL") || dshk.equals("0.00")){
	        			 dshk ="0";
	        		 }
	        		 dfzf = rest.GetValue("F_DFZF");
	            	 if (dfzf.equals("")|| dfzf.equals("NULL") || dshk.equals("0.00")){
	            		 dfzf ="0";
	        		 }
	        		 tdrq = rest.GetValue("D_TDRQ");
	        		 tdbc = rest.GetValue("N_TDBC");
	        		 yjzt = rest.GetValue("V_YJZT");
	        		 zqbz = rest.GetValue("C_ZQBZ");
	        		 ztwdbh = rest.GetValue("V_ZQWDJGBH");
	        		 zqwdjgmc = rest.GetValue("V_ZQWDJGMC");
	        		 // A C_DZBZ of "-1" marks a multi-piece item for IsYpdj.
	        		 Isypdj = rest.GetValue("C_DZBZ").equals("-1");
		        	 this.infoable = false;
	                 this.yjhm = edit_yjhm.getText().toString();
            		 this.isgajgyj = this.IsGajgyj(this.yjhm);
            		 if (this.isgajgyj)
            		 {
          				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示")
          		  		  .setMessage("该邮件为公安交管邮件，请及时到营业网点办理交接手续。").setPositiveButton("确认", new DialogInterface.OnClickListener() {  
          					public void onClick(DialogInterface dialog, int which) { 
          					  dialog.dismiss();
          				  	  } } ).create();  
          		        dlg.setCanceledOnTouchOutside(false);
          		        dlg.show();
            		 }
	        	 }
	        	 else{
	        		 OrderList newDb = new OrderList();
	        		 newDb = new OrderList();	
	        		 newDb.setYjhm("邮件号码："+edit_yjhm.getText().toString());
				     newDb.setKhxm("客户姓名："+rest.GetValue("V_SJRXM"));
					 newDb.setLxdz("联系地址："+rest.GetValue("V_SJRDZ"));
					 listdata.add(newDb);
					 mListAdapter = new mListAdapter(PtyjfkActivity.this,listdata);
					 mListview.setAdapter(mListAdapter);
	        	 }
	           }
	           else
	           {
	              String Err = rest.GetValue("HV_ERR");
	    	      MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	    	      Msg.ShowErrDialog(Err);
	    	      speak(Err);
	    	      text_yjhm.setText(edit_yjhm.getText());
		    	  edit_khxm.setText("未知");
		          edit_lxdz.setText("未知");
		          edit_yjsl.setText("未知");
		          this.infoable = true;
	           }
            }
            }
            this.editable = true;
            if (StaticFuncs.IsInputShow(this))
            {
                StaticFuncs.hideSoftInput(this);
            }
		}
		else if(Mod==2)
		{	
			
			// Pickup codes are cleared as soon as any feedback reply arrives, so the next 转自提 must
			// pick a point again.
			this.ztwdbh = "";
			this.zqwdbh = "";
			
			this.yjhm = edit_yjhm.getText().toString();
			
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True"))
            {
				
				// Offline feedback has no reply to check, so a delivered outcome unlocks the
				// camera at once.
				if (this.tdbz.equals("1"))
				{//妥投成功标志，拍照功能使用
					IsFkcg = true;		
					yxxt_tddh = this.yjhm;
				}
				
				// Re-delivery outcomes ("5", "6", "7") leave the DbsyDb entry open. Other outcomes
				// mark it done for this number, date and round.
				if (!this.tdbz.equals("5") && !this.tdbz.equals("6") && !this.tdbz.equals("7"))
				{//非再投类反馈，标记为已处理
					DbsyDb.updatePtxxDone(1,this.yjhm,this.tdrq,this.tdbc);
				}
            	// A delivered item with hzbz "1" offers receipt handling in PthzclActivity, whose
            	// result also arrives as request code 1.
            	if ((this.tdbz.equals("1") && this.hzbz.equals("1")))//添加回执处理判断
   				{
	   					AlertDialog dlg = new AlertDialog.Builder(this).setTitle("回执处理")
	   		  		        .setMessage("离线反馈成功！是否进行回执处理？").setPositiveButton("确认", new DialogInterface.OnClickListener() {  
	   					        public void onClick(DialogInterface dialog, int which) { 
	   					        	Intent intent = new Intent();
	   			                	Bundle bundle = new Bundle();
	   			                	bundle.putString("V_YJHM", yjhm);
	   			                	bundle.putString("C_MOD", "2");
	   			                	intent.setClass(PtyjfkActivity.this, PthzclActivity.class);
	   			                	intent.putExtras(bundle);
	   			                	startActivityForResult(intent, 1);
	   				  	  } }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	   					        public void onClick(DialogInterface dialog, int which) { 
	   				  	  } }).create();  
	   		        dlg.show();
	           }
	           else{
	        	   String Err = "离线反馈成功！";
		           MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
		           Msg.Show(Err, 3);// 显示3秒后消失
	           }	
            	
            	this.edit_yjhm.setText("");
                this.text_yjhm.setText("");      
		    	this.edit_khxm.setText("");
		        this.edit_lxdz.setText("");
		        this.edit_yjsl.setText("");
            }
            else if (Constant.mPubProperty.getSystem("PtOff-None").equals("True"))
            {
            	// PtOff-None only confirms: it neither marks the DbsyDb entry done nor offers the
            	// receipt step.
            	String Err = "操作成功！";
     	        MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
     	        Msg.Show(Err, 3);// 显示3秒后消失
     	        if (this.tdbz.equals("1"))
           		{
           			IsFkcg = true;		
           			yxxt_tddh = this.yjhm;
           		}
     	        this.edit_yjhm.setText("");
     	        this.text_yjhm.setText("");      
     		  	this.edit_khxm.setText("");
     		    this.edit_lxdz.setText("");
     		    this.edit_yjsl.setText("");
            }
            else
            {
	            String ydm=rest.GetValue("HV_YDM");
	 	        String fhm=rest.GetValue("V_FHM");
	 	       
	 	        Log.d("LoginActivity","ydm=["+ydm+"]fhm="+fhm);
	            if (ydm.equals("0000"))
	            {
	            	if (this.tdbz.equals("1"))
	           		{
	           			IsFkcg = true;		
	           			yxxt_tddh = this.yjhm;
	           		}
	            	// On success the YjdjbDb state becomes "1". The failure branch below uses "2",
	            	// "3" and "4".
	            	YjdjbDb.updateYjxx(edit_yjhm.getText().toString(),"1");//反馈成功后，添加本地数据更新-更新该邮件的反馈状态
	            	
	            	SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
	            	SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	      			Date date = new Date();
	            	String V_SBXLH = "";
	                String C_SCBZ="1";
	                // The local record is updated, with upload flag "1", only when a list exists
	                // for today's date, the V_TDDH property and the current round.
	                if (PtyjxqDb.QdxxIsExist(Constant.mPubProperty.getTdxt("V_TDJH"),dateformat.format(date),Constant.mPubProperty.getTdxt("V_TDDH"),Constant.mPubProperty.getTdxt("C_TDBC")) == 1)
	                {
	            	     PtyjxqDb.UpdataFkxq(V_SBXLH,Constant.mPubProperty.getTdxt("V_SFDM"),edit_yjhm.getText().toString(),Constant.mPubProperty.getTdxt("V_TDJH"),this.tdbz,this.tdbzmc,dateformat.format(date),"",this.qsfs,zjhm,dlrxm,timeformat.format(date),ztyy,wttyy,ytrq,ytbc,tddh,bz,Constant.mPubProperty.getTdxt("V_YGBH"),this.qsgx,this.sshk,this.sszf,Constant.V_SBID,Constant.mPubProperty.getSystem("V_SBLX"),ztjh,ztwdbh,"",C_SCBZ);
	                }
	               if (!this.tdbz.equals("5") && !this.tdbz.equals("6") && !this.tdbz.equals("7"))
	               {//非再投类反馈，标记为已处理
	            	   DbsyDb.updatePtxxDone(1,this.yjhm,this.tdrq,this.tdbc);
	               }
	               
	               PtyjxqDb.UpdataYpdj(yjhm,Constant.mPubProperty.getTdxt("V_TDDH"));
            	    
	               if ((this.tdbz.equals("1") && this.hzbz.equals("1")))//添加回执处理判断
					{
				        AlertDialog dlg = new AlertDialog.Builder(this).setTitle("回执处理")
					        .setMessage("邮件反馈成功！是否进行回执处理？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
							     public void onClick(DialogInterface dialog, int which) { 
							     	 Intent intent = new Intent();
							        	Bundle bundle = new Bundle();
							        	bundle.putString("V_YJHM", yjhm);
							        	bundle.putString("C_MOD", "2");
							        	intent.setClass(PtyjfkActivity.this, PthzclActivity.class);
							        	intent.putExtras(bundle);
							        	startActivityForResult(intent, 1);
					      	  } }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
							     public void onClick(DialogInterface dialog, int which) { 
					      	  } }).create();    
					     dlg.show(); 
					}
					else{
		            	String Err = "邮件反馈成功！";
			         	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
			         	Msg.Show(Err, 3);// 显示3秒后消失
		            }
	               
	                this.edit_yjhm.setText("");
	                this.text_yjhm.setText("");      
			    	this.edit_khxm.setText("");
			        this.edit_lxdz.setText("");
			        this.edit_yjsl.setText("");
	            }
	            else
	            {
	            	   String Err = rest.GetValue("HV_ERR");
	            	   // The server's error text decides the local state. "已做过投递反馈" also closes
	            	   // the DbsyDb entry and stores "2", "无数据" stores "3", and any other error
	            	   // stores "4".
	            	   if (Err.equals("已做过投递反馈"))
	    				{
	    					DbsyDb.updatePtxxDone(1,yjhm,tdrq,tdbc);
	    					YjdjbDb.updateYjxx(edit_yjhm.getText().toString(),"2");
	    				}
	    				else if (Err.equals("无数据"))
	    				{
	    					YjdjbDb.updateYjxx(edit_yjhm.getText().toString(),"3");
	    				}
	    				else{
	    				    YjdjbDb.updateYjxx(edit_yjhm.getText().toString(),"4");
	    				}
	         	   MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	         	   Msg.ShowErrDialog(Err);
	         	   speak(Err);
	            }
          }	
		}	
		
		else if (Mod == 3)//根据位数模糊查询
		{
	        //弹出Dialog窗口，内部为ListView
		    LayoutInflater factory = LayoutInflater.from(this);
		    //与activity页面一样，需要给LayoutInflater对象添加自定义的Layout  
		    View DialogView = factory.inflate(R.layout.layout_dialog_yjmhcx, null);//加载视图
		    ListView listview=(ListView) DialogView.findViewById(R.id.yjmhcx_listView);//得到listview对象  
		    List<HashMap<String, String>> cxdata = new ArrayList<HashMap<String, String>>();//查询结果
		    String ydm=rest.GetValue("HV_YDM");
		    String fhm=rest.GetValue("V_FHM");
		    Log.d("YjfkActivity","ydm=["+ydm+"]fhm="+fhm);
		    // When the server search fails, the tail is searched in the local list instead. Local
		    // rows read "1.number" and server rows read "1. number".
		    if (!ydm.equals("0000"))
		    {
		    	this.mhcx = 
		    		PtyjxqDb.GetYjhmbyNumber(edit_yjhm.getText().toString(),Constant.mPubProperty.getTdxt("V_TDJH"));	
		    	if(mhcx == null || mhcx.size()<=0)
	            {
		    		 this.editable = true;
	       	    	 StaticFuncs.hideSoftInput(this);
	      	    	 String Err = "查询不到邮件号码。";
	      	    	 MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	      	    	 Msg.ShowErrDialog(Err);
	      	    	 return;
	            }
		    	this.MhcxMod = 2;
		    	for (int i = 0; i <  mhcx.size(); i++)//本地查询到的数据
		    	{
		    		HashMap<String, String> cxitem = new HashMap<String, String>(); 
		    		cxitem.put("yjhm", String.valueOf(i+1)+"."+mhcx.get(i).getString("V_YJHM"));  
		    		cxdata.add(cxitem);
		    	}
		    }
		    else
		    {
		    	this.MhcxMod = 1;
			    for (int i = 0; i < rest.GetCollectRow("MHCX"); i++)//后台请求到的数据
			    {
			    	HashMap<String, String> cxitem = new HashMap<String, String>();  
			    	cxitem.put("yjhm", String.valueOf(i+1)+". "+rest.GetValue("MHCX",i,0));  
			    	cxdata.add(cxitem);
			    }
		    }
		    
		    
		    // A single match skips the list. The number is put in edit_yjhm, and message 1 to
		    // mViewHandler starts the Mod 1 lookup.
		    if (cxdata.size() == 1)
		    {
			    if (this.MhcxMod == 1)
			    {
				    edit_yjhm.setText(rest.GetValue("MHCX",0,0));
			    }
			    else if (this.MhcxMod == 2)
			    {
			    	edit_yjhm.setText(mhcx.get(0).getString("V_YJHM"));
			    }	
			    mViewHandler.sendEmptyMessage(1);
			    return;
		    }
		    
		    adapter = new SimpleAdapter(this,cxdata,R.layout.layout_yjmhcxlistitem,new String[]{"yjhm"},new int[]{R.id.yjmhcx_listitem_yjhm});//生成适配器对象
			listview.setAdapter(adapter);
			
			ListAdapter listAdapter = listview.getAdapter();
            if (listAdapter == null) 
            {
                return;
            }
            // Sizes the list to show every row: the sum of the measured row heights plus the
            // dividers between rows. Three 40-pixel rows with a 1-pixel divider give 122.
            int totalHeight = 0;//统计高度
            for (int i = 0; i < listAdapter.getCount(); i++) 
            {
                View listItem = listAdapter.getView(i, null, listview);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.height = totalHeight
                    + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            listview.setLayoutParams(params);
            
            // The dialog is kept in the dlg field so that the row listener can close it.
            dlg = new AlertDialog.Builder(this).setTitle("邮件号码查询").setView(DialogView).create();
            dlg.show();//显示对话框
            
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener()//添加列表项监听器
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// A pick reads the number, by position, from the same source the rows came
					// from, then starts the lookup.
					if (PtyjfkActivity.this.MhcxMod == 1)
					{
						edit_yjhm.setText(rest.GetValue("MHCX",arg2,0));
					}
					else if (PtyjfkActivity.this.MhcxMod == 2)
				    {
				    	edit_yjhm.setText(mhcx.get(arg2).getString("V_YJHM"));
				    }
					yjhm = edit_yjhm.getText().toString();
					dlg.dismiss();//关闭Dialog
		              Mod = 1;
		    		  showDialog(Constant.mResources.getString(R.string.sys_process_title),
		    			  Constant.mResources.getString(R.string.sys_loginning));         
				}
				
			});
			// Enter is re-enabled as soon as the list is shown.
			editable =true;
			StaticFuncs.hideSoftInput(this);
		}
		
		else if (Mod == 4) //邮件明细查询
		{
			List<Map<String, Object>> cxdata = new ArrayList<Map<String, Object>>();//明细查询
		    String ydm=rest.GetValue("HV_YDM");
		    String fhm=rest.GetValue("V_FHM");
		    Log.d("PtyjfkActivity","ydm=["+ydm+"]fhm="+fhm);
		    if (ydm.equals("0000"))
		    {
		    	for (int i = 0; i < rest.GetCollectRow("DZCX"); i++)//后台请求到的数据
			    {
			    	HashMap<String, Object> cxitem = new HashMap<String, Object>();  
			    	cxitem.put("yjhm", String.valueOf(i+1)+". "+rest.GetValue("DZCX",i,0));  
			    	cxdata.add(cxitem);
			    }
		    	
		    	// The list dialog receives mHandler. Any message it sends switches scanning to
		    	// batch review (ScanMod 2), where callbackScan ticks rows matching rest's DZCX
		    	// numbers.
		    	dialog = new DzcxDialog(PtyjfkActivity.this,mHandler,cxdata,1);//弹出查询清单
	    		dialog.show("邮件明细查询");
		    }
			else
	        {
				String Err = rest.GetValue("HV_ERR");
	    	    MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	    	    Msg.ShowErrDialog(Err);
	        }
		}
		else if (Mod == 5 || Mod == 7) //条形码邮件投递信息发送（7：所选客户）
		{
		    if (rest == null)
		    {
		    	String Err = "格式错误";
		    	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
		    	Msg.ShowErrDialog(Err);
		    	return;
		    }
		    
		    String ydm=rest.GetValue("HV_YDM");
		    String fhm=rest.GetValue("V_FHM");
		    Log.d("PtyjfkActivity","ydm=["+ydm+"]fhm="+fhm);
		    if (ydm.equals("0000"))
		    {
		    	// When several customers share one barcode, the user picks one row (then Mod 7); a
		    	// single row is sent straight away.
		    	if (Mod == 5 && rest.GetCollectRow("COLL")>1)
		    	{//弹出选择框，显示同条形码的信息，供用户选择
		    	     
		    		//弹出Dialog窗口，内部为ListView
		 		    LayoutInflater factory = LayoutInflater.from(this);
		 		    //与activity页面一样，需要给LayoutInflater对象添加自定义的Layout  
		 		    View DialogView = factory.inflate(R.layout.layout_dialog_yjmhcx, null);//加载视图
		 		    ListView listview=(ListView) DialogView.findViewById(R.id.yjmhcx_listView);//得到listview对象  
		 		    List<HashMap<String, String>> cxdata = new ArrayList<HashMap<String, String>>();//客户信息
		 		    
		 		    for (int i = 0; i < rest.GetCollectRow("COLL"); i++)//后台请求到的数据
		 		    {
			 				HashMap<String, String> cxitem = new HashMap<String, String>();  
				 			// Each row shows its position with column 0, followed by columns 1, 5
				 			// and 3 of the COLL row.
				 			cxitem.put("khbh", String.valueOf(i+1)+". "+rest.GetValue("COLL",i,0));  
				 			cxitem.put("khmc", rest.GetValue("COLL",i,1));
				 			cxitem.put("khdh", rest.GetValue("COLL",i,5));
				 			cxitem.put("khdz", rest.GetValue("COLL",i,3));
				 			cxdata.add(cxitem);
		 		    }
		 		    
		 		    adapter = new SimpleAdapter(this,cxdata,R.layout.layout_khxxcxlistitem,new String[]{"khbh","khmc","khdh","khdz"},new int[]{R.id.khxxcx_listitem_khbh,R.id.khxxcx_listitem_khmc,R.id.khxxcx_listitem_khdh,R.id.khxxcx_listitem_khdz});//生成适配器对象
		 			listview.setAdapter(adapter);
			
		 			ListAdapter listAdapter = listview.getAdapter();
		             if (listAdapter == null) 
		             {
		                 return;
		             }
		             int totalHeight = 0;//统计高度
		             for (int i = 0; i < listAdapter.getCount(); i++) 
		             {
		                 View listItem = listAdapter.getView(i, null, listview);
		                 listItem.measure(0, 0);
		                 totalHeight += listItem.getMeasuredHeight();
		             }
		             ViewGroup.LayoutParams params = listview.getLayoutParams();
		             params.height = totalHeight
		                     + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
		             ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		             listview.setLayoutParams(params);
		             dlg = new AlertDialog.Builder(this).setTitle("选择客户信息").setView(DialogView).create();
		             dlg.show();//显示对话框
		            
		 			listview.setOnItemClickListener(new AdapterView.OnItemClickListener()//添加列表项监听器
		 			{
		 				@Override
		 				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		 						long arg3) {
		 					dlg.dismiss();//关闭Dialog
		 					// Columns 2 and 0 of the picked COLL row are read before rest is
		 					// replaced by the 610137 reply, which the worker fetches (Mod 7).
		 					fssendstr = rest.GetValue("COLL",arg2,2)+"#|"+rest.GetValue("COLL",arg2,0);
		 					Mod = 7;
		 					showDialog(Constant.mResources.getString(R.string.sys_process_title),
		 							Constant.mResources.getString(R.string.sys_loginning));
		 				}
		 				
		 			});
		    	}
		    	else
		    	{
					// The same request for the only (or the picked) row, sent in doTimeMethod; ydm is
					// reassigned to the 610137 reply code.
	    			rest = fsrest;
	    			// From here on rest holds the 610137 reply, so later readers of rest see it
	    			// instead of the barcode lookup.
	    			ydm=rest.GetValue("HV_YDM");
	    			if (ydm.equals("0000"))
	   	    		{
	    				String Err = "已向客户发送投递信息。";
				     	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
				     	Msg.Show(Err, 3);// 显示3秒后消失
	   	    		}
					else
			        {
						String Err = rest.GetValue("HV_ERR");
				    	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
				    	Msg.ShowErrDialog(Err);
		            }
		        }
		    }
			else
	        {
				String Err = rest.GetValue("HV_ERR");
	    	    MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	    	    Msg.ShowErrDialog(Err);
	        }
		}
		else if (Mod == 6)//照片上传
		{
			// The message depends only on the offline setting; the record itself was written in
			// Mod 6 by YxxtDb.saveYxxt.
			String Err = "";
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True"))
			{
				Err = "照片已保存到本地路径："+Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/Photo/下，请回局上传。";
			}
			else
			{
				Err = "照片已保存，将在后台自动上传。";
			}
			MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
			Msg.ShowErrDialog(Err);
			// fileStr is cleared, so the Base64 text of this photo is not kept.
			fileStr = "";
		}
		else if (Mod == 30)//自提网点查询
		{
			// Replaces the three pickup arrays and the spinner adapter with the search matches. If
			// there are none, the previous list stays and an error is shown.
			if (wdxx != null && wdxx.size()>0)
		    {
				int count = wdxx.size();
	            string_wdmc = new String[count];
	            string_wdbh = new String[count];
	            string_zqbh = new String[count];
	            for (int i = 0; i < count; i++)
	            {
	            	string_wdmc[i]= wdxx.get(i).getJgmc();
	            	string_wdbh[i]= wdxx.get(i).getYzwdjgbh();
	            	string_zqbh[i]= wdxx.get(i).getJgbh();
	            }
	            ArrayAdapter<String> adapter_ztwd = new ArrayAdapter<String>(PtyjfkActivity.this, android.R.layout.simple_spinner_item,string_wdmc);
			    adapter_ztwd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    spinner_ztwd.setAdapter(adapter_ztwd);  
			    spinner_ztwd.setOnItemSelectedListener(ztwd_on_listen);	
		    }
			else
			{
				MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
				Msg.ShowErrDialog("获取自提网点失败。");	
				
			}
    	}
	}
	
	/**
	 * Offers to record the item as 转自提 to the point already on record, named by zqwdjgmc.
	 * Confirming sets the same fields as grid cell 5 but goes straight to YjfkOnNetWork, without
	 * the multi-piece question, sending the ztwdbh and zqwdbh values currently held.
	 */
	private void IsZqyj()
	{
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示")
		  		  .setMessage("该邮件用户已经转自提至自提点【"+zqwdjgmc+"】，是否将该邮件转自提？").setPositiveButton("确认", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) { 
						tdbz = "1"; 
		                qsfs = "7";
		                qsgx = "";
		 	            dlrxm = "";
		 	            zjhm = "";
		 	            sshk = "";
		 	            sszf = "";
		 	            YjfkOnNetWork();
				  	  } } ).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) { 
				  	  } } ).create();  
		dlg.show();
	}
	
	/**
	 * Asks whether the outcome applies to the whole multi-piece item, then starts the feedback.
	 * With local data the item counts as multi-piece when row 0 has a getZdh value, and PtyjxqDb
	 * supplies the count; otherwise Isypdj and rest's N_YJJS decide. A non-multi-piece item sends
	 * ypdj "", 是 sends "1" and 否 sends "0". zt is used only in the question text.
	 */
	private void IsYpdj(String zt)
	{
		 ypdj = "0";
		 if (this.hadable)
		 {
			if (yjxx.get(0).getZdh() == null || yjxx.get(0).getZdh().equals(""))
			{
				ypdj = "";
				YjfkOnNetWork();
				return;	
			}
			else
			{
				// 否 is the positive button and 是 the negative one, so the answer depends on which
				// listener runs, not on the button role.
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示")
		  		  .setMessage("该邮件为一票多件，该票共"+ PtyjxqDb.GetYpdjCount(Constant.mPubProperty.getTdxt("V_TDJH"),yjxx.get(0).getZdh())+"件，是否统一做"+zt).setPositiveButton("否", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) { 
					  ypdj = "0";
					  YjfkOnNetWork();
				  	  } }).setNegativeButton("是", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {
					  ypdj = "1";
					  YjfkOnNetWork();
				  	  } } ).create();  
				dlg.show();
			}
		 }
		 else
		 {
			if (!Isypdj)
			{
				ypdj = "";
				YjfkOnNetWork();
				return;	
			}
		    else
		    {
		    	AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示")
		  		  .setMessage("该邮件为一票多件，该票共"+ rest.GetValue("N_YJJS") +"件，是否统一做"+zt).setPositiveButton("否", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) { 
					  ypdj = "0";
					  YjfkOnNetWork();
				  	  } } ).setNegativeButton("是", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {
					  ypdj = "1";
					  YjfkOnNetWork();
				  	  } }).create();  
				dlg.show();
		    }
		 }
	}
	
	/**
	 * True only for a 13-character number that starts with "11" and ends with "98".
	 * "1100000000098" qualifies, while an 11-character number with the same ends does not.
	 */
	private Boolean IsGajgyj(String yjhm)
	{
		//以11开头、98结尾的13位邮件号码为公安交管邮件
		if (yjhm.length() == 13 && yjhm.substring(0,2).equals("11") && yjhm.substring(yjhm.length()-2,yjhm.length()).equals("98"))
			return true;
		else
			return false;
	}
	
	/**
	 * Starts the Mod 2 feedback with whatever outcome fields the caller has set; IsYpdj and IsZqyj
	 * are its callers.
	 */
	private void YjfkOnNetWork()
	{
		Mod = 2;//投递反馈
        showDialog(Constant.mResources.getString(R.string.sys_process_title),
  			  Constant.mResources.getString(R.string.sys_loginning));
	}
	
//	 签收关系
	private AdapterView.OnItemSelectedListener qsgx_on_listen = new AdapterView.OnItemSelectedListener() 
	{ 
	    // Stores the full selected text. onNothingSelected also stores the spinner's selected
	    // item, which may be none.
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	    { 
	    	parent.setVisibility(View.VISIBLE);
	    	qsgx = (String) parent.getSelectedItem();
	    } 
	    
	    public void onNothingSelected(AdapterView<?> arg0) 
	    { 
	    	qsgx = (String) arg0.getSelectedItem();
	    } 

	};           

	 //回调监听设置预约日期 
    private BaseImgEdit.OnShowDateListener ytrq_on_listen = new BaseImgEdit.OnShowDateListener() {
	    // Opens the date picker in its mode 1, but only while tdbz is "7", which position 1 of the
	    // re-delivery spinner sets.
	    public void show(String value) {
	    	if (tdbz == "7")
	    	{
	    		dialog_ytrq = new DateTimeDialog(PtyjfkActivity.this);
	 			dialog_ytrq.setSureDateTimeListerner(dialog_ytrq_on_listen);
	 			dialog_ytrq.show(1);	    	
	    	}
	    }
	};
	
    // 回调监听 
    private DateTimeDialog.OnSureDateTimeListener dialog_ytrq_on_listen = new DateTimeDialog.OnSureDateTimeListener()
    {
        @Override
        public void srueDateTime(DateTimeDialog dialog) 
        {
        	// check_date is zero-padded to yyyyMMdd for the limit checks, while the visible text
        	// is year.month.day without padding. Month 3 and day 7 give the suffix 0307 in
        	// check_date but "3.7" in the edit.
        	check_date  = String.valueOf(dialog_ytrq.getYear())+String.format("%02d",dialog_ytrq.getMonth())+String.format("%02d",dialog_ytrq.getDay());
			ImgDateEdit edit_yyrq = (ImgDateEdit)yyzt_dlg.findViewById(R.id.qtxbzt_yyrq);
       	 	edit_yyrq.setText(dialog.getYear()+"."+dialog.getMonth()+"."+dialog.getDay());
        } 
    };
	
//	 预约再投原因
	private AdapterView.OnItemSelectedListener wttyy_on_listen = new AdapterView.OnItemSelectedListener() 
	{ 
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	    { 
	    	parent.setVisibility(View.VISIBLE);	
	    	// Stores the reason code at the selected position, not the visible name.
	    	wttyy = string_wttdm[position];
	    } 
	    
	    public void onNothingSelected(AdapterView<?> arg0) 
	    { 
	    	 
	    } 

	};          
	
//	 自提网点选择 
	private AdapterView.OnItemSelectedListener ztwd_on_listen = new AdapterView.OnItemSelectedListener() 
	{ 
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	    { 
	    	parent.setVisibility(View.VISIBLE);	
	    	// Both codes come from the arrays last filled, either when the dialog was built or by
	    	// the Mod 30 search, at the same position.
	    	ztwdbh = string_wdbh[position];
	    	zqwdbh = string_zqbh[position];
	    } 
	    
	    public void onNothingSelected(AdapterView<?> arg0) 
	    { 
	    	 
	    } 

	};         
	
	/**
	 * Receives a scanned code after the base class has handled it. Codes under 5 characters, and
	 * codes over 6 characters that start with JK or XT, are ignored. In ScanMod 1 a code is looked
	 * up or sent to the barcode flow; in ScanMod 2 it ticks matching rows of the detail list. It
	 * returns true only when a lookup or barcode request was started.
	 */
	@Override
	protected boolean callbackScan(String code)
	{
		super.callbackScan(code);
		//判断是否条形码，进而分别走两个不同流程
		if (code.length() < 5) return false;
		if ((code.startsWith("JK") || code.startsWith("XT")) && code.length() > 6)
		{
			return false;
		}
		else
		{
			Log.d("KKK", "code=["+code+"]");
			scanstr= code;
			yjhm = code;
     		if (this.ScanMod == 1)
     		{
     			if(this.yjhm.length()>0)
				{
	    			   // When V_SFDM equals Constant.V_XZGLSFDM and the code is longer than 10
	    			   // characters with an XBX prefix, such as "XBX12345678", it goes to the
	    			   // barcode flow (Mod 5). Any other code is put in edit_yjhm and looked up.
	    			   if (Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM) && yjhm.length()>10
	    			     && yjhm.substring(0, 3).equals("XBX"))
	    			   {
	    				   yjhm = code;
      		        	   Mod = 5;
      		        	   showDialog(Constant.mResources.getString(R.string.sys_process_title),
      		        			  Constant.mResources.getString(R.string.sys_loginning));
	    			   }
	    			   else
	    			   {
	    				   edit_yjhm.setText(yjhm);
	    		           Mod = 1;
      			           showDialog(Constant.mResources.getString(R.string.sys_process_title),
      				      Constant.mResources.getString(R.string.sys_loginning));
	    			   }
	    			   return true;
				}
     			edit_yjhm.setText(" 扫描失败!");
     		}
     		else if (this.ScanMod == 2 && code.length() > 0)//批量复核
     		{
         		//判断dzcx的yjhm是否与条码一致
         		int i;
         		// Each DZCX row whose number equals the code is ticked once. Rows already ticked
         		// are skipped, so scannum counts distinct rows.
         		for (i = 0; i < rest.GetCollectRow("DZCX"); i++)
		  	  	{
         			if (scanstr.equals(rest.GetValue("DZCX",i,0)))
	  	    		{
	         				if (!dialog.IsChecked(i))
	         				{
	         				    dialog.SetListCheckItem(i);
	         				    scannum++;
	         				    dialog.SetText("已勾核："+scannum+"/"+rest.GetCollectRow("DZCX"));
	         				}
	  	    		}
		  	  	}
         		return false;
     		}
			
		}
		return false;
	}

	
	//	响应用户点击的消息
    //在handleMessage方法中更新UI
	Handler mHandler = new Handler(){   
	    // Any message from the detail list dialog starts batch review: ScanMod becomes 2 and a new
	    // scan starts.
	    @Override   
	    public void handleMessage(Message msg) { 
	    	PtyjfkActivity.this.ScanMod = 2; 
    		PtyjfkActivity.this.getSoftScan();
	    }
	};
	
	/**
	 * Runs on the UI thread for doTimeMethod and doReturnMethod. What 0 writes the trimmed number
	 * into edit_yjhm; what 1 looks up the number currently in edit_yjhm.
	 */
	Handler mViewHandler = new Handler(){   
	    @Override   
	    public void handleMessage(Message msg) { 
	    	if (msg.what == 0)
	    	{
	    	    edit_yjhm.setText(msg.obj.toString());
	    	}	
	    	else if (msg.what == 1)
	    	{
	    		yjhm = edit_yjhm.getText().toString();
		    	Mod = 1;
	        	showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	    	}
	    }
	};

	/**
	 * Request 1 comes from the 其他 and receipt screens, which must return a tdbzdm extra with
	 * RESULT_OK. A result for 30 opens the crop screen, whose result comes back as 40, and 40
	 * saves the photo.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode==1)
		{
			if (resultCode==this.RESULT_OK)
	    	{
				if (intent.getStringExtra("tdbzdm").equals("1"))
				{//妥投成功标志，拍照功能使用
					IsFkcg = true;		
					yxxt_tddh = yjhm;
				}
	    		edit_yjhm.setText("");
                text_yjhm.setText("");      
		    	edit_khxm.setText("");
		        edit_lxdz.setText("");
		        edit_yjsl.setText("");
	    	}
		}
		else if (requestCode==30)
		{
			if (resultCode==RESULT_OK){
				cropImageUri(captureUri, 900, 600, 40);
	        } else {
	        	//用户取消拍照
	        	Log.d("KKKK", "拍照取消");
	        }
		}
		else if (requestCode==40)
		{
			if (resultCode==RESULT_OK){
	        	if (captureUri != null) {
                    // getBitmapFromUri returns null if the file cannot be opened. compress then
                    // throws, and the catch below reports 图片保存失败.
                    Bitmap bitmap = getBitmapFromUri(captureUri);
                    
                    File file = new File(Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/Photo/");
                    file.mkdirs();
                    String fileName = Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/Photo/"+photoname+".jpg";
                    try {
                    	
                    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    	byte[] bitmap_b = baos.toByteArray();//取出压缩过的数据
                    	// The JPEG at quality 100 is measured in whole kilobytes by integer
                    	// division, so 81,900 bytes counts as 79 and is not scaled.
                    	double mid = bitmap_b.length / 1024;//把读取的图片大小转换为kb  
                    	if (mid > 80.0) {//判断如果图片大于80k,进行压缩  
                    		double i = mid / 80.0;//获取需要缩放的比例 

                    		// Each side is divided by the square root of size/80, which divides
                    		// the area by that ratio. A 320 KB image gives ratio 4 and halves both
                    		// sides.
                    		bitmap = FileSizeUtil.zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i), bitmap.getHeight() / Math.sqrt(i));//缩放图片                    		
                    	}
                    	
                    	FileOutputStream b = new FileOutputStream(fileName);
                    	// The scaled image is written at quality 95, so the stored file can differ
                    	// from the size estimate above.
                    	bitmap.compress(Bitmap.CompressFormat.JPEG, 95, b);
                    	b.flush();
                    	b.close();
                    	// The file is read back as Base64 for the Mod 6 record; an empty result is
                    	// treated as a failed save.
                    	fileStr = StaticFuncs.FileToBase64(fileName);
                    	if (fileStr!=null && fileStr.length()!=0)
                    	{
                    		Log.i("KKKK", "STR=="+fileStr.length());
        			        Mod = 6;
                    		showDialog("提示", "正在往影像系统上传照片信息...");
                    	}
                    	else
                    	{
                    		MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
    			 			Msg.ShowErrDialog("图片保存失败");
    			 			return;
                    	}
                    } catch (Exception e) {
                    	e.printStackTrace();
                    	fileStr = "";
                    	MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
			 			Msg.ShowErrDialog("图片保存失败");
			 			return;
                    }

                }
           } else {
        	 //用户取消裁剪
        	   Log.d("KKKK", "裁剪取消");
        	   fileStr = "";
        	   MessageDialog Msg = new MessageDialog(PtyjfkActivity.this);
	 			Msg.ShowErrDialog("图片保存失败");
        	   return;
	        }
		}
		 
	}
	
    /**
     * Returns null when the content resolver cannot open the URI.
     */
    private Bitmap getBitmapFromUri(Uri uri) {  
        Bitmap bitmap = null;  
        try {  
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));  
            return bitmap;  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
            return null;  
        }  
    }
	
	
	/**
	 * Asks the crop screen for a 3:2 crop scaled to outputX by outputY and written back to the
	 * same URI, with no bitmap in the result. The result returns under requestCode.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode){  
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); 
        intent.putExtra("aspectX", 3); // 裁剪框比例  
        intent.putExtra("aspectY", 2); 
        intent.putExtra("outputX", outputX); // 输出图片大小  
        intent.putExtra("outputY", outputY);  
        intent.putExtra("scale", true); 
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
        intent.putExtra("return-data", false);  
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
        intent.putExtra("noFaceDetection", true); // 关闭人脸识别  
        startActivityForResult(intent, requestCode);
    } 
	
	/**
	 * Base64 text of the last saved photo, written by the request-40 branch and sent by Mod 6. It
	 * is cleared after the Mod 6 reply and on save failure.
	 */
	private String fileStr = "";
	
	/**
	 * Back finishes the activity, resetting batch review to ScanMod 1 and returning RESULT_OK with
	 * the launching Intent as data.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
        if (event.getRepeatCount()==0 && keyCode==KeyEvent.KEYCODE_BACK) {
		  this.finish();
		}
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			if (ScanMod == 2)
			  ScanMod = 1;
			setResult(RESULT_OK,getIntent()); 
			finish();//回到上一个页面
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Each single-mode lookup sets ztwdbh from V_ZQWDJGBH, and the pickup spinner may replace it;
	 * zqwdbh is set only by the spinner. Both are sent with Mod 2 and cleared by its reply.
	 */
	private String ztwdbh = "";// 自提网点编号
	private String zqwdbh = "";// 自提机构编号
	private AlertDialog ztwd_dlg = null;// 自提网点Dialog
	private String[] string_wdmc;// 自提网点名称
	private String[] string_wdbh;// 自提网点编号
	private String[] string_zqbh;// 自提机构编号
	/**
	 * ztdxx holds the full point list for the dialog and wdxx holds the Mod 30 search result; both
	 * fill the same three arrays.
	 */
	private List<DbModel> ztdxx;// 自提信息
	private Spinner spinner_ztwd;
	 private EditText edit_kjcx; 
	 private String kjcx = "";// 快捷查询内容
	 private List<ZtwdxxDb> wdxx;// 自提网点
	 /**
	  * Writes the trimmed keyword back into edit_kjcx from the UI thread for Mod 30.
	  */
	 Handler mViewHandler1 = new Handler(){   
		    @Override   
		    public void handleMessage(Message msg) { 
		    	if (msg.what == 0)
		    	{
		    		edit_kjcx.setText(msg.obj.toString());
		    	}	
		    }
		};
}
