/*
 * Holds every server endpoint as a public string, built once when the single shared instance is
 * created. Most fields come from api, which joins the base address, an /api/ prefix and an
 * endpoint name. Page fields join the base address with a /page/ path instead. The fields are
 * plain mutable strings, so code can swap an endpoint at run time, but any field derived from
 * another was copied only at construction and does not follow later changes.
 */
package app.api;

/**
 * The server's addresses. Every URL is built on one base address, the setting {@code api.base}
 * (a system property), which points at this machine by default.
 */
public class ApiConfig {

    /**
     * Created eagerly during class initialization, so the system property is read once, the first
     * time the class is used; setting api.base afterwards does not change this instance.
     */
    private static final ApiConfig instance = new ApiConfig();

    public static ApiConfig getInstance() {
        return instance;
    }

    /**
     * Declared before every field that uses it, because instance fields initialize in text order
     * and a field placed above this line would see null and build addresses that start with null.
     * A base ending in a slash gives a double slash, since api adds its own.
     */
    public final String baseAddress = System.getProperty("api.base", "http://127.0.0.1:8080");

    /** Installer channel reported on init; null when the build names none. */
    public String channel = null;
    /** Version check: {@code baseUrl + URLEncoder.encode(versionParam)}. */
    public String baseUrl = api("version") + "?app=";
    /**
     * Sent URL-encoded after baseUrl's app= query key to form the version check request.
     */
    public String versionParam = "com.eldetix.app";
    /**
     * These copy the values of baseUrl and versionParam at construction, so reassigning either
     * original later leaves these unchanged.
     */
    public String versionCheckUrl = baseUrl;
    public String versionCheckParam = versionParam;
    public String spaceUrl = api("space");

    /**
     * Each endpoint below is api applied to an endpoint name; addFileUrl, for example, is the base
     * plus /api/add_file.
     */
    public String addFileUrl = api("add_file");
    public String authorizeUserUrl = api("authorize_user");
    public String bannerUrl = api("banner");
    public String buyPhoneUrl = api("buy_phone");
    public String cardUrl = api("card");
    public String checkFileUrl = api("check_file");
    public String closeAccountUrl = api("close_account");
    public String configUrl = api("config");
    public String controlUrl = api("control");
    public String createOrderUrl = api("create_order");
    public String deleteFileUrl = api("delete_file");
    public String deleteGroupUrl = api("delete_group");
    public String fileListUrl = api("file_list");
    public String fileMd5CheckUrl = api("file_md5_check");
    public String gradeListUrl = api("grade_list");
    public String initUrl = api("init");
    public String installFileUrl = api("install_file");
    public String instanceDetailUrl = api("instance_detail");
    public String instanceInfoUrl = api("instance_info");
    public String instanceUrl = api("instance");
    public String loginByTokenUrl = api("login_by_token");
    public String loginUrl = api("login");
    public String lookTextUrl = api("look_text");
    public String marqueeUrl = api("marquee");
    public String noticeUrl = api("notice");
    public String ossConfigUrl = api("oss_config");
    public String phoneListUrl = api("phone_list");
    public String qqUrl = api("qq");
    public String rebootUrl = api("reboot");
    public String refreshUrl = api("refresh");
    public String registerUrl = api("register");
    public String renameUrl = api("rename");
    public String resetUrl = api("reset");
    public String screenshotUrl = api("screenshot");
    public String scriptRequirementsUrl = api("script_requirements");
    public String scriptVoteUrl = api("script_vote");
    public String sendCodeUrl = api("send_code");
    public String sendTextUrl = api("send_text");
    public String shareCodeUrl = api("share_code");
    public String shareCreateUrl = api("share_create");
    public String shareSaveUrl = api("share_save");
    public String smsCodeUrl = api("sms_code");
    public String tipTextUrl = api("tip_text");
    public String updatePsdUrl = api("update_psd");
    public String updateUrl = api("update");
    public String upgradeOrderUrl = api("upgrade_order");
    public String uploadFileUrl = api("upload_file");
    public String webSiteUrl = api("web_site");
    public String websiteInfoUrl = api("website_info");
    public String batchPriceUrl = api("batch_price");
    public String brandListUrl = api("brand_list");
    public String modelListUrl = api("model_list");
    public String idcListUrl = api("idc_list");
    public String giftListUrl = api("gift_list");
    public String idcChangeUrl = api("idc_change");
    public String instanceListUrl = api("instance_list");
    /**
     * The endpoints from here through authCodeUrl end in a slash, so anything appended becomes a
     * further path segment after the endpoint name.
     */
    public String giftExchangeUrl = api("gift_exchange/");
    public String authorizedControlUrl = api("authorized_control/");
    public String deviceStatusUrl = api("device_status/");
    public String generateAuthCodeUrl = api("generate_auth_code/");
    public String clearAuthCodeUrl = api("clear_auth_code/");
    public String groupDeviceListUrl = api("group_device_list/");
    public String deviceControlUrl = api("device_control/");
    public String authCodeUrl = api("auth_code/");
    public String orderListUrl = api("order_list");
    public String addGroupUrl = api("add_group");
    public String moveGroupUrl = api("move_group");
    public String batchNewPhoneUrl = api("batch_new_phone");
    public String batchResetUrl = api("batch_reset");
    public String appStoreListUrl = api("app_store_list");
    public String appStoreAddUrl = api("app_store_add");
    public String appStoreItemUrl = api("app_store_item");
    /** The same endpoints under a second name. */
    public String userInfoUrl = loginByTokenUrl;
    /**
     * Like the version pair above, these alias fields hold copies taken at construction and do not
     * track later reassignment of the field they came from.
     */
    public String smsUrl = smsCodeUrl;
    /**
     * Page addresses skip the /api/ prefix, and several pairs resolve to the same page:
     * agreementUrl1 and userAgreementUrl, agreementUrl2 and privacyUrl, agreementUrl3 and
     * serviceUrl.
     */
    public String agreementUrl = baseAddress + "/page/agreement.html";
    public String agreementUrl1 = baseAddress + "/page/user_agreement.html";
    public String agreementUrl2 = baseAddress + "/page/privacy.html";
    public String agreementUrl3 = baseAddress + "/page/service.html";
    public String firstLinkUrl = baseAddress + "/page/first_link.html";
    public String secondLinkUrl = baseAddress + "/page/second_link.html";
    public String thirdLinkUrl = baseAddress + "/page/third_link.html";
    public String userAgreementUrl = baseAddress + "/page/user_agreement.html";
    public String privacyUrl = baseAddress + "/page/privacy.html";
    public String serviceUrl = baseAddress + "/page/service.html";
    public String policyUrl = baseAddress + "/page/policy.html";

    /**
     * A plain string join with no encoding or checking: with base B, api("login") gives B +
     * "/api/login". It reads baseAddress, so it gives full addresses only for fields initialized
     * after that field.
     */
    private String api(String path) {
        return baseAddress + "/api/" + path;
    }
}
