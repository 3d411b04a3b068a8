/*
 * Holds one selectable item as an ID and a display name; both stay null until their setters are
 * called.
 */
package com.dorlalix.telelaw.Model;

public class SpinnerModel {
    String spinnerID;
    String spinnerName;

    public String getSpinnerID() {
        return spinnerID;
    }

    public void setSpinnerID(String spinnerID) {
        this.spinnerID = spinnerID;
    }

    public String getSpinnerName() {
        return spinnerName;
    }

    public void setSpinnerName(String spinnerName) {
        this.spinnerName = spinnerName;
    }
}
