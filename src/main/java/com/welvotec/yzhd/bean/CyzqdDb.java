package com.welvotec.yzhd.bean;

import android.database.DatabaseUtils;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

/**
 * Keeps one count per unit number, held as a string.
 */
@Table(name = "PDA_T_CYZQDB" )
public class CyzqdDb {
	
		@PrimaryKey(column = "id")
		private int id;
		@Property(column = "V_JGBH")
		private String jgbh;
		@Property(column = "V_CYCS")
		private String cycs;
		
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
		
		public String getJgbh() {
			return jgbh;
		}

		public void setJgbh(String jgbh) {
			this.jgbh = jgbh;
		}
		
		public String getCycs() {
			return cycs;
		}

		public void setCycs(String cycs) {
			this.cycs = cycs;
		}

		/**
		 * A missing table or an absent row starts the count at "1". Otherwise the stored count is
		 * raised by one, so "4" becomes "5".
		 */
		public static void updateCycs(String strJgbh)
		{
			if (Constant.mGtffaDb.tableIsExist(CyzqdDb.class))
			{
				DbModel dm = Constant.mGtffaDb.findDbModelBySQL("select id, V_CYCS from PDA_T_CYZQDB where v_jgbh=" + DatabaseUtils.sqlEscapeString(strJgbh));
				if(dm == null)
				{
					CyzqdDb uCyzqdDb = new CyzqdDb();
					uCyzqdDb.setJgbh(strJgbh);
					uCyzqdDb.setCycs("1");
					Constant.mGtffaDb.save(uCyzqdDb);
				}
				else
				{
					int iCycs = 0;
					iCycs = dm.getInt("V_CYCS")+1;
					// The object passed to update carries the row id, jgbh and the new count.
					CyzqdDb uCyzqdDb = new CyzqdDb();
					uCyzqdDb.setId(dm.getInt("id"));
					uCyzqdDb.setJgbh(strJgbh);
					uCyzqdDb.setCycs(String.valueOf(iCycs));
					Constant.mGtffaDb.update(uCyzqdDb);
				}
			}
			else
			{
				CyzqdDb uCyzqdDb = new CyzqdDb();
				uCyzqdDb.setJgbh(strJgbh);
				uCyzqdDb.setCycs("1");
				Constant.mGtffaDb.save(uCyzqdDb);
			}
			
		}
}
