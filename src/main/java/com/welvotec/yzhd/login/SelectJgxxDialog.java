/*
 * Shows a picker dialog listing one text column from each row of the "COLL" collection in a
 * PubData, and reports the chosen row index through a callback. The constructors store the context
 * and callback and fill the name array from column 2 (initView) or column 1 (initViewNew).
 * showDialog binds that array to a spinner inside an AlertDialog. The spinner listener keeps the
 * latest position in mSelectIndex, and the button passes it with the same PubData to the callback.
 * The back key is consumed and outside touches do not cancel, so the dialog is closed through its
 * button.
 */
package com.welvotec.yzhd.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

public class SelectJgxxDialog {
    private Context mContext = null;
    private String[] mJgmc = null;
    PubData mPubData = null;
    private SelectCallback mSelectCallback = null;
    /**
     * Set on the first confirmation and not reset in this class, so later confirmations on the
     * same instance skip the callback.
     */
    private boolean bflag = false;
    private Spinner spn_select_jgxx = null;
    /**
     * Stays -1 if no selection event arrives before the user confirms; the callback then receives
     * -1.
     */
    private int mSelectIndex = -1;

    public static abstract interface SelectCallback {
        public abstract void selectEndDialog(PubData pubdata,
                                             int selectIndex);
    }

    public SelectJgxxDialog(Context context) {
        initView(context, null, null);
    }

    public SelectJgxxDialog(Context context, SelectCallback selectCallback) {
        initView(context, selectCallback, null);
    }

    public SelectJgxxDialog(Context context, SelectCallback selectCallback,
                            PubData pubdata) {
        initView(context, selectCallback, pubdata);
    }

    /**
     * A getdata value of 1 takes names from column 1; any other value takes column 2.
     */
    public SelectJgxxDialog(Context context, SelectCallback selectCallback,
                            PubData pubdata, int getdata) {
        if (getdata == 1) {
            initViewNew(context, selectCallback, pubdata);
        } else {
            initView(context, selectCallback, pubdata);
        }
    }

    public SelectJgxxDialog(Context context, PubData pubdata) {
        initView(context, null, pubdata);
    }

    public void initView(Context context, SelectCallback selectCallback,
                         PubData pubdata) {
        mContext = context;
        mSelectCallback = selectCallback;
        setJgmc(pubdata);
    }

    public void initViewNew(Context context, SelectCallback selectCallback,
                            PubData pubdata) {
        mContext = context;
        mSelectCallback = selectCallback;
        setJgmcNew(pubdata);
    }

    /**
     * Same as setJgmc but reads column 1. A null pubdata returns early and leaves mJgmc unchanged,
     * so on a fresh object showDialog returns -1.
     */
    private void setJgmcNew(PubData pubdata) {
        if (pubdata == null) {
            return;
        }
        mPubData = pubdata;
        // A row count of 0 gives an empty array, which is not null, so showDialog still opens with
        // an empty spinner.
        int cnt = mPubData.GetCollectRow("COLL");
        mJgmc = new String[cnt];
        for (int i = 0; i < cnt; i++) {
            mJgmc[i] = mPubData.GetValue("COLL", i, 1);
        }
    }

    private void setJgmc(PubData pubdata) {
        if (pubdata == null) {
            return;
        }
        mPubData = pubdata;
        int cnt = mPubData.GetCollectRow("COLL");
        mJgmc = new String[cnt];
        for (int i = 0; i < cnt; i++) {
            mJgmc[i] = mPubData.GetValue("COLL", i, 2);
        }
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        mSelectCallback = selectCallback;
    }

    /**
     * Reloads from column 2 whichever constructor was used.
     */
    public void setPubdata(PubData pubdata) {
        setJgmc(pubdata);
    }

    /**
     * Returns -1 without showing anything when no names are loaded, otherwise 0 once shown; the
     * selection arrives later through the callback.
     */
    public int showDialog() {
        if (mJgmc == null) {
            return -1;
        }

        View view = View.inflate(mContext, R.layout.layout_login_selectyyxt,
                null);
        spn_select_jgxx = (Spinner) view.findViewById(R.id.spn_select_jgxx);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, mJgmc);
        arrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_select_jgxx.setAdapter(arrayAdapter);
        spn_select_jgxx.setOnItemSelectedListener(jgxxOnItemSelectedListener);
        Dialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("请选择营业机构")
                .setView(view)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Makes sure repeated clicks fire the callback at most once.
                        if (!bflag) {
                            dialog.dismiss();
                            bflag = true;
                            if (mSelectCallback != null) {
                                mSelectCallback.selectEndDialog(mPubData,
                                        mSelectIndex);
                            }
                        }
                    }
                }).create();
        dialog.setOnKeyListener(selectJgxxOnKeyListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return 0;
    }

    /**
     * Consumes the back key so it cannot close the dialog; every other key is handled normally.
     */
    private DialogInterface.OnKeyListener selectJgxxOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.d("KKK", "key=" + keyCode);
                return true;
            }
            return false;
        }
    };

    private AdapterView.OnItemSelectedListener jgxxOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View arg1,
                                   int position, long id) {
            parent.setVisibility(View.VISIBLE);
            // The position matches the row index in "COLL", because mJgmc was filled in row order.
            mSelectIndex = position;
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
}
