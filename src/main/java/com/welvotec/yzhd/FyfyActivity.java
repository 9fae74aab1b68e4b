/*
 * Shows a fixed topic page in an embedded WebView with JavaScript enabled, under a header whose
 * left button closes the screen. What the back key does depends on how the screen was started. If
 * the launching intent carries extras, it reports RESULT_CANCELED with that intent and finishes.
 * Otherwise the key goes to the base handling.
 */
package com.welvotec.yzhd;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzsgwd.R;

public class FyfyActivity extends BaseActivity {
    @ViewInject(id = R.id.head_left_btn)
    Button mExit;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(id = R.id.wv_fyfy)
    WebView wv;

    private int Mode = 0;
    private int showFlag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fyfy);
        mTopTitle.setText("新型肺炎防护专题");
        mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FyfyActivity.this.finish();
            }
        });
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("https://expert.baidu.com/med/template/#/pages/speTopic/activity/index" +
                        "?pd=med&openapi=1&from_sf=1&resource_id=5216&vn=med" +
                        "&atn=sarihome&lid=&referlid=3182411343&_=hldktrmihwm");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {																// 按下键盘上返回按钮
            // With no extras the key is passed on to the base key handling.
            if (getIntent().getExtras() == null) {
                return super.onKeyDown(keyCode, event);
            } else {
                // The launching intent itself is returned as the result data, so a caller that
                // started this screen for a result gets back its own extras along with the cancel
                // code.
                setResult(RESULT_CANCELED, getIntent());
                finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
