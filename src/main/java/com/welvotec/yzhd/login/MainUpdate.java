/*
 * Refreshes the local database from a remote service in a fixed chain of ten steps while a
 * horizontal progress dialog is on screen. showUpdateDialog opens the dialog and starts the first
 * step. Each step does its requests and database writes on a new thread, then sends a message to
 * the handler, whose handleMessage posts the next step, so no two steps run at once. Several steps
 * skip their download when a FuncDb flag is absent or a DictionDb entry already holds today's
 * yyyyMMdd date, and write that date only after a commit. All steps share the rest field for the
 * latest reply; a null reply or a HV_YDM other than "0000" on a step's first request ends the
 * chain through GX_ERROR, which reports false to the UpdateCallback.
 */
package com.welvotec.yzhd.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.DictionDb;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.FfgxDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.JddzxxbDb;
import com.welvotec.yzhd.bean.JkpzbDb;
import com.welvotec.yzhd.bean.TdjbDb;
import com.welvotec.yzhd.bean.YjlscpbzDb;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.bean.YjlskhxxDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;

public class MainUpdate {

	/**
	 * Created in showUpdateDialog and updated by every step, so showUpdateDialog must run before
	 * any step.
	 */
	private ProgressDialog mProgressDialog = null;
	private Context mContext = null;
	private UpdateCallback mUpdateCallback = null;
	/**
	 * Latest reply, overwritten by each request of each step; the GX_ERROR branch reads it to pick
	 * the failure text, so it must still hold the failing reply when that message is handled.
	 */
	private PubData rest = null;
	/**
	 * Number of steps in the chain, used for progress: 100 / 10 = 10 points per step, so step n
	 * ends at 10 * n and a mid-step mark is 10 * (n - 1) + 5, e.g. 15 during the second step.
	 */
	private int maxGxsl = 10;
	/**
	 * Page size for the 610036 requests in updateJkpzb.
	 */
	private int maxJkpzbDownload = 15;

	/**
	 * Only stores the arguments; nothing is requested until showUpdateDialog is called.
	 */
	public MainUpdate(Context context, UpdateCallback updateCallback) {
		mContext = context;
		mUpdateCallback = updateCallback;
	}

