/*
 * Hands back the AdmOffModel list held by DataCacheManager, with no network or database work here.
 */
package com.selvano.core;

import com.selvano.cache.data.DataCacheManager;
import com.nortarex.model.AdmOffModel;

import java.util.List;

/**
 * 通知公告
 * **/
public class AdmOffService {
	
    public List<AdmOffModel> getList(){
    	
    	return DataCacheManager.getCacheAdmOff();
    	
    	
    	
    }
   
}
