/*
 * Fetches hospital records from a server as JSON over POST requests and maps them into
 * HosInfoModel objects. It also caches single records in the local SQLite table HosInfo. getModel
 * requests one hospital by id, fills a model and inserts it through save; getLocalModel reads it
 * back by HosId, and delete removes rows with a positive HosId. The list methods differ only in
 * the action name and parameters they post, and all pass the reply to JsonToModel, which fills a
 * smaller set of fields per element. Every request carries Global.intentKey as "key", and every
 * public method except delete is synchronized on the instance.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.HosInfoModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HosInfoService
{

	protected List<HosInfoModel> hosList = new ArrayList<HosInfoModel>(); // 记录加载的医院对象
	

	/**
	 * 从服务器加载医院对象并保存到本地
	 * @param hosid
	 * @return
	 */
	public synchronized HosInfoModel getModel(int hosid){
		HosInfoModel model = null;
		
		try {
			// Created before the request, so callers get a non-null empty model when the request
			// or parsing fails, and a partly filled one if parsing stops midway.
			model = new HosInfoModel();
			
			// 给URL增加参数
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "hosinfo"));
			param.add(new BasicNameValuePair("hosid", String.valueOf(hosid)));
			// SendPostToServer posts the pairs, and the reply is parsed as a JSON array of
			// hospital objects.
			String reslut = NetWork.SendPostToServer(param);
			System.out.println(reslut);
			// Parsing happens before the length check, so a reply that is not a JSON array throws
			// here and goes to the catch; a parsed reply of six characters or fewer is then
			// skipped without touching the model.
			JSONArray jsonArray = new JSONArray(reslut);
			if(reslut != null && reslut.length() > 6){
				// Every element writes into the same model and is saved on its own. With two
				// elements, two rows are inserted and the returned model holds the second
				// element's values.
				for(int i = 0, j = jsonArray.length(); i < j; i++){
					JSONObject o = jsonArray.getJSONObject(i);
					
					model.setHosId(o.getInt("HosId"));
					model.setHosName(o.getString("HosName"));
					// getString returns the value as text whatever its JSON type. An empty string
					// is caught here before getInt, which would throw on it, and the level then
					// keeps the model's default.
					String HosLevel = o.getString("HosLevel");
					if(HosLevel != null && HosLevel.length() > 0){
						model.setHosLevel(o.getInt("HosLevel"));
					}
					model.setHosBigPicUrl(o.getString("HosBigPicUrl"));
					model.setHosMapUrl(o.getString("HosMapUrl"));
					model.setIsAreaDoc(o.getInt("isAreaDoc"));
					model.setSort(o.getInt("sort"));
					model.setHosvip(o.getInt("hosvip"));
					model.setYypf(o.getDouble("yypf"));
					model.setHosZXLink(o.getString("HosZXLink"));
					model.setHosProId(o.getInt("HosProId"));
					model.setHosCityId(o.getInt("HosCityId"));
					model.setHosAreaId(o.getInt("HosAreaId"));
					model.setAdmoffId(o.getString("AdmoffId"));
					model.setAdmoffName(o.getString("AdmoffName"));
					// renzheng and distance are parsed from their text form behind the same empty
					// check; a non-numeric value throws NumberFormatException, which the outer
					// catch absorbs.
					String renzheng = o.getString("renzheng");
					if(renzheng != null && renzheng.length() > 0){
						model.setRenzheng(Integer.parseInt(renzheng));
					}
					model.setHosTypeName(o.getString("HosTypeName"));
					String distance = o.getString("distance");
					if(distance != null && distance.length() > 0){
						model.setDistance(Double.parseDouble(distance));
					}
					model.setGDDH(o.getString("GDDH"));
					model.setHosLvlName(o.getString("HosLvlName"));
					model.setHosIntro(o.getString("HosIntro"));
					model.setHosAddress(o.getString("HosAddress"));
					model.setHosTelephone(o.getString("HosTelephone"));
					model.setHosBusRoute(o.getString("HosBusRoute"));
					model.setHmUid(o.getInt("HmUid"));
					model.setHosishi(o.getInt("hosishi"));
					model.setHosmobilelogo(o.getString("hosmobilelogo"));
					model.setHosEmail(o.getString("HosEmail"));
					model.setHosNetUrl(o.getString("HosNetUrl"));
					
					// These server keys end in 1, while the model setters and the local columns
					// drop the suffix.
					model.setJyxz(o.getString("jyxz1"));
					model.setYysj(o.getString("yysj"));
					model.setCws(o.getString("cws1"));
					model.setFwdx(o.getString("fwdx1"));
					model.setFwfs(o.getString("fwfs1"));
					model.setYkzys(o.getString("ykzys1"));
					model.setYblx(o.getString("yblx1"));
					model.setHosType(o.getString("HosType1"));
					model.setKynf(o.getString("kynf1"));
					model.setFzjg(o.getString("fzjg1"));
					model.setSyzxs(o.getString("syzxs1"));
					// save is synchronized on the same instance, and Java monitors are reentrant,
					// so calling it while getModel holds the lock does not block.
					save(model); // 保存对象
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return model;
	}
	
	/**
	 * 本地读取医院对象
	 * @param hosid
	 * @return
	 */
	public synchronized HosInfoModel getLocalModel(int hosid){
		
		// A fresh helper and connection are made per call; the cursor and the database are both
		// closed in the finally block.
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		Cursor c = null;  
		HosInfoModel model = null;
		
		try {
			database = dbOpenHelper.getWritableDatabase();
			
			// The projection must list every column read below, because getColumnIndex returns -1
			// for a name missing from it.
			c = database.query("HosInfo", new String[]{"HosId", "HosName",
				"HosLevel", "HosBigPicUrl", "HosMapUrl",
				"IsAreaDoc", "Sort", "Hosvip", "Yypf",
				"HosZXLink", "HosProId", "HosCityId",
				"HosAreaId", "AdmoffId", "AdmoffName",
				"Renzheng", "HosTypeName", "Distance",
				"HosLvlName", "GDDH", "HosIntro",
				"HosTelephone", "HosAddress", "HosBusRoute",
				"HmUid", "hosishi", "hosmobilelogo",
				"jyxz", "yysj", "cws",
				"fwdx", "fwfs", "ykzys",
				"yblx", "HosType", "kynf",
				"fzjg", "syzxs", "HosEmail",
				"HosNetUrl"}, 
				"HosId=?", new String[]{String.valueOf(hosid)}, null, null, "HosId desc");
			
			// Only the first matching row is read. With no match the method returns null, unlike
			// getModel, which never returns null.
			if(c.moveToNext()){
				model = new HosInfoModel();
				
				model.setHosId(c.getInt(c.getColumnIndex("HosId")));
				model.setHosName(c.getString(c.getColumnIndex("HosName")));
				// A NULL column gives null from getString, so the level is set only when the
				// stored text is non-empty.
				String HosLevel = c.getString(c.getColumnIndex("HosLevel"));
				if(HosLevel != null && HosLevel.length() > 0){
					model.setHosLevel(c.getInt(c.getColumnIndex("HosLevel")));
				}
				model.setHosBigPicUrl(c.getString(c.getColumnIndex("HosBigPicUrl")));
				model.setHosMapUrl(c.getString(c.getColumnIndex("HosMapUrl")));
				model.setIsAreaDoc(c.getInt(c.getColumnIndex("IsAreaDoc")));
				model.setSort(c.getInt(c.getColumnIndex("Sort")));
				model.setHosvip(c.getInt(c.getColumnIndex("Hosvip")));
				model.setYypf(c.getDouble(c.getColumnIndex("Yypf")));
				model.setHosZXLink(c.getString(c.getColumnIndex("HosZXLink")));
				model.setHosProId(c.getInt(c.getColumnIndex("HosProId")));
				model.setHosCityId(c.getInt(c.getColumnIndex("HosCityId")));
				model.setHosAreaId(c.getInt(c.getColumnIndex("HosAreaId")));
				model.setAdmoffId(c.getString(c.getColumnIndex("AdmoffId")));
				model.setAdmoffName(c.getString(c.getColumnIndex("AdmoffName")));
				// Renzheng and Distance are read as text and parsed behind the same empty check as
				// the JSON path.
				String renzheng = c.getString(c.getColumnIndex("Renzheng"));
				if(renzheng != null && renzheng.length() > 0){
					model.setRenzheng(Integer.parseInt(renzheng));
				}
				model.setHosTypeName(c.getString(c.getColumnIndex("HosTypeName")));
				String distance = c.getString(c.getColumnIndex("Distance"));
				if(distance != null && distance.length() > 0){
					model.setDistance(Double.parseDouble(distance));
				}
				model.setGDDH(c.getString(c.getColumnIndex("GDDH")));
				model.setHosLvlName(c.getString(c.getColumnIndex("HosLvlName")));
				model.setHosIntro(c.getString(c.getColumnIndex("HosIntro")));
				model.setHosAddress(c.getString(c.getColumnIndex("HosAddress")));
				model.setHosTelephone(c.getString(c.getColumnIndex("HosTelephone")));
				model.setHosBusRoute(c.getString(c.getColumnIndex("HosBusRoute")));
				model.setHmUid(c.getInt(c.getColumnIndex("HmUid")));
				model.setHosishi(c.getInt(c.getColumnIndex("hosishi")));
				model.setHosmobilelogo(c.getString(c.getColumnIndex("hosmobilelogo")));
				model.setHosNetUrl(c.getString(c.getColumnIndex("HosNetUrl")));
				model.setHosEmail(c.getString(c.getColumnIndex("HosEmail")));
				
				model.setJyxz(c.getString(c.getColumnIndex("jyxz")));
				model.setYysj(c.getString(c.getColumnIndex("yysj")));
				model.setCws(c.getString(c.getColumnIndex("cws")));
				model.setFwdx(c.getString(c.getColumnIndex("fwdx")));
				model.setFwfs(c.getString(c.getColumnIndex("fwfs")));
				model.setYkzys(c.getString(c.getColumnIndex("ykzys")));
				model.setYblx(c.getString(c.getColumnIndex("yblx")));
				model.setHosType(c.getString(c.getColumnIndex("HosType")));
				model.setKynf(c.getString(c.getColumnIndex("kynf")));
				model.setFzjg(c.getString(c.getColumnIndex("fzjg")));
				model.setSyzxs(c.getString(c.getColumnIndex("syzxs")));
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c != null && !c.isClosed()){
				c.close();
			}
			if(database != null){
				database.close();
			}
		}
		
		return model;
	}
	
	
	/**
	 * 保存对象
	 * @param model
	 */
	public synchronized void save(HosInfoModel model){
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		
		try {
			database = dbOpenHelper.getWritableDatabase();
			
			// These keys differ in case from the names queried in getLocalModel (hosId against
			// HosId); SQLite treats column names case-insensitively, so both refer to the same
			// columns.
			ContentValues cv = new ContentValues();
			cv.put("hosId", model.getHosId());
			cv.put("hosName", model.getHosName());
			cv.put("hosLevel", model.getHosLevel());
			cv.put("hosBigPicUrl", model.getHosBigPicUrl());
			cv.put("hosMapUrl", model.getHosMapUrl());
			cv.put("isAreaDoc", model.getIsAreaDoc());
			cv.put("sort", model.getSort());
			cv.put("hosvip", model.getHosvip());
			cv.put("yypf", model.getYypf());
			cv.put("hosZXLink", model.getHosZXLink());
			cv.put("hosProId", model.getHosProId());
			cv.put("hosCityId", model.getHosCityId());
			cv.put("hosAreaId", model.getHosAreaId());
			cv.put("admoffId", model.getAdmoffId());
			cv.put("admoffName", model.getAdmoffName());
			cv.put("renzheng", model.getRenzheng());
			cv.put("hosTypeName", model.getHosTypeName());
			cv.put("distance", model.getDistance());
			cv.put("HosLvlName", model.getHosLvlName());
			cv.put("GDDH", model.getGDDH());
			cv.put("HosIntro", model.getHosIntro());
			cv.put("HosAddress", model.getHosAddress());
			cv.put("HosTelephone", model.getHosTelephone());
			cv.put("HosBusRoute", model.getHosBusRoute());
			cv.put("HmUid", model.getHmUid());
			cv.put("hosishi", model.getHosishi());
			cv.put("hosmobilelogo", model.getHosmobilelogo());
			cv.put("HosNetUrl", model.getHosNetUrl());
			cv.put("HosEmail", model.getHosEmail());
			
			cv.put("jyxz", model.getJyxz());
			cv.put("yysj", model.getYysj());
			cv.put("cws", model.getCws());
			cv.put("fwdx", model.getFwdx());
			cv.put("fwfs", model.getFwfs());
			cv.put("ykzys", model.getYkzys());
			cv.put("yblx", model.getYblx());
			cv.put("HosType", model.getHosType());
			cv.put("kynf", model.getKynf());
			cv.put("fzjg", model.getFzjg());
			cv.put("syzxs", model.getSyzxs());
			
			// insert adds a row and never updates one. The second argument names the column SQLite
			// fills with NULL if the values were empty. On a constraint failure, Android's insert
			// returns -1 rather than throwing.
			database.insert("HosInfo", "hosId", cv);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			database.close();
		}
	}
	
	
	/**
	 * 根据省份，城市，地区加载医院列表
	 * @param admOffId
	 * @param proveName
	 * @param cityName
	 * @param areaName
	 * @param jwd
	 * @param pageindex
	 * @return
	 */
	public synchronized List<HosInfoModel> getList(int admOffId, String proveName, String cityName, String areaName, String jwd, int pageindex){
		// Stays the empty list if the request or conversion throws, because the assignment below
		// happens only after JsonToModel returns.
		List<HosInfoModel> list = new ArrayList<HosInfoModel>();
		
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "findhoslist"));
			param.add(new BasicNameValuePair("admoffid", String.valueOf(admOffId)));
			param.add(new BasicNameValuePair("prove", proveName));
			param.add(new BasicNameValuePair("city", cityName));
			param.add(new BasicNameValuePair("area", areaName));
			param.add(new BasicNameValuePair("jwd", jwd));
			param.add(new BasicNameValuePair("pageindex", String.valueOf(pageindex)));
			
			String reslut = NetWork.SendPostToServer(param);
			// JsonToModel catches only JSONException, so a null reply or a bad number there
			// propagates to this catch and the empty list is returned.
			list = JsonToModel(reslut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 提交答案后推荐的医院
	 * @param qid 问题id
	 * @return
	 */
	public synchronized List<HosInfoModel> getList(int qid){
		List<HosInfoModel> list = new ArrayList<HosInfoModel>();
		
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			// Same flow as the regional list; only the action and the qid parameter differ.
			param.add(new BasicNameValuePair("action", "answertjyy"));
			param.add(new BasicNameValuePair("qid", String.valueOf(qid)));
			
			String reslut = NetWork.SendPostToServer(param);
			list = JsonToModel(reslut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	
	/**
	 * 加载附近的医院列表
	 * @param proveName 省份
	 * @param cityName 城市
	 * @param areaName 地区
	 * @param jwd 经纬度
	 * @param loadtype 医院省份还是城市
	 * @param hosid 如果是加载现在 则需要传递
	 * @return
	 */
	public synchronized List<HosInfoModel> getList(String proveName, String cityName, String areaName, String jwd, String loadtype, int hosid){
		List<HosInfoModel> list = new ArrayList<HosInfoModel>();
		
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			// Posts the location fields plus loadtype and hosid under this action, and the reply
			// goes through JsonToModel like the other lists.
			param.add(new BasicNameValuePair("action", "nearbyhoslist"));
			param.add(new BasicNameValuePair("prove", proveName));
			param.add(new BasicNameValuePair("city", cityName));
			param.add(new BasicNameValuePair("area", areaName));
			param.add(new BasicNameValuePair("jwd", jwd));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			param.add(new BasicNameValuePair("hosid", String.valueOf(hosid)));
			
			String reslut = NetWork.SendPostToServer(param);
			list = JsonToModel(reslut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 根据条件搜索医院列表
	 * @param hosName 医院名称
	 * @param pageindex 分页编号
	 * @return
	 */
	public synchronized List<HosInfoModel> getListSearch(String hosName, int pageindex){
		List<HosInfoModel> list = new ArrayList<HosInfoModel>();
		
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			// Same request-then-JsonToModel flow, keyed only by the name and the page index.
			param.add(new BasicNameValuePair("action", "searchhosList"));
			param.add(new BasicNameValuePair("hosname", hosName));
			param.add(new BasicNameValuePair("pageindex", String.valueOf(pageindex)));
			
			String reslut = NetWork.SendPostToServer(param);
			list = JsonToModel(reslut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * 加载所有的医院
	 * @param pageindex 页面索引
	 * @return
	 */
	public synchronized List<HosInfoModel> getList(int pageindex, int admid) {
		// The parameters come as pageindex then admid, the reverse of the order the pairs are
		// added; both are ints, so swapping them at a call site still compiles.
		List<HosInfoModel> list = new ArrayList<HosInfoModel>();
		
		try {
			
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "findallhos"));
			param.add(new BasicNameValuePair("admid", String.valueOf(admid)));
			param.add(new BasicNameValuePair("pageindex", String.valueOf(pageindex)));
			String reslut = NetWork.SendPostToServer(param);
			list = JsonToModel(reslut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 清空记录
	 */
	public void delete(){
		// Not synchronized, unlike the other methods, so it can run alongside a save on the same
		// instance.
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		try {
			database = dbOpenHelper.getWritableDatabase();
			// Removes every row whose HosId is above 0; rows whose HosId is 0, negative or NULL
			// stay.
			String sql = "HosId>?";
			database.delete("HosInfo", sql, new String[]{"0"});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
		}
	}
	
	/**
	 * 将json转为模型
	 * @param JSON
	 * @return
	 */
	public synchronized List<HosInfoModel> JsonToModel(String JSON){
		List<HosInfoModel> list = new ArrayList<HosInfoModel>();
		
		try {
			
			// A reply of four characters or fewer gives an empty list. A null argument throws
			// NullPointerException, which is not caught here and reaches the caller.
			if(JSON.length() > 4) {
				JSONArray jsonArray = new JSONArray(JSON);
				for(int i = 0, j = jsonArray.length(); i < j; i++){
					// A new model per element, unlike getModel, which reuses one.
					HosInfoModel model = new HosInfoModel();
					JSONObject o = jsonArray.getJSONObject(i);
					model.setHosId(o.getInt("HosId"));
					model.setHosName(o.getString("HosName"));
					String HosLevel = o.getString("HosLevel");
					if(HosLevel != null && HosLevel.length() > 0){
						model.setHosLevel(o.getInt("HosLevel"));
					}
					model.setHosBigPicUrl(o.getString("HosBigPicUrl"));
					model.setHosMapUrl(o.getString("HosMapUrl"));
					model.setIsAreaDoc(o.getInt("isAreaDoc"));
					model.setSort(o.getInt("sort"));
					model.setHosvip(o.getInt("hosvip"));
					model.setYypf(o.getDouble("yypf"));
					model.setHosZXLink(o.getString("HosZXLink"));
					// The three region ids get the same empty-string guard as HosLevel, so a blank
					// id keeps the default instead of failing the element.
					if(o.getString("HosProId") != null && o.getString("HosProId").length() > 0){
						model.setHosProId(o.getInt("HosProId"));
					}
					if(o.getString("HosCityId") != null && o.getString("HosCityId").length() > 0){
						model.setHosCityId(o.getInt("HosCityId"));
					}
					if(o.getString("HosAreaId") != null && o.getString("HosAreaId").length() > 0){
						model.setHosAreaId(o.getInt("HosAreaId"));
					}
					model.setAdmoffId(o.getString("AdmoffId"));
					model.setAdmoffName(o.getString("AdmoffName"));
					String renzheng = o.getString("renzheng");
					if(renzheng != null && renzheng.length() > 0){
						model.setRenzheng(Integer.parseInt(renzheng));
					}
					model.setHosTypeName(o.getString("HosTypeName"));
					String distance = o.getString("distance");
					if(distance != null && distance.length() > 0){
						model.setDistance(Double.parseDouble(distance));
					}
					model.setGDDH(o.getString("GDDH"));
					model.setHosLvlName(o.getString("HosLvlName"));
					// Fewer fields are read than in getModel: intro, address, telephone, bus
					// route, logo and the suffixed detail keys are left unset.
					model.setHmUid(o.getInt("HmUid"));
					model.setHosishi(o.getInt("hosishi"));
					model.setHosNetUrl(o.getString("HosNetUrl"));
					model.setHosEmail(o.getString("HosEmail"));
					// Models are added as each element finishes, so a JSONException on the third
					// of five elements returns a list holding the first two.
					list.add(model);
				}
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
}
