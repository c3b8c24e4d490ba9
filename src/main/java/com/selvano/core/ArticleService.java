/*
 * Keeps articles in two places: on the server, reached by POST requests through NetWork, and in a
 * local SQLite table named Article opened through DataBaseOpenHelper. getList sends the caller's
 * current article ids together with a page index. It parses the reply with JsonToList and stores
 * each article through saveLocal, which skips ids already stored. Each local method opens its own
 * database and closes the cursor and the database in finally, so no connection outlives a call.
 * Public methods are synchronized on the instance, and most errors are printed rather than thrown.
 */
package com.selvano.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvano.core.db.DataBaseOpenHelper;
import com.selvano.core.model.ArticleModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章相关业务逻辑操作
 * **/
public class ArticleService {
	/**
     * 获取文章根据文章ID列表数组
     * @param pageindex 下拉获的数据页数
     * **/
	public synchronized List<ArticleModel> getList(int pageindex,List<ArticleModel> mlist){
		List<ArticleModel> list = new ArrayList<ArticleModel>();
		try {
			// The ids are joined with commas and the trailing comma is then cut. For ids 5 and 9
			// the builder holds "5,9," and ids becomes "5,9". The length check keeps an empty
			// mlist from calling substring(0, -1), which would throw.
			StringBuilder sbIds = new StringBuilder();
			
			// A null mlist throws NullPointerException here, and the catch turns that into an
			// empty result.
			for(ArticleModel articleModel:mlist){
				sbIds.append(articleModel.getArticleId()+",");
			}
			String ids = "";
			if(sbIds.toString().length()!=0){
				ids =  sbIds.toString().substring(0, sbIds.toString().length()-1);
			}
			
			List<NameValuePair> param= new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "zixun"));
			param.add(new BasicNameValuePair("pageindex", String.valueOf(pageindex)));
			param.add(new BasicNameValuePair("ids", ids));
			String reslut = NetWork.SendPostToServer(param);
			
