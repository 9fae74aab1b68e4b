/*
 * Lets the user browse the file system and pick one file, whose path is handed back to the caller.
 * Browsing starts at the PATH extra or at the fixed SD card root. loadDir rebuilds mPathItems with
 * directories before files, and mTvPath holds the current directory, which gotoBackspace reads to
 * move up a level. Because loadDir replaces the list object, each navigation binds a fresh
 * MyFileAdapter to it. Picking a file ends the screen with result code 10 and the path in the FILE
 * extra.
 */
package com.welvotec.yzhd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.login.LoginByPhoneActivity;
import com.welvotec.yzsgwd.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFileExplorer extends BaseActivity {

	@ViewInject(id = R.id.filelist)
	ListView mListView;
	
	@ViewInject(click = "upBtnClick",id = R.id.btn_up)
	ImageButton mTvUp;
	
	@ViewInject(id = R.id.tv_path)
	TextView mTvPath;
	
	MyFileAdapter mFilesAdapter = null;
	private List<String> mPathItems = null;
	/**
	 * Fallback for paths that do not exist, and the level where the up button stops.
	 */
	private String mRootPath = "/mnt/sdcard/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dir_sel);
		setTitle("文件选择");
		
		mListView.setCacheColorHint(0);
		// Blocking descendant focus keeps the row widgets from taking focus, so taps reach the
		// item click listener.
		mListView.setDescendantFocusability(
				ListView.FOCUS_BLOCK_DESCENDANTS);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				Log.d("KKK", mPathItems.get(pos));
				File sel = new File(mPathItems.get(pos));
				
				if(sel.isDirectory())
				{
					loadDir(mPathItems.get(pos));
					mFilesAdapter = new MyFileAdapter(MyFileExplorer.this,mPathItems);
					mListView.setAdapter(mFilesAdapter);
					mFilesAdapter.notifyDataSetChanged();				
				}
				else
				{
					// This intent only carries the result data back; the activity it names is not
					// started here.
					Intent it = new Intent(MyFileExplorer.this,LoginByPhoneActivity.class);
					Bundle b = new Bundle();
					b.putString("FILE",sel.getPath());
					it.putExtras(b);
					MyFileExplorer.this.setResult(10, it);
					MyFileExplorer.this.finish();
				}
				
				return;
			}
			
		});
		
		Intent it = this.getIntent();
		// A missing intent or PATH extra starts the listing at the root.
		if(it != null && it.getStringExtra("PATH") != null)
		{
			loadDir(it.getStringExtra("PATH"));
		}
		else
		{
			loadDir(mRootPath);
		}
		
		mFilesAdapter = new MyFileAdapter(this,mPathItems);
		mListView.setAdapter(mFilesAdapter);
	}

	
	public void upBtnClick(View view) {
		if(gotoBackspace())
		{
			mFilesAdapter = new MyFileAdapter(MyFileExplorer.this,mPathItems);
			mListView.setAdapter(mFilesAdapter);
			mFilesAdapter.notifyDataSetChanged();
		}
		
	}
	
    /**
     * Replaces mPathItems with a new list for path; a path that does not exist shows the root
     * instead, and when listFiles returns null the list stays empty.
     */
    private void loadDir(String path)
    {
    	mPathItems = new ArrayList<String>();
    	File cur = new File(path);
    	if(!cur.exists())
    		cur = new File(mRootPath);
    	
    	mTvPath.setText(cur.getPath());
    	File[] dirs = cur.listFiles();
    	if(dirs != null)
    	{
    		ArrayList<String> fileList = new ArrayList<String>();
    		int i;
    		for(i = 0; i < dirs.length; i++)
    			fileList.add(dirs[i].getPath());
    		
    		// directories first, then everything else
    		Collections.sort(fileList,String.CASE_INSENSITIVE_ORDER);
    		// The two passes keep the case-insensitive order among directories and among files:
    		// directories a and b with file A.txt list as a, b, A.txt.
    		for ( i = 0; i < dirs.length; i++ ) {
                File item = new File(fileList.get(i));
                if ( item.isDirectory() )
                    mPathItems.add(item.getPath());
            }
            for ( i = 0; i < dirs.length; i++ ) {
                File item = new File(fileList.get(i));
                if ( !item.isDirectory() )
                    mPathItems.add(item.getPath());
            }
    	}
    }
    
    /**
     * Returns true only after moving to the parent directory, which tells the caller to bind the
     * new list; at mRootPath, or where there is no parent, nothing changes.
     */
    private boolean gotoBackspace()
    {
    	String path = mTvPath.getText().toString();
    	
    	// the shown path has no trailing separator, so normalize the root the same way
    	if( new File(mRootPath).getPath().equals(path) )
    		return false;
    	
    	String parent = new File(path).getParent();
    	if( parent == null )
    		return false;
    	
    	loadDir(parent);
    	
    	return true;
    }

    /**
     * Divides whole by 1024 at most twice, then formats with grouping: 500 gives "500" with no
     * unit, 1536 gives "1" and "KB" because the division truncates, and 5368709120 stops at 5120
     * MB, shown as "5,120" where the locale groups with commas.
     */
    public static String[] getSizeString(long size){
        String unit = "";
        if(size>=1024){
            size = size / 1024;
            unit = "KB";
            if(size>=1024){
                size = size / 1024;
                unit = "MB";
            }
        }
        DecimalFormat dcf = new DecimalFormat();
        dcf.setGroupingSize(3);
        return new String[]{ dcf.format(size), unit};
    }
    
	public class MyFileAdapter extends BaseAdapter
	{
		public List<String> paths;
		LayoutInflater mInflater;
		Context mContext;
        private Bitmap mIconSD;
        private Bitmap mIconFolder;
        private Bitmap mIconFile;
        
		/**
		 * The three icons are decoded each time an adapter is built, which happens on every
		 * navigation.
		 */
		public MyFileAdapter(Context ctx, List<String> paths)
		{
			this.mContext = ctx;
			this.mInflater = LayoutInflater.from(ctx);
			this.paths = paths;
			
            mIconSD = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon_sd);
            mIconFolder = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon_folder);
            mIconFile = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon_file);
		}
		
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int pos) {
			return paths.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if( convertView == null){
				convertView = mInflater.inflate(R.layout.file_row, null);
				holder = new ViewHolder();
				
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				holder.ext_info = (TextView) convertView.findViewById(R.id.ext_info);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.flag = (CheckBox) convertView.findViewById(R.id.selection);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The checkbox is hidden and the info field is never filled, so a row shows only the
			// icon, the name and, for files, the size.
			holder.flag.setVisibility(View.GONE);
			
			File afile = new File(paths.get(position));
			holder.text.setText(afile.getName());
			
			
			if( afile.isDirectory() ){
				holder.icon.setImageBitmap(mIconFolder);
				holder.ext_info.setText("");
			}else{
				holder.icon.setImageBitmap(mIconFile);
				// Number and unit are joined with no space, so 2048 bytes show as "2KB".
				String str[] = MyFileExplorer.getSizeString(afile.length());
				holder.ext_info.setText(str[0]+str[1]);
			}
			
			return convertView;
		}
		
		private class ViewHolder {
			public TextView text;
			public TextView info;
			public TextView ext_info;
			public ImageView icon;
			public CheckBox flag;
		}
	};
}
