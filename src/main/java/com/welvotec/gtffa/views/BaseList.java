package com.welvotec.gtffa.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 控件“查询数据列表”
 */
public class BaseList extends HorizontalScrollView implements AbsListView.OnScrollListener
{
	/** 把数据对象加进控件中的监听器 */
	public interface ItemObjectToListListener
	{
		/**
		 * Fills the item's display data from its object before the item is added.
		 */
		void tolist(BaseListItem itemData);
	}
	
	/** 列表项单击监听器 */
	public interface OnBaseListItemClickListener{
		/**
		 * 单击
		 * 
		 * @param parent 指来自的 AdapterView.
		 * @param view 指在适配器中显示的view.
		 * @param position 被单击项的行号.
		 * @param id 指正在显示的项的视图的行id.
		 */
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
	
	/** 列表子项视图资源ID */
	protected final int SUBVIEW_LAYOUT_RID = 1000;
	/** 应用程序上下文环境 */
	protected Context mContext = null;
	/** 列表主显示视图 */
	protected ListView mListView = null;
	/** 列表适配器 */
	protected BaseListAdapter mBaseListAdapter = null;
	
	/** Inflater,见名知意 */
	protected LayoutInflater mInflater = null;
	/** 列表项单击监听器 */
	protected OnBaseListItemClickListener mOnBaseListItemClickListener = null;
	/** 是否按 mSelectRow 成员变量自动标识被选中的项 */
	protected boolean mAutoShowSelect = true;
	/** 标识某项被选中时的颜色 */
	protected int mSelectColor = Color.GREEN;
	
	/** 显示更多列表项视图,false:隐藏,true:显示 */
	protected boolean mIsShowExtend = true;
	/** 是否降序排列 */
	protected boolean mIsDesc = false;
	
	/** 查询到的对象 */
	private List<BaseListItem> mListItems = null;
	/** 把数据对象加进控件中的监听器 */
	protected ItemObjectToListListener mToListListener = null;
	
	/** 选中的行,从1开始 */
	protected int mSelectRow = -1;
	/** 列表位置到行号的缓存 */
	Map<Integer, Integer> indexRowMap = new HashMap<Integer, Integer>();
	
	/**
	 * 构造
	 * 
	 * @param context 应用程序上下文环境
	 */
	public BaseList(Context context)
	{
		super(context);
		
		this.mContext = context;
		
		// initView must run first, because endInitView attaches the adapter to the ListView made
		// there.
		this.initView();
		
		this.endInitView();
	}
	
	/**
	 * 构造
	 * 
	 * @param context 应用程序上下文环境
	 * @param attrs XML文件中view相关属性
	 */
	public BaseList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.mContext = context;
		
		this.initView();
		
		this.endInitView();
	}
	
	/**
	 * 构造
	 * 
	 * @param context 应用程序上下文环境
	 * @param attrs XML文件中view相关属性
	 * @param defStyle style的资源
	 */
	public BaseList(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		this.mContext = context;
		
		this.initView();
		
		this.endInitView();
	}
	
	/**
	 * 是否显示更多,在setContent()方法执行前调用
	 * @param isShowExtend false:隐藏,true:显示
	 */
	public void setShowExtend(boolean isShowExtend){
		this.mIsShowExtend = isShowExtend;
	}