			// The rule is the same as in the answer lists: replies of six characters or fewer,
			// such as "[]", count as no data, so nothing is parsed or stored.
			if(reslut!=null&&reslut.length()>6){
				
				list = JsonToList(reslut);
				//逐录循环存储本地
				for(ArticleModel am : list){
					saveLocal(am); 
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取本地的缓存文章信息
	 * **/
	public synchronized List<ArticleModel> getCacheList() {
		List<ArticleModel> list = new ArrayList<ArticleModel>();
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database =null;
		Cursor c = null;
		 try {  
			// 打开一个数据库（若数据库不存在，则创建一个数据库）  
			database = dbOpenHelper.getWritableDatabase(); 
			// The rows are ordered by articleid descending, so the highest id comes first.
			// setModel reads the columns by name, so the order of this column list does not
			// matter.
			c=database.query("Article",new String[]{
					"articleid",
					"articleName",
					"content",
					"articleXiaojie",
					"addTime",
					"sourceArticleName",
					"xiaoImgUrl",
					"daImgUrl",
					"status"
					},
					null, null, null, null, "articleid desc");
			while(c.moveToNext()){
				ArticleModel m = setModel(c);
				list.add(m);
			}
		 } catch (Exception e) {  
			 e.printStackTrace();
		 } finally{
			 if (c!=null&&!c.isClosed()) {
				c.close();
			}
			 if (database!=null) {
				database.close();
			}
		 }
		return list;
		 
	}
   /**
    * 获取本地最大文章ID
    * @return int
    * **/
	public synchronized int getMaxId() {
		// 0 is returned if the query or the cursor read fails.
		int result = 0;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database =null;
		Cursor c = null;
		 try {  
			// 打开一个数据库（若数据库不存在，则创建一个数据库）  
			database = dbOpenHelper.getWritableDatabase(); 
			// An aggregate without GROUP BY yields exactly one row, so the loop body runs once.
			c=database.rawQuery("select max(articleid) as articleid from Article", null);
			while(c.moveToNext()){
				result = c.getInt(c.getColumnIndex("articleid"));
			}
		 } catch (Exception e) {  
			 e.printStackTrace();
		 } finally{
			 if (c!=null&&!c.isClosed()) {
				c.close();
			}
			 if (database!=null) {
				database.close();
			}
		 }
		return result;
		
	}

	/**
	 * 获取本地最小文章ID
	 * @return int
	 * **/
	public synchronized int getMinId() {
		// This mirrors getMaxId with min(), and 0 is again the result when the query fails.
		int result = 0;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database =null;
		Cursor c = null;
		try {  
			// 打开一个数据库（若数据库不存在，则创建一个数据库）  
			database = dbOpenHelper.getWritableDatabase(); 
			c=database.rawQuery("select min(articleid) as articleid from Article", null);
			while(c.moveToNext()){
				result = c.getInt(c.getColumnIndex("articleid"));
			}
		} catch (Exception e) {  
			e.printStackTrace();
		} finally{
			if (c!=null&&!c.isClosed()) {
				c.close();
			}
			if (database!=null) {
				database.close();
			}
		}
		return result;
		
	}
   /**
    * 根据关键字等获取服务器文章ID文章实例
    * **/
	public synchronized List<ArticleModel> getServerSearchDisArtList(int id,String keyword,String loadtype){
		List<ArticleModel> list = new ArrayList<ArticleModel>();
		try {
			List<NameValuePair> param= new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "getsearchdisarticle"));
			param.add(new BasicNameValuePair("keyword", keyword));
			param.add(new BasicNameValuePair("id", String.valueOf(id)));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			String reslut = NetWork.SendPostToServer(param);
			// Only the literal reply "error" counts as failure. Any other reply must parse as a
			// JSON array, or the catch below returns the list built so far.
			if(!reslut.equals("error")){
				JSONArray jsonArray = new JSONArray(reslut);
				for(int i=0; i<jsonArray.length(); i++){
					ArticleModel model = new ArticleModel();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Unlike JsonToList, this loop passes content as well as articleXiaojie
					// through Utils.removeHtmlCss, and it sets no image URLs.
					model.setArticleId(jsonObject.getInt("articleid"));
					model.setArticleName(jsonObject.getString("articleName"));
					//特殊处理
					model.setArticleXiaojie(Utils.removeHtmlCss(jsonObject.getString("articleXiaojie")));
					//特殊处理
					model.setContent(Utils.removeHtmlCss(jsonObject.getString("content")));
					model.setSourceArticleName(jsonObject.getString("sourceArticleName"));
					model.setAddTime(jsonObject.getString("addTime"));
					list.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return list;
	}
	
	/**
     * 获取文章实例对象根据文章名称
     * **/
	public synchronized List<ArticleModel> getServerSearch(String disName,int artid,String loadtype){
		List<ArticleModel> list = new ArrayList<ArticleModel>();
		try {
			List<NameValuePair> param= new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "artsearch"));
			param.add(new BasicNameValuePair("disname", disName));
			param.add(new BasicNameValuePair("artid", String.valueOf(artid)));
			param.add(new BasicNameValuePair("loadtype", loadtype));
			String reslut = NetWork.SendPostToServer(param);
			// Results from this search are only returned, not written to the local table as
			// getList does.
			if(reslut!=null&&reslut.length()>6){
				
				list = JsonToList(reslut);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 存储本地缓存对象，在用户可能没有进行下拉的情况下 使得app本地也有缓存文章
	 * 
	 * **/
	public synchronized void saveLocal(ArticleModel model) {
		// This lookup opens its own connection. An existing row is never overwritten here, so
		// changing a stored article has to go through Update.
		ArticleModel m =getLocalModel(model.getArticleId());
		if (m!=null) {
			return;//已经存在的则不用存储
		}
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database =null;
		try {  
			// 打开一个数据库（若数据库不存在，则创建一个数据库）  
			database = dbOpenHelper.getWritableDatabase(); 
			ContentValues cv = new ContentValues();
			cv.put("articleid", model.getArticleId());
			cv.put("articleName", model.getArticleName());
			cv.put("content", model.getContent());
			cv.put("articleXiaojie", model.getArticleXiaojie());
			cv.put("addTime", model.getAddTime());
			cv.put("sourceArticleName", model.getSourceArticleName());
			cv.put("xiaoImgUrl", model.getXiaoImgUrl());
			cv.put("daImgUrl", model.getDaImgUrl());
			// New rows always start with status 0; only Update writes the model's own status.
			cv.put("status", 0);
			// SQLiteDatabase.insert reports an SQL failure by returning -1 instead of throwing,
			// and that return value is ignored here.
			database.insert("Article", "articleid", cv);
		 } catch (Exception e) {  
			 e.printStackTrace();
		 } finally{
			 if (database!=null) {
				database.close();
			}
		 }
		 
	}

	/**
	 * 更新本地缓存文章信息
	 * 
	 * **/
	public synchronized void Update(ArticleModel model) {
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database = null;
		
		try {  
			database = dbOpenHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("articleid", model.getArticleId());
            cv.put("articleName", model.getArticleName());
			cv.put("content", model.getContent());
			cv.put("articleXiaojie", model.getArticleXiaojie());
			cv.put("addTime", model.getAddTime());
			cv.put("sourceArticleName", model.getSourceArticleName());
			cv.put("xiaoImgUrl", model.getXiaoImgUrl());
			cv.put("daImgUrl", model.getDaImgUrl());
			cv.put("status", model.getStatus());
			// The row is matched by articleid. When no row has that id, nothing is written,
			// because Update never inserts.
			database.update("Article", cv, "articleid=?", new String[]{String.valueOf(model.getArticleId())});
		 } catch (Exception e) {  
			 e.printStackTrace();
		 } finally{
			 if (database!=null) {
				database.close();
			}
		 }
		
	}

	/**
	 * 获取本地缓存文章实例
	 * **/
	
	public synchronized ArticleModel getLocalModel(int artid) {
		// The result stays null when no row matches. If several rows did match, the loop would
		// keep the last one read.
		ArticleModel model = null;
		DataBaseOpenHelper dbOpenHelper = new DataBaseOpenHelper();
		SQLiteDatabase database =null;
		Cursor c = null;
		try {  
			// 打开一个数据库（若数据库不存在，则创建一个数据库）  
			database = dbOpenHelper.getWritableDatabase(); 
			c=database.query("Article",new String[]{
					"articleid",
					"articleName",
					"content",
					"articleXiaojie",
					"addTime",
					"sourceArticleName",
					"status",
					"daImgUrl",
					"xiaoImgUrl"
					},
					"articleid=?", new String[]{String.valueOf(artid)}, null, null, "articleid desc");
			while(c.moveToNext()){
				model = setModel(c);
			}
		 } catch (Exception e) {  
			 e.printStackTrace();
		 } finally{
			 if (c!=null&&!c.isClosed()) {
				c.close();
			}
			 if (database!=null) {
				database.close();
			}
		 }
		return model;
	}
	
	/**
     * 设定文章实例对象
     * **/
	private synchronized ArticleModel setModel(Cursor c){
		// The cursor must contain all nine columns: getColumnIndex returns -1 for a missing name,
		// which makes the following get call fail.
		ArticleModel articleModel = new ArticleModel();
		articleModel.setArticleId(c.getInt(c.getColumnIndex("articleid")));
		articleModel.setArticleName(c.getString(c.getColumnIndex("articleName")));
		articleModel.setContent(c.getString(c.getColumnIndex("content")));
		articleModel.setArticleXiaojie(c.getString(c.getColumnIndex("articleXiaojie")));
		articleModel.setAddTime(c.getString(c.getColumnIndex("addTime")));
		articleModel.setSourceArticleName(c.getString(c.getColumnIndex("sourceArticleName")));
		articleModel.setDaImgUrl(c.getString(c.getColumnIndex("daImgUrl")));
		articleModel.setXiaoImgUrl(c.getString(c.getColumnIndex("xiaoImgUrl")));
		articleModel.setStatus(c.getInt(c.getColumnIndex("status")));
		return articleModel;
	}
	
	
   /**
    * 文章返回的Josn转List对象
    * **/
	public synchronized List<ArticleModel> JsonToList(String jsonData){
		List<ArticleModel> list = new ArrayList<ArticleModel>();
		try {
			// Only JSONException is caught here. status is not read from the JSON, and only
			// articleXiaojie, not content, is stripped with removeHtmlCss.
			JSONArray jsonArray = new JSONArray(jsonData);
			for(int i=0; i<jsonArray.length(); i++){
				ArticleModel model = new ArticleModel();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				model.setArticleId(jsonObject.getInt("articleid"));
				model.setArticleName(jsonObject.getString("articleName"));
				model.setContent(jsonObject.getString("content"));
				model.setArticleXiaojie(Utils.removeHtmlCss(jsonObject.getString("articleXiaojie")));
				model.setAddTime(jsonObject.getString("addTime"));
				model.setSourceArticleName(jsonObject.getString("sourceArticleName"));
				model.setDaImgUrl(jsonObject.getString("daImgUrl"));
				model.setXiaoImgUrl(jsonObject.getString("xiaoImgUrl"));
				list.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
}
