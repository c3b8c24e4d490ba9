/*
 * Serves SickBodyModel entries from the DataCacheManager cache, either all of them or only those
 * under one father ID.
 */
package com.selvano.core;

import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.model.SickBodyModel;

import java.util.ArrayList;
import java.util.List;

public class SickBodyService {
		
	
	public List<SickBodyModel> getList() 
	{
		return DataCacheManager.getCacheSickBodyModel();
	}
	
	public List<SickBodyModel> getList(String fid) 
	{
		List<SickBodyModel> slist=new ArrayList<SickBodyModel>();
		List<SickBodyModel> list  =DataCacheManager.getCacheSickBodyModel();
		for (SickBodyModel sickBodyModel : list) {
		 // The new list keeps cache order; a null fid matches nothing, because equals(null) is
		 // false.
		 if(sickBodyModel.getFatherID().equals(fid))
		 {
			 slist.add(sickBodyModel);
		 }
		}
		return slist;
	}
}
