/*
 * A horizontal input widget built from an EditText with up to three image buttons overlaid on its
 * right edge inside a RelativeLayout. The constructor only reads unprefixed XML attributes into
 * fields, and a subclass must then call init with three background resource ids to build the
 * views. Whether each button shows comes from a forced attribute or from the ShowImageCondition,
 * so setShowImageCondition must run before init. A TextWatcher re-asks the condition after every
 * edit and rebuilds the button row when needed; each button click passes the current text to its
 * listener slot.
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
 * 带图标的输入框
 * <p/>
 * 自定义属性
 * hint：提示信息
 * toUpper：是否大写输入（boolean）
 * maxLength：最大长度（int）
 * inputType
 * <table>
 * <tr><td>text</td><td>普通文本</td></tr>
 * <tr><td>textCapCharacters</td><td>大写字母</td></tr>
 * <tr><td>textCapWords</td><td>单词首写字母大写</td></tr>
 * <tr><td>textCapSentences</td><td>句子首写字母大写</td></tr>
 * <tr><td>textAutoCorrect</td><td>自动校对</td></tr>
 * <tr><td>textAutoComplete</td><td>自动完成</td></tr>
 * <tr><td>textMultiLine</td><td>多行</td></tr>
 * <tr><td>textImeMultiLine</td><td>多行软键盘</td></tr>
 * <tr><td>textNoSuggestions</td><td>不进行输入提示的文本框</td></tr>
 * <tr><td>textUri</td><td>地址</td></tr>
 * <tr><td>textEmailAddress</td><td>邮箱</td></tr>
 * <tr><td>textEmailSubject</td><td>主题</td></tr>
 * <tr><td>textShortMessage</td><td>短信息</td></tr>
 * <tr><td>textLongMessage</td><td>长信息</td></tr>
 * <tr><td>textPersonName</td><td>人名</td></tr>
 * <tr><td>textPostalAddress</td><td>邮政地址</td></tr>
 * <tr><td>textPassword</td><td>密码</td></tr>
 * <tr><td>textVisiblePassword</td><td>可见密码</td></tr>
 * <tr><td>textWebEditText</td><td>网页文本</td></tr>
 * <tr><td>textFilter</td><td>过滤文本</td></tr>
 * <tr><td>textPhonetic</td><td>语音文本</td></tr>
 * <tr><td>number</td><td>数字</td></tr>
 * <tr><td>numberSigned</td><td>带符号数字</td></tr>
 * <tr><td>numberDecimal</td><td>带小数点数字</td></tr>
 * <tr><td>phone</td><td>拨号键盘</td></tr>
 * <tr><td>datetime</td><td>日期和时间</td></tr>
 * <tr><td>date</td><td>日期</td></tr>
 * <tr><td>time</td><td>时间</td></tr>
 * </table>
 * selectAllOnFocus：获得焦点时，全选内容（boolean）
 * singleLine：是否单行（boolean）
 * autoEdit：是否支持自动填充的编辑框（boolean）
 * <table>
 * <tr><td>showImg1</td><td>是否显示图标1</td></tr>
 * <tr><td>showImg2</td><td>是否显示图标2</td></tr>
 * <tr><td>showImg3</td><td>是否显示图标3</td></tr>
 * </table>
 */
public class BaseImgEditNew extends LinearLayout {
    /**
     * Framework drawable ids that init can take as button backgrounds; they are only constants and
     * are not applied anywhere on their own.
     */
    protected final int CLEAN_IMGRID = android.R.drawable.ic_notification_clear_all;
    protected final int SEARCH_IMGRID = android.R.drawable.ic_search_category_default;
    protected final int DATE_IMGRID = android.R.drawable.ic_menu_month;
    protected final int CALL_IMGRID = android.R.drawable.sym_action_call;
    protected Context mContext = null;

