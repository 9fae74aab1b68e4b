/*
 * Adds a load-more footer to EnlargeList. The footer's button asks an OnGetNextListener for more
 * content on a background thread and shows a progress bar meanwhile. The listener's integer result
 * is posted to a Handler, which restores the button, hides the footer or shows an error, and then
 * refreshes the list. Each constructor runs initView after the parent constructor, and initView
 * attaches the footer. When scrolling stops, the footer is hidden once the item count reaches the
 * maximum.
 */
package com.welvotec.gtffa.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welvotec.yzhd.Constant;

public class PaginList  extends EnlargeList
{
    public PaginList (Context context)
    {
        super(context);
        initView();
    }

    public PaginList (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public PaginList (Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The page size defaults to 10 and the item ceiling to 10000; onScrollStateChanged checks the
     * ceiling.
     */
    private int mCountPerPage = 10;
    private int mMaxCount = 10000;
    private OnGetNextListener mOnGetNextListener = null;

    /**
     * getContent is called off the UI thread, and its return value picks the case in mMoreHandler.
     */
    public interface OnGetNextListener
    {
        public int getContent(PaginList lv);
    }

    protected LinearLayout mMoreView = null;
    protected Button mMoreBtn = null;
    protected ProgressBar mMorePbar = null;
    protected Handler mMoreHandler = null;
    

    public void setBtnEnabled(boolean b)
    {
    	// This changes only clickability; the handler sets the enabled state separately.
    	mMoreBtn.setClickable(b);
    }
    
    public int getCountPerPage()
    {
        return mCountPerPage;
    }

    public void setCountPerPage(int countPerPage)
    {
        mCountPerPage = countPerPage;
    }

    public int getMaxCount()
    {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount)
    {
        mMaxCount = maxCount;
    }

    public void setOnGetNextListener(OnGetNextListener l)
    {
        mOnGetNextListener = l;
    }

    protected LinearLayout createMoreView()
    {
        // The null check makes repeated calls return the same footer instead of building a second
        // one.
        if (mMoreView == null)
        {
            mMoreView = new LinearLayout(mContext);
            // Footer views of a ListView need AbsListView layout params.
            mMoreView.setLayoutParams(new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mMoreView.setOrientation(LinearLayout.VERTICAL);

            mMoreBtn = new Button(mContext);
            mMoreBtn.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mMoreBtn.setText("\u52a0\u8f7d\u66f4\u591a\u6570\u636e");
            mMoreBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mOnGetNextListener != null)
                    {
                        // The progress bar shows and the button hides before the thread starts, so
                        // the button cannot be pressed again while loading.
                        mMorePbar.setVisibility(View.VISIBLE);
                        mMoreBtn.setVisibility(View.GONE);
                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                // getContent runs on the new thread, and only the Handler touches
                                // views with its result.
                                mMoreHandler.sendEmptyMessage(mOnGetNextListener.getContent(PaginList.this));
                            }
                        }.start();
                    }
                }
            });
            mMoreView.addView(mMoreBtn);

            mMorePbar = new ProgressBar(mContext);
            LinearLayout.LayoutParams prmt = new LinearLayout.LayoutParams(
                	LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            prmt.gravity = Gravity.CENTER_HORIZONTAL;
            mMorePbar.setLayoutParams(prmt);
            mMorePbar.setVisibility(View.GONE);
            mMoreView.addView(mMorePbar, prmt);

            // Created without a looper argument, so it runs messages on the thread that called
            // createMoreView.
            mMoreHandler = new Handler()
            {
                public void handleMessage(Message msg)
                {
                    switch (msg.what)
                    {
                        case 0: // 加载完成，显示列表
                            mMoreBtn.setVisibility(View.VISIBLE);
                            mMoreBtn.setEnabled(true);
                            mMorePbar.setVisibility(View.GONE);
                            break;
                        case 1: // 加载完成，隐藏加载条
                        	Constant.mMsgDialog.Show("\u6570\u636e\u52a0\u8f7d\u5b8c\u6210\u3002", 1);
                            mMoreView.setVisibility(View.GONE);
                            break;
                        case 2: // 加载出错，可重试
                            Constant.mMsgDialog.Show("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\u3002", 1);
                            mMoreBtn.setVisibility(View.VISIBLE);
                            mMorePbar.setVisibility(View.GONE);
                            mMoreBtn.setEnabled(true);
                            break;
                    }
                    // This runs for every code, including values outside the three cases.
                    refresh();
                }
            };
        }
        return mMoreView;
    }

    @Override
    protected void initView()
    {
        super.initView();
        mMoreView = createMoreView();
        if (mMoreView != null)
        {
            mListView.addFooterView(mMoreView);
        }

        setShowExtend(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // With the default ceiling, the footer is hidden once 10000 items are in the list and
        // scrolling has stopped.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            if (getItemCount() >= mMaxCount )
            {
                mMoreView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
    }
}
