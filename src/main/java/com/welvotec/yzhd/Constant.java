/*
 * Holds process-wide settings, session objects, worker-thread and timer handles, saved-value key
 * names and message codes as public static fields that any class reads or assigns directly.
 * Nothing here is synchronized, and nothing is set up beyond the literal defaults. The session
 * client, property store and database handles stay null until other code assigns them. The
 * registration screens dereference mUipsysClient and mPubProperty on the assumption that this has
 * already happened. Each of the two worker threads has a matching stop flag here that can be set
 * to ask it to end.
 */
package com.welvotec.yzhd;

import android.content.res.Resources;

import com.welvotec.gtffa.GtffaDb;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.utils.UipsysClient;
import com.welvotec.yzhd.view.MessageDialog;

/**
 * @Description 系统静态变量
 */
public class Constant
{
	//动态工具服务地址
	public static String FAST_URL = "http://pda.example:8180/";
	//指标查询服务地址
	public static String MAIL_URL = "http://pda.example:8181/ztyjjs/getYjxx";
	// 是否调试模式
	public static boolean mIsDebug = false;
	// 证书是否有效
	public static boolean mIsCertValid = false;
	// 是否仅日志记录，否则日志文件与键盘操作记录消息框提示
	public static boolean mIsOnlyLogFile = false;
	// 系统通知标志
	public static int mNoticationFlag = 0;

	public static boolean bYmsx = true;
	//系统会话账号
	public static String V_USERNAME = "";
	//系统会话密码
	public static String V_USERMM = "";
	//政务地区服务管理部门代码
	public static String V_XZGLSFDM = "37";
	//设备编号
	public static String V_SBID = "";
	//设备型号
	public static String V_SBXH = "";
	//设备类型
	public static String V_SBLX = "0";
	//设备用类型
	public static String V_SBYL = "P";
	
	public static final String DEVICE_NAME = "device_name";
	// 菜单查询及下载数据等线程
	public static Tdgbthread tdgbthread = null;
	// 异常数据更新上传线程
	public static Yxxtthread yxxtthread = null;
	// GPS定位定时器
	public static YzhdTimer mYzhdTimer = null;
	// 行政路程定时器
	public static XzlxTime mXzlxTime = null;
	// 是否停止查询及下载数据线程
	public static boolean isStop = false;
	// 是否停止异常数据更新上传线程
	public static boolean isYxxtStop = false;
	public static String ISHQSJ = "0";
	public static String ISSETTIME = "";

	// 系统session
	public static UipsysClient mUipsysClient = null;
	// 系统属性
	public static PubProperty mPubProperty = null;
	// 异常数据等信息数据库对象
	public static GtffaDb mGtffaDb = null;
	// 限定信息数据库对象
	public static GtffaDb mGtXdxxDb = null;
	// 对话框对象
	public static MessageDialog mMsgDialog = null;
	// 资源对象
	public static Resources mResources = null;

	// 地点考评是否扫描
	public static boolean B_SAOMIAO = false;
	// 是否国标扫描
	public static boolean B_ISGBSM = false;
	// 蓝牙模式 启动
	public static boolean B_LANYASTART = false;
	// 用户功能权限
	public static String mUserFuncIds = "";

	// 域名解析失败等待时间。秒
	public static int SleepTime = 1;
	/**
	 * The Yxxt-prefixed wait time and wait count are separate fields from SleepTime and WaitConut,
	 * so either pair can be changed without touching the other.
	 */
	public static int YxxtSleepTime = 1;
	// 域名解析失败等待满足次数
	public static int WaitConut = 1;
	public static int YxxtWaitConut = 1;
	// 定时自动获取上传数据时间
	public static int splitTime = 10 * 60;
	// 缓存流量
	public static long mFlowRate = 0;

	/**
	 * These patterns use dots as date separators, unlike the "yyyy-MM-dd HH:mm" pattern the
	 * registration screen formats with, so text made with one pattern will not parse with the
	 * other.
	 */
	public static String DATE_TIME_FORMAT = "yyyy.MM.dd HH:mm:ss";
	public static String DATE_FORMAT = "yyyy.MM.dd";
	/**
	 * Uses database format-model letters such as HH24 rather than SimpleDateFormat letters, so it
	 * belongs in database date-conversion text, not in a SimpleDateFormat.
	 */
	public static String DATE_ORACLE_FORMAT = "yyyyMMdd HH24mmss";

	/**
	 * Changing the literal text of a key makes it a different key, so anything looked up under the
	 * old text is no longer found.
	 */
	public static final String KEY_CERT_PATH = "CERT_PATH";
	public static final String KEY_CERT_CNTS = "CERT_CNTS";
	public static final String KEY_CERT_PASS = "CERT_PASS";
	public static final String KEY_CERT_ITEM = "CERT_ITEM";
	public static final String KEY_ISSAVE_LOGINNAME = "SAVE_LOGIN_NAME";
	public static final String KEY_LOGINNAME = "LOGIN_USER_NAME";
	public static final String KEY_ISAVE_LOGINPASS = "SAVE_LOGIN_PASS";
	public static final String KEY_LOGINPASS = "LOGIN_USER_PASS";
	public static final String KEY_SERIP = "SERVIER_ADDRIP";
	public static final String KEY_SERPORT = "SERVIER_PORT";
	public static final String KEY_FALSE = "FALSE";
	public static final String KEY_TRUE = "TRUE";
	public static final String DDLU_KEY = "DDLU_KEY";// 订单录入缓存
	public static final String DDXX_KEY = "DDXX_KEY";// 订单信息缓存
	public static final String DDFK_KEY = "DDFK_KEY";// 订单费款缓存
	public static final String XDMX_KEY = "XDMX_KEY";
	public static final String XDCXH_KEY = "XDCXH_KEY";
	public static final String XDBZ_KEY = "XDBZ_KEY";
	public static final String DWXX_KEY = "DWXX_KEY";
	public static final String XDBL_KEY = "XDBL_KEY";
	public static final String XDMXBL_KEY = "XDMXBL_KEY";

	// 自定义消息处理
	public static int MESSAGE_STATE_CHANGE = 1;
	/**
	 * The message codes 1 to 5 are distinct, so a handler can branch on Message.what; only codes 2
	 * to 5 are final.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	public static final String TOAST = "toast";

	/**
	 * The MODE values 1 to 6 are distinct but not in declaration order: MODE_BMFW is 4 and
	 * MODE_YYLS is 5, so compare them by name rather than by position.
	 */
	public static int MODE_SWTD = 1;
	public static int MODE_PYTD = 2;
	public static int MODE_BKLS = 3;
	public static int MODE_YYLS = 5;
	public static int MODE_BMFW = 4;
	public static int MODE_PTNQ = 6;
	// 限定信息
	public static int BKLS_XDXX = 0;
	/**
	 * The BKLS values run 0 to 4 in sequence, starting at zero, unlike the MODE values.
	 */
	public static int BKLS_DYXX = 1;
	public static int BKLS_DDMX = 2;
	public static int BKLS_ZYD = 3;
	public static int BKLS_XDXXBL = 4;

	public static String YJZQIP = "";
	public static String YJZQPOST = "";
	
}
