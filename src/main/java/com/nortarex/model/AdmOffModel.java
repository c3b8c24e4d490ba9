/*
 * Holds one hospital department record as a Serializable bean: an id, a display name, a sort key
 * and a second id for the department it maps from. It can be built empty and filled by setters, or
 * built fully from the four-argument constructor.
 */
package com.nortarex.model;

import java.io.Serializable;

/**
 * 科室
 */
public class AdmOffModel implements Serializable {

    /**
     * Fixed serialization version; change it when the fields change in a way older serialized
     * copies cannot match.
     */
    private static final long serialVersionUID = 1L;
    /**医院科室id*/
    private int addOffID;
    /**医院科室名称*/
    private String addOffName;
    /**医院科室排序*/
    private int addOffSort;
    /**原始科室id*/
    private int oldOffID;

    public AdmOffModel() {

    }

    /**
     * Sets all four fields at once; the no-argument form leaves the ints at 0 and the name null.
     */
    public AdmOffModel(int addOffID, String addOffName, int addOffSort, int oldOffID) {
        this.addOffID = addOffID;
        this.addOffName = addOffName;
        this.addOffSort = addOffSort;
        this.oldOffID = oldOffID;
    }

    public int getAddOffID() {
        return addOffID;
    }

    public void setAddOffID(int addOffID) {
        this.addOffID = addOffID;
    }

    public String getAddOffName() {
        return addOffName;
    }

    public void setAddOffName(String addOffName) {
        this.addOffName = addOffName;
    }

    public int getAddOffSort() {
        return addOffSort;
    }

    public void setAddOffSort(int addOffSort) {
        this.addOffSort = addOffSort;
    }

    public int getOldOffID() {
        return oldOffID;
    }

    public void setOldOffID(int oldOffID) {
        this.oldOffID = oldOffID;
    }
}
