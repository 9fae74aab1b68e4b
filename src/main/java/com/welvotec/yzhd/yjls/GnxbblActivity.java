/*
 * Collects the recipient's details for a domestic small parcel and hands them back to the calling
 * screen as result extras. onCreate pre-fills the form from the launching intent according to
 * V_FLAG. Tapping the address field opens DzxqActivity for a result. onActivityResult keeps the
 * chosen postcode and address in V_YZBM and V_SJRDZ. btnQuerenClick validates the form and those
 * two fields, then finishes with RESULT_OK. The back key finishes with RESULT_CANCELED.
 */
package com.welvotec.yzhd.yjls;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzsgwd.R;

/**
 * 功能：国内小包补录
 * 描述：获取收件人资料，供上层业务调用
 */
public class GnxbblActivity extends BaseActivity {

    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    @ViewInject(id = R.id.edit_xbbl_khmc)
    EditText mEditKhmc;  //客户名称
    @ViewInject(id = R.id.edit_xbbl_yjhm)
    EditText mEditYjhm;  //邮件号码

    @ViewInject(id = R.id.edit_xbbl_lxdh)
    EditText mEditLxdh;  //联系电话
    @ViewInject(id = R.id.edit_xbbl_sjrxm)
    EditText mEditSjrxm;  //收件人姓名
    @ViewInject(id = R.id.edit_xbbl_lxdz,click = "btnClickLxdz")
    EditText mEditLxdz;  //联系地址
    @ViewInject(id = R.id.edit_xbbl_yjzl)
    EditText mEditYjzl;  //邮件重量

    @ViewInject(click = "btnQuerenClick",id = R.id.btn_xbbl_ok)
    Button mBtnQueren;

    /**
     * Request code that lets onActivityResult tell the DzxqActivity reply apart from any other
     * result.
     */
    private final int dzxqRequestCode = 2;
    /**
     * Postcode and address are kept apart from the text shown in mEditLxdz; confirm reads these
     * fields, not that text, so an address only counts once it is set here.
     */
    private String V_YZBM = "";
    private String V_SJRDZ = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yjls_gnxbbl);

        mTopTitle.setText("国内小包补录");
        addActivity(this);

        // The launching intent must carry extras with V_FLAG. "DSSJ" fills only customer name and
        // mail number, "BLXX" also fills the recipient fields, and any other value leaves the form
        // empty.
        if(getIntent().getExtras().getString("V_FLAG").equals("DSSJ")){
            mEditKhmc.setText(getIntent().getExtras().getString("DZYHMC"));
            mEditYjhm.setText(getIntent().getExtras().getString("YJHM"));
        }else if(getIntent().getExtras().getString("V_FLAG").equals("BLXX")){
            //补录资料请求

            mEditKhmc.setText(getIntent().getExtras().getString("DZYHMC"));
            mEditYjhm.setText(getIntent().getExtras().getString("YJHM"));

            mEditSjrxm.setText(getIntent().getExtras().getString("SJRXM"));
            mEditLxdh.setText(getIntent().getExtras().getString("SJRDH"));
            mEditYjzl.setText(getIntent().getExtras().getString("YJZL"));

            // The address is taken over only when both postcode and address are non-empty;
            // otherwise V_SJRDZ stays "" and confirm will ask the user to pick an address.
            if(StaticFuncs.isStrNotEmpty(getIntent().getExtras().getString("SJRYB")) &&
                    StaticFuncs.isStrNotEmpty(getIntent().getExtras().getString("SJRDZ"))){
                V_YZBM = getIntent().getExtras().getString("SJRYB");
                V_SJRDZ = getIntent().getExtras().getString("SJRDZ");
                // Shown as postcode, a space, then address; e.g. SJRYB "123456" and SJRDZ "X路1号"
                // display as "123456 X路1号".
                mEditLxdz.setText(getIntent().getExtras().getString("SJRYB") + " " +
                        getIntent().getExtras().getString("SJRDZ"));
            }else{
                mEditLxdz.setText("");
            }
        }
    }


    /**
     * 函数名称: btnClickLxdz
     * 功能描述: 点击联系地址,打开地址详情(跳转界面)
     */
    public void btnClickLxdz(View view) {
        Intent intent = new Intent(GnxbblActivity.this, DzxqActivity.class);
        startActivityForResult(intent, dzxqRequestCode);
    }

    /**
     * 函数名称: onActivityResult
     * 功能描述: 接收地址详情的选择的地址信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Replies to other request codes, and cancelled replies, leave the previously chosen
        // address unchanged.
        if (requestCode == dzxqRequestCode) {
            if (RESULT_OK == resultCode) {
                // 先记录
                Bundle bundle = intent.getExtras();
                //邮政编码
                V_YZBM = bundle.getString("V_YZBM");
                //收件人地址
                V_SJRDZ = bundle.getString("V_LXDZ") + bundle.getString("V_FJDZ");

                mEditLxdz.setText(V_YZBM + " " +
                        bundle.getString("V_LXDZ") + " " +
                        bundle.getString("V_FJDZ"));
            }

        }

    }

    /**
     * 函数名称: btnQuerenClick
     * 功能描述: 确认按钮点击事件
     */
    public void btnQuerenClick(View view){
        // Checks run in order and stop at the first failure: phone, name, weight, phone format,
        // then address, so an empty phone is reported before a badly formed one.
        if(!StaticFuncs.isStrNotEmpty(mEditLxdh.getText().toString())){
            Constant.mMsgDialog.Show("请输入联系电话");
            return;
        }
        if(!StaticFuncs.isStrNotEmpty(mEditSjrxm.getText().toString())){
            Constant.mMsgDialog.Show("请输入姓名");
            return;
        }
        if(!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString())){
            Constant.mMsgDialog.Show("请输入邮件重量");
            return;
        }
        if(!StaticFuncs.isPhoneNumberValid(mEditLxdh.getText().toString())){
            Constant.mMsgDialog.Show("电话号码输入不合法，请重新输入");
            return;
        }
        // The address is judged by V_SJRDZ, which only onCreate or onActivityResult set.
        if(!StaticFuncs.isStrNotEmpty(V_SJRDZ)){
            Constant.mMsgDialog.Show("请选择联系地址");
            return;
        }

        Bundle bundle = new Bundle();

        //收件人电话
        bundle.putString("V_SJRDH", mEditLxdh.getText().toString());
        //收件人姓名
        bundle.putString("V_SJRXM", mEditSjrxm.getText().toString());
        //收件人地址
        bundle.putString("V_SJRDZ", V_SJRDZ);
        //收件人邮编
        bundle.putString("V_SJRYB", V_YZBM);
        //邮件重量
        bundle.putString("YJZL",mEditYjzl.getText().toString());

        // The extras are added onto the launching intent, so the caller gets back its own extras
        // (such as V_FLAG) together with the recipient keys.
        getIntent().putExtras(bundle);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back returns the unchanged launching intent with RESULT_CANCELED and bypasses
                // the default handling.
                setResult(RESULT_CANCELED, getIntent());
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
