/*
 * Returns a new list of department entries on every call, so a caller can change its copy without
 * affecting others. Each entry holds an int id, a Chinese name and two more ints. The first entry
 * is a "please choose department" prompt whose numbers are all small placeholders.
 */
package com.nortarex.util;

import com.nortarex.model.AdmOffModel;

import java.util.ArrayList;
import java.util.List;

public class AdmOffUtil {
	//获取缓存的科室类型集合
	public static List<AdmOffModel> getCacheAdmOff(){
		List<AdmOffModel> alist=new ArrayList<AdmOffModel>();
		// The prompt sits at index 0 and is followed by 38 departments, listed in no sorted order
		// by any field.
		alist.add(new AdmOffModel(8,"请选择科室",0,0));
		// Across these entries the first and fourth ints are distinct in every entry, while the
		// third repeats (14 twice, 9999 many times), so it cannot serve as a key.
		alist.add(new AdmOffModel(6010,"男科",15,3));
		alist.add(new AdmOffModel(6768,"妇产科",14,9));
		alist.add(new AdmOffModel(7051,"不孕不育",3,14));
		alist.add(new AdmOffModel(7211,"整形科",4,26));
		alist.add(new AdmOffModel(7772,"泌尿外科",9999,47));
		alist.add(new AdmOffModel(7060,"肝病",13,17));
		alist.add(new AdmOffModel(7266,"肛肠外科",9999,19));
		alist.add(new AdmOffModel(7082,"皮肤性病",12,21));
		alist.add(new AdmOffModel(8093,"眼科",9999,53));
		alist.add(new AdmOffModel(7840,"口腔科",9999,29));
		alist.add(new AdmOffModel(7949,"耳鼻喉科",9999,49));
		alist.add(new AdmOffModel(8572,"精神病科",11,38));
		alist.add(new AdmOffModel(6052,"心脑血管",9999,11));
		alist.add(new AdmOffModel(7251,"乳腺外科",9999,15));
		alist.add(new AdmOffModel(7839,"五官科",8,32));
		alist.add(new AdmOffModel(6512,"呼吸内科",9999,42));
		alist.add(new AdmOffModel(6635,"风湿科",9999,50));
		alist.add(new AdmOffModel(6868,"肿瘤科",5,10));
		alist.add(new AdmOffModel(7331,"骨科",9999,23));
		alist.add(new AdmOffModel(7073,"胃病",14,18));
		alist.add(new AdmOffModel(6112,"肾内科",9999,16));
		alist.add(new AdmOffModel(6439,"神经内科",9999,41));
		alist.add(new AdmOffModel(6193,"消化内科",9999,39));
		alist.add(new AdmOffModel(6582,"内分泌科",9999,43));
		alist.add(new AdmOffModel(6692,"血液科",9999,51));
		alist.add(new AdmOffModel(8243,"儿科",9,35));
		alist.add(new AdmOffModel(7804,"血管外科",9999,48));
		alist.add(new AdmOffModel(7574,"脑外科",9999,44));
		alist.add(new AdmOffModel(7735,"肝胆外科",9999,46));
		alist.add(new AdmOffModel(7648,"心胸外科",9999,45));
		alist.add(new AdmOffModel(8364,"急诊科",2,36));
		alist.add(new AdmOffModel(7552,"烧伤科",9999,25));
		alist.add(new AdmOffModel(8474,"传染科",10,37));
		alist.add(new AdmOffModel(7822,"外伤科",9999,52));
		alist.add(new AdmOffModel(6051,"内科",6,6));
		alist.add(new AdmOffModel(7230,"器官移植",9999,13));
		alist.add(new AdmOffModel(7243,"手足外科",9999,24));
		alist.add(new AdmOffModel(7229,"外科",7,31));
		return alist;
	}
}
