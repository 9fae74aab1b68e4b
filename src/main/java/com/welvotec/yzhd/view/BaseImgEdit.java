/*
 * A LinearLayout that wraps an EditText and up to three ImageButtons in one RelativeLayout, with
 * the buttons stacked right to left over the edit text's right edge. The constructor only reads
 * XML attributes into fields. The view is built when a subclass calls init with three drawable
 * ids. After each text change, the TextWatcher works out again whether each button should show,
 * using either a fixed showImg flag or the ShowImageCondition. It then removes the buttons and
 * adds them back so the layout chain is rebuilt. Button clicks pass the current text to the
 * matching OnImgListener, and clicks on the edit text go to textClick, which subclasses can
 * override.
 */
package com.welvotec.yzhd.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 带图片的编辑框
 *
 */
public class BaseImgEdit extends LinearLayout {

    /**
     * Platform drawable ids that subclasses can pass to init as the three button backgrounds.
     */
    protected final int CLEAN_IMGRID = android.R.drawable.ic_notification_clear_all;//清除资源id
    protected final int SEARCH_IMGRID = android.R.drawable.ic_search_category_default;//搜索资源id
    protected final int DATE_IMGRID = android.R.drawable.ic_menu_month;//日期资源id
    protected final int CALL_IMGRID = android.R.drawable.sym_action_call;//拨打电话资源id

    protected Context mContext = null;//编辑框的类属性变量
    private EditText mEditText = null;//多文本输入框

    private RelativeLayout mTopLayout = null;//相对布局

    /**
     * These ids serve as anchors in the RelativeLayout rules, so the edit text id and the three
     * button ids must all differ.
     */
    private final int mEditTextID = 100;//编辑框id
    private final int mImgBtnIDs[] = {101, 102, 103};//编辑框对应的三个图片id
    private ImageButton mImgBtns[] = new ImageButton[]{null, null, null};//图片按钮
    private int mImgBtnRid[] = new int[3];//编辑框对应的三个图片资源id
    /**
     * Anchor for the next button to be placed. It starts at the edit text id, so the first button
     * placed aligns to the edit text's right edge.
     */
    private int mRightImgbtnId = mEditTextID;//初始给编辑框id
    /**
     * Index 0 controls whether showImgBtn rebuilds the buttons. Indexes 1 to 3 hold the visibility
     * of buttons 0 to 2, so mShowStatus[i + 1] belongs to mImgBtns[i].
     */
    private boolean mShowStatus[] = {true, false, false, false};//数组状态值标识是否显示图片，和是否改变显示条件

    //按钮监听器
    private OnImgListener mImgListener[] = new OnImgListener[]{null, null, null};

    private boolean mToUpper = false;//是否将小写字母转成大写
    private boolean mSingleLine = true;//多文本框是否单行
    private String mInputType = "";//输入类型
    /**
     * 0 means no length filter is added in init.
     */
    private int mMaxLength = 0;//最大文本长度
    private String mHint = "";//编辑提示

    private boolean mIsAutoEdit = false;//是否自动编辑
    private boolean mIsShowImg1 = false;//是否显示图片1
    private boolean mIsShowImg2 = false;//是否显示图片2
    private boolean mIsShowImg3 = false;//是否显示图片3
    private boolean mSelectAllOnFocus = false;//文本全选

