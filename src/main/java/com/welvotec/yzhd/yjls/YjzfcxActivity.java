/*
 * Computes a postage quote for a mail item from a product picked in a spinner, a weight, an
 * optional package type and dimensions, and a destination address chosen in DzxqActivity. onCreate
 * builds the product list through getLsYwcpxx and rewires the package spinner whenever the product
 * changes; onActivityResult stores the picked address. btnSelectClick validates the input and sets
 * showFlag before calling showDialog. doTimeMethod then sends one server request to match the
 * address and, if that succeeds, a second request for the price, and doReturnMethod shows the
 * price or an error. The product, package and address fields are the state these steps share.
 */
package com.welvotec.yzhd.yjls;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DictionDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class YjzfcxActivity extends BaseActivity {
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
    Button mExit;

    //邮件资费查询控件
    @ViewInject(click="btnSelectClick",id=R.id.yjzfcx_search)Button mBtnSelect;
    @ViewInject(id = R.id.yjzfcx_ywcpdm) Spinner mSpnYwmc;			//业务名称
    @ViewInject(id = R.id.yjzfcx_bzxx) Spinner mSpnBzxx;			//包装信息
    @ViewInject(id = R.id.zfss_zl) RightEditView mZl;  							//邮件重量
    @ViewInject(id = R.id.lin_bzxx)LinearLayout mLinBzxx;
    @ViewInject(id = R.id.lin_yjckg)LinearLayout mLinYjckg;
    @ViewInject(id = R.id.edit_xcls_yjc) RightEditView mEditYjc;    // 邮件长
    @ViewInject(id = R.id.edit_xcls_yjk) RightEditView mEditYjk;    // 邮件宽
    @ViewInject(id = R.id.edit_xcls_yjg) RightEditView mEditYjg;    // 邮件高
    @ViewInject(id = R.id.edit_xcls_clf) RightEditView mEditClf;    //处理费
    @ViewInject(id = R.id.tv_zfxx)TextView mZfxx;  							//资费信息   
    @ViewInject(id = R.id.edit_zfss_sjrdz) EditText mEditKhdz;					//客户地址

    /**
     * Parallel arrays filled by getLsYwcpxx: position i in mSpnYwmc shows the name at index i, and
     * its product code is at the same index.
     */
    private String mYwcpdmName[]=null;//数组
    private String[] mYwcpdmCode=null;//数组
    /**
     * Package labels and codes, also parallel. The product listener always replaces both together,
     * so a package spinner position always maps to the matching code.
     */
    private String mBzxxName[]={"文","物"};
    private String[] mBzxxCode={"W","P"};
    /**
     * Product code of the current selection. It stays empty until a product is selected, and
     * btnSelectClick refuses to query while it is empty.
     */
    private String mStrYwdm="";	
    /**
     * Set to 1 by btnSelectClick; doTimeMethod and doReturnMethod do nothing unless it is 1.
     */
    private int showFlag=0;			//判断当前请求

    /**
     * Dimension and handling-fee text is read from the edit fields during validation and read
     * again before the price request; empty text is sent as an empty field.
     */
    private String N_YJC;			//邮件长
    private String N_YJK;			//邮件宽
    private String N_YJG;			//邮件高
    private String F_CLF;			//处理费

    /**
     * Package name and code sent in the price request; both are empty when no package applies.
     */
    private String mBzmc = "";	//包装名称
    private String mBzdm = "";	//包装代码
    private List<LsYwcpbDb> mYwcpList = null;

    // 寄达地址信息
    String V_YZBM = "";
    /**
     * V_YZBM gates btnSelectClick, V_SJRDZ is sent in the address-matching request, and V_DZYHID
     * is sent in the price request.
     */
    String V_SJRDZ = "";
    String V_DZYHID = "";
    String V_DZYHMC = "";
    /**
     * mRestData holds the price reply and rest holds the address-match reply. err carries a
     * message when the address step fails, so doReturnMethod can report that first.
     */
    private PubData mRestData = null;
    private PubData rest = null;
    private String err = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_zfcx);
		mTopTitle.setText("邮件资费试算");
		addActivity(this);

        // The product list must be loaded and converted before the adapter below is built, because
        // the adapter takes mYwcpdmName.
        mYwcpList = LsYwcpbDb.selectYjzlxx();
        getLsYwcpxx();

		mExit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.arrow_left));
        // Tapping the address field opens DzxqActivity instead of allowing typing; the result
        // comes back in onActivityResult under request code 1000.
        mEditKhdz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YjzfcxActivity.this,DzxqActivity.class);
                startActivityForResult(intent,1000);
            }
        });
        //邮件重量
        mZl.setText(DictionDb.getValue("YJZL"));


        ArrayAdapter mAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,mYwcpdmName);
        //定义下拉列表样式
        mAdapter.setDropDownViewResource( android.R.layout. simple_spinner_dropdown_item);
        mSpnYwmc.setAdapter(mAdapter);    //将数据适配器添加到Spinner中显示数据

        //被选中事件
        mSpnYwmc.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener (){

            @Override
            public void onItemSelected(AdapterView<?> argParent, View arg1, int argPosition,
                                       long arg3) {
//				初始化要显示的包装信息
                argParent.setVisibility(View.VISIBLE);			//设置visible
                // For example, with products [200, 300, 400], selecting position 2 sets mStrYwdm
                // to "400".
                mStrYwdm = mYwcpdmCode[argPosition];
                if (mStrYwdm.equals("400")){
                    mLinBzxx.setVisibility(View.VISIBLE);
                    mBzxxName = new String[]{"文","物"};
                    mBzxxCode = new String[]{"W","P"};
                    ArrayAdapter mAdapter=new ArrayAdapter<String>(YjzfcxActivity.this, android.R.layout.simple_spinner_item,mBzxxName);
                    //定义下拉列表样式
                    mAdapter.setDropDownViewResource( android.R.layout. simple_spinner_dropdown_item);
                    mSpnBzxx.setAdapter(mAdapter);    //将数据适配器添加到Spinner中显示数据
                    // For 400 the package values come straight from the chosen position. There is
                    // no none entry, so a package code is set whenever the spinner reports a
                    // selection.
                    mSpnBzxx.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener (){
                        @Override
                        public void onItemSelected(AdapterView<?> argParent, View arg1, int argPosition,
                                                   long arg3) {
//							初始化要显示的包装信息
                            argParent.setVisibility(View.VISIBLE);			//设置visible
                            mBzmc = mBzxxName[argPosition];
                            mBzdm = mBzxxCode[argPosition];

                            //将对应的控件可视化
                            mLinYjckg.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                }else if (mStrYwdm.equals("300")||mStrYwdm.equals("310")){
                    mLinBzxx.setVisibility(View.VISIBLE);
                    mBzmc = "";
                    mBzdm = "";
                    mLinYjckg.setVisibility(View.VISIBLE);
                    mEditYjc.setText("");
                    mEditYjk.setText("");
                    mEditYjg.setText("");
                    mEditClf.setText("");
                    mBzxxName = new String[]{"无","校园","军营"};
                    mBzxxCode = new String[]{"","XY","JY"};
                    ArrayAdapter mAdapter=new ArrayAdapter<String>(YjzfcxActivity.this, android.R.layout.simple_spinner_item,mBzxxName);
                    //定义下拉列表样式
                    mAdapter.setDropDownViewResource( android.R.layout. simple_spinner_dropdown_item);
                    mSpnBzxx.setAdapter(mAdapter);    //将数据适配器添加到Spinner中显示数据
                    mSpnBzxx.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener (){
                        @Override
                        public void onItemSelected(AdapterView<?> argParent, View arg1, int argPosition,
                                                   long arg3) {
//							初始化要显示的包装信息
                            argParent.setVisibility(View.VISIBLE);			//设置visible
                            // Position 0 is the none entry, whose code is empty, so both values
                            // are cleared instead of sending its label.
                            if (argPosition == 0){                           //无的情况，无包装参数
                                mBzmc = "";
                                mBzdm = "";
                            }
                            else{                                           //选择后的
                                mBzmc = mBzxxName[argPosition];
                                mBzdm = mBzxxCode[argPosition];
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                }else if (mStrYwdm.equals("200")){
                    mLinBzxx.setVisibility(View.VISIBLE);
                    mBzmc = "";
                    mBzdm = "";
                    // The dimension row is hidden for 200 and its fields are cleared, so the price
                    // request carries empty dimensions.
                    mLinYjckg.setVisibility(View.GONE);
                    mEditYjc.setText("");
                    mEditYjk.setText("");
                    mEditYjg.setText("");
                    mEditClf.setText("");
                    mBzxxName = new String[]{"无","高考"};
                    mBzxxCode = new String[]{"","GK"};
                    ArrayAdapter mAdapter=new ArrayAdapter<String>(YjzfcxActivity.this, android.R.layout.simple_spinner_item,mBzxxName);
                    //定义下拉列表样式
                    mAdapter.setDropDownViewResource( android.R.layout. simple_spinner_dropdown_item);
                    mSpnBzxx.setAdapter(mAdapter);    //将数据适配器添加到Spinner中显示数据
                    mSpnBzxx.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener (){
                        @Override
                        public void onItemSelected(AdapterView<?> argParent, View arg1, int argPosition,
                                                   long arg3) {
//							初始化要显示的包装信息
                            argParent.setVisibility(View.VISIBLE);			//设置visible
                            if (argPosition == 0){                           //无的情况，无包装参数
                                mBzmc = "";
                                mBzdm = "";
                            }
                            else{                                           //选择后的
                                mBzmc = mBzxxName[argPosition];
                                mBzdm = mBzxxCode[argPosition];
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                }else {
                    // Products without package options send no package and no dimensions.
                    mLinBzxx.setVisibility(View.GONE);
                    mLinYjckg.setVisibility(View.GONE);
                    mBzmc = "";
                    mBzdm = "";
                    mEditYjc.setText("");
                    mEditYjk.setText("");
                    mEditYjg.setText("");
                    mEditClf.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
	}

    /**
     * 邮件业务品种代码以及业务品种中文
     */
    private void getLsYwcpxx() {
        // 判断
        if (mYwcpList != null) {
            // When an entry with code 100 exists, both arrays are made one shorter so that
            // skipping it leaves no empty slot at the end. For example, codes 100, 200 and 300
            // give arrays of length 2 holding 200 and 300, in list order.
            boolean flg=false;
            for (int i = 0; i < mYwcpList.size(); i++) {
                if(mYwcpList.get(i).getYwcpdm().equals("100")){
                    flg=true;
                    break;
                }
            }
            if(flg){
                mYwcpdmName = new String[mYwcpList.size()-1];
                mYwcpdmCode = new String[mYwcpList.size()-1];
            }else{
                mYwcpdmName = new String[mYwcpList.size()];
                mYwcpdmCode = new String[mYwcpList.size()];
            }
            // 跳过"100"后按顺序填入数组
            int index = 0;
            // index advances only for kept entries, which keeps the name and code arrays aligned
            // with each other.
            for (int i = 0; i < mYwcpList.size(); i++) {
                if(!mYwcpList.get(i).getYwcpdm().equals("100")){
                    mYwcpdmName[index] = mYwcpList.get(i).getYwcpmc();
                    mYwcpdmCode[index] = mYwcpList.get(i).getYwcpdm();
                    index++;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address picker is used; a cancel keeps the previous
        // address.
        if (requestCode == 1000 && resultCode == RESULT_OK){
            V_YZBM = data.getExtras().getString("V_YZBM");
            // The value sent in the request joins V_LXDZ and V_FJDZ directly, while the displayed
            // text puts a space between them.
            V_SJRDZ = data.getExtras().getString("V_LXDZ")+data.getExtras().getString("V_FJDZ");
            mEditKhdz.setText(data.getExtras().getString("V_LXDZ")+" "+data.getExtras().getString("V_FJDZ"));
        }
    }

    public void btnSelectClick(View view){
        MessageDialog mdial = new MessageDialog(this);
        // The weight must be non-empty and digits only, so decimals and units are refused; the
        // prompt asks for grams.
        if (mZl.getText().length() <= 0 || ! TextUtils.isDigitsOnly(mZl.getText())){
            mdial.ShowErrDialog("请输入正确的重量，单位为克！");
            return;
        }
        // V_YZBM is set only in onActivityResult, so this check requires an address to have been
        // picked.
        if (!StaticFuncs.isStrNotEmpty(V_YZBM)){
            mdial.ShowErrDialog("请选择寄达局信息");
            return;
        }
        if (mStrYwdm.length() == 0){                                //业务产品代码未选择
            mdial.ShowErrDialog("没有相关业务产品信息");
            return;
        }
        N_YJC = mEditYjc.getText().toString();
        N_YJK = mEditYjk.getText().toString();
        N_YJG = mEditYjg.getText().toString();
        F_CLF = mEditClf.getText().toString();

        // For 400 with package code P, all three dimensions are required.
        if (mStrYwdm.equals("400") && mBzdm.equals("P")){
            if (N_YJC.length() == 0 || N_YJK.length() == 0 || N_YJG.length() == 0){{
                mdial.ShowErrDialog("请输入邮件长宽高信息");
                return;
            }}
        }
        // For 300 the dimensions are optional but must be all or nothing. For example, a length
        // and width with no height is refused; the empty branch is the case where all three were
        // given.
        if (mStrYwdm.equals("300")){
            if (N_YJC.length() != 0 || N_YJK.length() != 0 || N_YJG.length() != 0){
                if (N_YJC.length() > 0 && N_YJK.length() > 0 && N_YJG.length() > 0){

                }else {
                    mdial.ShowErrDialog("请输入邮件长宽高信息");
                    return;
                }
            }
        }
        // showFlag must be set before showDialog so that the later callbacks act on this query.
        showFlag = 1;
        showDialog("","正在查询资费信息");
    }

    @Override
    protected void doTimeMethod() {
        if(showFlag==1){
            // err and mRestData are reset first so that results from an earlier query cannot mask
            // a failure here.
            err = "";
            mRestData = null;
            // The first request sends the province code, the value under V_BDDMDM and the joined
            // address, separated by "#|" and ending with a trailing separator.
            rest = Constant.mUipsysClient.sendData("610050", Constant.mPubProperty
                    .getYyxt("V_SFDM") + "#|" + Constant.mPubProperty.getYyxt("V_BDDMDM") + "#|" + V_SJRDZ +"#|");
            // HV_YDM "0000" marks success, and only then is the price requested.
            if (rest != null && rest.GetValue("HV_YDM").equals("0000")){
                // The price parameter code is the product code, then N_QY from the address reply,
                // then "00". For example, product "300" with N_QY "2" gives "300200".
                String yPrice = mStrYwdm+rest.GetValue("N_QY")+"00";//邮件价格参数代码
                // The fields are read again here so that the request uses the current text.
                N_YJC = mEditYjc.getText().toString();
                N_YJK = mEditYjk.getText().toString();
                N_YJG = mEditYjg.getText().toString();
                F_CLF = mEditClf.getText().toString();
                Log.d("KKKK", "N_YJC="+N_YJC);
                Log.d("KKKK", "N_YJK="+N_YJK);
                Log.d("KKKK", "N_YJG="+N_YJG);
                // The second request's fields sit at fixed "#|"-separated positions. An empty
                // package, handling fee or dimension is sent as an empty field, and the weight is
                // sent as the raw digits from mZl.
                mRestData = Constant.mUipsysClient.sendData("610045", Constant.mPubProperty
                        .getYyxt("V_SFDM") +//省份代码
                        "#|" + yPrice +
                        "#|" + mBzdm + "#|" + mBzmc +
                        "#|" + rest.GetValue("C_XZQH") +
                        "#|" + rest.GetValue("V_SFDM") +
                        "#|" + mZl.getText() + "#|" + "1#|#|#|#|" + F_CLF +
                        "#|" + Constant.mPubProperty.getYyxt("V_JGBH") +
                        "#|" + V_DZYHID + "#|#|#|" +
                        N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|1");
            }
            else{
                // A null reply and a non-success reply produce different messages; mRestData stays
                // null in both cases.
                if (rest==null){

                    err = "名址格式错误";
                }
                else{
                    err = "没取到名址匹配信息";
                }
            }

        }
    }

    @Override
    protected void doReturnMethod() {
        if (showFlag == 1){
            MessageDialog mdial = new MessageDialog(YjzfcxActivity.this);
            // On success the text shows the joined address and the F_ZZF value from the reply.
            if (mRestData != null && mRestData.GetValue("HV_YDM").equals("0000")){
                mZfxx.setText("地址:"+V_SJRDZ+
                        "\n资费:"+mRestData.GetValue("F_ZZF")+"元"
                        );
            }else{
                // Error messages go in priority order: an address-step error first, then a missing
                // price reply, then a price reply without success. The quote text is cleared in
                // each case.
                if (!TextUtils.isEmpty(err)){
                    mdial.ShowErrDialog(err);
                }else if (mRestData == null){
                    mdial.ShowErrDialog("格式错误");
                }else {
                    mdial.ShowErrDialog("没有查询到数据");
                }

                mZfxx.setText("");
            }
        }
    }


    /**
     * Always returns true; scanned values are not used on this screen.
     */
    @Override
    protected boolean callbackScan(String pValue) {
        return true;
    }

    public void btnExitClick(View view){
	    exitClick();
    }

    /**
     * Both the header button and the back key leave through here, returning RESULT_CANCELED with
     * the launching intent.
     */
    private void exitClick(){
        setResult(RESULT_CANCELED,getIntent());
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it goes through exitClick; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            exitClick();
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }
}
