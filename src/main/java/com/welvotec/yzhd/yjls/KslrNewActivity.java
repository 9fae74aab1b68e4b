/*
 * Collects the first step of a quick pickup entry and hands it to KslrMxxxActivity. The sender is
 * either a bulk customer, picked through DzyhcxActivity, or a walk-in sender typed in by hand; the
 * entry also records an ID type, an ID number, a business product and a Bzxx option. onCreate
 * fills the three spinners, and their listeners write each choice into fields (V_ZJLX, mLsYwcpdm,
 * mBzmc, mBzdm) that btnTjClick later validates and sends as Intent extras. Choosing a product
 * rebuilds the Bzxx spinner, so its options depend on the product code. bIsDzyhls decides which
 * panel is shown and which checks run on submit.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class KslrNewActivity extends BaseActivity
{

    @ViewInject(id = R.id.tv_xcls_title)
    TextView mTopTitle;
    @ViewInject(id = R.id.btn_right, click = "btnLslxqhClick")
    Button mRightLxls;
    @ViewInject(id = R.id.btn_next, click = "btnTjClick")
    Button mNext;

    @ViewInject(id = R.id.lin_jjrxx)
    LinearLayout mLinJjrxx; // 寄件人信息
    @ViewInject(id = R.id.img_xcls_jjrdh)
    RightEditView mJjrdh; // 寄件人电话
    @ViewInject(id = R.id.img_xcls_jjrxm)
    RightEditView mJjrxm; // 寄件人姓名
    @ViewInject(id = R.id.edit_xcls_zjhm)
    RightEditView mJjrzjhm; // 寄件人证件号
    @ViewInject(id = R.id.lin_dzyhxx)
    LinearLayout mLinDzyhxx; // 大客户信息
    @ViewInject(id = R.id.edit_xcls_dzyhmc)
    EditText mEditKhmc; // 客户名称
    /**
     * Holds the ID type without its numeric prefix, taken from mZjlx_1; it stays empty until the
     * ID type spinner reports a selection.
     */
    private String V_ZJLX = "";

    @ViewInject(id = R.id.btn_exit, click = "btnDzlsClick")
    Button mLeftExit; // 左侧退出按钮

    @ViewInject(id = R.id.spinner_lxls_zjlx)
    Spinner mSpnZjlx;
    @ViewInject(id = R.id.spinner_lxls_ywcp)
    Spinner mSpnYwcp;
    @ViewInject(id = R.id.spinner_lxls_bzxx)
    Spinner mSpnBzxx;
    /**
     * mZjlx is what the spinner shows and mZjlx_1 is what gets stored. The two arrays are
     * index-aligned, so an entry added to one must go at the same position in the other.
     */
    private String[] mZjlx =
    { "1.居民身份证", "2.临时身份证", "3.户口簿", "4.军人身份证件", "5.武装警察身份证件", "6.港澳内地通行证", "7.台湾大陆通行证", "8.护照", "9.驾驶证" };
    private String[] mZjlx_1 =
    { "居民身份证", "临时身份证", "户口簿", "军人身份证件", "武装警察身份证件", "港澳内地通行证", "台湾大陆通行证", "护照", "驾驶证" };

    /**
     * Starts true and onCreate applies it, so the screen opens in bulk customer mode.
     */
    private boolean bIsDzyhls = true; // 是否为大宗用户揽收

    /**
     * mBzxxName and mBzxxCode are replaced together whenever the product changes, and the Bzxx
     * listeners index both with the same position, so they must always have equal length.
     */
    private String[] mBzxxName =
    { "文", "物" };
    private String[] mBzxxCode =
    { "W", "P" };

    /**
     * Filled by getLsYwcpxx from the product list minus code "100"; they stay null when the query
     * returns no products.
     */
    private String[] mYwcpmc = null;
    private String[] mYwcpdm = null;
    private String mBzmc = "";
    private String mBzdm = "";
    private List<LsYwcpbDb> mYwcpList = null;
    private String mLsYwcpdm = ""; // 业务产品代码

    /**
     * V_DZYHID is set only by a result from DzyhcxActivity and is cleared on every mode switch;
     * btnTjClick treats an empty value as no bulk customer chosen.
     */
    private String V_DZYHID = "";
    private String V_DZYHMC = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kslr_new);
        addActivity(this);

        // Sets the title, the switch button text and panel visibility for the starting mode.
        selectLslxqh(true);

        ArrayAdapter<String> adapterZjlx = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mZjlx);
        adapterZjlx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnZjlx.setAdapter(adapterZjlx);
        mSpnZjlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                parent.setVisibility(View.VISIBLE);
                // Android reports the first selection once the spinner is laid out, so V_ZJLX
                // becomes "居民身份证" without user action. Picking "8.护照" at position 7 stores "护照".
                V_ZJLX = mZjlx_1[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // If the query returns null or an empty list, the product spinner gets no adapter or
        // listener, so mLsYwcpdm, mBzmc and mBzdm keep their empty defaults and are sent that way.
        mYwcpList = LsYwcpbDb.selectYjzlxx();
        if (mYwcpList != null && mYwcpList.size() != 0)
        {
            // Must run before the adapter is built, since the adapter wraps mYwcpmc and the
            // listener reads mYwcpdm at the same position.
            getLsYwcpxx();
            ArrayAdapter<String> adapterYwcp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                    mYwcpmc);
            adapterYwcp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnYwcp.setAdapter(adapterYwcp);
            mSpnYwcp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    parent.setVisibility(View.VISIBLE);
                    // position indexes the filtered arrays, not mYwcpList, because the "100" entry
                    // was dropped from them.
                    mLsYwcpdm = mYwcpdm[position];

                    // Product "400" offers two options, both with non-empty codes. The stored
                    // values are not cleared here; the new adapter's initial selection sets them
                    // to the first pair.
                    if (mLsYwcpdm.equals("400"))
                    {
                        mBzxxName = new String[] { "文", "物" };
                        mBzxxCode = new String[] { "W", "P" };
                        ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(KslrNewActivity.this,
                                android.R.layout.simple_spinner_item, mBzxxName);
                        adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnBzxx.setAdapter(adapterBzxx);
                        mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                        {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                            {
                                parent.setVisibility(View.VISIBLE);
                                mBzmc = mBzxxName[position];
                                mBzdm = mBzxxCode[position];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent)
                            {

                            }
                        });
                    }
                    else if (mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310"))
                    {
                        // Products "300" and "310" offer a blank choice plus two coded ones.
                        // Values are cleared first, so a code left from the previous product is
                        // not sent before a selection event arrives.
                        mBzmc = "";
                        mBzdm = "";
                        mBzxxName = new String[] { "无", "校园", "军营" };
                        mBzxxCode = new String[] { "", "XY", "JY" };
                        ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(KslrNewActivity.this,
                                android.R.layout.simple_spinner_item, mBzxxName);
                        adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnBzxx.setAdapter(adapterBzxx);
                        mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                        {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                            {
                                parent.setVisibility(View.VISIBLE);
                                // Position 0 is the blank choice, so both values are emptied
                                // instead of storing "无" as the name.
                                if (position == 0)
                                {
                                    mBzmc = "";
                                    mBzdm = "";
                                }
                                else
                                {
                                    mBzmc = mBzxxName[position];
                                    mBzdm = mBzxxCode[position];
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent)
                            {

                            }
                        });
                    }
                    else
                    {
                        // Any other product gets a one-item list whose only entry maps to empty
                        // values, so V_BZDM and V_BZMC go out empty.
                        mBzmc = "";
                        mBzdm = "";
                        mBzxxName = new String[] { "无" };
                        mBzxxCode = new String[] { "" };
                        ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(KslrNewActivity.this,
                                android.R.layout.simple_spinner_item, mBzxxName);
                        adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnBzxx.setAdapter(adapterBzxx);
                        mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                        {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                            {
                                parent.setVisibility(View.VISIBLE);
                                if (position == 0)
                                {
                                    mBzmc = "";
                                    mBzdm = "";
                                }
                                else
                                {
                                    mBzmc = mBzxxName[position];
                                    mBzdm = mBzxxCode[position];
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent)
                            {

                            }
                        });
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
        }

        // Tapping the customer name field opens the search screen in "LS" mode; the reply comes
        // back through onActivityResult under request code 1000.
        mEditKhmc.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(KslrNewActivity.this, DzyhcxActivity.class);
                intent.putExtra("V_MODE", "LS");
                startActivityForResult(intent, 1000);
            }
        });

    }

    private void exitDialog()
    {
        // Only the "确定" handler closes the screen, returning RESULT_CANCELED with the launching
        // intent; the other button just dismisses the dialog.
        AlertDialog isExit = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出快速录入?")
                .setPositiveButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        setResult(RESULT_CANCELED, getIntent());
                        // 关闭Activity
                        finish();
                    }
                }).create();
        isExit.show();
        return;
    }

    public void btnDzlsClick(View view)
    {
        exitDialog();
    }

    public void btnLslxqhClick(View view)
    {
        // Flips the mode and reapplies it. Each switch clears the fields of the panel being hidden
        // and the chosen customer, so values never carry over from one mode to the other.
        if (bIsDzyhls)
            bIsDzyhls = false;
        else
            bIsDzyhls = true;
        selectLslxqh(bIsDzyhls);
    }

    /**
     * Builds the spinner arrays from mYwcpList, leaving out code "100". For example, codes [100,
     * 300, 400] give bFlag true and arrays of length 2 holding 300 and 400 in list order; codes
     * [300, 400] keep both at length 2.
     */
    private void getLsYwcpxx()
    {
        boolean bFlag = false;
        if (mYwcpList != null)
        {
            for (int i = 0; i < mYwcpList.size(); i++)
            {
                if (mYwcpList.get(i).getYwcpdm().equals("100"))
                {
                    bFlag = true;
                    break;
                }
            }
            if (bFlag)
            {
                // The length drops by one when at least one "100" entry is present.
                mYwcpmc = new String[mYwcpList.size() - 1];
                mYwcpdm = new String[mYwcpList.size() - 1];
            }
            else
            {
                mYwcpmc = new String[mYwcpList.size()];
                mYwcpdm = new String[mYwcpList.size()];
            }
            // 跳过代码为"100"的产品，其余依次存入
            int j = 0;
            for (int i = 0; i < mYwcpList.size(); i++)
            {
                // The j bound keeps every write inside the arrays sized above.
                if (!mYwcpList.get(i).getYwcpdm().equals("100") && j < mYwcpmc.length)
                {
                    mYwcpmc[j] = mYwcpList.get(i).getYwcpmc();
                    mYwcpdm[j] = mYwcpList.get(i).getYwcpdm();
                    j++;
                }
            }
        }
        else
            return;
    }

    private void selectLslxqh(boolean lsbz)
    {
        // true shows the bulk customer panel and blanks the sender phone, name and ID; false shows
        // the sender panel and blanks the customer name. Both reset V_DZYHID and V_DZYHMC, so a
        // customer must be chosen again after switching back.
        if (lsbz)
        {
            mTopTitle.setText("大宗用户揽收");
            mRightLxls.setText("零星\n揽收");
            mLinJjrxx.setVisibility(View.GONE);
            mLinDzyhxx.setVisibility(View.VISIBLE);
            mJjrdh.setText("");
            mJjrxm.setText("");
            mJjrzjhm.setText("");
            V_DZYHID = "";
            V_DZYHMC = "";
        }
        else
        {
            mTopTitle.setText("零星用户揽收");
            mRightLxls.setText("大宗\n揽收");
            mLinJjrxx.setVisibility(View.VISIBLE);
            mLinDzyhxx.setVisibility(View.GONE);
            mEditKhmc.setText("");
            V_DZYHID = "";
            V_DZYHMC = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the customer search is taken; a cancelled search leaves the
        // earlier customer in place.
        if (requestCode == 1000 && resultCode == RESULT_OK)
        {
            V_DZYHID = data.getExtras().getString("V_DZYHID");
            V_DZYHMC = data.getExtras().getString("V_DZYHMC");
            mEditKhmc.setText(V_DZYHMC);
        }
    }

    public void btnTjClick(View view)
    {
        // Checks run in order and stop at the first failure, showing a message and, for text
        // fields, moving focus to that field. Bulk mode needs only a chosen customer; walk-in mode
        // needs a phone, then a name.
        MessageDialog dlg = new MessageDialog(this);

        if (bIsDzyhls)
        {
            if (V_DZYHID == null || V_DZYHID.length() == 0)
            {
                dlg.ShowErrDialog("请选择大宗用户信息");
                return;
            }
        }
        else
        {
            if (mJjrdh.getText().toString().length() == 0)
            {
                dlg.ShowErrDialog("请输入寄件人电话");
                mJjrdh.setFocus();
                return;
            }
            if (mJjrxm.getText().toString().length() == 0)
            {
                dlg.ShowErrDialog("请输入寄件人姓名");
                mJjrxm.setFocus();
                return;
            }
        }
        // This check runs in both modes, after the mode-specific ones.
        if (mJjrzjhm.getText().toString().length() == 0)
        {
            dlg.ShowErrDialog("证件号码不能为空");
            mJjrzjhm.setFocus();
            return;
        }

        // The number's format is checked only for the "居民身份证" type; any other type accepts any
        // non-empty text.
        if (mJjrzjhm.getText().toString().length() > 0 && V_ZJLX.equals("居民身份证"))
        {
            if (!StaticFuncs.isSfzNumberValid(mJjrzjhm.getText().toString()))
            {
                dlg.ShowErrDialog("证件号码输入不正确");
                mJjrzjhm.setFocus();
                return;
            }
        }

        // Every value goes out as a string extra. V_DZYHID is empty in walk-in mode and V_DZYHMC
        // is not passed. finish is not called, so this screen stays underneath the next one.
        Intent nextActivity = new Intent(KslrNewActivity.this, KslrMxxxActivity.class);
        nextActivity.putExtra("V_DZYHID", V_DZYHID);
        nextActivity.putExtra("V_JJRXM", mJjrxm.getText().toString());
        nextActivity.putExtra("V_JJRDH", mJjrdh.getText().toString());
        nextActivity.putExtra("V_ZJLX", V_ZJLX);
        nextActivity.putExtra("V_ZJHM", mJjrzjhm.getText().toString());
        nextActivity.putExtra("V_YWCPDM", mLsYwcpdm);
        nextActivity.putExtra("V_BZDM", mBzdm);
        nextActivity.putExtra("V_BZMC", mBzmc);
        startActivity(nextActivity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed and routed to the same confirmation as the exit button, so the screen
        // is not closed without confirming.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
