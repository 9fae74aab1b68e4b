/*
 * Lets the user find an address record by unit name, street or house number and returns its codes
 * to the caller. Intent extras prefill the four fields and the V_ fields. Each search action
 * clears whatever the new search will replace, sets showFlag and calls showDialog; doTimeMethod
 * then loads mList with the JddzxxbDb query that showFlag picks, and doReturnMethod copies a
 * single match straight into the fields or opens SelectDzxxDialog to choose among several. Confirm
 * returns RESULT_OK only when both a street code and an address code are set, and back returns
 * RESULT_CANCELED.
 */
package com.welvotec.yzhd.bkls;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.JddzxxbDb;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

/**
 * The V_ and C_ fields hold the codes of the current pick, while the RightEditView fields hold the
 * visible text. The two must stay in step, because only the fields are returned on confirm.
 */
public class DwxxActivity extends BaseActivity
{
    @ViewInject(id = R.id.head_title_textview)
    TextView                  mTopTitle;
    
    /* 单位信息 */
    @ViewInject(id = R.id.img_bkls_dwxx)
    RightEditView             mImgDwxx;
                              
    /* 街道信息 */
    @ViewInject(id = R.id.img_bkls_jdxx)
    RightEditView             mImgJdxx;
                              
    /* 门牌信息 */
    @ViewInject(id = R.id.img_bkls_mpxx)
    RightEditView             mImgMpxx;
                              
    /* 附加地址 */
    @ViewInject(id = R.id.img_bkls_fjdz)
    RightEditView             mImgFjdz;
                              
    /* 确认按钮 */
    @ViewInject(id = R.id.btn_bkls_queren, click = "btnQuerenClick")
    Button                    mBtnQueren;
                              
    /* 街道代号 */
    private String            V_JDDH         = "";
                                             
    /* 街道名称 */
    private String            V_JDMC         = "";
                                             
    /* 地址代号 */
    private String            V_DZDH         = "";
                                             
    /* 地址门牌 */
    private String            V_DZMP         = "";
                                             
    /* 单位代号 */
    private String            V_DWDH         = "";
                                             
    /* 单位名称 */
    private String            V_DWMC         = "";
                                             
    /* 邮政编码 */
    private String            V_YZBM         = "";
                                             
    /* 地址行政区划 */
    private String            C_DZXZQH       = "";
                                             
    /* 附加地址 */
    private String            V_FJDZ         = "";
                                             
    /* 查询类型标志：1 单位，2 街道，3 门牌 */
    private int               showFlag       = 0;
                                             
    /* 输入转大写过滤器 */
    private InputFilter[]     input          = { new InputFilter()
                                             {
                                                 
                                                 // Returning a non-null value replaces the inserted
                                                 // run source[start,end) with that value. For
                                                 // example, typing "a1b" inserts "A1B". Spans on the
                                                 // source are lost because toString is taken.
                                                 @Override
                                                 public CharSequence filter(CharSequence source,
                                                         int start, int end, Spanned dest,
                                                         int dstart, int dend)
                                                 {
                                                     return source.subSequence(start, end).toString().toUpperCase();
                                                 }
                                             } };
                                             
    /* 地址信息列表数据 */
    private List<JddzxxbDb>   mList          = null;
                              
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The injected views are touched only after the layout is set.
        setContentView(R.layout.layout_bkls_jdxx);
        mTopTitle.setText("地址信息");
        addActivity(this);
        
        mImgJdxx.setIconVisible(true);
        mImgMpxx.setIconVisible(true);
        
        // Opens the database before any of the queries below can run.
        GtApplication.openXdxxDb();
        
