/*
 * Holds one pre-registration record in memory and carries it between the app and DatabaseHandler.
 * DatabaseHandler writes every field except id and perRegistrationTime, and on reading it sets
 * every field except perRegistrationTime, id included. It loads rows through the no-argument
 * constructor and the setters. Coordinates are boxed Double values, so they can be null.
 */
package com.dorlalix.telelaw.DBModel;

public class PerRegistrationModel {
    int id;
    String name;
    String mobilenumber;
    String dob;
    String gender;
    String caseCategory;
    String caseSubCategory;
    String perRegistrationDAte;
    /**
     * No table column holds this value, so it does not survive a save and load round trip through
     * DatabaseHandler.
     */
    String perRegistrationTime;
    String  dateSecond;
    String dateThird;
    /**
     * A boxed Double rather than a primitive, so an unset coordinate is null instead of 0.0.
     */
    Double lat;
    String Other_case;

    public String getOther_case() {
        return Other_case;
    }

    /**
     * The parameter name differs from the field only in the case of its first letter, so the plain
     * assignment reaches the field without this.
     */
    public void setOther_case(String other_case) {
        Other_case = other_case;
    }

    public String getDateThird() {
        return dateThird;
    }

    public void setDateThird(String dateThird) {
        this.dateThird = dateThird;
    }

    public String getDateSecond() {
        return dateSecond;
    }

    public void setDateSecond(String dateSecond) {
        this.dateSecond = dateSecond;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLongi() {
        return longi;
    }

    public void setLongi(Double longi) {
        this.longi = longi;
    }

    /**
     * Declared after its accessors, which Java allows; where a field is declared does not change
     * how it behaves.
     */
    Double longi;

    public PerRegistrationModel() {
    }

    public String getPerRegistrationTime() {
        return perRegistrationTime;
    }

    public void setPerRegistrationTime(String perRegistrationTime) {
        this.perRegistrationTime = perRegistrationTime;
    }

    public String getPerRegistrationDAte() {
        return perRegistrationDAte;
    }

    public void setPerRegistrationDAte(String perRegistrationDAte) {
        this.perRegistrationDAte = perRegistrationDAte;
    }

    public String getCaseSubCategory() {
        return caseSubCategory;
    }

    public void setCaseSubCategory(String caseSubCategory) {
        this.caseSubCategory = caseSubCategory;
    }

    public String getCaseCategory() {
        return caseCategory;
    }

    public void setCaseCategory(String caseCategory) {
        this.caseCategory = caseCategory;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Sets every field except id and perRegistrationTime; id stays 0 until setId is called, and
     * DatabaseHandler does not write it on insert.
     */
    public PerRegistrationModel(String name, String mobilenumber, String dob, String gender, String caseCategory, String caseSubCategory, String perRegistrationDAte, String dateSecond, String dateThird, Double lat, Double longi, String otherCase) {
        this.name = name;
        this.mobilenumber = mobilenumber;
        this.dob = dob;
        this.gender = gender;
        this.caseCategory = caseCategory;
        this.caseSubCategory = caseSubCategory;
        this.perRegistrationDAte = perRegistrationDAte;
        this.dateSecond = dateSecond;
        this.dateThird = dateThird;
        this.lat = lat;
        this.longi = longi;
        Other_case=otherCase;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Sets only id, name, mobile number and date of birth; every other field stays null.
     */
    public PerRegistrationModel(int id, String name, String mobilenumber, String dob) {
        this.id = id;
        this.name = name;
        this.mobilenumber = mobilenumber;
        this.dob = dob;
    }
}
