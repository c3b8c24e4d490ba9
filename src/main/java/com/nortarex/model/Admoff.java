/*
 * Bean pairing a department id and name, both kept as strings, with only the default constructor.
 */
package com.nortarex.model;

public class Admoff {
private String admoffid;
private String admoffname;
public String getAdmoffname() {
	return admoffname;
}
public void setAdmoffname(String admoffname) {
	this.admoffname = admoffname;
}
public String getAdmoffid() {
	return admoffid;
}
public void setAdmoffid(String admoffid) {
	this.admoffid = admoffid;
}

}
