/*
 * Builds in-memory lists for menus, pickers and lookup tables. Every method returns a new
 * collection on each call, so callers may change results freely. Disease and symptom lists are
 * built by joining several cache classes in a fixed order. Departments are filtered from
 * AdmOffUtil, and everything else comes from literal tables in this class.
 */
package com.selvano.cache.data;

import com.nortarex.model.AdmOffModel;
import com.nortarex.util.AdmOffUtil;
import com.selvano.R;
import com.selvano.core.model.DiseaseModel;
import com.selvano.core.model.SelectModel;
import com.selvano.core.model.SickBodyModel;
import com.selvano.core.model.SymptomModel;
import com.selvano.ui.Adapter.Model.DiseaseItem;
import com.selvano.ui.Adapter.Model.GvItem;
import com.selvano.ui.Adapter.Model.SymptomItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地缓存的固定数据：字母索引、疾病、症状、科室、人体部位，以及各界面的菜单项
 */
public class DataCacheManager {

	/** 字母索引 A-Z，疾病与症状列表中的字母标题行与之同名 */
	public static List<String> getLetter() {
		List<String> letters = new ArrayList<String>();
		// Char arithmetic yields exactly 26 single-letter strings, "A" through "Z".
		for (char c = 'A'; c <= 'Z'; c++) {
			letters.add(String.valueOf(c));
		}
		return letters;
	}

	/** 全部疾病，按字母分组，每组以字母标题行开头 */
	public static List<DiseaseModel> getDisList() {
		// The first part is copied, so appending the second never alters the list DataCacheDisOne
		// returned; the order is One then Two.
		List<DiseaseModel> list = new ArrayList<DiseaseModel>(new DataCacheDisOne().getList());
		list.addAll(new DataCacheDisTwo().getList());
		return list;
	}

	/** 全部症状，按字母分组，每组以字母标题行开头 */
	public static List<SymptomModel> getSymList() {
		// Uses the same copy-then-append pattern across four parts, in the order One to Four.
		List<SymptomModel> list = new ArrayList<SymptomModel>(new DataCacheSymOne().getList());
		list.addAll(new DataCacheSymTwo().getList());
		list.addAll(new DataCacheSymThree().getList());
		list.addAll(new DataCacheSymFour().getList());
		return list;
	}

	/** 科室：不含新版列表开头编号为 0 的“请选择科室” */
	public static List<AdmOffModel> getCacheAdmOff() {
		List<AdmOffModel> list = new ArrayList<AdmOffModel>();
		for (AdmOffModel model : AdmOffUtil.getCacheAdmOff()) {
			// Keeps only positive old IDs, which drops the 0 entry along with any negative ID.
			if (model.getOldOffID() > 0) {
				list.add(model);
			}
		}
		return list;
	}

	/** 原科室编号对应的科室，没有时为 null */
	public static AdmOffModel getAdmOffModel(int oldOffId) {
		// Rebuilds the filtered list on every call and scans it in order. IDs of 0 or below were
		// filtered out, so looking them up returns null.
		for (AdmOffModel model : getCacheAdmOff()) {
			if (model.getOldOffID() == oldOffId) {
				return model;
			}
		}
		return null;
	}

	/** 科室选项：显示科室名，取值为原科室编号 */
	public static List<SelectModel> getCacheAdmOffs() {
		List<SelectModel> list = new ArrayList<SelectModel>();
		for (AdmOffModel model : getCacheAdmOff()) {
			// The value is the old ID as text. HosAddQuestionActivity reads it back with
			// Integer.parseInt, so it must stay numeric.
			list.add(new SelectModel(model.getAddOffName(), String.valueOf(model.getOldOffID())));
		}
		return list;
	}

	/** 症状详情的栏目；每次返回新列表，调用者会在其后追加相关科室 */
	public static List<SymptomItem> getCacheSymptom() {
		List<SymptomItem> list = new ArrayList<SymptomItem>();
		// Header rows carry an empty id and type, icon 0 and index -1. The five section rows get
		// ids "1" to "5", type "1" and indexes 0 to 4.
		list.add(new SymptomItem("", "", 0, "症状相关", -1));
		String[] names = { "概述", "病因", "诊断", "鉴别", "预防" };
		for (int i = 0; i < names.length; i++) {
			list.add(new SymptomItem(String.valueOf(i + 1), "1", R.drawable.sym_item_a, names[i], i));
		}
		// Kept last, so rows the caller appends come after this heading.
		list.add(new SymptomItem("", "", 0, "相关科室医院", -1));
		return list;
	}

	/** 疾病详情的栏目，编号即其位置；编号 7 为相关文章 */
	public static List<DiseaseItem> getCacheDiseaseItem() {
		String[] names = { "概述", "病因", "症状体征", "检查化验", "鉴别诊断", "并发症", "治疗用药", "相关文章" };
		List<DiseaseItem> list = new ArrayList<DiseaseItem>();
		for (int i = 0; i < names.length; i++) {
			// Id equals list position, running from 0 for the first name to 7 for the last, so an
			// id can index the list directly.
			list.add(new DiseaseItem(i, names[i]));
		}
		return list;
	}

	/** 医院图片的类别，图片类型为键加 1 */
	public static Map<Integer, String> getCacheHosImage() {
		Map<Integer, String> map = new HashMap<Integer, String>();
		// Key 0 maps to image type 1 and key 1 to type 2, matching the Type values ImageModel
		// documents.
		map.put(0, "医院环境");
		map.put(1, "医院荣誉");
		return map;
	}

