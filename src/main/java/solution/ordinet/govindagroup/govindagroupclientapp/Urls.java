package solution.ordinet.govindagroup.govindagroupclientapp;

public class Urls {
    /**
     * The value must carry its own trailing slash, since no separator is added before the next
     * segment.
     */
    private static String ip = System.getProperty("portal.ip", "www.portal.example/");
    private static String versionCode = "VersionCode10/";
    public static String getSliderImages = "https://" + ip + versionCode + "GGClients/home/getSliderImages.php";
    public static String getMyProjects = "https://" + ip + versionCode + "GGClients/home/getMyProjects.php";
    public static String getProjectIncludes = "https://" + ip + versionCode + "GGClients/home/getProjectIncludes.php";
    /**
     * This script, showImage and getRentPropertyImages sit at the host root, without the version
     * segment.
     */
    public static String getProjectImages = "https://" + ip + "getAllProjectImages.php";
    public static String sendEnquriry = "https://" + ip + versionCode + "GGClients/home/sendEnquriry.php";
    /**
     * Folder prefixes like this one end in "/" so that a file name appended to it forms a full
     * address.
     */
    public static String projectImageUrl = "https://" + ip + "uploads/project_images/";
    public static String getBrochure = "https://" + ip + versionCode + "GGClients/home/getBrochure.php";
    public static String getRatelist = "https://" + ip + versionCode + "GGClients/home/getRatelist.php";
    public static String getVideoLink = "https://" + ip + versionCode + "GGClients/home/getVideoLink.php";
    public static String getRatings = "https://" + ip + versionCode + "GGClients/home/getRatings.php";
    public static String projectFloorPlanImgUrl = "https://" + ip + "uploads/project_floor_plan_images/";
    public static String sendFeedback = "https://" + ip + versionCode + "GGClients/feedback/feedback.php";
    /**
     * Points at a PDF file rather than a script.
     */
    public static String Map = "https://" + ip + versionCode + "GGClients/information/AmravatiCorporationMap.pdf";


    /**
     * SplashScreenActivity posts the saved id here; getUserDetail, with a similar name, is a
     * different script under the rent folder.
     */
    public static String userDetail = "https://" + ip + versionCode + "GGClients/getUserDetail.php";

    public static String showImage = "https://" + ip + "showImage.php";
    /**
     * The three loginVerification scripts share one folder under the version segment.
     */
    public static String getIdFromNumber = "https://" + ip + versionCode + "GGClients/loginVerification/getIdFromNumber.php";
    public static String sendOTP = "https://" + ip + versionCode + "GGClients/loginVerification/sendOTP.php";
    public static String VerifyOTP = "https://" + ip + versionCode + "GGClients/loginVerification/verifyotp.php";
    public static String getMyPayments = "https://" + ip + versionCode + "GGClients/account/getMyPaymentDetails.php";
    public static String getMyDocuments = "https://" + ip + versionCode + "GGClients/account/getMyDocuments.php";
    public static String getMyPropertyOnRent = "https://" + ip + versionCode + "GGClients/account/getMyPropertyOnRent.php";
    public static String uploadPropertyOnRent = "https://" + ip + versionCode + "GGClients/account/uploadPropertyOnRent.php";
    public static String uploadPropRentImage = "https://" + ip + versionCode + "GGClients/account/uploadPropRentImage.php";
    public static String deletePropRent = "https://" + ip + versionCode + "GGClients/account/deletePropRent.php";
    public static String propertyImgUrl = "https://" + ip + "uploads/property_rent_images/";
    public static String getNotifications = "https://" + ip + versionCode + "GGClients/getNotifications.php";
    public static String getNotiCount = "https://" + ip + versionCode + "GGClients/getNotiCount.php";
    public static String getPropertyOnRents = "https://" + ip + versionCode + "GGClients/rent/getPropertyOnRents.php";
    public static String getUserDetail = "https://" + ip + versionCode + "GGClients/rent/getUserDetailById.php";
    public static String checkAndRemoveProperty = "https://" + ip + versionCode + "GGClients/rent/checkAndRemoveProperty.php";
    public static String getRentPropertyImages= "https://" + ip + "getRentPropertyImages.php";
    public static String uploadToken= "https://" + ip + versionCode + "GGClients/uploadToken.php";

    public static String addBasicDetail= "https://" + ip + versionCode + "GGClients/home/addBasicDetail.php";
}
