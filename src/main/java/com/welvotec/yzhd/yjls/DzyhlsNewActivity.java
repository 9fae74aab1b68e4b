package com.welvotec.yzhd.yjls;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.Jdjxx;
import com.welvotec.yzhd.yjls.bean.ZxyyxxInfo;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class DzyhlsNewActivity extends BaseActivity {
	/**
	 * Request codes 1 to 4 must stay distinct so each returning screen's result can be told apart.
	 */
	protected static final int jjrdzxqRequestCode = 3;
	private String N_TJZL;
	@ViewInject(click = "btnDzlsClick", id = R.id.btn_exit)
	Button mLeftExit;
	@ViewInject(click = "btnLslxqhClick", id = R.id.btn_right)
	Button mRightLxls;
	@ViewInject(id = R.id.tv_xcls_title)
	TextView mTopTitle;
	@ViewInject(click = "btnSmClick", id = R.id.btn_xcls_sm)
	Button mBtnSm;
	@ViewInject(click = "btnTjClick", id = R.id.btn_xcls_tjxx)
	Button mBtnTj;
	@ViewInject(click = "btnZfjsClick", id = R.id.btn_xcls_zfjs)
	Button mBtnZfjs;
	@ViewInject(id = R.id.edit_xcls_clf)
	EditText mEditClf;
	@ViewInject(id = R.id.spinner_lxls_qyxx)
	Spinner mSpnQyxx;
	@ViewInject(id = R.id.spinner_lxls_bzxx)
	Spinner mSpnBzxx;
	@ViewInject(id = R.id.spinner_lxls_zjlx)
	Spinner mSpnZjlx;
	@ViewInject(id = R.id.spinner_lxls_xb)
	Spinner mSpnXb;
	@ViewInject(id = R.id.spinner_lxls_ywcp)
	Spinner mSpnYwcp;
	@ViewInject(id = R.id.img_xcls_jjrdh)
	RightEditView mImgJjrdh;
	@ViewInject(id = R.id.img_xcls_jjrxm)
	RightEditView mImgJjrxm;
	@ViewInject(id = R.id.edit_xcls_jjrdz)
	EditText mEditJjrdz;
	@ViewInject(id = R.id.edit_xcls_zjhm)
	RightEditView mEditZjhm;
	@ViewInject(id = R.id.img_xcls_sjrdh)
	RightEditView mImgSjrdh;
	@ViewInject(id = R.id.img_xcls_sjrxm)
	RightEditView mImgSjrxm;
	@ViewInject(id = R.id.edit_xcls_sjrdz)
	EditText mEditSjrdz;
	@ViewInject(id = R.id.edit_xcls_njxx)
	EditText mEditNjxx;
	@ViewInject(id = R.id.edit_xcls_njsl)
	EditText mEditNjsl;
	@ViewInject(id = R.id.edit_bjje)
	RightEditView mEditBjje;
	@ViewInject(id = R.id.edit_xcls_zfxx)
	EditText mEditZfxx;
	@ViewInject(id = R.id.scrollView1)
	ScrollView mScrView;
	@ViewInject(id = R.id.edit_xcls_dzyhmc)
	EditText mEditDzyhmc;
	@ViewInject(id = R.id.edit_xcls_yjzl)
	RightEditView mEditYjzl;
	@ViewInject(id = R.id.edit_xcls_yjc)
	RightEditView mEditYjc;
	@ViewInject(id = R.id.edit_xcls_yjk)
	RightEditView mEditYjk;
	@ViewInject(id = R.id.edit_xcls_yjg)
	RightEditView mEditYjg;
	@ViewInject(id = R.id.edit_xcls_yjjs)
	RightEditView mEditYjjs;
	@ViewInject(id = R.id.edit_xcls_jjrdw)
	EditText mEditJjrdw;
	@ViewInject(id = R.id.edit_xcls_sjrdw)
	EditText mEditSjrdw;
	@ViewInject(id = R.id.lin_qyxx)
	LinearLayout mLinQyxx;
	@ViewInject(id = R.id.lin_xb)
	LinearLayout mLinXb;
	@ViewInject(id = R.id.lin_bzxx)
	LinearLayout mTabRowBzxx;
	@ViewInject(id = R.id.lin_yjhm)
	LinearLayout mTabRowYjhm;
	@ViewInject(id = R.id.lin_ywcp)
	LinearLayout mTabRowYwcp;
	@ViewInject(id = R.id.lin_jjrxx)
	LinearLayout mLinJjrxx;
	@ViewInject(id = R.id.lin_jjrdz)
	LinearLayout mLinJjrdz;
	@ViewInject(id = R.id.lin_jjrdw)
	LinearLayout mLinJjrdw;
	@ViewInject(id = R.id.lin_zjxx)
	LinearLayout mLinZjxx;
	@ViewInject(id = R.id.lin_dzyhxx)
	LinearLayout mLinDzyhxx;
	@ViewInject(id = R.id.img_xcls_jdj)
	RightEditView mImgJdj;
    @ViewInject(id =R.id.lin_jdj)
    LinearLayout mLinJdj;
	@ViewInject(id =R.id.ll_card_type)
	LinearLayout llCardType;
	@ViewInject(id =R.id.ll_card_no)
	LinearLayout llCardNo;

	@ViewInject(id =R.id.lin_sjrxx)
	LinearLayout mLinSjrxx;
	@ViewInject(id =R.id.lin_sjrdz)
	LinearLayout mLinSjrDz;
	@ViewInject(id =R.id.lin_sjrdw)
	LinearLayout mLinSjrDw;
	@ViewInject(id =R.id.lin_clf)
	LinearLayout mLinClf;
	@ViewInject(id =R.id.lin_bjje)
	LinearLayout mLinBjje;
	@ViewInject(id =R.id.lin_yjjs)
	LinearLayout mLinYjjs;
	@ViewInject(id =R.id.lin_yjckg)
	LinearLayout mLinYjckg;
	@ViewInject(id =R.id.edit_yjhm)
	RightEditView mImgYjhm;
	
	private String[] xbName = new String[]{"男","女"} ;
	private String xbStr = "" ;
	/**
	 * mBzxxName and mBzxxCode are parallel: the same index gives a nature's name and its code, so
	 * both must keep the same order and length.
	 */
	private String[] mBzxxName = new String[]{"文","物"};	//标准性质名称
	private String[] mBzxxCode = new String[]{"W","P"};	//标准性质代码
	private String mQy = "" ;		//区域代码
	private String mBzmc = "" ;		//标准名称（名称-速度）
	private String mBzdm = "" ;		//标准代码
	private String V_DZYHBH = "";	//电子邮截代码
	private String V_DZYHID = "";	//电子邮截ID
	private String V_DZYHMC = "";	//电子邮截名称
	private String N_YJC = "";
	private String N_YJK = "";
	private String N_YJG = "";
	private String F_CLF = "";
	private String V_YJHM = "";	//邮截号码
	private List<LsYwcpbDb> mYwcpList = null;
	private String[] mYwcpmc = null;
	private String[] mYwcpdm = null;
	private String mLsYwcpmc = "";
	private String mLsYwcpdm = "";
	private boolean bIsDzyhls = false;
	private String mStrFfdm ="";
	private String V_SJRDZ="";
	private String V_MRFFDM = "";	
	private String V_YWCPDM="";
	private String V_ZJLX = "";
	private Bundle bundle = null;
	private String D_SJRQ ="";
	private String V_NJXX="";
	private String[] mZjlx ;
	private String[] mZjlx_1 ;
	private Jdjxx jdjxx = null ;
	private List<LsYwcpbDb> produceList = new ArrayList<LsYwcpbDb>();
	private ZxyyxxInfo info = null ;
	private  final int dzyhxxRequestCode = 1 ;
	private  final int dzxqRequestCode = 2 ;
	private  final int njxxRequestCode = 4;
	private String V_DDBH = "";
	private String V_JJRXM = "";
	private String V_JJRDH = "" ;
	private String v_sjrxm = "" ;
	private String v_sjrdh = "" ;
	private String ffdm="";
	private PubData rest = null ;
	private PubData mzppRest = null ;
	private PubData restsend = null ;
	private PubData mZfxxPubData=null;
	String V_JDJXS = "";
	private String err = "";
	private String V_YZBM = "";
	String jdjmc = "";
	String jkzxjmc="";
	boolean bFlag = false;
	String error = "";
	PubData jjexxPub = null;
	PubData sjexxPub = null;
	PubData test = null;
	private PubData mJjrmzpp = null;
	private String V_CXLSH = "";	//查询流水号
	
	
	/**
	 * The handler is created while the activity is constructed, so handleMessage runs on the UI
	 * thread and may touch the views directly.
	 */
	private   Handler handler = new Handler() {
		public void handleMessage(Message msg){
			
			switch (msg.what) {
			// Each case sets showFlag just before showDialog, pairing message codes with flags:
			// 100→50, 1→2, 2→20, 200→500.
			case 100:
				showFlag = 50;
				showDialog("", "正在生成打印数据...");
				break;
			case 3:
					// Nothing is filled or matched when no appointment info has been loaded.
					if(info != null){
						V_DDBH = info.getDdbh();
						mImgJjrdh.setText(info.getJjrdh());
						mImgJjrxm.setText(info.getJjrxm());
						mEditJjrdz.setText(info.getJjrdz());
						mEditZjhm.setText(info.getJjrzjhm());
						mImgSjrdh.setText(info.getSjrdh());
						mImgSjrxm.setText(info.getSjrxm());
						mEditSjrdz.setText(info.getSjrdz());
						mEditYjzl.setText(info.getYjzl());
						mEditNjxx.setText(info.getNjmc());
						mEditNjsl.setText(info.getNjsl());
						String bjje = info.getBjje();
						// bjje must contain a "." or substring is called with -1; only the integer
						// part is shown, e.g. "120.00" becomes "120".
						int  indexOf= bjje.indexOf(".");
						mEditBjje.setText(bjje.substring(0, indexOf));
						V_SJRDZ = info.getSjrdz();
						// V_JJRDZ is declared below the handler; the inner class still reaches it
						// because instance fields are visible anywhere in the class.
						V_JJRDZ = info.getJjrdz();
						// Once the order details are on screen, message 2 starts the sender name
						// and address matching step.
						handler.sendEmptyMessage(2);
					}
				break;
			case 1:
				setDialog();
				showFlag = 2;
				showDialog("","正在查询资费信息" );
				break;
			case 2:
				showFlag = 20 ;
				showDialog("","正在进行寄件人名址匹配" );
			    break;
			case 200:
				showFlag = 500 ;
				showDialog("","正在获取邮件号码..." );
				break;
			default:
				break;
			}
		};
	};
	private String V_JJRDZ = "";
	private String V_JJRYB = "";

	private int  showFlag = 0 ;
	private RightEditView.OnTextChangListener onTextChangListener = new RightEditView.OnTextChangListener() {

        @Override
        public void textChange(EditText editText,String str) {
            // Any edit to a watched field drops the earlier tariff text and result, so a stale
            // tariff is never kept alongside changed input.
            mEditZfxx.setText("");
            mZfxxPubData = null ;
            // keep only the leading "0" when more digits follow it
            if(str.startsWith("0")&&str.trim().length()>1){
                editText.setText(str.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    };
	String[] strCount = null;
}
