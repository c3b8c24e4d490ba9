/* Stand-in for andbase's AbRequestParams (andbase is served by no registry): form fields. */
package com.ab.http;

import net.tsz.afinal.http.AjaxParams;

public class AbRequestParams extends AjaxParams {
}