        // Without extras every field keeps its empty default. A key missing from present extras
        // gives null from getString, and that null is stored in the matching field.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            V_JDDH = bundle.getString("V_JDDH");
            V_JDMC = bundle.getString("V_JDMC");
            V_DZDH = bundle.getString("V_DZDH");
            V_DZMP = bundle.getString("V_DZMP");
            V_DWDH = bundle.getString("V_DWDH");
            V_DWMC = bundle.getString("V_DWMC");
            V_FJDZ = bundle.getString("V_FJDZ");
            V_YZBM = bundle.getString("V_YZBM");
            C_DZXZQH = bundle.getString("C_DZXZQH");
            // Only the four visible fields are filled; the codes stay in the fields and are not
            // shown.
            mImgDwxx.setText(V_DWMC);
            mImgJdxx.setText(V_JDMC);
            mImgMpxx.setText(V_DZMP);
            mImgFjdz.setText(V_FJDZ);
        }
        
        // A street search starts a new pick. The unit and house fields and every code are cleared,
        // so only the street text drives the query. The additional address is kept.
        mImgJdxx.setOnRightClickListener(new RightEditView.OnRightClickListener()
        {
            @Override
            public void click(String string)
            {
                mImgDwxx.setText("");
                mImgMpxx.setText("");
                V_JDDH = "";
                V_JDMC = "";
                V_DZDH = "";
                V_DZMP = "";
                V_DWDH = "";
                V_DWMC = "";
                V_YZBM = "";
                C_DZXZQH = "";
                showFlag = 2;
                showDialog("", "正在查询街道信息...");
            }
        });
        
        // A house search keeps V_JDDH and V_JDMC, so doTimeMethod can narrow house numbers to the
        // street already chosen. Only the unit and address parts are cleared.
        mImgMpxx.setOnRightClickListener(new RightEditView.OnRightClickListener()
        {
            @Override
            public void click(String string)
            {
                // The search is refused only when both the street text and the house text are
                // empty. Either one alone is enough to search.
                if (mImgJdxx.getText().length() == 0
                        && !StaticFuncs.isStrNotEmpty(mImgMpxx.getText().toString()))
                {
                    Constant.mMsgDialog.Show("请输入街道信息");
                    return;
                }
                mImgDwxx.setText("");
                V_DZDH = "";
                V_DZMP = "";
                V_DWDH = "";
                V_DWMC = "";
                V_YZBM = "";
                C_DZXZQH = "";
                showFlag = 3;
                showDialog("", "正在查询数据...");
            }
        });
        
        // A unit match supplies a whole address record, so the street and house fields and all
        // codes are cleared before the search.
        mImgDwxx.setOnRightClickListener(new RightEditView.OnRightClickListener()
        {
            @Override
            public void click(String string)
            {
                // An empty unit text is refused before any field is cleared, so the earlier pick
                // survives.
                if (mImgDwxx.getText().equals(""))
                {
                    Constant.mMsgDialog.Show("请输入单位信息");
                    return;
                }
                mImgJdxx.setText("");
                mImgMpxx.setText("");
                V_JDDH = "";
                V_JDMC = "";
                V_DZDH = "";
                V_DZMP = "";
                V_DWDH = "";
                V_DWMC = "";
                V_YZBM = "";
                C_DZXZQH = "";
                showFlag = 1;
                showDialog("", "正在查询单位信息...");
            }
        });
        
    }
    
    /**
     * 街道点击事件
     * 
     * @param view
     */
    public void etJDClick(View view)
    {
        // Same reset as the street icon listener. A code left out of either copy would stay next
        // to a newly picked street.
        mImgDwxx.setText("");
        mImgMpxx.setText("");
        V_JDDH = "";
        V_JDMC = "";
        V_DZDH = "";
        V_DZMP = "";
        V_DWDH = "";
        V_DWMC = "";
        V_YZBM = "";
        C_DZXZQH = "";
        showFlag = 2;
        showDialog("", "正在查询街道信息...");
    }
    
    /**
     * 门牌信息点击事件
     * 
     * @param view
     */
    public void etMPClick(View view)
    {
        // Same guard and partial reset as the house icon listener.
        if (mImgJdxx.getText().length() == 0
                && !StaticFuncs.isStrNotEmpty(mImgMpxx.getText().toString()))
        {
            Constant.mMsgDialog.Show("请输入街道信息");
            return;
        }
        mImgDwxx.setText("");
        V_DZDH = "";
        V_DZMP = "";
        V_DWDH = "";
        V_DWMC = "";
        V_YZBM = "";
        C_DZXZQH = "";
        showFlag = 3;
        showDialog("", "正在查询数据...");
    }
    
    /**
     * 确认按钮
     * 
     * @param v
     */
    public void btnQuerenClick(View v)
    {
        // Both codes are set only by a unit result, a house result, or the incoming extras, so
        // typed text alone cannot confirm.
        if (StaticFuncs.isStrNotEmpty(V_JDDH) && StaticFuncs.isStrNotEmpty(V_DZDH))
        {
            Bundle b = new Bundle();
            b.putString("V_JDDH", V_JDDH);
            b.putString("V_JDMC", V_JDMC);
            b.putString("V_DZDH", V_DZDH);
            b.putString("V_DZMP", V_DZMP);
            b.putString("V_DWDH", V_DWDH);
            b.putString("V_DWMC", V_DWMC);
            b.putString("C_DZXZQH", C_DZXZQH);
            b.putString("V_YZBM", V_YZBM);
            // The additional address is read from the field at confirm time rather than from
            // V_FJDZ, so edits made on this screen are returned.
            b.putString("V_FJDZ", mImgFjdz.getText());
            // The results go back into the launching intent, so the caller reads the same keys it
            // sent.
            this.getIntent().putExtras(b);
            setResult(RESULT_OK, this.getIntent());
            finish();
        }
        else
        {
            Constant.mMsgDialog.Show("请输入街道或地址信息");
        }
    }
    
    @Override
    protected void doTimeMethod()
    {
        // showFlag 0, the value before any search, matches no case and leaves mList as it was.
        switch (showFlag)
        {
        case 1:
            // Looks up by the typed unit text.
            mList = JddzxxbDb.selectDwxx(mImgDwxx.getText());
            Log.d("KKKK", "33333");
            break;
        
        case 2:
            mList = JddzxxbDb.selectJdxx(mImgJdxx.getText().toString());
            break;
        
        case 3:
            // Passes the current street code with the house text. After a house search with no
            // street chosen, that code is empty.
            mList = JddzxxbDb.selectMpxx(mImgMpxx.getText().toString(), V_JDDH);
            break;
        }
        
    }
    
    @Override
    protected void doReturnMethod()
    {
        // Every case treats a null or empty result alike: it shows a message and leaves the fields
        // untouched. One row is applied directly. More rows open SelectDzxxDialog with the case
        // number as its mode, and the row chosen in its callback is applied the same way.
        switch (showFlag)
        {
        case 1:
            Log.d("KKKK", "33322");
            if (mList == null || mList.size() == 0)
            {
                Constant.mMsgDialog.Show("没查询到数据");
            }
            else
            {
                Log.d("KKKK", "4444");
                // 只有一条时直接选中
                if (mList.size() == 1)
                {
                    // A unit record carries the full address, so all eight codes and the three
                    // search fields are replaced. The additional address keeps what was typed.
                    JddzxxbDb jddzxxbDb = mList.get(0);
                    V_JDDH = jddzxxbDb.getJddh();
                    V_JDMC = jddzxxbDb.getJdmc();
                    V_DZDH = jddzxxbDb.getDzdh();
                    V_DZMP = jddzxxbDb.getDzmp();
                    V_DWDH = jddzxxbDb.getDwdh();
                    V_DWMC = jddzxxbDb.getDwmc();
                    V_YZBM = jddzxxbDb.getYzbm();
                    C_DZXZQH = jddzxxbDb.getDzxzqh();
                    mImgDwxx.setText(V_DWMC);
                    mImgJdxx.setText(V_JDMC);
                    mImgMpxx.setText(V_DZMP);
                }
                else
                {
                    new SelectDzxxDialog(this, new SelectDzxxDialog.SelectDzxxCallback()
                    {
                        @Override
                        public void selectEndDialog(JddzxxbDb mJddzxxbDb)
                        {
                            V_JDDH = mJddzxxbDb.getJddh();
                            V_JDMC = mJddzxxbDb.getJdmc();
                            V_DZDH = mJddzxxbDb.getDzdh();
                            V_DZMP = mJddzxxbDb.getDzmp();
                            V_DWDH = mJddzxxbDb.getDwdh();
                            V_DWMC = mJddzxxbDb.getDwmc();
                            V_YZBM = mJddzxxbDb.getYzbm();
                            C_DZXZQH = mJddzxxbDb.getDzxzqh();
                            mImgDwxx.setText(V_DWMC);
                            mImgJdxx.setText(V_JDMC);
                            mImgMpxx.setText(V_DZMP);
                        }
                    }, mList, 1).showDialog();
                }
            }
            break;
        
        case 2:
            if (mList == null || mList.size() == 0)
            {
                Constant.mMsgDialog.Show("没查询到数据");
            }
            else
            {
                // 只有一条时直接选中
                if (mList.size() == 1)
                {
                    // Only the street code and name are taken. The address codes stay empty from
                    // the search reset, so a house must still be picked before confirm succeeds.
                    JddzxxbDb jddzxxbDb = mList.get(0);
                    V_JDDH = jddzxxbDb.getJddh();
                    V_JDMC = jddzxxbDb.getJdmc();
                    mImgJdxx.setText(V_JDMC);
                }
                else
                {
                    new SelectDzxxDialog(this, new SelectDzxxDialog.SelectDzxxCallback()
                    {
                        @Override
                        public void selectEndDialog(JddzxxbDb mJddzxxbDb)
                        {
                            V_JDDH = mJddzxxbDb.getJddh();
                            V_JDMC = mJddzxxbDb.getJdmc();
                            mImgJdxx.setText(V_JDMC);
                        }
                    }, mList, 2).showDialog();
                }
            }
            break;
        
        case 3:
            if (mList == null || mList.size() == 0)
            {
                Constant.mMsgDialog.Show("没查询到数据");
            }
            else
            {
                // 只有一条时直接选中
                if (mList.size() == 1)
                {
                    JddzxxbDb jddzxxbDb = mList.get(0);
                    // A non-empty V_JDDH means a street was already chosen, so only the address
                    // parts are taken and the street is kept. Otherwise the record also supplies
                    // the street; for example, a house search with no street fills both fields
                    // from the match.
                    if (V_JDDH.length() != 0)
                    {
                        V_DZDH = jddzxxbDb.getDzdh();
                        V_DZMP = jddzxxbDb.getDzmp();
                        V_YZBM = jddzxxbDb.getYzbm();
                        C_DZXZQH = jddzxxbDb.getDzxzqh();
                        mImgMpxx.setText(V_DZMP);
                    }
                    else
                    {
                        V_JDDH = jddzxxbDb.getJddh();
                        V_JDMC = jddzxxbDb.getJdmc();
                        mImgJdxx.setText(V_JDMC);
                        V_DZDH = jddzxxbDb.getDzdh();
                        V_DZMP = jddzxxbDb.getDzmp();
                        mImgMpxx.setText(V_DZMP);
                        V_YZBM = jddzxxbDb.getYzbm();
                        C_DZXZQH = jddzxxbDb.getDzxzqh();
                    }
                }
                else
                {
                    new SelectDzxxDialog(this, new SelectDzxxDialog.SelectDzxxCallback()
                    {
                        @Override
                        public void selectEndDialog(JddzxxbDb mJddzxxbDb)
                        {
                            // Same rule as the single-row branch, applied to the row picked in the
                            // dialog.
                            if (V_JDDH.length() != 0)
                            {
                                V_DZDH = mJddzxxbDb.getDzdh();
                                V_DZMP = mJddzxxbDb.getDzmp();
                                V_YZBM = mJddzxxbDb.getYzbm();
                                C_DZXZQH = mJddzxxbDb.getDzxzqh();
                                mImgMpxx.setText(V_DZMP);
                            }
                            else
                            {
                                V_JDDH = mJddzxxbDb.getJddh();
                                V_JDMC = mJddzxxbDb.getJdmc();
                                mImgJdxx.setText(V_JDMC);
                                V_DZDH = mJddzxxbDb.getDzdh();
                                V_DZMP = mJddzxxbDb.getDzmp();
                                V_YZBM = mJddzxxbDb.getYzbm();
                                C_DZXZQH = mJddzxxbDb.getDzxzqh();
                                mImgMpxx.setText(V_DZMP);
                            }
                        }
                    }, mList, 3).showDialog();
                }
            }
            break;
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back returns RESULT_CANCELED with the intent unchanged, so the caller keeps its values.
        // Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(RESULT_CANCELED, this.getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the shared database reference when this screen is destroyed.
        if (Constant.mGtXdxxDb != null)
        {
            Constant.mGtXdxxDb = null;
        }
    }
    
    @Override
    protected boolean callbackScan(String result)
    {
        // Scan results are not used on this screen; the method always returns true.
        return true;
    }
    
}
