/*
 * Maps the PDA_T_FUNC table of function entries, each with an id, a name, a parent id and an
 * update time, and runs static queries on it through the shared Constant.mGtffaDb database.
 * getFuncByIds and getFirstFuncByIds pass a comma-separated id list through quoteIdList to build a
 * quoted SQL list. They then load the matching rows and their parent rows into FuncDb objects.
 * getMaxTime gives the newest stored update time, and isExistsFunc checks an id against the comma
 * list held in Constant.mUserFuncIds.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.ArrayList;
import java.util.List;

@Table(name = "PDA_T_FUNC")
public class FuncDb {

    @PrimaryKey(column = "N_FID")
    private String fid;

    @Property(column = "V_FNAME")
    private String name;

    @Property(column = "N_PID")
    private int pid;

    @Property(column = "V_UTIME")
    private String time;


    public String getFid() {
        return fid;
    }

    /**
     * Parses the text id with Integer.valueOf, so a null or non-numeric fid throws
     * NumberFormatException.
     */
    public int getIntFid() {
        return Integer.valueOf(fid);
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Used when rows are read back with getInt; the id is stored as its decimal text, so 12
     * becomes "12".
     */
    public FuncDb(int fid, String name, int pid, String time) {
        super();
        this.fid = String.valueOf(fid);
        this.name = name;
        this.pid = pid;
        this.time = time;
    }

    public FuncDb(String fid, String name, int pid, String time) {
        super();
        this.fid = fid;
        this.name = name;
        this.pid = pid;
        this.time = time;
    }

    /**
     * Returns the largest V_UTIME as stored text, or the fixed "1990-01-01 010101" when the table
     * does not exist or holds no rows, so callers get a start time even before any rows were
     * loaded.
     */
    public static String getMaxTime() {
        String utime = null;
        if (Constant.mGtffaDb.tableIsExist(FuncDb.class)) {
            DbModel model = Constant.mGtffaDb.findDbModelBySQL("SELECT COUNT(1) N_COUNT FROM PDA_T_FUNC");
            if (model.getInt("N_COUNT") != 0) {
                utime = Constant.mGtffaDb.findDbModelBySQL("SELECT max(V_UTIME) V_UTIME FROM PDA_T_FUNC").getString("V_UTIME");
            } else {
                utime = "1990-01-01 010101";
            }
        } else {
            utime = "1990-01-01 010101";
        }

        return utime;
    }
    /**
     * 根据功能编号查询功能及其上级功能
     *
     * @param Idslist
     * @return 返回List<FuncDb>
     */


    public static List<FuncDb> getFuncByIds(String Idslist) {
        List<FuncDb> funcdb = new ArrayList<>();
        String ids = quoteIdList(Idslist);
        // Selects each row whose id is in the list, plus each row that is the parent of a listed
        // row; for input "5,7" where row 7 has N_PID 2, rows 2, 5 and 7 come back.
        List<DbModel> flist = Constant.mGtffaDb.findDbModelListBySQL("select distinct * from pda_t_func where n_fid in (select n_fid from pda_t_func where n_fid in (select n_pid from pda_t_func where n_fid in (" + ids + ")) union select n_fid from  pda_t_func where n_fid in (" + ids + "))");
        for (int i = 0; i < flist.size(); i++) {
            funcdb.add(new FuncDb(flist.get(i).getInt("N_FID"), flist.get(i).getString("V_FNAME"), flist.get(i).getInt("N_PID"), flist.get(i).getString("V_UTIME")));
        }
        return funcdb;
    }

    /**
     * Builds a SQL IN list by trimming each comma piece, skipping empty ones, doubling single
     * quotes and wrapping each in quotes, so " 5, ,7" becomes '5','7' and a blank input gives an
     * empty string.
     */
    private static String quoteIdList(String idsList) {
        StringBuilder sb = new StringBuilder();
        for (String part : idsList.split(",")) {
            String id = part.trim();
            if (id.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(id.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    public static List<FuncDb> getFirstFuncByIds(String Idslist) {
        List<FuncDb> funcdb = new ArrayList<>();
        String ids = quoteIdList(Idslist);
        // Same id-plus-parent set as getFuncByIds, narrowed to rows whose N_PID is 0, that is
        // entries without a parent.
        List<DbModel> flist = Constant.mGtffaDb.findDbModelListBySQL("select distinct * from pda_t_func where n_pid = 0 and n_fid in (select n_fid from pda_t_func where n_fid in (select n_pid from pda_t_func where n_fid in (" + ids + ")) union select n_fid from  pda_t_func where n_fid in (" + ids + "))");
        for (int i = 0; i < flist.size(); i++) {
            funcdb.add(new FuncDb(flist.get(i).getInt("N_FID"), flist.get(i).getString("V_FNAME"), flist.get(i).getInt("N_PID"), flist.get(i).getString("V_UTIME")));
        }
        return funcdb;
    }

    /**
     * 判断该用户是否有此功能
     *
     * @param funcid
     * @return
     */
    public static boolean isExistsFunc(int funcid) {
        boolean ret = false;
        // Empty pieces from leading, trailing or doubled commas are skipped, but pieces are not
        // trimmed, so " 5" or any non-numeric piece makes parseInt throw NumberFormatException.
        String[] farry = Constant.mUserFuncIds.split(",");
        for (int i = 0; i < farry.length; i++) {
            if (farry[i].length() > 0) {
                if (Integer.parseInt(farry[i]) == funcid) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 删除主菜单
     */
    public static void deleteFunc() {
        // Removes every row whose id is below 10, whatever its parent.
        Constant.mGtffaDb.deleteByWhere(FuncDb.class, "N_FID < 10");
    }
}
