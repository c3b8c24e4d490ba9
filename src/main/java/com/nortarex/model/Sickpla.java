/*
 * Holds an int id, a name and an int department id for one entry. The department id is an int
 * while Admoff keeps its id as a string, so matching them needs a conversion.
 */
package com.nortarex.model;

public class Sickpla {
private int sickplaid;
private String sickplaname;
private int sickplaadmoffid;
public String getSickplaname() {
	return sickplaname;
}
public void setSickplaname(String sickplaname) {
	this.sickplaname = sickplaname;
}

public int getSickplaid() {
	return sickplaid;
}
public void setSickplaid(int sickplaid) {
	this.sickplaid = sickplaid;
}
public int getSickplaadmoffid() {
	return sickplaadmoffid;
}
public void setSickplaadmoffid(int sickplaadmoffid) {
	this.sickplaadmoffid = sickplaadmoffid;
}

}
