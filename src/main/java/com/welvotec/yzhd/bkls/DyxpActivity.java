/*
 * Lists, for a chosen date range, records from PDA_T_DHZLB joined with PDA_T_SDZLB, one row per
 * name and query number with summed copies and amount. Tapping a row opens PjdyActivity with that
 * query number. The range starts as today, the date pickers update mStrQrq and mStrZrq, and the
 * search button checks the range before calling showDialog. doTimeMethod reloads mList with the
 * SQL, and doReturnMethod rebuilds the list view from it. If either table is absent, the screen
 * shows a message and finishes.
 */
package com.welvotec.yzhd.bkls;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * 票据打印
 */
public class DyxpActivity extends BaseActivity
{
    /* 标题 */
    @ViewInject(id = R.id.head_title_textview)
    TextView        mTopTitle;
                    
    /* 查询开始日期 */
    @ViewInject(id = R.id.img_ddcx_qrq)
    RightEditView   mImgDateQrq;
                    
    /* 查询结束日期 */
    @ViewInject(id = R.id.img_ddcx_zrq)
    RightEditView   mImgDateZrq;
                    
    /* 查询按钮 */
    @ViewInject(id = R.id.button_bkls_ddfkcx_rqcx, click = "btnSelectClick")
    Button          mBtnSelect;
                    
    /**
     * Rows are appended in mList order, which the item listener relies on to map a position back
     * to mList.
     */
    @ViewInject(id = R.id.ddfkcx_listview)
    EnlargeList     mListView;
                    
    /* 年 */
    private String  yearString  = "";
                    
    /* 月 */
    private String  monthString = "";
                    
    /* 日 */
    private String  dayString   = "";
                    
    /* 起日期 */
    private String  mStrQrq     = "";
                    
    /* 止日期 */
    private String  mStrZrq     = "";
                    
    /**
     * Each DbModel carries the V_GRXM, V_CXH, V_ZFS, V_ZJE and V_DZXQ columns from the select in
     * doTimeMethod.
     */
    private List<DbModel> mList      = null;
                    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bkls_dyxp);
        mTopTitle.setText("票据打印");
        addActivity(this);
        //判断是否存在缓存数据
        if(!Constant.mGtffaDb.tableIsExist(DhzlbDb.class)||!Constant.mGtffaDb.tableIsExist(SdzlbDb.class))
        {
        	// All further setup sits in the else branch, so no query is started when a table is
        	// missing.
        	Constant.mMsgDialog.Show("没有查询到数据");
        	finish();
        }
        else
        {
            mImgDateQrq.setFocusable(false);
            mImgDateZrq.setFocusable(false);
            // The fields show month.day, while mStrQrq and mStrZrq keep the eight yyyyMMdd digits
            // that the SQL compares.
            mImgDateQrq.setText(StaticFuncs.getDateTime("MM.dd"));
            mImgDateZrq.setText(StaticFuncs.getDateTime("MM.dd"));
            
            yearString = StaticFuncs.getDateTime("yyyy");
            monthString = StaticFuncs.getDateTime("MM");
            dayString = StaticFuncs.getDateTime("dd");
            mStrQrq = StaticFuncs.getDateTime("yyyyMMdd");
            mStrZrq = StaticFuncs.getDateTime("yyyyMMdd");
            
            mListView.setDesc();
            mListView.setFont(1, true, 18);
            mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                	// position is treated as one-based against mList, so position 1 opens
                	// mList.get(0).
                	DbModel entity = mList.get((position - 1));
                    // 跳转到打印页面
                    Intent intent = new Intent();
                    intent.setClass(DyxpActivity.this, PjdyActivity.class);
                    Bundle b = new Bundle();
                    b.putString("V_CXH", entity.getString("V_CXH"));
                    intent.putExtras(b);
                    startActivityForResult(intent, 0);
                }
                
            });
            // 起始日期
            mImgDateQrq.setOnDateChangListener(new RightEditView.OnDateChangListener()
            {
                @Override
                public void date(String year, String month, String day)
                {
                	// The picker parts are joined into the same yyyyMMdd digit string that v_lrrq
                	// is compared with.
                	mStrQrq = year + month + day;
                    mImgDateQrq.setText(month + "." + day);
                }
            });
            
            // 终止日期
            mImgDateZrq.setOnDateChangListener(new RightEditView.OnDateChangListener()
            {
                
                @Override
                public void date(String year, String month, String day)
                {
                	mStrZrq = year + month + day;
                    mImgDateZrq.setText(month + "." + day);
                }
            });
            // Runs the first search at once, for today through today.
            showDialog("", "正在查询数据");
        }
    }
    
    /**
     * 查询点击事件
     * 
     * @param v
     */
    public void btnSelectClick(View v)
    {
    	// Compares the yyyyMMdd strings as integers, so an end day before the start is refused and
    	// equal days pass. Eight digits such as 99991231 fit in an int.
    	if(Integer.valueOf(mStrQrq)>Integer.valueOf(mStrZrq))
    	{
    		Constant.mMsgDialog.Show("止日期不能小于起日期");
    	}
    	else
    	{
    		showDialog("", "正在查询数据");
    	}
    }
    
    @Override
    protected void doTimeMethod()
    {
        if(mList!=null)
        	mList.clear();
        // Joins on v_cxh and keeps rows with both flags '1' whose v_lrrq lies in the inclusive
        // range. It sums N_fs and v_zje per name and query number. V_DZXQ joins the street,
        // address and unit text with spaces.
        mList=Constant.mGtffaDb.findDbModelListBySQL("select a.V_GRXM,a.V_CXH,sum(b.N_fs) V_ZFS,sum(b.v_zje) V_ZJE,A.V_JDMC||' '||A.V_DZMC||' '||A.V_DYH V_DZXQ from PDA_T_DHZLB a,PDA_T_SDZLB b where a.v_cxh = b.v_cxh and a.C_DYBZ='1' and a.c_fkbz='1' and v_lrrq>='"+mStrQrq+"' and v_lrrq <='"+mStrZrq+"' group by  a.v_grxm,a.v_cxh");
        
    }
    
    @Override
    protected void doReturnMethod()
    {
    	// Clearing first keeps repeated searches from stacking rows.
    	mListView.clear();
        for (int i = 0; i < mList.size(); i++)
        {
        	BaseListItem item = new BaseListItem();
        	DbModel entity = mList.get(i);
            // V_ZJE is the summed amount as text. It is rounded half-up to two places, so 12.345
            // shows as 12.35.
            BigDecimal bd = new BigDecimal(entity.getString("V_ZJE"));
            item.addStringToList("查询号:" + entity.getString("V_CXH"));
            item.addStringToList("姓名:" + entity.getString("V_GRXM"));
            item.addStringToList("总份数:" + entity.getString("V_ZFS") + "份  总金额:"
                    + bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
            item.addStringToList("地址详情:" + entity.getString("V_DZXQ"));
            mListView.append(item);
        }
        mListView.refresh();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back cancels with the intent unchanged and consumes the key.
            setResult(RESULT_CANCELED, this.getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected boolean callbackScan(String result)
    {
        // Scan results are not used here; the method always returns true.
        return true;
    }
}