    public BaseImgEdit(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Attributes are read with a null namespace, so in XML they must be written without a prefix.
     * A null attrs throws a NullPointerException on the first read.
     */
    public BaseImgEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        //获取属性
        mToUpper = attrs.getAttributeBooleanValue(null, "toUpper", false);
        mSingleLine = attrs.getAttributeBooleanValue(null, "singleLine", false);
        // This is null when the attribute is absent, and init checks for that before matching the
        // value.
        mInputType = attrs.getAttributeValue(null, "inputType");
        mMaxLength = attrs.getAttributeIntValue(null, "maxLength", 0);
        // A hint given as a resource reference is resolved to its string. Otherwise the literal
        // attribute value is used, which may be null.
        int apId = attrs.getAttributeResourceValue(null, "hint", 0);
        if (apId != 0) {
            mHint = getResources().getString(apId);
        } else {
            mHint = attrs.getAttributeValue(null, "hint");
        }

        mIsAutoEdit = attrs.getAttributeBooleanValue(null, "autoEdit", false);
        mIsShowImg1 = attrs.getAttributeBooleanValue(null, "showImg1", false);
        mIsShowImg2 = attrs.getAttributeBooleanValue(null, "showImg2", false);
        mIsShowImg3 = attrs.getAttributeBooleanValue(null, "showImg3", false);

        mSelectAllOnFocus = attrs.getAttributeBooleanValue(null, "selectAllOnFocus", false);
    }

    /**
     * 初始资源id
     *
     * @param imgRid1 第一个图片资源id
     * @param imgRid2 第二个图片资源id
     * @param imgRid3 第三个图片资源id
     */
    protected void init(int imgRid1, int imgRid2, int imgRid3) {
        // These ids also decide which slots the TextWatcher checks again: only ids greater than 0
        // are re-evaluated after a text change.
        mImgBtnRid[0] = imgRid1;
        mImgBtnRid[1] = imgRid2;
        mImgBtnRid[2] = imgRid3;

        // Each call adds a new layout to this view, so repeated calls stack more edit texts.
        RelativeLayout layout = new RelativeLayout(mContext);//实例化相对布局类
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);//创建布局参数对象
        layout.setLayoutParams(lp);//设定相对布局类中的布局参数
        mTopLayout = layout;//赋予全局相对布局类属性值

        // The array has room for 3, but at most two filters are added, so it is copied into an
        // array of exactly filterNum entries before use.
        InputFilter filters[] = new InputFilter[3];//实例化过滤器数组
        int filterNum = 0;//过滤器数量
        //设置最大的文本过滤器
        if (mMaxLength > 0) {
            filters[filterNum++] = new InputFilter.LengthFilter(mMaxLength);//创建最大文本过滤器类实例
        }