	/** 刷新列表显示数据 */
	public void refresh()
	{
		if(this.mBaseListAdapter != null)
			this.mBaseListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 获取所有的列表项数据,列表项中的行号从1开始
	 */
	public List<BaseListItem> getDataList()
	{
		synchronized (this.mListItems) {
			// Returns the live list, not a copy, and the lock ends on return.
			return this.mListItems;
		}
	}
	
	/**
	 * 获取列表项总数
	 */
	public int getItemCount()
	{
		synchronized (this.mListItems) {
			return this.mListItems.size();
		}
	}
	
	/**
	 * 通过行号获取列表项序号,序号从0开始
	 * @param row 行号
	 * @return 列表项序号,未找到返回-1
	 */
	public int getIndexByRow(int row)
	{
		synchronized (this.mListItems) {
			// This is a linear search, because items are appended in call order and row numbers,
			// not positions, give the display order.
			for(int i=0;i<this.mListItems.size();i++){
				if(this.mListItems.get(i).getRowNo() == row)
					return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * 通过列表项序号获取行号,列表项序号从0开始
	 * 
	 * @param index 列表项序号
	 * @return 行号,-1行号不存在
	 */
	public int getRowByIndex(int index){
		BaseListItem bv = null;
		
		synchronized (this.mListItems) {
			// This takes a list position, not a row. A position outside 0..size-1 throws from get.
			bv = this.mListItems.get(index);
		}
		
		if(bv == null)
			return -1;
		
		return bv.getRowNo();
	}
	
	/**
	 * 获取行号为row的行对应的数据对象,列表项中的row从1开始
	 * @param row
	 */
	public BaseListItem getDataItem(int row)
	{
		synchronized (this.mListItems) {
			for(int i=0;i<this.mListItems.size();i++){
				BaseListItem bv = this.mListItems.get(i);
				if(bv.getRowNo() == row)
					return bv;
			}
		}
		
		return null;
	}
	
	/**
	 * 在调用setContent()方法前调用，启用或禁用是否基于mSelectRow的值自动显示被选中状态,默认启用
	 * 
	 * @param autoShowSelect false,禁用；true,启用
	 */
	public void setAutoShowSelect(boolean autoShowSelect)
	{
		this.mAutoShowSelect = autoShowSelect;
	}
	
	/**
	 * 设置选中的行,row值从1开始
	 * @param selectRow
	 */
	public void setSelectRow(int selectRow)
	{
		this.mSelectRow = selectRow;
		
		this.refresh();
	}
	
	/**
	 * 获取选中的行号，从1开始
	 * 
	 * @return -1表示没有选中的行
	 */
	public int getSelectRow(){
		return this.mSelectRow;
	}
	
	/**
	 * 获取被选中的项
	 * @return 为null，即没有被选中的项
	 */
	public BaseListItem getSelectItem()
	{
		// -1 matches no row, so this gives null when nothing is selected.
		return this.getDataItem(this.mSelectRow);
	}
	
	/**
	 * 降序排列
	 */
	public void setDesc()
	{
		this.mIsDesc = true;
		this.indexRowMap.clear();
	}
	
	/**
	 * 设置排序方式
	 * @param isDesc true,降序；false,升序
	 */
	public void setOrder(boolean isDesc)
	{
		this.mIsDesc = isDesc;
		this.indexRowMap.clear();
	}
	
	
	/**
	 * 清除所有列表项
	 */
	public void clear(){
		synchronized (this.mListItems) {
			this.mListItems.clear();
			this.indexRowMap.clear();
			
			this.refresh();
		}
	}

	/** 清除所有 */
	public void clearAll(){
		synchronized (this.mListItems) {
			this.mListItems.clear();
			
			// The adapter constructor also creates a new empty mListItems, so the list object is
			// replaced here.
			this.mBaseListAdapter = new BaseListAdapter(this.mContext);
			this.mListView.setAdapter(this.mBaseListAdapter);
		}
		
		// Cleared so that rows are worked out again from positions on the next draw.
		this.indexRowMap.clear();
		
		this.refresh();
	}
	/**
	 * 设置列表显示内容
	 * @param objects 列表初始显示内容对象集合
	 * @param listener 把数据对象加进控件中的监听器
	 */
	public <T> void setContent(List<T> objects
			, ItemObjectToListListener listener){
		
		this.mToListListener = listener;
		
		synchronized (this.mListItems) {
			// New items are numbered on from the existing rows in order and appended after any
			// existing items. The listener must be non-null when objects is non-empty.
			int baseRow = this.mListItems.size();
			for(int i=0;i<objects.size();i++)
			{
				BaseListItem itemData = new BaseListItem();
				itemData.setRowNo(baseRow+i+1);
				itemData.setObject(objects.get(i));
				
				// 由监听器把对象数据放进列表项
				this.mToListListener.tolist(itemData);
				this.mListItems.add(itemData);
			}
		}
		
		this.refresh();
	}
	
	/**
	 * 设置把数据对象加进控件中的监听器.当手工插入数据项一起调用
	 * @param listener ItemObjectToListListener
	 */
	public void setToListListener(ItemObjectToListListener listener)
	{
		this.mToListListener = listener;
	}
	
	/**
	 * 纠正行号.规则：1.行号不小于1;2.行号不大于列表项总数;
	 * @param row 行号
	 * @return 新的行号
	 */
	private int checkRow(int row){
		// Example with 5 items: 0 or -3 becomes 1 and 9 becomes 5. With no items, a positive row
		// becomes 0.
		if(row <= 0)
			row = 1;
		else{
			synchronized (this.mListItems) {
				if(row > this.mListItems.size())
					row = this.mListItems.size();
			}
		}
		
		return row;
	}
	
	/**
	 * 在第1行位置插入对象.等同于 insertItem(1, itemObject);
	 * 
	 * @param itemObject 对象
	 */
	public <T> void insert(T itemObject){
		this.insertItem(1, itemObject);
	}
	
	/**
	 * 在指定行号位置插入对象
	 * @param row 行号
	 * @param itemObject 对象
	 */
	public <T> void insertItem(int row, T itemObject)
	{
		// The object form needs the listener to fill the display data. Without a listener nothing
		// is inserted.
		if(this.mToListListener == null){
			Log.e("KKK", "mToListListener == null.");
			return;
		}
		
		this.insertItem(row, new BaseListItem(itemObject));
	}
	
	/**
	 * 在第1行位置插入对象.等同于 insertItem(1, itemData);
	 * @param itemData BaseListItem
	 */
	public void insert(BaseListItem itemData)
	{
		this.insertItem(1, itemData);
	}
	
	/**
	 * 在指定行号位置插入对象
	 * @param row 行号
	 * @param itemData BaseListItem
	 */
	public void insertItem(int row, BaseListItem itemData)
	{
		// Only items that hold an object go through the listener. Items with only strings are
		// inserted as they are.
		if(itemData.isToList())
		{
			if(this.mToListListener == null){
				Log.e("KKK", "mToListListener == null.");
				return;
			}
			
			this.mToListListener.tolist(itemData);
		}
		
		row = this.checkRow(row);
		
		synchronized (this.mListItems) {
			// 修改后继列表项的行号值
			for(int i=0;i<this.mListItems.size();i++){
				BaseListItem bv = this.mListItems.get(i);
				if(bv.getRowNo() >= row)
					bv.setRowNo(bv.getRowNo()+1);
			}
			
			// checkRow gives 0 on an empty list, so the first item is set to row 1.
			if(this.mListItems.size() == 0)
				row = 1;
			
			// 插入list尾部
			itemData.setRowNo(row);
			// Appended at the end of the list whatever its row. Row numbers carry the order.
			this.mListItems.add(itemData);
		}
		
		// 设置选中行
		this.mSelectRow = row;

		// No refresh is done here, so the caller calls refresh() to redraw.
		if (this.mIsDesc)
			this.indexRowMap.clear(); // 降序时，更改了行后要清除缓存
	}
	
	/**
	 * 在末尾添加对象.等同于 appendItem(mListItems.size(), itemObject);
	 * 
	 * @param itemObject 对象
	 */
	public <T> void append(T itemObject){
		// Size is also the last row number while rows run 1..n.
		this.appendItem(this.mListItems.size(), itemObject);
	}
	
	/**
	 * 在指定行号位置后插入对象
	 * @param row 行号
	 * @param itemObject 对象
	 */
	public <T> void appendItem(int row, T itemObject)
	{
		if(this.mToListListener == null){
			Log.e("KKK", "mToListListener == null.");
			return;
		}
		
		this.appendItem(row, new BaseListItem(itemObject));
	}
	
	/**
	 * 在末尾添加数据项
	 * @param itemData
	 */
	public void append(BaseListItem itemData){
		this.appendItem(this.mListItems.size(), itemData);
	}
	
	/**
	 * 在指定行号位置后插入数据项
	 * @param row 
	 * @param itemData
	 */
	public void appendItem(int row, BaseListItem itemData)
	{
		if(itemData.isToList())
		{
			if(this.mToListListener == null){
				Log.e("KKK", "mToListListener == null.");
				return;
			}
			
			this.mToListListener.tolist(itemData);
		}
		
		row = this.checkRow(row);
		
		synchronized (this.mListItems) {
			// 修改后继列表项的行号值
			for(int i=0;i<this.mListItems.size();i++){
				BaseListItem bv = this.mListItems.get(i);
				// Only rows strictly after the target move. Example: appending after 2 in rows
				// 1,2,3 gives 1,2,4, and the new item takes row 3.
				if(bv.getRowNo() > row)
					bv.setRowNo(bv.getRowNo()+1);
			}
			
			// On an empty list this becomes 0, and then 1 after the increment.
			if(this.mListItems.size() == 0)
				row = 0;
			
			// 插入list尾部
			row ++;
			itemData.setRowNo(row);
			this.mListItems.add(itemData);
		}
		
		// 设置选中行
		this.mSelectRow = row;

		if (this.mIsDesc)
			this.indexRowMap.clear(); // 降序时，更改了行后要清除缓存
	}
	
	/**
	 * 修改指定行的列表项显示内容
	 * @param row 行号
	 * @param itemObject 对象
	 */
	public <T> void updateItem(int row, T itemObject)
	{
		if(this.mToListListener == null){
			Log.e("KKK", "mToListListener == null.");
			return;
		}
		
		this.updateItem(row, new BaseListItem(itemObject));
	}
	
	/**
	 * 修改指定行号的数据项数据
	 * @param row 指定行号
	 * @param itemData  BaseListItem
	 */
	public void updateItem(int row, BaseListItem itemData)
	{
		if(itemData.isToList())
		{
			if(this.mToListListener == null){
				Log.e("KKK", "mToListListener == null.");
				return;
			}
			
			this.mToListListener.tolist(itemData);
		}
		
		row = this.checkRow(row);
		
		synchronized (this.mListItems) {
			if(this.mListItems.size() == 0)
				return;
			
			itemData.setRowNo(row);
			// Replaces the item that holds this row, wherever it sits in the list.
			this.mListItems.set(this.getIndexByRow(row), itemData);
		}

		// 设置选中行
		this.mSelectRow = row;
	}
	
	/**
	 * 删除指定行号的项
	 * @param row
	 */
	public void removeItem(int row)
	{
		synchronized (this.mListItems) {
			if(row <= 0)
				return;
			if(row > this.mListItems.size())
				return;
			
			// Deleting the selected row clears the selection.
			if(this.mSelectRow == row)
				this.mSelectRow = -1;
			
			// 修改后继列表项的行号值
			int desIndex = -1;
			// One pass closes the gap in numbering and finds the item to delete.
			for(int i=0;i<this.mListItems.size();i++){
				BaseListItem bv = this.mListItems.get(i);
				if(bv.getRowNo() > row)
					bv.setRowNo(bv.getRowNo()-1);
				else if(bv.getRowNo() == row)
					desIndex = i;
			}
			
			// 删除
			if(desIndex != -1)
				this.mListItems.remove(desIndex);
		}

		if (this.mIsDesc)
			this.indexRowMap.clear(); // 降序时，更改了行后要清除缓存
	}
	
	/** 删除当前选中的项目 */
	public void removeSelect(){
		this.removeItem(this.mSelectRow);
	}
	
	/**
	 * 移动项,等同于先 removeItem(from) 再 insertItem(to, getDataItem(from));
	 * @param from 从
	 * @param to 到
	 */
	public void moveToFront(int from, int to)
	{
		if(from == to)
			return;
		
		// removeItem, insertItem and getDataItem lock mListItems again. Java locks are reentrant,
		// so this does not block.
		synchronized (this.mListItems) {
			if(from <= 0)
				return;
			if(from > this.mListItems.size())
				return;
			
			// Fetched before removal, because after removeItem the next item takes row from.
			BaseListItem dataItem = this.getDataItem(from);
			this.removeItem(from);
			// insertItem runs the listener again when the item holds an object, and selects the
			// moved row.
			this.insertItem(to, dataItem);
		}
	}
	
	/**
	 * 移动当前选择项到指定位置
	 * @param to 到
	 */
	public void moveSelectToFront(int to)
	{
		this.moveToFront(this.mSelectRow, to);
	}
	
	/**
	 * 移动项,等同于先 removeItem(from) 再 appendItem(to, getDataItem(from));
	 * @param from 从
	 * @param to 到
	 */
	public void moveToBehind(int from, int to)
	{
		if(from == to)
			return;
		
		synchronized (this.mListItems) {
			if(from <= 0)
				return;
			if(from > this.mListItems.size())
				return;
			
			BaseListItem dataItem = this.getDataItem(from);
			this.removeItem(from);
			this.appendItem(to, dataItem);
		}
	}
	
	/**
	 * 移动当前选择项到指定位置
	 * @param to 到
	 */
	public void moveSelectToBehind(int to)
	{
		this.moveToBehind(this.mSelectRow, to);
	}
	
	/** 
	 * 设置列表项单击监听器 
	 * @param listener 列表项单击监听器
	 */
	public void setOnBaseListItemClickListener(OnBaseListItemClickListener listener){
		this.mOnBaseListItemClickListener = listener;
	}

	/** 初始化视图 */
	protected void initView(){
		this.setFillViewport(true);

		this.mListView = new ListView(this.mContext);
		this.mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.mListView.setCacheColorHint(Color.TRANSPARENT);
		
		// Child views cannot take focus, so row taps reach the item click listener.
		this.mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		this.mListView.setOnScrollListener(this);
		
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position is mapped to a row through the cache filled by getView. The user
				// listener receives the row number as position.
				if(mAutoShowSelect)
					if(indexRowMap != null)
						setSelectRow(indexRowMap.get(position));
				
				// 调用用户设置的列表项单击监听器
				if(mOnBaseListItemClickListener != null)
					mOnBaseListItemClickListener.onItemClick(parent, view, indexRowMap.get(position), id);
			}
		});
	}

	/** 完成初始化视图 */
	protected void endInitView(){
		// 创建列表适配器对象
		this.mBaseListAdapter = new BaseListAdapter(this.mContext);
		// 为列表 mListView 设置适配器
		this.mListView.setAdapter(this.mBaseListAdapter);
		
		// Must run after initView, which creates mListView.
		this.addView(this.mListView);
	}

	/**
	 * 创建辅助列表项视图
	 * @param rowNo 行号,从1开始
	 * @param convertView
	 * @param parent
	 * @return 辅助列表视图
	 */
	protected View buildItemView(int rowNo, View convertView, ViewGroup parent){
		// Subclasses override this to build the row view. The default returns the recycled view,
		// which may be null.
		return convertView;
	}
	
	/** 
	 * 创建“更多”LinearLayout 视图 
	 * @return
	 */
	protected LinearLayout createMoreView(){
		// The default gives no "more" view.
		return null;
	}
	
	/** 列表数据适配器 */
	public class BaseListAdapter extends BaseAdapter
	{
		int curRow = -1;
		
		public BaseListAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
			// mListItems is created here, and only here. Every method that locks it needs an
			// adapter built first.
			mListItems = new ArrayList<BaseListItem>();
		}

		@Override
		public int getCount()
		{			
			synchronized (mListItems) {
				return mListItems.size();
			}
		}

		@Override
		public Object getItem(int position)
		{
			synchronized (mListItems) {
				return mListItems.get(position);
			}
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A row is worked out once per position and then cached, whatever order the views are
			// asked for in. Example with 4 items: ascending gives rows 1,2,3,4 and descending gives
			// 4,3,2,1.
			Integer cachedRow = indexRowMap.get(position);
			
			if(cachedRow == null)
			{
				// 序号添加
				if(mIsDesc)
				{
					if (position == 0)
						curRow = this.getCount();
					else if(position+1 == this.getCount())
						curRow = 1;
					else
						curRow = this.getCount() - position;
				}
				else
				{
					if (position == 0)
						curRow = 1;
					else if(position+1 == this.getCount())
						curRow = position+1;
					else
						curRow = position+1;
				}
				
				// The cached row is reused until indexRowMap is cleared.
				indexRowMap.put(position, curRow);
			}
			else
				curRow = cachedRow;
			
			return buildItemView(curRow, convertView, parent);
		}
	}

	// 列表项过程方法_____________________________________________________________
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
