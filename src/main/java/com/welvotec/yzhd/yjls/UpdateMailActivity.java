/*
 * Lets the user edit a mail record's recipient name, phone and logistics company, then submits the
 * change. init fills the form from a MailQueryUpdateParamBean passed in the launching Intent and
 * starts showLogistics. showLogistics fetches the logistics list on a background thread and binds
 * it to the spinner, keeping N_WLID and V_WLGS in step with the selection. btnSure checks the
 * required fields and calls showDialog. doTimeMethod builds a "#|"-separated request and stores
 * the reply in pd; doReturnMethod reads pd and closes the screen with RESULT_OK when the reply
 * code is "0000".
 */
package com.welvotec.yzhd.yjls;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.MailQueryUpdateParamBean;
import com.welvotec.yzsgwd.R;

public class UpdateMailActivity extends BaseActivity {
    @ViewInject(click = "btnClickBack", id = R.id.head_left_btn)
    Button btn_left;
    @ViewInject(id = R.id.head_title_textview)
    TextView tv_title;
    @ViewInject(id = R.id.et_name)
    RightEditView etName;
    @ViewInject(id = R.id.et_phone)
    RightEditView etPhone;
    @ViewInject(id = R.id.et_mail_number)
    TextView etMailNumber;
    @ViewInject(id = R.id.et_date)
    RightEditView etDate;
    @ViewInject(id = R.id.sp_logistics)
    Spinner spLogistics;
    @ViewInject(click = "btnSure", id = R.id.btn_sure)
    Button btnSure;
    /**
     * Supplied by the caller under the extra key "mailQueryUpdateParamBean"; init dereferences it
     * at once, so the launching Intent has to carry it.
     */
    private MailQueryUpdateParamBean mailQueryUpdateParamBean;
    /**
     * Reply to the update request, written in doTimeMethod and read in doReturnMethod; null means
     * no reply arrived.
     */
    private PubData pd;
    /**
     * Parallel arrays filled by showLogistics: spinner position i shows logisticsName[i] and sends
     * logisticsId[i]. Position 0 is a placeholder with an empty id.
     */
    private String[] logisticsName = null;
    private String[] logisticsId = null;
    /**
     * Currently chosen logistics id and name. They start from the bean and are overwritten by
     * every spinner selection, and an empty N_WLID blocks submission in btnSure.
     */
    private String N_WLID = "";
    private String V_WLGS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_mail);
        init();
    }

    private void init() {
        tv_title.setText("邮件查改");
        btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
        mailQueryUpdateParamBean = (MailQueryUpdateParamBean) getIntent().getSerializableExtra("mailQueryUpdateParamBean");
        etName.setText(mailQueryUpdateParamBean.getV_SJRXM());
        etPhone.setText(mailQueryUpdateParamBean.getV_SJRSJ());
        etMailNumber.setText(mailQueryUpdateParamBean.getV_YJHM());
        etDate.setText(mailQueryUpdateParamBean.getD_TDRQ());
        N_WLID = mailQueryUpdateParamBean.getN_WLID();
        V_WLGS = mailQueryUpdateParamBean.getV_WLGS();
        showLogistics();
    }

    @Override
    protected void doTimeMethod() {
        // Appends the fields in a fixed order, each followed by "#|": row id, mail number, name,
        // address, phone, logistics id, logistics name, date, V_JGBH and product code, then mail
        // id with no trailing separator. Each local holds the whole string built so far, so only
        // the final V_YJID value is sent, shaped like "rowid#|mailno#|...#|mailid".
        String V_YJHMS = mailQueryUpdateParamBean.getROWID() + "#|" + etMailNumber.getText().toString()+ "#|";
        String V_SJRXM = V_YJHMS + etName.getText().toString()+ "#|";
        String V_SJRDZ = V_SJRXM + mailQueryUpdateParamBean.getV_SJRDZ()+ "#|";
        String V_SJRDH = V_SJRDZ + etPhone.getText().toString()+ "#|";
        String N_WLID_result = V_SJRDH + N_WLID+ "#|";
        String V_WLGS_result = N_WLID_result + V_WLGS+ "#|";
        // The date sent is the one carried in the bean, not the text shown in etDate.
        String D_TDRQ = V_WLGS_result + mailQueryUpdateParamBean.getD_TDRQ()+ "#|";
        String V_JGBH = D_TDRQ + Constant.mPubProperty.getYyxt("V_JGBH")+ "#|";
        String V_YJCPDM = V_JGBH + mailQueryUpdateParamBean.getV_YWCPDM()+ "#|";
        String V_YJID = V_YJCPDM + mailQueryUpdateParamBean.getV_YJID();
        pd = Constant.mUipsysClient.sendData("610538",V_YJID);
    }


    @Override
    protected void doReturnMethod() {
        // Success needs a non-null reply whose HV_YDM equals "0000"; only then is RESULT_OK
        // returned to the caller and the screen closed, otherwise the form stays open for another
        // try.
        if (pd != null && pd.GetValue("HV_YDM").equals("0000")){
            Toast.makeText(UpdateMailActivity.this,"修改成功" ,Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }else {
            Toast.makeText(UpdateMailActivity.this,"修改失败" ,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks name, phone, mail number and a chosen logistics id in that order and stops at the
     * first empty one with a toast. The progress dialog is shown only when all four pass.
     */
    public void btnSure(View view) {
        if (TextUtils.isEmpty(etName.getText().toString())){
            Toast.makeText(UpdateMailActivity.this,"请输入收件人姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString())){
            Toast.makeText(UpdateMailActivity.this,"请输入收件人手机",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etMailNumber.getText().toString())){
            Toast.makeText(UpdateMailActivity.this,"请输入邮件号码",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(N_WLID)){
            Toast.makeText(UpdateMailActivity.this,"请选择物流",Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog("","提交数据中...");
    }

    public void btnClickBack(View view) {
        finish();
    }

    private void showLogistics() {
        new Thread() {
            @Override
            public void run() {
                String str = "";
                // Requests the list with an empty body. On a null reply or a code other than
                // "0000", nothing is bound, so the spinner stays empty and N_WLID keeps the bean's
                // value.
                PubData pd = Constant.mUipsysClient.sendData("610528", str);
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    // first entry is the "please select" placeholder
                    logisticsName= new String[pd.GetCollectRow("COLL")+1];
                    logisticsId= new String[pd.GetCollectRow("COLL")+1];
                    // For a reply with n rows, both arrays get n+1 slots, and row i-1 lands in
                    // slot i with column 1 as the name and column 0 as the id. For example, 3 rows
                    // fill slots 1..3 and leave slot 0 as the placeholder.
                    for (int i = 0; i < pd.GetCollectRow("COLL")+1; i++) {
                        if (i==0){
                            logisticsName[0]="请选择";
                            logisticsId[0] ="";
                        }else{
                            logisticsName[i] = pd.GetValue("COLL", i-1, 1);
                            logisticsId[i] = pd.GetValue("COLL", i-1, 0);
                        }
                    }
                    // The adapter, preselection and listener touch views, so they run on the UI
                    // thread after both arrays are complete.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayAdapter<String>arrayAdapter=new ArrayAdapter<String>(UpdateMailActivity.this,
                                    android.R.layout.simple_spinner_item,
                                    logisticsName);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLogistics.setAdapter(arrayAdapter);
                            // Preselects the entry whose name equals the bean's V_WLGS. If several
                            // match, the last call wins; if none match, position 0 stays selected.
                            for (int i=0;i<logisticsName.length;i++){
                                if (logisticsName[i].equals(V_WLGS)){
                                    spLogistics.setSelection(i);
                                }
                            }
                            spLogistics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Choosing the placeholder sets N_WLID to empty, which btnSure
                                    // then rejects.
                                    N_WLID = logisticsId[position];
                                    V_WLGS = logisticsName[position];
                                    Log.i("物流ID", N_WLID);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    });

                }
            }
        }.start();
    }
}