    /**
     * 输入框
     */
    private EditText mEditText = null;
    /**
     * 界面布局
     */
    private RelativeLayout mTopLayout = null;
    /**
     * 输入框ID
     */
    private final int mEditTextID = 100;
    /**
     * 图片按钮ID
     */
    private final int[] mImgBtnIDs = {101, 102, 103};
    /**
     * 图片按钮
     */
    private ImageButton[] mImgBtns = {null, null, null};
    /**
     * 图片按钮背景
     */
    private int[] mImgBtnRid = new int[]{0, 0, 0};
    /**
     * 最右边相邻按钮的ID
     */
    private int mRightImgbtnId = mEditTextID;
    /**
     * 图片按钮显示状态
     * 0表示图标整体是否需要刷新<br>
     * 1表示图标1的显示状态<br>
     * 2表示图标2的显示状态<br>
     * 3表示图标3的显示状态<br>
     */
    private boolean[] mShowStatus = new boolean[]{true, false, false, false};
    /**
     * 图标事件集
     */
    private OnImgListener[] mImgListener = new OnImgListener[]{null, null, null};
    //------------------------------------------属性
    /**
     * 是否大写
     */
    private boolean mToUpper = false;
    /**
     * 是否单行
     */
    private boolean mSingleLine = true;
    /**
     * 输入类型(text,numberDecimal等)
     */
    private String mInputType = "";
    /**
     * 最大长度
     */
    private int mMaxLength = 0;
    /**
     * 提示信息
     */
    private String mHint = "";
    /**
     * 是否支持自动填充的编辑框
     */
    private boolean mIsAutoEdit = false;
    /**
     * 是否显示图标1
     */
    private boolean mIsShowImg1 = false;
    /**
     * 是否显示图标2
     */
    private boolean mIsShowImg2 = false;
    /**
     * 是否显示图标3
     */
    private boolean mIsShowImg3 = false;
    /**
     * 获取焦点时全选内容
     */
    private boolean mSelectAllOnFocus = false;

    /**
     * Recomputes button visibility after each edit and remembers whether any button changed, so
     * that showImgBtn can rebuild the row.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            // Only slots given a positive resource id in init are re-evaluated; a forced showImg
            // attribute keeps the slot visible without asking the condition.
            if (mImgBtnRid[0] > 0) {
                boolean opt = mIsShowImg1 ? true : showImgBtn1();
                // If the refresh flag is clear, it becomes true when this slot's new state differs
                // from its old one; a flag that is already set stays set. For example, old false
                // and new true set it to true.
                mShowStatus[0] = !mShowStatus[0] ? mShowStatus[1] != opt : mShowStatus[0];
                mShowStatus[1] = opt;
            }
            if (mImgBtnRid[1] > 0) {
                boolean opt = mIsShowImg2 ? true : showImgBtn2();
                mShowStatus[0] = !mShowStatus[0] ? mShowStatus[2] != opt : mShowStatus[0];
                mShowStatus[2] = opt;
            }
            if (mImgBtnRid[2] > 0) {
                boolean opt = mIsShowImg3 ? true : showImgBtn3();
                mShowStatus[0] = !mShowStatus[0] ? mShowStatus[3] != opt : mShowStatus[0];
                mShowStatus[3] = opt;
            }
            // Runs after all three slots are updated, so one edit causes at most one rebuild.
            showImgBtn();
        }
    };

    public BaseImgEditNew(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Reads attributes with a null namespace, so they are found only when written without a prefix
     * in the layout XML; absent booleans fall back to false and maxLength falls back to 0.
     */
    public BaseImgEditNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        mToUpper = attrs.getAttributeBooleanValue(null, "toUpper", false);
        mSingleLine = attrs.getAttributeBooleanValue(null, "singleLine", false);

        // Null when the attribute is absent; init checks for null before matching it.
        mInputType = attrs.getAttributeValue(null, "inputType");

        mMaxLength = attrs.getAttributeIntValue(null, "maxLength", 0);

        // A resource reference such as @string/x is resolved to its text. Otherwise the literal
        // value is taken, which is null when hint is absent.
        int hintId = attrs.getAttributeResourceValue(null, "hint", 0);
        if (hintId != 0)
            mHint = getResources().getString(hintId);
        else
            mHint = attrs.getAttributeValue(null, "hint");