	/** 用户评价的栏目 */
	public static Map<Integer, String> getCacheComments() {
		Map<Integer, String> map = new HashMap<Integer, String>();
		// Keys run consecutively from 0, so callers can look up a tab's title by its index.
		map.put(0, "用户评价");
		map.put(1, "就医经验");
		map.put(2, "感谢信");
		return map;
	}

	/** 挂号咨询的栏目 */
	public static Map<Integer, String> getCacheReferves() {
		Map<Integer, String> map = new HashMap<Integer, String>();
		map.put(0, "预约挂号");
		map.put(1, "在线咨询");
		return map;
	}

	/** 非会员医院首页的宫格 */
	public static List<GvItem> getCatheHosNoVip() {
		// Six items: a subset of the standard grid without reservation, experts, honours and
		// experience.
		List<GvItem> list = new ArrayList<GvItem>();
		list.add(new GvItem(R.drawable.hos_grid_info, "医院介绍"));
		list.add(new GvItem(R.drawable.hos_grid_contact, "联系方式"));
		list.add(new GvItem(R.drawable.hos_grid_image, "医院环境"));
		list.add(new GvItem(R.drawable.hos_grid_comment, "用户评价"));
		list.add(new GvItem(R.drawable.hos_grid_guide, "就医指南"));
		list.add(new GvItem(R.drawable.hos_grid_question, "健康问答"));
		return list;
	}

	/** 会员医院首页的宫格 */
	public static List<GvItem> getCacheHosVip() {
		// Starts from a fresh copy of the ten standard items and appends one, giving eleven; any
		// change to getCacheHos also changes this grid.
		List<GvItem> list = getCacheHos();
		list.add(new GvItem(R.drawable.hos_grid_letter, "感谢信"));
		return list;
	}

	/** 普通医院首页的宫格 */
	public static List<GvItem> getCacheHos() {
		List<GvItem> list = new ArrayList<GvItem>();
		list.add(new GvItem(R.drawable.hos_grid_info, "医院介绍"));
		list.add(new GvItem(R.drawable.hos_grid_contact, "联系方式"));
		list.add(new GvItem(R.drawable.hos_grid_reserve, "挂号咨询"));
		list.add(new GvItem(R.drawable.hos_grid_expert, "医院专家"));
		list.add(new GvItem(R.drawable.hos_grid_honor, "医院荣誉"));
		list.add(new GvItem(R.drawable.hos_grid_image, "医院环境"));
		list.add(new GvItem(R.drawable.hos_grid_comment, "用户评价"));
		list.add(new GvItem(R.drawable.hos_grid_experience, "就医经验"));
		list.add(new GvItem(R.drawable.hos_grid_guide, "就医指南"));
		list.add(new GvItem(R.drawable.hos_grid_question, "健康问答"));
		return list;
	}

	/** 今年与明年 */
	public static List<SelectModel> getCacheYears() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		List<SelectModel> list = new ArrayList<SelectModel>();
		// Two entries, the current calendar year and the next, each with identical text and value.
		for (int y = year; y <= year + 1; y++) {
			list.add(new SelectModel(String.valueOf(y), String.valueOf(y)));
		}
		return list;
	}

	/** 1 至 12 月 */
	public static List<SelectModel> getCacheMonths() {
		List<SelectModel> list = new ArrayList<SelectModel>();
		for (int m = 1; m <= 12; m++) {
			list.add(new SelectModel(String.valueOf(m), String.valueOf(m)));
		}
		return list;
	}

	/** 某年某月（1 至 12）的每一天 */
	public static List<SelectModel> getCahceDays(int year, int month) {
		// month is 1-based here but GregorianCalendar counts months from 0, hence month - 1. For
		// example, month 2 of a leap year gives 29 entries and month 4 gives 30. The lenient
		// calendar does not reject out-of-range months; month 13 rolls into January of the next
		// year.
		int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		List<SelectModel> list = new ArrayList<SelectModel>();
		for (int d = 1; d <= days; d++) {
			list.add(new SelectModel(String.valueOf(d), String.valueOf(d)));
		}
		return list;
	}

	/** 人体部位：编号与症状数据中的部位编号一致，FatherID 为上级部位（0 为顶级） */
	public static List<SickBodyModel> getCacheSickBodyModel() {
		List<SickBodyModel> list = new ArrayList<SickBodyModel>();
		String[][] rows = { { "1", "头部", "0" }, { "2", "鼻", "1" }, { "3", "耳", "1" }, { "4", "口", "1" },
				{ "5", "头", "1" }, { "6", "眼", "1" }, { "7", "颈部", "0" }, { "8", "四肢", "0" }, { "9", "上肢", "8" },
				{ "10", "下肢", "8" }, { "11", "胸部", "0" }, { "12", "背部", "0" }, { "13", "腹部", "0" },
				{ "14", "腰部", "0" }, { "15", "泌尿", "0" }, { "16", "排泄", "0" }, { "17", "生殖器官", "0" },
				{ "18", "男性生殖", "17" }, { "19", "女性生殖", "17" }, { "20", "皮肤", "0" }, { "21", "全身", "0" } };
		for (String[] r : rows) {
			boolean top = "0".equals(r[2]);
			// A top-level row (third column "0") gets "0" and "1" as its fourth and fifth
			// arguments. A child row gets "0," plus the parent ID and "2"; for example, row 9 with
			// parent 8 yields "0,8" and "2". The last three arguments are the same for every row.
			list.add(new SickBodyModel(Integer.parseInt(r[0]), r[1], r[2], top ? "0" : "0," + r[2], top ? "1" : "2",
					"1", "0", "1"));
		}
		return list;
	}
}