	/**
	 * Non-cancelable, so the dialog stays up until GX_ERROR or the OK button of the GX_END dialog
	 * dismisses it.
	 */
	public void showUpdateDialog() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("开始更新基础数据");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(100);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgress(0);
		mProgressDialog.show();
		// First step; every later step is started by the message the previous one sends.
		updateJkpzb();
	}

	/**
	 * Step one: asks 610035 for a row count, then fetches the rows in pages of maxJkpzbDownload
	 * and updates or deletes JkpzbDb rows inside one transaction.
	 */
	private void updateJkpzb() {

		new Thread() {
			public void run() {
				// An empty time is sent when the table has no rows, otherwise the newest stored
				// time, so later runs ask only for changes after it.
				String time = "";
				if (JkpzbDb.getJkpzbCount() != 0) {
					time = JkpzbDb.getMaxTime();
				}
				rest = Constant.mUipsysClient.sendData("610035", "N_COUNT", time);
				if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
					handle.sendEmptyMessage(GX_ERROR);
					return;
				} else {

					String N_COUNT = rest.GetValue("N_COUNT");
					// Only a non-empty, all-digit count above zero opens a transaction; otherwise
					// the step goes straight to progress 10 and the next step.
					if (StaticFuncs.isStrNotEmpty(N_COUNT) && TextUtils.isDigitsOnly(N_COUNT) && Integer.valueOf(N_COUNT) > 0) {
						Constant.mGtffaDb.beginTransaction();
						try {
							Log.d("kkkk", "maxJkpzbDownload = " + maxJkpzbDownload);
							int old = Integer.valueOf(N_COUNT);
							Log.d("kkkk", "count = " + old);
							// Ceiling division, e.g. 40 rows with pages of 15 give 40 / 15 + 1 = 3
							// pages.
							int pageCount = old % maxJkpzbDownload == 0 ? (old / maxJkpzbDownload) : (old / maxJkpzbDownload + 1);
							// Zero-based page index, used only for the progress value.
							int x = -1;
							int N_START = 0;
							int N_SIZE = 0;

							// N_SIZE is a running end position, not a page length: for 40 rows the
							// requests carry (0, 15), (15, 30) and (30, 40).
							while (old > 0) {
								x++;
								Log.d("kkkk", "maxJkpzbDownload1 = " + maxJkpzbDownload);
								if (old >= maxJkpzbDownload) {
									N_SIZE += maxJkpzbDownload;
									old -= maxJkpzbDownload;
								} else {
									N_SIZE += old;
									old = 0;
								}
								Log.d("kkkk", "N_START = " + N_START);
								Log.d("kkkk", "N_SIZE = " + N_SIZE);
								// The second argument names a four-column COOL collection; rows
								// are read below by column index 0 to 3 in that order.
								rest = Constant.mUipsysClient.sendData("610036", "#*COOL=4#|V_JKXH#|V_HEAD#|D_GXSJ#|C_XGZT#*", time + "#|" + N_START + "#|" + N_SIZE);
								if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
									handle.sendEmptyMessage(GX_ERROR);
									return;
								} else {
									for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
										String V_JKXM = "";
										// Column 3 equal to "1" updates the row keyed by column 0,
										// and only when jkxhIsIsExist returns 0; any other value
										// deletes that key.
										if (rest.GetValue("COOL", i, 3).equals("1")) {
											// Turns "@@" and "$$" back into "#|" and "#*", the
											// separators that the request strings in this class
											// use.
											V_JKXM = rest.GetValue("COOL", i, 1).replace("@@", "#|").replace("$$", "#*");
											if (JkpzbDb.jkxhIsIsExist(rest.GetValue("COOL", i, 0), V_JKXM, rest.GetValue("COOL", i, 2)) == 0) {
												JkpzbDb.updateJkpzByJkxh(rest.GetValue("COOL", i, 0), V_JKXM, rest.GetValue("COOL", i, 2));
											}
										} else {
											JkpzbDb.delteJkpzByJkxh(rest.GetValue("COOL", i, 0));
										}

									}
								}
								// For 3 pages this gives 10 / 3 + x = 3, 4, 5, always below the 10
								// set once the step ends.
								mProgressDialog.setProgress(100 / maxGxsl / pageCount + x);
								N_START = N_SIZE;
							}
							// A failed page returns before this, skipping the commit; the finally
							// block still calls endTransaction.
							Constant.mGtffaDb.commitTransaction();
						} catch (Exception e) {
							Constant.mGtffaDb.endTransaction();
						} finally {
							Constant.mGtffaDb.endTransaction();
						}
					}
					mProgressDialog.setProgress((100 / maxGxsl));
					// FFGX runs second, before DZYHXX, so the message codes do not follow numeric
					// order.
					handle.sendEmptyMessage(GX_YJJS_FFGX_START);
				}
			};
		}.start();
	}

	/**
	 * Message codes for handle; GX_JKPZB_START and GX_SHOW have empty cases, and the first step is
	 * started directly from showUpdateDialog.
	 */
	private final int GX_JKPZB_START = 0;
	private final int GX_YJJS_DZYHXX_START = 1;
	private final int GX_YJJS_FFGX_START = 3;
	private final int GX_SWDZYHXX_START = 5;
	private final int GX_TDJ_START = 6;
	private final int GX_GG_START = 7;
	private final int GX_DZXX_START = 8;
	private final int GX_LSJHRW_START = 9;
	private final int GX_DICTION_START = 10;
	private final int GX_LSPL_START = 11;
	private final int GX_SWYJSJ_START = 12;
	private final int GX_SHOW = 2;
	private final int GX_ERROR = -2;
	private final int GX_END = -1;

	// Each message starts the matching update step; GX_ERROR reports a failure, GX_END finishes.
	private Handler handle = new Handler() {
		// Built with the no-argument Handler constructor, so messages run on the looper of the
		// thread that created this object; the steps' threads send here, and the dialogs are shown
		// from here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GX_JKPZB_START:

				break;
			case GX_SHOW:
				break;
			case GX_ERROR:

				// The reason comes from the reply the failing step left in rest: "rest is null"
				// when there was none, otherwise its HV_ERR value. Sending nothing further ends
				// the chain.
				if (rest == null) {
					mProgressDialog.dismiss();
					Constant.mMsgDialog.Show("更新失败");
					MyLog.e("kkkk", "rest is null");
					if (mUpdateCallback != null) {
						mUpdateCallback.downloadCompleted(false, "rest is null");
					}
				} else if (!rest.GetValue("HV_YDM").equals("0000")) {
					mProgressDialog.dismiss();
					Constant.mMsgDialog.Show("更新失败");
					MyLog.e("kkkk", "rest error is " + rest.GetValue("HV_ERR"));
					if (mUpdateCallback != null) {
						mUpdateCallback.downloadCompleted(false, rest.GetValue("HV_ERR"));
					}
				}
				break;
			case GX_YJJS_DZYHXX_START:

				// Each step is started from a posted Runnable, so it begins on a later pass of
				// this looper; the step itself then starts its own thread.
				handle.post(new Runnable() {

					@Override
					public void run() {
						updateDzyhxx();
					}
				});
				break;

			case GX_YJJS_FFGX_START:

				handle.post(new Runnable() {

					@Override
					public void run() {
						updateFfgx();
					}
				});
				break;
			case GX_SWDZYHXX_START:

				handle.post(new Runnable() {

					@Override
					public void run() {
						updateSwdzyhxx();
					}
				});
				break;
			case GX_TDJ_START:

				handle.post(new Runnable() {

					@Override
					public void run() {
						updateTdj();
					}
				});
				break;
			case GX_GG_START:

				handle.post(new Runnable() {

					@Override
					public void run() {
						updateGgxx();
					}
				});

				break;
			case GX_DZXX_START:
				handle.post(new Runnable() {

					@Override
					public void run() {
						updateDzxx();
					}
				});
				break;
			case GX_DICTION_START:
				handle.post(new Runnable() {

					@Override
					public void run() {
						updateDiction();
					}
				});
				break;
			case GX_LSPL_START:
				handle.post(new Runnable() {

					@Override
					public void run() {
						updateYjlsPlAndCb();
					}
				});
				break;
			case GX_SWYJSJ_START:
				handle.post(new Runnable() {

					@Override
					public void run() {
						updateSwyjxx();
					}
				});
				break;
			case GX_END:
				// Success is reported only when the user presses the button, which also dismisses
				// the progress dialog.
				CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
				dialog.setTitle("数据更新");
				dialog.setMessage("基础数据更新完成");
				dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						if (mUpdateCallback != null) {
							mUpdateCallback.downloadCompleted(true, "");
						}
						// Writes a YJZL value of "20" only if none is stored yet.
						if (DictionDb.getValue("YJZL").length() == 0) {
							DictionDb.saveDiction("YJZL", "20");
						}
						dialogInterface.dismiss();
						mProgressDialog.dismiss();
					}
				});
				dialog.create().show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Step two: when FuncDb flag 5 exists and FFGX does not already hold today's date, replaces
	 * this JGID's FfgxDb rows with the FFGX collection returned by 610025.
	 */
	private void updateFfgx() {
		new Thread() {
			public void run() {
				// 判断更新日期
				if (FuncDb.isExistsFunc(5)) {
					if (DictionDb.getValue("FFGX").length() == 0 || !DictionDb.getValue("FFGX").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
						Constant.mGtffaDb.beginTransaction();
						try {

							rest = Constant.mUipsysClient.sendData("610025", Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + Constant.mPubProperty.getYyxt("V_JGID") + "#|FPX");
							if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
								handle.sendEmptyMessage(GX_ERROR);
								return;
							} else {
								FfgxDb.deleteByJgid(Constant.mPubProperty.getYyxt("V_JGID"));
								// Mid-step mark: 10 / 2 + 10 = 15.
								mProgressDialog.setProgress(100 / maxGxsl / 2 + 100 / maxGxsl);
								// 分发规则
								String V_JGID = Constant.mPubProperty.getYyxt("V_JGID");
								int total = rest.GetCollectRow("FFGX");
								for (int i = 0; i < total; i++) {
									// Columns 0 to 4 are stored with the current JGID and the
									// fixed type "FPX", the same value that was sent in the
									// request.
									FfgxDb.saveFfgx(rest.GetValue("FFGX", i, 0), rest.GetValue("FFGX", i, 1), rest.GetValue("FFGX", i, 2), rest.GetValue("FFGX", i, 3),
											rest.GetValue("FFGX", i, 4), V_JGID, "FPX");
								}
							}
							Constant.mGtffaDb.commitTransaction();
							// Written only after the commit succeeds; an exception skips it, so
							// the step runs again on the next update.
							DictionDb.saveDiction("FFGX", StaticFuncs.getDateTime("yyyyMMdd"));
						} catch (Exception e) {
							Constant.mGtffaDb.endTransaction();
						} finally {
							Constant.mGtffaDb.endTransaction();
						}
					}
				}
				// Progress 20 is set whether the step ran, was skipped or hit an exception.
				mProgressDialog.setProgress((100 / maxGxsl + 100 / maxGxsl));
				handle.sendEmptyMessage(GX_YJJS_DZYHXX_START);
			};
		}.start();
	}

	/**
	 * Step three: when FuncDb flag 5 exists and DZYH does not hold today's date, deletes this
	 * JGID's DzyhDb rows and reloads them from 610118 in pages of 50.
	 */
	private void updateDzyhxx() {
		new Thread() {
			public void run() {
				// 判断更新日期
				if (FuncDb.isExistsFunc(5)) {
					if (DictionDb.getValue("DZYH").length() == 0 || !DictionDb.getValue("DZYH").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {

						rest = Constant.mUipsysClient.sendData("610117", Constant.mPubProperty.getYyxt("V_JGID") + "#|" + Constant.mPubProperty.getYyxt("V_SFDM"));
						if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
							handle.sendEmptyMessage(GX_ERROR);
							return;
						} else {

							String N_COUNT = rest.GetValue("N_COUNT");
							if (StaticFuncs.isStrNotEmpty(N_COUNT) && TextUtils.isDigitsOnly(N_COUNT) && Integer.valueOf(N_COUNT) > 0) {
								Constant.mGtffaDb.beginTransaction();
								try {
									// Old rows are deleted inside the same transaction as the new
									// ones are saved, before the first page is fetched.
									DzyhDb.deleteDzyhByJgid(Constant.mPubProperty.getYyxt("V_JGID"));
									int old = Integer.valueOf(N_COUNT);
									int N_START = 0;
									int N_END = 0;

									while (old > 0) {
										// Pages go by start and end positions: for a count of 120
										// the requests carry (0, 50), (50, 100) and (100, 150),
										// and the loop stops once old drops to -30.
										N_END += 50;

										rest = Constant.mUipsysClient.sendData("610118", Constant.mPubProperty.getYyxt("V_JGID") + "#|" + Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
												+ N_START + "#|" + N_END);

										if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
											handle.sendEmptyMessage(GX_ERROR);
											return;
										} else {
											for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
												// Column 4 is passed before column 3, so the order
												// here differs from the reply's column order.
												DzyhDb.saveDzyhxx(rest.GetValue("COOL", i, 0), rest.GetValue("COOL", i, 1), rest.GetValue("COOL", i, 2), rest.GetValue("COOL", i, 4),
														rest.GetValue("COOL", i, 3), Constant.mPubProperty.getYyxt("V_JGID"), rest.GetValue("COOL", i, 5), rest.GetValue("COOL", i, 6));
											}
											old = old - 50;
											N_START = N_END;
										}
									}
									Constant.mGtffaDb.commitTransaction();
									DictionDb.saveDiction("DZYH", StaticFuncs.getDateTime("yyyyMMdd"));
								} catch (Exception e) {
									Constant.mGtffaDb.endTransaction();
								} finally {
									Constant.mGtffaDb.endTransaction();
								}
							}
						}
					}
					// Both branches set progress 30 and start the SWDZYHXX step.
					mProgressDialog.setProgress((100 / maxGxsl + 100 / maxGxsl * 2));
					handle.sendEmptyMessage(GX_SWDZYHXX_START);
				} else {
					mProgressDialog.setProgress((100 / maxGxsl + 100 / maxGxsl * 2));
					handle.sendEmptyMessage(GX_SWDZYHXX_START);
				}

			};
		}.start();
	}

	/**
	 * Step four: when FuncDb flag 1 exists and SWDZYH does not hold today's date, clears
	 * YjlskhxxDb and reloads it from 600053 in pages of 20, numbered from 1.
	 */
	private void updateSwdzyhxx() {
		new Thread() {
			public void run() {
				if (FuncDb.isExistsFunc(1)) {
					if (DictionDb.getValue("SWDZYH").length() == 0 || !DictionDb.getValue("SWDZYH").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
						Constant.mGtffaDb.beginTransaction();
						try {
							rest = Constant.mUipsysClient.sendData("600053", "#|" + 20 + "#|" + 1);
							if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
								handle.sendEmptyMessage(GX_ERROR);
								return;
							} else {
								// The table is cleared only after page 1 succeeds.
								YjlskhxxDb.DeleteKhxx();
								mProgressDialog.setProgress((100 / maxGxsl / 2 + 100 / maxGxsl * 3));
								int total = rest.GetCollectRow("KHXX");
								for (int i = 0; i < total; i++) {
									YjlskhxxDb.SaveKhxx(rest.GetValue("KHXX", i, 0), rest.GetValue("KHXX", i, 1), rest.GetValue("KHXX", i, 2), rest.GetValue("KHXX", i, 3));
								}
								// Later pages start at 2 and continue until a reply with no KHXX
								// rows.
								int index = 2;
								while (rest.GetCollectRow("KHXX") > 0) {
									rest = Constant.mUipsysClient.sendData("600053", "#|" + 20 + "#|" + index);

									if (rest == null) {
										handle.sendEmptyMessage(GX_ERROR);
										return;
									} else if (rest.GetValue("HV_YDM").equals("0000")) {
										if (rest.GetCollectRow("KHXX") == 0) {
											break;
										} else {
											int totals = rest.GetCollectRow("KHXX");
											for (int i = 0; i < totals; i++) {
												YjlskhxxDb.SaveKhxx(rest.GetValue("KHXX", i, 0), rest.GetValue("KHXX", i, 1), rest.GetValue("KHXX", i, 2), rest.GetValue("KHXX", i, 3));
											}
										}
									}
									index++;
								}
							}
							Constant.mGtffaDb.commitTransaction();
							DictionDb.saveDiction("SWDZYH", StaticFuncs.getDateTime("yyyyMMdd"));
						} catch (Exception e) {
							Constant.mGtffaDb.endTransaction();
						} finally {
							Constant.mGtffaDb.endTransaction();
						}
					}
				}
				// Progress 40, then the TDJ step.
				mProgressDialog.setProgress((100 / maxGxsl + 100 / maxGxsl * 3));
				handle.sendEmptyMessage(GX_TDJ_START);
			};
		}.start();
	}

	/**
	 * Step five: when FuncDb flag 3 exists, replaces TdjbDb rows for the current V_JGBH from
	 * 301200; its date key includes V_JGBH, so each JGBH is refreshed once per day.
	 */
	private void updateTdj() {
		new Thread() {
			public void run() {
				if (FuncDb.isExistsFunc(3)) {
					String value = DictionDb.getValue("TDD" + Constant.mPubProperty.getBkls("V_JGBH"));

					if (value.length() == 0 || !DictionDb.getValue("TDD" + Constant.mPubProperty.getBkls("V_JGBH")).equals(StaticFuncs.getDateTime("yyyyMMdd"))) {

						Constant.mGtffaDb.beginTransaction();
						try {
							TdjbDb.deleteTdjbByJgbh(Constant.mPubProperty.getBkls("V_JGBH"));
							mProgressDialog.setProgress((100 / maxGxsl / 2 + 100 / maxGxsl * 4));
							// Page and Count act as start and end: for a total of 250 the requests
							// carry (0, 100), (100, 200) and (200, 300), and the commit happens
							// once total is at most Count.
							int Page = 0;
							int Count = 100;
							int total = 0;
							while (true) {
								rest = Constant.mUipsysClient.sendData("301200", Constant.mPubProperty.getBkls("C_DXJJGDH") + "#|" + Page + "#|" + Count);
								if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
									handle.sendEmptyMessage(GX_ERROR);
									return;
								} else {
									// The total record count comes with the first page
									if (Page == 0) {
										// A non-numeric value here throws into the catch below, so
										// nothing is committed, no date is written, and the chain
										// still moves on.
										total = Integer.valueOf(rest.GetValue("COOL", 0, 3));
									}
									int collect = rest.GetCollectRow("COOL");
									for (int i = 0; i < collect; i++) {
										String V_JDHT = rest.GetValue("COOL", i, 0);
										String V_JDMC = rest.GetValue("COOL", i, 1);
										String V_TDLX = rest.GetValue("COOL", i, 2);
										TdjbDb.saveTdjb(Constant.mPubProperty.getBkls("V_JGBH"), V_JDHT, V_JDMC, V_TDLX);
									}
									if (total <= Count) {
										Constant.mGtffaDb.commitTransaction();
										DictionDb.saveDiction("TDD" + Constant.mPubProperty.getBkls("V_JGBH"), StaticFuncs.getDateTime("yyyyMMdd"));
										break;
									} else {
										Page = Count;
										Count += 100;
									}
								}
							}
						} catch (Exception e) {
							Constant.mGtffaDb.endTransaction();
						} finally {
							Constant.mGtffaDb.endTransaction();
						}
					}
				}
				// Progress 50, then the GG step.
				mProgressDialog.setProgress((100 / maxGxsl) + (100 / maxGxsl * 4));
				handle.sendEmptyMessage(GX_GG_START);
			};
		}.start();
	}

	/**
	 * Step six: sends 610111 with the USERID on every run, with no FuncDb or date check; a failed
	 * reply ends the chain, otherwise progress becomes 60.
	 */
	private void updateGgxx() {

		new Thread() {
			public void run() {
				Constant.mGtffaDb.beginTransaction();
				try {
					rest = Constant.mUipsysClient.sendData("610111", Constant.mPubProperty.getSystem("USERID"));
					if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
						handle.sendEmptyMessage(GX_ERROR);
						return;
					} else {
						rest.GetCollectRow("COLL");
					}
					Constant.mGtffaDb.commitTransaction();
				} catch (Exception e) {
					Constant.mGtffaDb.endTransaction();
				} finally {
					Constant.mGtffaDb.endTransaction();
				}
				mProgressDialog.setProgress((100 / maxGxsl) + (100 / maxGxsl * 5));
				handle.sendEmptyMessage(GX_DZXX_START);
			};
		}.start();
	}

	/**
	 * Step seven: when FuncDb flag 3 exists and Dzxx does not hold today's date, reloads JddzxxbDb
	 * rows for the current C_TDJJGBH and C_TDD, but only if C_TDD is non-empty.
	 */
	private void updateDzxx() {
		new Thread() {

			public void run() {

				Log.d("kkkk", "FuncDb.isExistsFunc(3) = " + FuncDb.isExistsFunc(3));
				if (FuncDb.isExistsFunc(3)) {
					String value = DictionDb.getValue("Dzxx");
					Log.d("kkkk", "FDictionDb.getValue() = " + value);

					if (value.length() != 0 && DictionDb.getValue("Dzxx").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {

					} else if (StaticFuncs.isStrNotEmpty(Constant.mPubProperty.getSystem("C_TDD"))) {

						Constant.mGtffaDb.beginTransaction();
						try {
							// The database behind JddzxxbDb is opened before the delete and saves
							// below use it.
							GtApplication.openXdxxDb();
							// Rows are deleted before the first request is sent, inside the
							// transaction.
							JddzxxbDb.deleteJdxx(Constant.mPubProperty.getBkls("C_TDJJGBH"), Constant.mPubProperty.getSystem("C_TDD"));
							mProgressDialog.setProgress((100 / maxGxsl / 2 + 100 / maxGxsl * 6));
							rest = Constant.mUipsysClient.sendData("301203", Constant.mPubProperty.getBkls("C_TDJJGBH") + "#|" + Constant.mPubProperty.getSystem("C_TDD"));
							if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
								handle.sendEmptyMessage(GX_ERROR);
								return;
							} else {
								String N_COUNT = rest.GetValue("N_COUNT");
								// A zero or non-numeric count leaves the transaction uncommitted
								// and Dzxx unset, so the next update tries this step again.
								if (StaticFuncs.isStrNotEmpty(N_COUNT) && TextUtils.isDigitsOnly(N_COUNT) && Integer.valueOf(N_COUNT) > 0) {
									Log.d("kkkk", "maxJkpzbDownload = " + maxJkpzbDownload);
									int old = Integer.valueOf(N_COUNT);
									int N_START = 0;
									int N_SIZE = 0;
									while (old > 0) {
										// Same 50-row paging as the DZYH step: a count of 80 gives
										// (0, 50) and (50, 100).
										N_SIZE += 50;
										rest = Constant.mUipsysClient.sendData("301204", Constant.mPubProperty.getBkls("C_TDJJGBH") + "#|" + Constant.mPubProperty.getSystem("C_TDD") + "#|" + N_START + "#|" + N_SIZE);
										if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
											handle.sendEmptyMessage(GX_ERROR);
											return;
										} else {
											int collect = rest.GetCollectRow("COOL");
											for (int i = 0; i < collect; i++) {
												String V_JDHT = rest.GetValue("COOL", i, 0);
												String V_JDMC = rest.GetValue("COOL", i, 1);
												String V_YSZ = rest.GetValue("COOL", i, 2);
												String V_YSDH = rest.GetValue("COOL", i, 3);
												String V_BYZD01 = rest.GetValue("COOL", i, 4);
												String V_BYZD02 = rest.GetValue("COOL", i, 5);
												String V_BYZD03 = rest.GetValue("COOL", i, 6);
												String V_BYZD04 = rest.GetValue("COOL", i, 7);
												String V_BYZD05 = rest.GetValue("COOL", i, 8);
												// JGBH and TDD come from the stored properties, not
												// from the reply, so every row is tagged with the
												// values that were requested.
												String V_JGBH = Constant.mPubProperty.getBkls("C_TDJJGBH");
												String V_TDD = Constant.mPubProperty.getSystem("C_TDD");
												String V_DXJLH = rest.GetValue("COOL", i, 9);
												String V_DXJMS = rest.GetValue("COOL", i, 10);
												JddzxxbDb.saveJdxx(V_JDHT, V_JDMC, V_YSZ, V_YSDH, V_BYZD01, V_BYZD02, V_BYZD03, V_BYZD04, V_BYZD05, V_JGBH, V_TDD, V_DXJLH, V_DXJMS);
											}
											old -= 50;
											N_START = N_SIZE;
										}
									}
									Constant.mGtffaDb.commitTransaction();
									DictionDb.saveDiction("Dzxx", StaticFuncs.getDateTime("yyyyMMdd"));
								}
							}
						} catch (Exception e) {
							Constant.mGtffaDb.endTransaction();
						} finally {
							Constant.mGtffaDb.endTransaction();
						}
					}
				}
				// Progress 70, then the dictionary step.
				mProgressDialog.setProgress((100 / maxGxsl + 100 / maxGxsl * 6));
				handle.sendEmptyMessage(GX_DICTION_START);
			};
		}.start();
	}

	/**
	 * Step eight: unless Diction already holds today's date, fetches dictionary changes newer than
	 * DictionDb.getMaxTime from 610043 and 610044 in pages of 50, with no FuncDb check.
	 */
	private void updateDiction() {
		new Thread() {
			public void run() {
				// 判断字典是否更新
				if (DictionDb.getValue("Diction").length() != 0 && DictionDb.getValue("Diction").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
				} else {
					// DictionDb.getMaxTime() is read once here and sent as the starting time, both
					// here and on each page.
					String maxTime = DictionDb.getMaxTime();
					boolean saved = true;
					rest = Constant.mUipsysClient.sendData("610043", maxTime);
					if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
						handle.sendEmptyMessage(GX_ERROR);
						return;
					} else {
						String N_COUNT = rest.GetValue("N_COUNT");
						if (StaticFuncs.isStrNotEmpty(N_COUNT) && TextUtils.isDigitsOnly(N_COUNT) && Integer.valueOf(N_COUNT) > 0) {
							Constant.mGtffaDb.beginTransaction();
							try {

								int old = Integer.valueOf(N_COUNT);
								int N_START = 0;
								int N_END = 0;
								while (old > 0) {
									N_END += 50;
									rest = Constant.mUipsysClient.sendData("610044", maxTime + "#|" + N_START + "#|" + N_END);

									if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
										handle.sendEmptyMessage(GX_ERROR);
										return;
									} else {
										int total = rest.GetCollectRow("COOL");
										String V_ZDLB = null;
										String V_ZDDM = null;
										String V_ZDMC = null;
										String V_TIMESTAMP = null;
										for (int i = 0; i < total; i++) {
											// Column 4 equal to "1" replaces the entry (delete by
											// column 0, then save columns 0 to 3); any other value
											// only deletes by column 0.
											if (rest.GetValue("COOL", i, 4).equals("1")) {
												V_ZDLB = rest.GetValue("COOL", i, 0);
												V_ZDDM = rest.GetValue("COOL", i, 1);
												V_ZDMC = rest.GetValue("COOL", i, 2);
												V_TIMESTAMP = rest.GetValue("COOL", i, 3);
												DictionDb.deleteDictionById(rest.GetValue("COOL", i, 0));
												DictionDb.saveDiction(V_ZDLB, V_ZDDM, V_ZDMC, V_TIMESTAMP);
											} else {
												String V_ID = rest.GetValue("COOL", i, 0);
												DictionDb.deleteDictionById(V_ID);
											}
										}
										old = old - 50;
										N_START = N_END;
									}
								}
								Constant.mGtffaDb.commitTransaction();
							} catch (Exception e) {
								// Keeps the date from being written below, so a failed save is
								// retried on the next update.
								saved = false;
								Constant.mGtffaDb.endTransaction();
							} finally {
								Constant.mGtffaDb.endTransaction();
							}
						}
					}

					// Written whenever the first request succeeds and no page fails to save, even
					// when the count is zero or not numeric.
					if (saved) {
						DictionDb.saveDiction("Diction", StaticFuncs.getDateTime("yyyyMMdd"));
					}
				}

				// Progress 80, then the LSPL step.
				mProgressDialog.setProgress((100 / maxGxsl + 100 / maxGxsl * 7));
				handle.sendEmptyMessage(GX_LSPL_START);
			};
		}.start();
	}

	/**
	 * Step nine: when FuncDb flag 5 exists, saves rows from 610120 as type "1" and rows from
	 * 610122 as type "2" in one transaction, so a failure in the second request also skips the
	 * commit of the first.
	 */
	private void updateYjlsPlAndCb() {
		new Thread() {
			public void run() {

				if (FuncDb.isExistsFunc(5)) {

					Constant.mGtffaDb.beginTransaction();
					try {

						rest = Constant.mUipsysClient.sendData("610120", Constant.mPubProperty.getSystem("USERID"));

						if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
							handle.sendEmptyMessage(GX_ERROR);
							return;
						} else {
							// A first cell of "00" means an empty list, so no rows are saved even
							// if the collection reports one.
							int total = rest.GetValue("COLL", 0, 0).equals("00") ? 0 : rest.GetCollectRow("COLL");
							for (int i = 0; i < total; i++) {
								YjlsdbDb.SavePlInfo(rest.GetValue("COLL", i, 0), "1", "", "", rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), rest.GetValue("COLL", i, 3),
										rest.GetValue("COLL", i, 4), rest.GetValue("COLL", i, 5), rest.GetValue("COLL", i, 6), rest.GetValue("COLL", i, 7), rest.GetValue("COLL", i, 8), rest.GetValue("COLL", i, 9));
							}

							rest = Constant.mUipsysClient.sendData("610122", Constant.mPubProperty.getSystem("USERID"));

							if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
								handle.sendEmptyMessage(GX_ERROR);
								return;
							} else {
								total = rest.GetValue("COLL", 0, 0).equals("00") ? 0 : rest.GetCollectRow("COLL");
								for (int i = 0; i < total; i++) {
									// The type-2 reply uses a different layout: column 2 is passed
									// first, columns 0 and 1 fill the third and fourth arguments,
									// and fixed "2" and "" replace columns 8 and 9 of the type-1
									// call.
									YjlsdbDb.SavePlInfo(rest.GetValue("COLL", i, 2), "2", rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 3), rest.GetValue("COLL", i, 4),
											rest.GetValue("COLL", i, 5), rest.GetValue("COLL", i, 6), rest.GetValue("COLL", i, 7), rest.GetValue("COLL", i, 8), "2", "", rest.GetValue("COLL", i, 9));
								}
							}
						}
						Constant.mGtffaDb.commitTransaction();
					} catch (Exception e) {
						Constant.mGtffaDb.endTransaction();
					} finally {
						Constant.mGtffaDb.endTransaction();
					}
				}

				// Progress 90, then the last step.
				mProgressDialog.setProgress((100 / maxGxsl + 100 / maxGxsl * 8));
				handle.sendEmptyMessage(GX_SWYJSJ_START);
			};
		}.start();
	}

	/**
	 * Step ten: when FuncDb flag 1 exists, clears YjlscpbzDb after page 1 of 600085 succeeds and
	 * reloads it in pages of 20, passing columns in the order 3, 1, 2, 0.
	 */
	private void updateSwyjxx() {
		new Thread() {
			public void run() {

				if (FuncDb.isExistsFunc(1)) {

					Constant.mGtffaDb.beginTransaction();
					try {

						rest = Constant.mUipsysClient.sendData("600085", "#|" + 20 + "#|" + 1);

						if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
							handle.sendEmptyMessage(GX_ERROR);
							Log.d("kkkk", "ssssssssssssssss");
							return;
						} else {
							YjlscpbzDb.DeleteBzxx();
							mProgressDialog.setProgress((100 / maxGxsl / 2 + 100 / maxGxsl * 9));
							int total = rest.GetCollectRow("COOL");
							for (int i = 0; i < total; i++) {
								YjlscpbzDb.SaveBzxx(rest.GetValue("COOL", i, 3), rest.GetValue("COOL", i, 1), rest.GetValue("COOL", i, 2), rest.GetValue("COOL", i, 0));
							}
							Log.d("kkkk", "ssssssssssssssss222222222222");
							int index = 2;
							// Paging works like the SWDZYHXX step: pages from 2 on, stopping at a
							// reply with no COOL rows, and a non-null reply without "0000" is
							// skipped while the loop goes on.
							while (rest.GetCollectRow("COOL") > 0) {
								rest = Constant.mUipsysClient.sendData("600085", "#|" + 20 + "#|" + index);
								if (rest == null) {
									handle.sendEmptyMessage(GX_ERROR);
									return;
								} else if (rest.GetValue("HV_YDM").equals("0000")) {
									if (rest.GetCollectRow("COOL") == 0) {
										break;
									} else {
										int totals = rest.GetCollectRow("COOL");
										for (int i = 0; i < totals; i++) {
											YjlscpbzDb.SaveBzxx(rest.GetValue("COOL", i, 3), rest.GetValue("COOL", i, 1), rest.GetValue("COOL", i, 2), rest.GetValue("COOL", i, 0));
										}
										Log.d("kkkk", "ssssssssssssssss444444444");
									}
								}
								index++;
							}
						}
						Constant.mGtffaDb.commitTransaction();
					} catch (Exception e) {
						Constant.mGtffaDb.endTransaction();
					} finally {
						Log.d("kkkk", "ssssssssssssssss11111111111111");
						Constant.mGtffaDb.endTransaction();
					}
				}
				// Progress reaches 100 = 10 + 10 * 9, and GX_END shows the completion dialog.
				mProgressDialog.setProgress((100 / maxGxsl + 100 / maxGxsl * 9));
				handle.sendEmptyMessage(GX_END);
			};
		}.start();
	}

	/**
	 * Called with false and a reason from GX_ERROR, or with true and an empty string when the user
	 * confirms the completion dialog.
	 */
	public interface UpdateCallback {
		public void downloadCompleted(Boolean result, CharSequence error);
	}
}