        mIsAutoEdit = attrs.getAttributeBooleanValue(null, "autoEdit", false);
        mIsShowImg1 = attrs.getAttributeBooleanValue(null, "showImg1", false);
        mIsShowImg2 = attrs.getAttributeBooleanValue(null, "showImg2", false);
        mIsShowImg3 = attrs.getAttributeBooleanValue(null, "showImg3", false);
        mSelectAllOnFocus = attrs.getAttributeBooleanValue(null, "selectAllOnFocus", false);
    }

    /**
     * Must run once, after construction, before getText, setText, getEditView or setEditViewAble,
     * since those dereference mEditText, which stays null until here.
     */
    protected void init(int imgbtn1rid, int imgbtn2rid, int imgbtn3rid) {
        mImgBtnRid[0] = imgbtn1rid;
        mImgBtnRid[1] = imgbtn2rid;
        mImgBtnRid[2] = imgbtn3rid;

        //---------------------------------------------------------------------创建界面布局
        RelativeLayout topLay = new RelativeLayout(mContext);
        topLay.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTopLayout = topLay;

        //---------------------------------------------------------------------设置输入过滤器
        InputFilter[] editFilters = new InputFilter[3];
        // Counts the filled filter slots. The length filter goes first, then the upper-case
        // filter, so maxLength 5 with toUpper gives LengthFilter(5) followed by the upper-case
        // filter.
        int len = 0;
        if (mMaxLength > 0) {
            editFilters[len++] = new InputFilter.LengthFilter(mMaxLength);
        }
        if (mToUpper) {
            InputFilter upperFilter = new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {
                    // Upper-cases only the inserted range and returns a plain String, so any spans
                    // on typed or pasted text are dropped.
                    return source.subSequence(start, end).toString().toUpperCase();
                }
            };
            editFilters[len++] = upperFilter;
        }

        // Copies the used slots into an exact-size array. With neither option set it is empty, and
        // setFilters then leaves the edit text with no filters.
        InputFilter[] lengthFilters = new InputFilter[len];
        for (int i = 0; i < len; i++) {
            lengthFilters[i] = editFilters[i];
        }

        //---------------------------------------------------------------------创建输入框
        if (mIsAutoEdit) {
            // The autoEdit variant is assigned to an EditText field, so it is used only through
            // EditText methods here.
            mEditText = new LyAutoTextView(mContext);
        } else {
            mEditText = new EditText(mContext);
        }
        mEditText.setId(mEditTextID);
        // Routes taps on the field to textClick, which does nothing here and is meant to be
        // overridden by subclasses.
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textClick(mEditText.getText().toString());
            }
        });
        topLay.addView(mEditText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Adding the watcher before setText or typing means every later change, including
        // programmatic ones, can rebuild the buttons.
        mEditText.addTextChangedListener(mWatcher);
        mEditText.setHint(mHint);
        mEditText.setTextColor(Color.BLACK);
        mEditText.setSingleLine(mSingleLine);

        // An unrecognised or missing inputType leaves the EditText's own default input type.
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
        // Applied after the input type, replacing any filters the field already had with the ones
        // built above.
        mEditText.setFilters(lengthFilters);

        if (mSelectAllOnFocus) {
            mEditText.setSelectAllOnFocus(true);
        }

        // Initial visibility is taken for all three slots whatever their resource id; the watcher
        // later refreshes only slots with a positive id.
        if (mIsShowImg1)
            mShowStatus[1] = true;
        else
            mShowStatus[1] = showImgBtn1();

        if (mIsShowImg2)
            mShowStatus[2] = true;
        else
            mShowStatus[2] = showImgBtn2();

        if (mIsShowImg3)
            mShowStatus[3] = true;
        else
            mShowStatus[3] = showImgBtn3();

        //---------------------------------------------------------------------创建图标
        if (mShowStatus[1] || mShowStatus[2] || mShowStatus[3]) {
            // Skipped when nothing is visible. Buttons are then created on demand by the first
            // rebuild that finds one visible.
            createImgBtn(topLay);
        }

        // The RelativeLayout fills the width of this LinearLayout, with height wrapping the edit
        // text.
        addView(topLay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }


    /**
     * 控制图标的显示
     */
    private void showImgBtn() {
        // Returns early only while the refresh flag is clear.
        if (!mShowStatus[0])
            return;

        // Every existing button is detached and the anchor reset, so the visible ones can be
        // re-chained from the right edge in a fresh order.
        removeImgBtn();
        createImgBtn();
    }

    private void createImgBtn() {
        createImgBtn(mTopLayout);
    }

    /**
     * 判断viewGroup是否含有子视图childView
     */
    private boolean hasChildView(RelativeLayout viewGroup, View childView) {
        boolean isContains = false;
        // Compares by reference, not by equals.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View vi = viewGroup.getChildAt(i);
            if (childView == vi) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Lays visible buttons from right to left. For example, with buttons 1 and 3 visible, button 3
     * (id 103) aligns right with the edit text, and button 1 (id 101) goes left of 103.
     */
    private void createImgBtn(RelativeLayout topLay) {
        // Counts down so that button 3 is the rightmost; index i matches mStatus slot i+1.
        for (int i = 2; i >= 0; i--) {
            if (mShowStatus[i + 1]) {
                // Each ImageButton is created once and reused across rebuilds. Its listener reads
                // mImgListener at click time, so listeners set after creation still take effect.
                if (mImgBtns[i] == null) {
                    mImgBtns[i] = new ImageButton(mContext);
                    mImgBtns[i].setId(mImgBtnIDs[i]);
                    mImgBtns[i].setBackgroundResource(mImgBtnRid[i]);
                    if (i == 2) {
                        mImgBtns[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mImgListener[2] != null)
                                    mImgListener[2].imgClick(getText());
                            }
                        });
                    } else if (i == 1) {
                        mImgBtns[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mImgListener[1] != null)
                                    mImgListener[1].imgClick(getText());
                            }
                        });
                    } else if (i == 0) {
                        mImgBtns[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mImgListener[0] != null)
                                    mImgListener[0].imgClick(getText());
                            }
                        });
                    }
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The first visible button aligns with the edit text's right edge and its ID
                // becomes the anchor; each later button is placed left of the current anchor and
                // then becomes the anchor.
                if (mRightImgbtnId == mEditTextID) {
                    params.addRule(RelativeLayout.ALIGN_RIGHT, mRightImgbtnId);
                    mRightImgbtnId = mImgBtnIDs[i];
                } else {
                    params.addRule(RelativeLayout.LEFT_OF, mRightImgbtnId);
                    mRightImgbtnId = mImgBtnIDs[i];
                }
                // Centres the button vertically in the RelativeLayout, in line with the single
                // edit-text row.
                params.addRule(RelativeLayout.CENTER_VERTICAL, mEditTextID);
                mImgBtns[i].setLayoutParams(params);
                // Guards against adding a button that is still attached, since addView rejects a
                // child that already has a parent.
                if (!hasChildView(topLay, mImgBtns[i]))
                    topLay.addView(mImgBtns[i], params);
            }
        }
    }

    /**
     * Removing only detaches the buttons; the objects stay in mImgBtns for reuse by createImgBtn.
     */
    private void removeImgBtn() {
        RelativeLayout topLay = mTopLayout;
        for (int i = 0; i < 3; i++) {
            if (mImgBtns[i] != null)
                topLay.removeView(mImgBtns[i]);
        }
        // Without this reset, the first button of the next rebuild would be placed left of a
        // detached button instead of aligned with the edit text.
        mRightImgbtnId = mEditTextID;
    }

    /**
     * 判断图标1是否显示
     *
     * @return true显示 false隐藏
     */
    private boolean showImgBtn1() {
        // Delegates to the current condition. The default returns false for every slot, so without
        // a custom condition only showImg attributes make buttons visible.
        return mShowImageCondition.showImage1();
    }

    /**
     * 判断图标2是否显示
     *
     * @return true显示 false隐藏
     */
    private boolean showImgBtn2() {
        return mShowImageCondition.showImage2();
    }

    /**
     * 判断图标3是否显示
     *
     * @return true显示 false隐藏
     */
    private boolean showImgBtn3() {
        return mShowImageCondition.showImage3();
    }

    /**
     * 输入框点击事件<br>
     * value表示输入框的值
     */
    protected void textClick(String value) {
    }

    /**
     * 设置第一个图标的事件
     */
    public void setOnImg1Listener(OnImgListener onImg) {
        // Slot 0 is read by button 1's click handler; a null listener makes that click do nothing.
        this.mImgListener[0] = onImg;
    }

    /**
     * 设置第二个图标的事件
     */
    public void setOnImg2Listener(OnImgListener onImg) {
        this.mImgListener[1] = onImg;
    }

    /**
     * 设置第三个图标的事件
     */
    public void setOnImg3Listener(OnImgListener onImg) {
        this.mImgListener[2] = onImg;
    }

    /**
     * 获取文本内容
     *
     * @return 文本内容
     */
    public String getText() {
        // Returns the live text as a String, which is the value passed to OnImgListener.imgClick.
        return mEditText.getText().toString();
    }

    /**
     * 设置文本内容
     */
    public void setText(String value) {
        this.mEditText.setText(value);
    }

    /**
     * 获取输入框控件
     */
    public EditText getEditView() {
        return mEditText;
    }

    /**
     * 设置输入框是否可用
     *
     * @param enabled true可用 false不可用
     */
    public void setEditViewAble(boolean enabled) {
        mEditText.setEnabled(enabled);
    }

    /**
     * Receives the edit text's content when its image button is tapped.
     */
    public interface OnImgListener {
        public void imgClick(String value);
    }

    public interface OnCleanListener {
        /**
         * 清空输入框<br>
         * value表示输入框的值
         */
        public void clean(String value);
    }

    public interface OnSearchListener {
        /**
         * 查找操作<br>
         * value表示输入框的值
         */
        public void search(String value);
    }

    public interface OnShowDateListener {
        /**
         * 显示时间对话框<br>
         * value表示输入框的值
         */
        public void show(String value);
    }

    /**
     * Decides the visibility of each button slot; it is asked during init and after every text
     * change for slots not forced visible.
     */
    public interface ShowImageCondition {
        boolean showImage1();

        boolean showImage2();

        boolean showImage3();
    }


    /**
     * Hides every conditional button.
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
    /**
     * Initialised to the default before any constructor body runs, so init always has a condition
     * to query.
     */
    private ShowImageCondition mShowImageCondition = mDefaultShowImageCondition;

    /**
     * Replaces the condition used by all later checks; calling it before init also decides which
     * buttons are created at first.
     */
    public void setShowImageCondition(ShowImageCondition showImageCondition) {
        mShowImageCondition = showImageCondition;
    }

}
