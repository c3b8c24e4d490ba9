/*
 * Owns the app's SQLite file selvano.db. When the file is new it creates 16 tables and seeds the
 * Version and Codes rows that other code reads; when the stored version is lower, it drops and
 * recreates everything. Each service builds its own helper, which reads its Context from the
 * static BMapApiDemoApp.context field when constructed. The framework runs onCreate or onUpgrade
 * on the first getWritableDatabase or getReadableDatabase. Both paths end in setCreateTable, so a
 * fresh file and an upgraded one hold the same tables and seed rows.
 */
package com.selvano.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvano.app.BMapApiDemoApp;

public class DataBaseOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "selvano.db";
	/**
	 * The framework compares this number with the one stored in the file; raising it, say from 4
	 * to 5, makes onUpgrade wipe all tables on the next open, including Version use counts, so
	 * getIsFirst reports true again for an already used version code.
	 */
	private static final int DATABASE_VERSION = 4;// 每次修改数据库字段时，一定要将数据库版本+1

	public DataBaseOpenHelper() {
		super(BMapApiDemoApp.context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Any Exception thrown by setCreateTable is caught and discarded here, so onCreate returns
		// normally to the framework in that case.
		try {
			setCreateTable(db);
		} catch (Exception e) {
		}
	}

	/**
	 * Uses plain CREATE TABLE, which throws if a table already exists, so this can only run on an
	 * empty file or after onUpgrade has dropped every table. None of the tables declares a primary
	 * key, and Version and Codes are the only ones given seed rows.
	 */
	private void setCreateTable(SQLiteDatabase db) {
		// 回答
		db.execSQL("CREATE TABLE Answer(ID integer,WTID integer,HDNR varchar(100),HDSJ varhcar(100),HDZ varchar(100));");
		// 文章
		db.execSQL("CREATE TABLE Article(articleid  integer,articleName varchar(100),content next,articleXiaojie varchar(200),addTime varchar(50),sourceArticleName varchar(100),daImgUrl varchar(500),xiaoImgUrl varchar(500),status integer);");
		// 收藏
		db.execSQL("CREATE TABLE Collect(ID  integer, Title  varchar(50), Type int, CreateTime varchar(100), ObjectId int, UserID integer,HosId integer);");
		// 评论
		db.execSQL("CREATE TABLE Comment(CHID integer,CHContent varchar(100),CHComTime varhcar(1000),FromUserName varchar(100),CHName varcahr(100),CHHosID integer);");
		// 疾病
		db.execSQL("CREATE TABLE Disease(SickPlaID integer, SickPlaAdmOffID VARCHAR, SickPlaName varchar(200), SickPlaIntro ntext,  bingyin varchar(2000),  tizhen varchar(2000),  huayan varchar(2000), bingfa varchar(200), zhiliao varchar(200), jianbie varchar(2000),  Letter CHAR(1), KsSort int);");
		// 经验
		db.execSQL("CREATE TABLE Experience(UExId integer,UExContent varchar(100),AddTime varhcar(1000),FromUserName varchar(100),ExpertName varchar(1000),HosId integer);");
		// 专家
		db.execSQL("CREATE TABLE Expert(ExpertId integer,HosId integer,AdmoffId integer,AdmoffName varchar(400),ExpertName varchar(400),ExpertSex varchar(400),ExpertPhoto varchar(200),ProfessionalTitle varchar(200),Expertise varchar(300),ExpertIntro varchar,ExpertWebSite varchar(200),DocId integer);");
		// 科室
		db.execSQL("CREATE TABLE HosAdmOff(AdmoffId integer,AdmoffName varchar(100),AdmoffIntro varhcar(1000),HosId integer);");
		// 医院
		db.execSQL("CREATE TABLE HosInfo(HosId  integer,HosName varchar(100),HosLevel integer,HosBigPicUrl varchar(300),HosMapUrl varchar(300),IsAreaDoc integer,Sort integer,Hosvip integer,Yypf varchar(50),HosZXLink varchar(300),HosProId integer,HosCityId integer,HosAreaId integer,AdmoffId varchar(300),AdmoffName varchar(300),Renzheng integer,HosTypeName varchar(300),Distance varchar(100),HosLvlName varchar(100),GDDH varchar(100),HosIntro varchar(500),HosTelephone varchar(500),HosAddress varchar(500),HosBusRoute varchar(500),HmUid integer,hosishi integer,hosmobilelogo varchar(100),jyxz varchar(100),yysj varchar(100),cws varchar(100),fwdx varchar(100),fwfs varchar(100),ykzys varchar(100),yblx varchar(100),HosType varchar(100),kynf varchar(100),fzjg varchar(100),syzxs varchar(100),HosNetUrl varchar(500),HosEmail varchar(500));");
		// 患教信筒
		db.execSQL("CREATE TABLE Letter(ULId integer,ULContent varchar(100),AddTime varhcar(1000),FromUserName varchar(100),ExpertName varcahr(100),HosId integer);");
		// 省份
		db.execSQL("CREATE TABLE Province ( ID integer, provinceName varchar(100),  provinceID varhcar(1000),  pName varchar(100),Sort INTEGER(4));");
		// 问题
		db.execSQL("CREATE TABLE Question(ID integer,LBID integer,LBMC varchar(100),TWBT varhcar(100),BQMS varchar(200),SFMC varchar(200),CSMC varchar(200),HDNR varchar(1000),HosId integer,UserId integer,HmUid integer,TWSJ varchar(200));");
		// 症状
		db.execSQL("CREATE TABLE Symptom (ID int, Name nvarchar, Body int, Admoff nvarchar, Sick nvarchar, jiancha ntext, Intro ntext, Explain ntext, bingyin ntext, zhenduan ntext, jianbie ntext, yufang ntext, AddTime datetime, EditTime datetime, BrowCount int, AddUserID int, EditUserID int, urlpath nvarchar, templatePath nvarchar, keywords nvarchar, description varchar, FirstLetter varchar, state int, htmlfreshtime datetime, uploadTime datetime, bendi_createState int, Sort INT(4), IsUpdate INTEGER(4));");
		// 版本管理表
		db.execSQL("CREATE TABLE Version (ID INTEGER(4) NOT NULL, VersionName varcHAR(100), VersionCode varcHAR(100), CreateTime varcHAR, Remark varcHAR(2000), UseCount varcHAR(100));");
		// 插入第一条数据
		db.execSQL("insert into version (ID,VersionName,VersionCode,CreateTime,Remark,UseCount) values(1,'版本1.1.0',3,'2012-10-19','版本1.1.0',0)");
		// 便民快捷表
		db.execSQL("CREATE TABLE SpreadHos (HosId INTEGER(4) NOT NULL, HmUid INTEGER(4) NOT NULL, HosName varcHAR(100),IsVip INTEGER(4) NOT NULL,GDDH varchar(50),Status INTEGER(4),PicPath varchar(50),OldHosId INTEGER(4));");
		//key,value表（用来存储一些动态变化的数据，如医院Id）
		db.execSQL("CREATE TABLE Codes (CodeKey VARCHAR(50),CodeValue VARCHAR(100),fields1 VARCHAR(100),fields2 VARCHAR(100));");
		// Codes is a key-value table seeded with one row per key and a placeholder value of '0' or
		// empty text; CodeKey has no unique constraint, so inserting a key again adds a second row
		// with that key instead of replacing the first.
		db.execSQL("insert into Codes(CodeKey,CodeValue)values('HOSID','0')");
		db.execSQL("insert into Codes(CodeKey,CodeValue)values('HOSNAME','')");
		db.execSQL("insert into Codes(CodeKey,CodeValue)values('HOSVIP','0')");
		db.execSQL("insert into Codes(CodeKey,CodeValue)values('GDDH','0')");
		db.execSQL("insert into Codes(CodeKey,CodeValue)values('HMUID','0')");

		//省市区
		db.execSQL("insert into Codes(CodeKey,CodeValue,fields1)values('PROVE_NAME','','')");
		// Like PROVE_NAME above, this row and the next also set fields1 to empty text; the other
		// seeded Codes rows leave fields1 and fields2 NULL.
		db.execSQL("insert into Codes(CodeKey,CodeValue,fields1)values('CITY_NAME','','')");
		db.execSQL("insert into Codes(CodeKey,CodeValue,fields1)values('AREA_NAME','','')");
		//科室
		db.execSQL("insert into Codes(CodeKey,CodeValue)values('ADMOFFNAME','')");
		db.execSQL("insert into Codes(CodeKey,CodeValue)values('ADMOFFID','')");
	}

	/**
	 * Any version change, up or down, drops every table and recreates the schema, so nothing
	 * survives an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped on the open handle passed in, and setCreateTable then rebuilds
		// them on that same handle.
		for (String table : new String[] { "Answer", "Article", "Collect", "Comment", "Disease", "Experience", "Expert", "HosAdmOff", "HosInfo", "Letter", "Province", "Question", "Symptom", "Version", "SpreadHos", "Codes" }) {
			// IF EXISTS lets the loop continue when a listed table is not in the file. This list
			// must name every table setCreateTable creates, or its CREATE TABLE for a table still
			// present would throw.
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		// Runs inside the framework's upgrade transaction, so the new schema, the seed rows and
		// the new version number are kept only if this returns without throwing.
		setCreateTable(db);
	}
}
