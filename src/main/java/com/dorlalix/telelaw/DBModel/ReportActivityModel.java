/*
 * Holds one activity report in memory for DatabaseHandler, which copies every field except id into
 * a REPORT_ACTIVITY row. When reading a row, DatabaseHandler fills every field, id included. Every
 * value except id is a String, coordinates and participant count included, so DatabaseHandler
 * stores and reads them as text with no number conversion.
 */
package com.dorlalix.telelaw.DBModel;

public class ReportActivityModel {
    int id;
    String activity;
    String placeActivity;
    String imageOne;
    String other_location;
    String other_activity;
    String imageTwo;
    /**
     * Kept as a String, so any text is accepted and stored as is; nothing here checks that it is a
     * number.
     */
    String numParticipent;
    String preRegistration;
    String nameOne;
    String mobileOne;
    String nameTwo;
    String mobileTwo;
    String comment;
    /**
     * lat and longi are Strings here, unlike the Double coordinates of PerRegistrationModel, so
     * the text passes to and from the table unchanged.
     */
    String lat;
    String longi;

    public String getOther_location() {
        return other_location;
    }

    public void setOther_location(String other_location) {
        this.other_location = other_location;
    }

    public String getOther_activity() {
        return other_activity;
    }

    public void setOther_activity(String other_activity) {
        this.other_activity = other_activity;
    }

    public String getImageNameTWO() {
        return imageNameTWO;
    }

    public void setImageNameTWO(String imageNameTWO) {
        this.imageNameTWO = imageNameTWO;
    }

    public String getImageNameOne() {
        return imageNameOne;
    }

    public void setImageNameOne(String imageNameOne) {
        this.imageNameOne = imageNameOne;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * These three fields are declared after their accessors, which Java allows; declaration
     * position does not change their behavior.
     */
    String userID;
    String imageNameOne;
    String imageNameTWO;

    /**
     * DatabaseHandler uses this constructor when it loads a row and then fills every field through
     * the setters.
     */
    public ReportActivityModel() {
    }

    public String getPreRegistration() {
        return preRegistration;
    }

    public void setPreRegistration(String preRegistration) {
        this.preRegistration = preRegistration;
    }

    /**
     * The parameters follow the REPORT_ACTIVITY column order after ID, from other_location to
     * imageNameTWO; the body assigns activity first, but the order of assignment has no effect. id
     * stays 0.
     */
    public ReportActivityModel(String other_location, String other_activity, String activity, String placeActivity, String imageOne, String imageTwo, String numParticipent, String preRegistration, String nameOne, String mobileOne, String nameTwo, String mobileTwo, String comment, String lat, String longi, String userID, String imageNameOne, String imageNameTWO) {
        this.activity = activity;
        this.other_location = other_location;
        this.other_activity = other_activity;
        this.placeActivity = placeActivity;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.numParticipent = numParticipent;
        this.preRegistration = preRegistration;
        this.nameOne = nameOne;
        this.mobileOne = mobileOne;
        this.nameTwo = nameTwo;
        this.mobileTwo = mobileTwo;
        this.comment = comment;
        this.lat = lat;
        this.longi = longi;
        this.userID = userID;
        this.imageNameOne = imageNameOne;
        this.imageNameTWO = imageNameTWO;
    }

    /**
     * The value is 0 for a report built in memory and the table's rowid for one loaded by
     * getActivityData.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getPlaceActivity() {
        return placeActivity;
    }

    public void setPlaceActivity(String placeActivity) {
        this.placeActivity = placeActivity;
    }

    public String getImageOne() {
        return imageOne;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public String getNumParticipent() {
        return numParticipent;
    }

    public void setNumParticipent(String numParticipent) {
        this.numParticipent = numParticipent;
    }

    public String getNameOne() {
        return nameOne;
    }

    public void setNameOne(String nameOne) {
        this.nameOne = nameOne;
    }

    public String getMobileOne() {
        return mobileOne;
    }

    public void setMobileOne(String mobileOne) {
        this.mobileOne = mobileOne;
    }

    public String getNameTwo() {
        return nameTwo;
    }

    public void setNameTwo(String nameTwo) {
        this.nameTwo = nameTwo;
    }

    public String getMobileTwo() {
        return mobileTwo;
    }

    public void setMobileTwo(String mobileTwo) {
        this.mobileTwo = mobileTwo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }
}
