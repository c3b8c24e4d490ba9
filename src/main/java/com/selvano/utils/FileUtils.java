package com.selvano.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.model.SpreadHosModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 文件工具：读取 assets 中的文本，保存推广医院的设置
 */
public class FileUtils {
	private static final String SPREAD = "spread_hos";

	/** assets 中文件的文本，文件不存在时为空串 */
	public static String getFromAsset(String fileName) {
		try {
			InputStream in = BMapApiDemoApp.context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (java.io.IOException e) {
			return "";
		}
	}

	/** 保存的推广医院，未设置时为 null */
	public static SpreadHosModel getSpfSpreed() {
		SharedPreferences sp = BMapApiDemoApp.context.getSharedPreferences(SPREAD, Context.MODE_PRIVATE);
		if (!sp.contains("status")) {
			return null;
		}
		SpreadHosModel model = new SpreadHosModel();
		model.setHosId(sp.getInt("hosId", 0));
		model.setOldHosId(sp.getInt("oldHosId", 0));
		model.setHmUid(sp.getInt("hmUid", 0));
		model.setHosName(sp.getString("hosName", null));
		model.setgDDH(sp.getString("gDDH", null));
		model.setIsVip(sp.getInt("isVip", 0));
		model.setStatus(sp.getInt("status", 0));
		model.setPicPath(sp.getString("picPath", null));
		model.setHosmobilelogo(sp.getString("hosmobilelogo", null));
		return model;
	}

	public static void setSpfSpreed(SpreadHosModel model) {
		BMapApiDemoApp.context.getSharedPreferences(SPREAD, Context.MODE_PRIVATE).edit()
				.putInt("hosId", model.getHosId()).putInt("oldHosId", model.getOldHosId())
				.putInt("hmUid", model.getHmUid()).putString("hosName", model.getHosName())
				.putString("gDDH", model.getgDDH()).putInt("isVip", model.getIsVip())
				.putInt("status", model.getStatus()).putString("picPath", model.getPicPath())
				.putString("hosmobilelogo", model.getHosmobilelogo()).commit();
	}

	public static void clearSpfSpreed() {
		BMapApiDemoApp.context.getSharedPreferences(SPREAD, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