        //设置小写转大写文本过滤器
        if (mToUpper) {
            //创建小写转大写过滤器类实例
            filters[filterNum++] = new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {
                    // Every inserted chunk is replaced with its upper-case text, so typing "ab"
                    // inserts "AB". Because of the toString call, any spans in the source are
                    // dropped.
                    return source.subSequence(start, end).toString().toUpperCase();
                }
            };
        }

        //实例化过滤器数组
        InputFilter tmpFilters[] = new InputFilter[filterNum];
        for (int i = 0; i < filterNum; i++) {
            tmpFilters[i] = filters[i];
        }
        //自动编辑框类实例化
        if (mIsAutoEdit) {
            // Both branches store the result as an EditText, so the rest of the class treats the
            // auto-complete variant the same way.
            mEditText = new LyAutoTextView(mContext);
        } else {
            mEditText = new EditText(mContext);
        }
        // The button layout rules at the ALIGN_RIGHT and CENTER_VERTICAL lines refer to this id.
        mEditText.setId(mEditTextID);//设置编辑框id
        //设置编辑框点击监听
        mEditText.setOnClickListener(new OnClickListener() {//设置编辑框点击监听
            @Override
            public void onClick(View v) {
                // The text is read at click time. The base textClick does nothing.
                textClick(mEditText.getText().toString());
            }
        });

        //将编辑框添加到图层
        layout.addView(mEditText, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The watcher is attached after the resource ids are stored, so its checks that an id is
        // greater than 0 see the values passed to init. Later setText calls also trigger it.
        mEditText.addTextChangedListener(mWatcher);
        mEditText.setHint(mHint);
        mEditText.setTextColor(Color.BLACK);
        mEditText.setSingleLine(mSingleLine);
        //判断输入类型，并赋值
        if (mInputType != null && mInputType.length() > 0) {
            if (mInputType.equals("text")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (mInputType.equals("textCapCharacters")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            } else if (mInputType.equals("textCapWords")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            } else if (mInputType.equals("textCapSentences")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            } else if (mInputType.equals("textAutoCorrect")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
            } else if (mInputType.equals("textAutoComplete")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
            } else if (mInputType.equals("textMultiLine")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            } else if (mInputType.equals("textImeMultiLine")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
            } else if (mInputType.equals("textNoSuggestions")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else if (mInputType.equals("textUri")) {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            } else if (mInputType.equals("textEmailAddress")) {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (mInputType.equals("textEmailSubject")) {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
            } else if (mInputType.equals("textShortMessage")) {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
            } else if (mInputType.equals("textLongMessage")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
            } else if (mInputType.equals("textPersonName")) {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            } else if (mInputType.equals("textPostalAddress")) {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
            } else if (mInputType.equals("textPassword")) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if (mInputType.equals("textVisiblePassword")) {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else if (mInputType.equals("textWebEditText")) {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
            } else if (mInputType.equals("textFilter")) {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
            } else if (mInputType.equals("textPhonetic")) {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);

            } else if (mInputType.equals("number")) {
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (mInputType.equals("numberSigned")) {
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            } else if (mInputType.equals("numberDecimal")) {
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (mInputType.equals("phone")) {
                mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (mInputType.equals("datetime")) {
                mEditText.setInputType(InputType.TYPE_CLASS_DATETIME);
            } else if (mInputType.equals("date")) {
                mEditText.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
            } else if (mInputType.equals("time")) {
                mEditText.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
            }
        }
        // When no filter was added, an empty array is set.
        mEditText.setFilters(tmpFilters);

        if (mSelectAllOnFocus) {
            mEditText.setSelectAllOnFocus(true);
        }

        //判断是否显示第一个图片，若有不同的条件不显示和显示为判断条件,否则显示
        if (mIsShowImg1) {
            // A fixed XML flag forces the button to show. Otherwise the current ShowImageCondition
            // decides, and the default condition returns false. A condition set after init is not
            // consulted until the first text change.
            mShowStatus[1] = true;
        } else {
            mShowStatus[1] = showImgBtn1();
        }

        //判断是否显示第二个图片，若有不同的条件不显示和显示为判断条件,否则显示
        if (mIsShowImg2) {
            mShowStatus[2] = true;
        } else {
            mShowStatus[2] = showImgBtn2();
        }
        //判断是否显示第三个图片，若有不同的条件不显示和显示为判断条件,否则显示
        if (mIsShowImg3) {
            mShowStatus[3] = true;
        } else {
            mShowStatus[3] = showImgBtn3();
        }
        //显示图片
        if (mShowStatus[1] || mShowStatus[2] || mShowStatus[3]) {
            // Buttons are created only when at least one is visible. mRightImgbtnId still holds
            // the edit text id here, so the first visible button aligns right.
            createImgBtn(layout);
        }
        //将上面定义的布局按照相对布局加入视图
        addView(layout, new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示图片对应的按钮
     */
    private void showImgBtn() {
        // The remove step resets the anchor, so the layout chain is rebuilt from the edit text on
        // each pass.
        if (!mShowStatus[0]) {
            return;
        }

        //去除所有图片按钮
        removeImgBtn();
        //再创建图片按钮
        createImgBtn();
    }

    // 创建图片按钮
    private void createImgBtn() {
        //在顶层相对布局中创建图片按钮
        createImgBtn(mTopLayout);
    }

    /**
     * Checks by reference. Adding a view that already has a parent would throw, so createImgBtn
     * uses this check to skip buttons already in the layout.
     */
    private boolean hasChildView(RelativeLayout view, View child) {
        //判断相对布局中是否已包含该子视图
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (child == view.getChildAt(i)) {
                return true;
            }
        }
        return false;
    }

    // 创建图片按钮
    private void createImgBtn(RelativeLayout view) {
        // The loop runs from the highest index down. The first visible button aligns its right
        // edge with the edit text and becomes the anchor. Each later one is placed LEFT_OF the
        // current anchor id and then becomes the anchor.
        for (int i = 2; i >= 0; i--) {
            //当前编辑框中图片是否要显示
            if (mShowStatus[i + 1]) {
                // Each button is created once and reused in later rebuilds, so its id, background
                // and click listener are set only here.
                if (mImgBtns[i] == null) {
                    //实例化图片按钮
                    mImgBtns[i] = new ImageButton(mContext);
                    mImgBtns[i].setId(mImgBtnIDs[i]);//按图片序号给图片按钮赋不同的id
                    // The drawable is set as the button's background, not as its image source.
                    mImgBtns[i].setBackgroundResource(mImgBtnRid[i]);//将不同图片背景赋予按钮

                    if (i == 2) {//设置第三个图片的监听事件
                        mImgBtns[i].setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mImgListener[2] != null) {
                                    // Listeners are looked up at click time, so they can be set
                                    // before or after init. A null listener means the click is
                                    // ignored.
                                    mImgListener[2].imgClick(getText());
                                }
                            }
                        });
                    } else if (i == 1) {//设置第二个图片的监听事件
                        mImgBtns[i].setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mImgListener[1] != null) {
                                    mImgListener[1].imgClick(getText());
                                }
                            }
                        });
                    } else if (i == 0) {//设置第一个图片的监听事件
                        mImgBtns[i].setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mImgListener[0] != null) {
                                    mImgListener[0].imgClick(getText());
                                }
                            }
                        });
                    }
                }
                //将图片按钮添加到布局视图列表中
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Example with buttons 0 and 2 visible: index 2 gets ALIGN_RIGHT of 100 and the
                // anchor becomes 103. Index 1 is skipped. Index 0 gets LEFT_OF 103, so button 2 is
                // rightmost and button 0 sits to its left.
                if (mRightImgbtnId == mEditTextID) {
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, mRightImgbtnId);
                    mRightImgbtnId = mImgBtnIDs[i];
                } else {
                    lp.addRule(RelativeLayout.LEFT_OF, mRightImgbtnId);
                    mRightImgbtnId = mImgBtnIDs[i];
                }
                // CENTER_VERTICAL takes no anchor, so the nonzero id only turns the rule on,
                // centering the button vertically in the layout.
                lp.addRule(RelativeLayout.CENTER_VERTICAL, mEditTextID);
                // For a reused button that is still attached, this call alone moves it to its new
                // position, because the add below is skipped.
                mImgBtns[i].setLayoutParams(lp);
                if (!hasChildView(view, mImgBtns[i])) {
                    view.addView(mImgBtns[i], lp);
                }
            }
        }
    }

    private void removeImgBtn() {
        //移除之前对应图片
        RelativeLayout layout = mTopLayout;
        for (int i = 0; i < 3; i++) {
            if (mImgBtns[i] != null) {
                // The buttons stay in mImgBtns after removal, so createImgBtn reuses them instead
                // of building new ones.
                layout.removeView(mImgBtns[i]);
            }
        }
        // Without this reset, the next createImgBtn would place the first button LEFT_OF a stale
        // button id instead of aligning it to the edit text.
        mRightImgbtnId = mEditTextID;
    }

    //判断是否显示第一个图片
    private boolean showImgBtn1() {
        // Calls whatever condition is current. Setting a null condition makes this throw a
        // NullPointerException.
        return mShowImageCondition.showImage1();
    }

    //判断是否显示第二张图片
    private boolean showImgBtn2() {
        return mShowImageCondition.showImage2();
    }

    //判断是否显示第三张图片
    private boolean showImgBtn3() {
        return mShowImageCondition.showImage3();
    }

    //编辑文本输入框的时候事件监听
    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
            // A slot whose init id is 0 keeps the visibility it had after init.
            if (mImgBtnRid[0] > 0) {
                boolean curImgBtn1 = mIsShowImg1 ? true : showImgBtn1();
                if (!mShowStatus[0]) {
                    // Index 0 is assigned only while it is false, and becomes true when the new
                    // visibility differs from the stored one. For example, stored false and now
                    // true gives true.
                    mShowStatus[0] = mShowStatus[1] != curImgBtn1;
                }
                mShowStatus[1] = curImgBtn1;
            }
            if (mImgBtnRid[1] > 0) {
                boolean curImgBtn2 = mIsShowImg2 ? true : showImgBtn2();
                if (!mShowStatus[0]) {
                    mShowStatus[0] = mShowStatus[2] != curImgBtn2;
                }
                mShowStatus[2] = curImgBtn2;
            }
            if (mImgBtnRid[2] > 0) {
                boolean curImgBtn3 = mIsShowImg3 ? true : showImgBtn3();
                if (!mShowStatus[0]) {
                    mShowStatus[0] = mShowStatus[3] != curImgBtn3;
                }
                mShowStatus[3] = curImgBtn3;
            }
            // The rebuild happens only if index 0 is true, which it is from the start.
            showImgBtn();
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }

    };

    //图片监听事件
    public static interface OnImgListener {
        /**
         * Receives the edit text's content at the moment the button is clicked.
         */
        public void imgClick(String inputText);
    }

    //设置图片一监听事件
    public void setOnImg1Listener(OnImgListener lis) {
        mImgListener[0] = lis;
    }

    //设置图片二监听事件
    public void setOnImg2Listener(OnImgListener lis) {
        mImgListener[1] = lis;
    }

    //设置图片三监听事件
    public void setOnImg3Listener(OnImgListener lis) {
        mImgListener[2] = lis;
    }

    //返回文本输入框中输入文本
    public String getText() {
        // Throws a NullPointerException if called before init, because mEditText is created there.
        // The same holds for setText, getEditView and setEditViewAble.
        return mEditText.getText().toString();
    }

    //设置文本输入框中文本
    public void setText(String text) {
        mEditText.setText(text);
    }

    //返回文本输入框实例化对象（用于外面继承调用）
    public EditText getEditView() {
        return mEditText;
    }

    /**
     * 设置文本输入框是否可用
     *
     * @param enable 是否可用
     */
    public void setEditViewAble(boolean enable) {
        mEditText.setEnabled(enable);
    }

    public interface OnCleanListener {
        public void clean(String inputText);
    }

    public interface OnSearchListener {
        public void search(String inputText);
    }

    public interface OnShowDateListener {
        public void show(String inputText);
    }

    /**
     * Hook called with the current text when the edit text is clicked. Subclasses override it to
     * react.
     */
    protected void textClick(String text) {

    }

    /**
     * Asked for each button whose showImg flag is false, once in init and again after every text
     * change.
     */
    public interface ShowImageCondition {
        boolean showImage1();

        boolean showImage2();

        boolean showImage3();
    }

    /**
     * Returns false for all three buttons, so without a flag or a custom condition no button
     * appears.
     */
    ShowImageCondition mDefaultShowImageCondition = new ShowImageCondition() {

        @Override
        public boolean showImage1() {
            return false;
        }

        @Override
        public boolean showImage2() {
            return false;
        }

        @Override
        public boolean showImage3() {
            return false;
        }
    };
    private ShowImageCondition mShowImageCondition = mDefaultShowImageCondition;

    /**
     * Must be called before init for it to affect the initial layout. Passing null makes the next
     * visibility check throw.
     */
    public void setShowImageCondition(ShowImageCondition cond) {
        mShowImageCondition = cond;
    }

}
