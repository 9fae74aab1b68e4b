/*
 * Stores offline login accounts: an employee id, a salted PBKDF2 password digest and a permission
 * value. save hashes the password with a fresh salt and inserts or updates the row for that id,
 * and getYgqx checks a password by hashing it again with the salt taken from the stored value,
 * returning the permission only on a match. Both rely on hash producing "salt:digest", where the
 * Base64 salt never contains a colon.
 */
package com.welvotec.yzhd.bean;

import android.util.Base64;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

@Table(name = "PDA_T_LXYHXXB")
public class LxyhxxbDb {
    /**
     * 自增id
     */
    @PrimaryKey(column = "N_ID")
    private int id;
    /**
     * 员工id
     */
    @Property(column = "V_YGID")
    private String ygid;
    /**
     * 员工密码
     */
    @Property(column = "V_YGMM")
    private String ygmm;
    /**
     * 员工权限
     */
    @Property(column = "V_YGQX")
    private String ygqx;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYgid() {
        return ygid;
    }

    public void setYgid(String ygid) {
        this.ygid = ygid;
    }

    public String getYgmm() {
        return ygmm;
    }

    public void setYgmm(String ygmm) {
        this.ygmm = ygmm;
    }

    public String getYgqx() {
        return ygqx;
    }

    public void setYgqx(String ygqx) {
        this.ygqx = ygqx;
    }

    /**
     * Returns the empty string for a missing table, an unknown id or a wrong password, so callers
     * cannot tell these apart; a non-empty result means the login passed.
     */
    public static String getYgqx(String ygid, String ygmm) {
        if(Constant.mGtffaDb.tableIsExist(LxyhxxbDb.class))
        {
            // 单引号转义，防止拼接 SQL 被注入；V_YGMM 存的是盐值和摘要（见 hash），取出后用同一盐值比对
            String sql = "select V_YGMM,V_YGQX from PDA_T_LXYHXXB where V_YGID='"+String.valueOf(ygid).replace("'", "''")+"'";
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
            // The text before the first colon is the stored salt; rehashing the entered password
            // with it must reproduce the whole stored "salt:digest" string exactly. A null hash
            // result never equals the stored text, so it also counts as a mismatch.
            if (dbModel == null || !String.valueOf(dbModel.getString("V_YGMM")).equals(hash(ygmm, String.valueOf(dbModel.getString("V_YGMM")).split(":")[0])))
            {
                return "";
            }
            else
            {
                return dbModel.getString("V_YGQX");
            }
        }
        else
        {
            return "";
        }
    }

    /**
     * 密码的 PBKDF2 摘要，存为"盐值:摘要"（Base64）；salt 为 null 时取新的随机盐值，出错时为 null
     */
    private static String hash(String ygmm, String salt) {
        try {
            // A new salt is 16 random bytes written as Base64, 24 characters ending in "=="; save
            // uses this path, while getYgqx passes the stored salt instead.
            if (salt == null) {
                byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                salt = Base64.encodeToString(random, Base64.NO_WRAP);
            }
            // The UTF-8 bytes of the salt's Base64 text, not the raw random bytes, feed PBKDF2, so
            // verification must use the same text; 10000 iterations and a 256-bit key give a
            // 32-byte digest.
            PBEKeySpec spec = new PBEKeySpec(String.valueOf(ygmm).toCharArray(), salt.getBytes("UTF-8"), 10000, 256);
            return salt + ":" + Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Inserts a row when the table is missing, the count query returns nothing or no row has this
     * id, and otherwise overwrites the matching rows; every path stores a newly salted digest, so
     * saving the same password twice gives different stored values.
     */
    public static void save(String ygid,String ygmm,String ygqx){
        ygmm = hash(ygmm, null); // 不存明文密码
        if(!Constant.mGtffaDb.tableIsExist(LxyhxxbDb.class)){
            LxyhxxbDb dsjthyxxbDb = new LxyhxxbDb();
            dsjthyxxbDb.setYgid(ygid);
            dsjthyxxbDb.setYgmm(ygmm);
            dsjthyxxbDb.setYgqx(ygqx);
            Constant.mGtffaDb.save(dsjthyxxbDb);
            return ;
        }
        String sql = "select count(1) N_COUNT FROM PDA_T_LXYHXXB WHERE V_YGID='"+String.valueOf(ygid).replace("'", "''")+"'";
        DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
        if(dbModel == null){
            LxyhxxbDb dsjthyxxbDb = new LxyhxxbDb();
            dsjthyxxbDb.setYgid(ygid);
            dsjthyxxbDb.setYgmm(ygmm);
            dsjthyxxbDb.setYgqx(ygqx);
            Constant.mGtffaDb.save(dsjthyxxbDb);
        } else if (dbModel.getInt("N_COUNT") == 0){
            LxyhxxbDb dsjthyxxbDb = new LxyhxxbDb();
            dsjthyxxbDb.setYgid(ygid);
            dsjthyxxbDb.setYgmm(ygmm);
            dsjthyxxbDb.setYgqx(ygqx);
            Constant.mGtffaDb.save(dsjthyxxbDb);
        }
        else {
            LxyhxxbDb dsjthyxxbDb = new LxyhxxbDb();
            dsjthyxxbDb.setYgid(ygid);
            dsjthyxxbDb.setYgmm(ygmm);
            dsjthyxxbDb.setYgqx(ygqx);
            Constant.mGtffaDb.update(dsjthyxxbDb," V_YGID='"+String.valueOf(ygid).replace("'", "''")+"'");
        }

    }
}
