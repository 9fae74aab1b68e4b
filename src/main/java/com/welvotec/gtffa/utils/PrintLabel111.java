/*
 * Lays out and prints one parcel label by issuing drawing calls on a CPCL printer object, filling
 * it from the fields of a Dy3czinfoAdapter. It sets a 576 by 792 page, draws a border frame, then
 * fills stacked sections split by full-width horizontal lines at y 51, 176, 264, 424, 520, 628 and
 * 712. All calls go to the same CPCL object in sequence, with the page setup first and print last.
 */
package com.welvotec.gtffa.utils;

import android.content.Context;

import com.welvotec.yzhd.utils.Dy3czinfoAdapter;
import com.qr.print.PrintPP_CPCL;

 public class PrintLabel111 {
	//普通面单（111）
	public void Lable(PrintPP_CPCL CPCL, Context context, Dy3czinfoAdapter oinfo) {
		// The frame drawn next ends at y 744, and the footer text at y 720 sits just inside it.
		CPCL.pageSetup(576, 792);

		// 外框线
		CPCL.drawLine(2, 0, 0, 576, 0, false);
		CPCL.drawLine(2, 0, 0, 0, 744, false);
		CPCL.drawLine(2, 0, 744, 576, 744, false);
		CPCL.drawLine(2, 576, 0, 576, 744, false);
		// 第一栏
		if (oinfo.getMdtype()==0) {
			// Types 0 and 3 share one service-phone text, and type 1 and every other value share
			// the other; types 0 and 3 differ only in their heading.
			CPCL.drawText(472, 16, "普通包裹", 2, 0, 0, false, false);
			CPCL.drawText(328, 8, "客服电话:11183", 1, 0, 0, false, false);
		}else if (oinfo.getMdtype()==1) {
			CPCL.drawText(472, 16, "快递包裹", 2, 0, 0, false, false);
			CPCL.drawText(328, 8, "客服电话:11185", 1, 0, 0, false, false);
		}else if (oinfo.getMdtype()==3) {
			CPCL.drawText(472, 16, "捐赠包裹", 2, 0, 0, false, false);
			CPCL.drawText(328, 8, "客服电话:11183", 1, 0, 0, false, false);
		}else {
			CPCL.drawText(472, 16, "标准快递", 2, 0, 0, false, false);
			CPCL.drawText(328, 8, "客服电话:11185", 1, 0, 0, false, false);
		}

		CPCL.drawText(280, 32, "www.chinapost.com.cn", 1, 0, 0, false, false);

		// 第二栏
		CPCL.drawLine(2, 0, 51, 576, 51, false);
		//条形码
		if(oinfo.getDytype()==0) {
			// The barcode and its readable number are drawn only when the print type is 0;
			// otherwise the section between y 51 and y 176 stays empty.
			CPCL.drawBarCode(96, 56, oinfo.getYjtm(), 1, 0, 3, 80);
			CPCL.drawText(176, 144, oinfo.getYjtm(), 3, 0, 0, false, false);
		}
		// 第三栏
		CPCL.drawLine(2, 0, 176, 576, 176, false);
		String tj = oinfo.getJdjxs();
		// Only the first '#' is replaced: for example "A#B#C" prints as "A  B#C" with two spaces,
		// while the second field below gets four spaces instead.
		int tjSharpIndex=tj.indexOf("#");
		if (tjSharpIndex!=-1) {
			CPCL.drawText(120, 184, tj.substring(0, tjSharpIndex)+"  "+tj.substring(tjSharpIndex+1), 4, 0, 0, false, false);
		}else {
			CPCL.drawText(120, 184, tj, 4, 0, 0, false, false);
		}
		String fjm = oinfo.getJdjsm();
		int fjmSharpIndex=fjm.indexOf("#");
		if (fjmSharpIndex!=-1) {
			CPCL.drawText(200, 232, fjm.substring(0, fjmSharpIndex)+"    "+fjm.substring(fjmSharpIndex+1), 2, 0, 0, false, false);
		}else {
			CPCL.drawText(200, 232, fjm, 2, 0, 0, false, false);
		}
		// 第四栏
		CPCL.drawLine(2, 0, 264, 576, 264, false);
		// The recipient's name and phone share one line; the address and unit follow in a 544 by
		// 80 box starting at y 312.
		CPCL.drawText(16, 272, "收件人:" + oinfo.getSjrxm() + " " + oinfo.getSjrdh(), 3, 0, 0, false, false);
		CPCL.drawText(16, 312, 544, 80, "地址:" + oinfo.getSjrdz() + " " + oinfo.getSjrdw(), 3, 0, 0, false,
				false);
		// 第五栏
		CPCL.drawLine(2, 0, 424, 576, 424, false);
		CPCL.drawText(16, 432, "寄件人:" + oinfo.getJjrxm() + " " + oinfo.getJjrdh(), 2, 0, 0, false, false);
		CPCL.drawText(16, 464, 552, 64, "地址:" + oinfo.getJjrdz() + " " + oinfo.getJjrdw(), 2, 0, 0, false,
				false);
		// 第六栏
		CPCL.drawLine(2, 0, 520, 576, 520, false);
		// A weight that is not a whole number, for example "1.5" or empty text, leaves these
		// values at 0. The weights are still printed as text below.
		int tjzl=0;
		int yjzl=0;
		try {
			tjzl=Integer.valueOf(oinfo.getTjzl());
			yjzl=Integer.valueOf(oinfo.getYjzl());
		} catch (NumberFormatException e) {
		}
		CPCL.drawText(16, 528, "实际重量:" + oinfo.getYjzl() + "g", 2, 0, 0, false, false);
		CPCL.drawText(280, 528, "体积重量:" + oinfo.getTjzl() + "g", 2, 0, 0, false, false);
		CPCL.drawText(16, 560, "体积(cm):" + oinfo.getTj(), 2, 0, 0, false, false);
		CPCL.drawText(280, 560, "邮费(元):" + oinfo.getZf(), 2, 0, 0, false, false);
		// An empty insured amount prints a fixed zero amount rather than a blank; a non-empty
		// value is printed exactly as given, with no unit appended.
		if(oinfo.getBjje().length()==0) {
			CPCL.drawText(16, 592, "保价金额(元):0.00元", 2, 0, 0, false, false);
		}else {
			CPCL.drawText(16, 592, "保价金额(元):" + oinfo.getBjje(), 2, 0, 0, false, false);
		}
		CPCL.drawText(280, 592, "实收金额(元):" + oinfo.getSsje(), 2, 0, 0, false, false);
		// 第七栏
		CPCL.drawLine(2, 0, 628, 576, 628, false);
		CPCL.drawText(16, 640, "内件名称:" +oinfo.getNjxx(), 2, 0, 0, false, false);
		// 第八栏
		CPCL.drawText(16, 672, "备注:"+oinfo.getBz(), 2, 0, 0, false, false);
		CPCL.drawText(456, 656, "已验视", 3, 0, 1, false, false);
		// 第九栏
		CPCL.drawLine(2, 0, 712, 576, 712, false);
		CPCL.drawText(16, 720, 160, 16,"验视人:"+oinfo.getJgry(), 1, 0, 0, false, false);
		CPCL.drawText(200, 720, 200, 16, "验视机构:"+oinfo.getJgjm(), 1, 0, 0, false, false);
		CPCL.drawText(400, 720, 240, 16, "打印日期:"+oinfo.getDyrq(), 1, 0, 0, false, false);
		// Called only after every section is drawn, so the page holds the whole label.
		CPCL.print(0, 0);

	}

}
