/*
 * Holds the server endpoints as static strings, built once when the class loads. Each is the base
 * API address followed by a fixed path. The base address comes from the telelaw.api.url system
 * property, with a built-in default, and the manual PDF address from telelaw.pdf.url. Because
 * every endpoint is concatenated during class initialisation, assigning a new Base_URL afterwards
 * does not change the endpoint strings already built.
 */
package com.dorlalix.telelaw.Common;

public class CommonUrl {

    // Base Url
    public static String Base_URL = System.getProperty("telelaw.api.url", "https://api.tele-law.in/api/");

    //Login

    public static String Login = Base_URL + "ApiLogin/PlvLoginValidation";

    // OTP
    public static String GENERATE_OTP = Base_URL + "apivle/GenerateOTPForValidUser";
    /**
     * The three OTP endpoints share the apivle path; each one is a separate server action with its
     * own request handling by the caller.
     */
    public static String VALIDATE_OTP = Base_URL + "apivle/ValidateOTP";
    public static String VARIFY_OTP = Base_URL + "apivle/GenerateOTP";

    // PDF Url
    public static String PDF_URL = System.getProperty("telelaw.pdf.url", "https://tele-law.s3.amazonaws.com/usermanual_tele-lawapp.pdf");

    // Pre-registration
    public static String SAVE_PLV_PRE_REGISTRATION = Base_URL + "ApiPLV/SavePLVRegistration";

    //Common Service
    public static String CASE_CATEGORY = Base_URL + "apiManagement/GetCommonDropDownList/0/CASECATEGORY/";
    /**
     * Ends with a slash, so the caller appends the remaining path segments itself. CASE_CATEGORY
     * above already fixes the CASECATEGORY list.
     */
    public static String CASE_SUB_CATEGORY = Base_URL + "apiManagement/GetCommonDropDownList/";

    //Upload Images

    public static String UPLOAD_IMAGE = Base_URL + "ApiPLVMobileAPP/SavePLVImage";

    //Activities

    public static String SELECT_ACTIVITY = Base_URL + "ApiManagement/GetCommonDropDownList/0/Activity/0";
    /**
     * Activity and sub-activity lists are fully specified paths ending in /0, so they are
     * requested as they are.
     */
    public static String SELECT_SUB_ACTIVITY = Base_URL + "ApiManagement/GetCommonDropDownList/0/SubActivity/0";
    public static String SAVE_ACTIVITY_PLV_REPORT = Base_URL + "ApiPLVMobileAPP/SavePLVActivityReport";

    /**
     * These report endpoints end with a slash and need a trailing segment added by the caller
     * before use.
     */
    public static String ACTIVITY_REPORT = Base_URL + "ApiPLVMobileApp/GetAllMobileActivityReport/";
    public static String RRE_REG_REPORT = Base_URL + "ApiPLVMobileApp/GetAllPreRegistrationReport/";
    public static String UPLOAD_REPORT_DETAILS = Base_URL + "ApiPLVMobileApp/GetUploadingStatusReport/";

    //State
    public static String STATE = Base_URL + "apiManagement/GetCommonDropDownList/0/STATE1/0";
    /**
     * STATE is complete, ending in /0. DISTRICT, BLOCK, PANCHAYAT and VILLAGE each end in a slash,
     * so a further segment is appended before the request.
     */
    public static String DISTRICT = Base_URL + "apiManagement/GetCommonDropDownList/0/DISTRICT1/";
    public static String BLOCK = Base_URL + "apiManagement/GetCommonDropDownList/0/BLOCK1/";
    public static String PANCHAYAT = Base_URL + "apiManagement/GetCommonDropDownList/0/PANCHAYAT1/";
    public static String VILLAGE = Base_URL + "apiManagement/GetCommonDropDownList/0/VILLAGE1/";

    // Save And Get User Profile

    public static String SAVE_PROFILE = Base_URL + "ApiManagement/SaveUserProfile";
    /**
     * Ends with a slash, so the caller adds a trailing segment to fetch a profile.
     */
    public static String GET_PROFILE = Base_URL + "ApiManagement/GetUserProfile/0/";


    // Current Location

    public static String GET_CURRENT_LOCATION = Base_URL + "ApiPLVMobileAPP/SaveGeoLocation";

    // SignIn And SignOut
    public static String GET_SIGNIN_SIGNOUT = Base_URL + "ApiPLVMobileAPP/SavePLVAttendaceDetails";
    /**
     * Both report URLs end in a slash and are completed by the caller with a trailing segment.
     */
    public static String GET_SIGNIN_SIGNOUT_REPORT = Base_URL + "ApiPLVMobileApp/GetAllAttendanceReport/";
    public static String GetAllReportDetails = Base_URL + "ApiPLVMobileAPP/GetAllReportDetails/";


}
