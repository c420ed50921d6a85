/*
 * Gives the app one static entry point for saving and reading cached data through
 * SyncDiskCacheHelper. The data covers Gson-serialized beans, lists and API responses, plus plain
 * strings and flags. Each put/get pair builds the same Gson TypeToken and uses the same string
 * key, so a value has to be read back with the type it was written with. Some keys are chosen at
 * call time from the current user type (visitor or member) or are built by appending a suffix to a
 * service, plugin or game id. List edits such as push messages, rented products and user IPs load
 * the whole list, change it in memory and write it all back. init hands the Context to the helper,
 * and every other method gets the helper through create() on each call.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.beltetra.matisse.utils.DateEx;
import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.cache.SyncDiskCacheHelper;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.fenreren.cloud.app.push.PushBean;
import com.fenreren.cloud.app.testserver.bean.TestServerDelayData;
import com.fenreren.cloud.app.testserver.bean.UseableIdc;
import com.fenreren.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.bean.CheckLoginBean;
import com.fenreren.cloud.bean.HomeBoxAd;
import com.fenreren.cloud.bean.Products;
import com.fenreren.cloud.bean.PushMessage;
import com.fenreren.cloud.bean.RecommendService;
import com.fenreren.cloud.bean.TestDelayServerData;
import com.fenreren.cloud.bean.UsableIdc;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.mode.ApiResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The stored key is each constant's string value, not its Java name. Changing a value leaves
 * anything already written under the old string unreachable through these methods.
 */
public class Cache {


    /**
     * Read and written only through getOfenUsedKey, which picks the V_ slot for visitors and the
     * M_ slot for everyone else. The two user types therefore never see each other's list.
     */
    public static final String M_OfenUsed_Key = "M_OfenUsed_Key";    //产品列表常用
    public static final String V_OfenUsed_Key = "V_OfenUsed_Key";

    /**
     * Selected by getCommendKey using the same visitor/member rule as the often-used keys.
     */
    public static final String M_Commend_Key = "M_Commend_Key";      //产品列表推荐
    public static final String V_Commend_Key = "V_Commend_Key";
    /**
     * Private, so the virtual keyboard background is reachable only through putVkeyboardBg and
     * getVkeyboardBg.
     */
    private static final String KEY_VKEYBOARD_BG = "key_vkeyboard_bg";

    public static final  String USERINFO_KEY = "userInfoKey";
    public static final  String AdBanner_Key = "AdBanner_Key";        //APP内广告缓存
    public static final String HomeBoxAdList_Key = "HomeBoxAdList_Key";
    public static final String LauncherAd_Key = "LauncherAd_Key";    //闪屏广告缓存
    public static final String GAME_EXIT_AD_KEY = "Ad_Url_Key";     //游戏退出广告Key
    public static final String TestDelayServerData_Key = "TestDelayServerData_Key";   //延迟检测数据
    public static final String UserType_Key = "UserType_Key";        //用户类型
    /**
     * Starts with a colon because getPluginKey appends it to a plugin id. For example, id "p1"
     * yields "p1:Plugin_Key".
     */
    public static final String Plugin_Key = ":Plugin_Key";          //插件缓存CacheKey
    public static final String PushMessage_Key = "PushMessage_Key";  //消息通知
    public static final String UserIpList_Key = "UserIpList_Key";            //分享的ip地址
    public static final String UserMealCode_Key = "UserMealCode_Key";      //用户套餐
    public static final String Found_Key = "Found_Key";                //发现界面缓存
    public static final String Error_Key = "Error_Key";                  //增加异常信息上传缓存
    public static final String PayCode_Key = "PayCode_Key";            //支付方式缓存
    public static final String IsAutoSelectIdc_Key = "IsAutoSelectIdc_Key";                   //判断是否为自动选择机房
    public static final String UsableIdc_Key = "UsableIdc_Key";                     //最优机房列表
    public static final String UserIpChangedFlag_Key = "UserIpChangedFlag_Key";           //用户IP地址变换通知
    public static final String IsHaveAuthority_Key = "IsHaveAuthority_Key";          //是否具备修改操作
    public static final String Cloudpc_OfenUsed_Key = "Cloudpc_OfenUsed_Key";    //产品列表常用
    /**
     * The field name and the stored string are spelled differently. Stored data follows the
     * string, so renaming the field is harmless but editing the string is not.
     */
    public static final String DelayThreshold_Key = "DelayShreshold_Key";     //延迟阀值
    public static final String Cloudpc_Meal_Key  = "Cloudpc_Meal_Key";     //Cloudpc租用套餐
    /**
     * Shared by putTestServerDelayData and putLastTestServerDelayData, so the "current" and "last"
     * delay data occupy one slot and each write replaces the other.
     */
    public static final String TEST_SERVER_DELAY_DATA_KEY = "testServerDelayDataKey";         //新的延迟数据结构体
    public static final String TEST_SERVER_DELAY_EXTRA_KEY = "testServerDelayExtraKey";         //新的延迟额外数据
    public static final String TEST_SERVER_USEABLE_IDC_KEY = "testServerUseableIdcKey";        //新的可用最优机房
    /**
     * Suffix appended to a service code by getServiceListCacheKey. Visitors and members get
     * separate game lists per service.
     */
    public static final String V_ServiceList_Key = ":V_ServiceList_Key";                //游客游戏列表
    public static final String M_ServiceList_Key = ":M_ServiceList_Key";                //会员游戏列表
    /**
     * Suffix appended to a service code by getServiceAdCacheKey. Unlike the service list keys, it
     * does not depend on the user type.
     */
    public static final String ServiceAd_Key = ":ServiceAd_Key";
    public static final String PushTag_Key = "PushTag_Key";
    public static final String UserVIP_Key = "UserVIP_Key";


    //保存首页box页面Banner信息
    public static final String KEY_HOME_BOX_BANNER_INFO = "key_home_box_banner_info";
    //保存首页挂屏信息
    public static final String KEY_HOME_SUSPEND = "key_home_suspend";
    //保存快速链接连接的CID
    public static final String KEY_CONNECT_CID = "key_connect_cid";

    //保存游戏详情页Banner
    public static final String KEY_FOUND_BANNER = "key_found_banner";
    //保存游戏详情页挂屏信息
    public static final String KEY_FOUND_SUSPEND = "key_found_suspend";
    //首页挂屏上一次显示时间
    public static final String KEY_HOME_SUSPEND_SHOWED_TIME = "key_home_suspend_showed_time";
    //首页box页面Banner上一次显示时间
    public static final String KEY_HOME_BOX_BANNER_SHOWED_TIME = "key_home_box_banner_showed_time";
    //游戏详情页挂屏上一次显示时间
    public static final String KEY_FOUND_SUSPEND_SHOWED_TIME = "key_found_suspend_showed_time";
    //游戏页面挂屏上一次显示时间
    public static final String KEY_SERVICE_SUSPEND_SHOWED_TIME = "key_service_suspend_showed_time";
    //首页挂屏上一次关闭时间
    public static final String KEY_HOME_SUSPEND_CLOSE_TIME = "key_home_suspend_close_time";
    //游戏页面挂屏上一次关闭时间
    public static final String KEY_SERVICE_SUSPEND_CLOSE_TIME = "key_service_suspend_close_time";
    //首页box页面Banner上一次关闭时间
    public static final String KEY_HOME_BOX_BANNER_NO_REMINDER_TIME = "key_home_box_banner_no_reminder_time";
    //首页box页面Banner当天显示次数
    public static final String KEY_HOME_BOX_BANNER_SHOWED_COUNT = "key_home_box_banner_showed_count";
    //游戏页面Banner上一次关闭时间
    public static final String KEY_SERVICE_BOX_BANNER_NO_REMINDER_TIME = "key_service_box_banner_no_reminder_time";

    //保存启动页数据
    public static final String KEY_SPLASH_INFO = "key_splash_info";
    //当前截取IP位置
    public static final String KEY_SAMPLING_SERVICE_IP = "key_sampling_service_ip";
    //保存填写的登录名
    public static final String KEY_LOGIN_INFO = "key_login_info";

    //保存游戏教程和文案
    public static final String KEY_GAME_TEACH = "KEY_GAME_TEACH";
    /**
     * Used with a game id appended, alongside KEY_GAME_TEACH, so the tutorial list and its title
     * are two separate entries per id.
     */
    public static final String KEY_GAME_TEACH_TITLE = "KEY_GAME_TEACH_TITLE";
    //app推荐优化提示
    public static final String KEY_LAUNCH_APP_COUNT_PER_DAY = "key_launch_app_count_per_day";
    /**
     * Flag stored as the string "1" or "0" by setHasFirstReadAppInfo.
     */
    public static final String KEY_HAS_FIRST_READ_APP_INFOS = "key_has_first_read_app_infos";
    public static final String KEY_HAS_READ_APP_INFOS = "key_has_read_app_infos";
    public static final String KEY_LAST_LAUNCH_APP_TIME = "key_last_launch_app_time";
    /**
     * Holds a digit string. hasClickedCharge seeds it with "0" the first time it finds the key
     * empty.
     */
    public static final String KEY_CLICKED_CHARGE_PER_DAY = "key_clicked_charge_per_day";
    // 推送bean
    public static final String KEY_PUSHBEAN = "key_push_bean";
    public static final String KEY_MINE_BOX_BANNER_INFO = "key_mine_box_banner_info";
    public static final String KEY_MINE_BOX_BANNER_NO_REMINDER_TIME = "key_mine_box_banner_no_reminder_time";
    public static final String KEY_MINE_BOX_BANNER_SHOWED_COUNT = "key_mine_box_banner_showed_count";
    public static final String KEY_MINE_BOX_BANNER_SHOWED_TIME = "key_mine_box_banner_showed_time";
    public static final String KEY_MINE_BANNER = "key_mine_banner";
    public static final String KEY_HOME_BANNER = "key_home_banner";

    /**
     * Hands the Context to SyncDiskCacheHelper. The other methods rely on the helper obtained from
     * create() and never touch a Context themselves.
     */
    public static void init(Context context) {
        SyncDiskCacheHelper.init(context);
    }

    /**
     * The caller supplies the key, so the same list type can be cached under several keys.
     * getBannerInfo must be given the same key to read it back.
     */
    public static void saveBannerInfo(List<BannerInfo.BannerInfoDetial> vo, String cacheKeyBannerInfo) {
        Type type = new TypeToken<List<BannerInfo.BannerInfoDetial>>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(cacheKeyBannerInfo,vo, type);
    }

    /**
     * Stores a single banner detail, not a list, under KEY_SPLASH_INFO. getSplashInfo reads it
     * back with the matching single-object type.
     */
    public static void saveSplashInfo(BannerInfo.BannerInfoDetial vo) {
        Type type = new TypeToken<BannerInfo.BannerInfoDetial>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(KEY_SPLASH_INFO, vo, type);
    }

    public static BannerInfo.BannerInfoDetial getSplashInfo() {
        Type type = new TypeToken<BannerInfo.BannerInfoDetial>() {
        }.getType();
        return SyncDiskCacheHelper.create().getGson(KEY_SPLASH_INFO, type);
    }

    /**
     * Counterpart of saveBannerInfo. It uses the same list TypeToken and the caller-supplied key.
     */
    public static List<BannerInfo.BannerInfoDetial> getBannerInfo(String cacheKeyBannerInfo) {
        Type type = new TypeToken<List<BannerInfo.BannerInfoDetial>>() {
        }.getType();
        return SyncDiskCacheHelper.create().getGson(cacheKeyBannerInfo, type);
    }

    /**
     * Only the exact string "visitor" selects the visitor key. Any other user type, including null
     * (since "visitor".equals(null) is false), falls to the member key.
     */
    public static String getOfenUsedKey(){
        return "visitor".equals(UserInfoCache.getUserType()) ? V_OfenUsed_Key : M_OfenUsed_Key;
    }
    // 常用-----------------------------------------------
    public static void putOfenUsed(List<Products> OfenUsed) {
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(getOfenUsedKey(),OfenUsed, type);
    }

    public static List<Products> getOfenUsed() {
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        return SyncDiskCacheHelper.create().getGson(getOfenUsedKey(), type);
    }

    public static String getCommendKey(){
        return "visitor".equals(UserInfoCache.getUserType())? V_Commend_Key : M_Commend_Key;
    }
    // 推荐---------------------------------------------------
    public static void putCommend(ApiResponse<List<RecommendService>> commend) {
        Type type = new TypeToken<ApiResponse<List<RecommendService>>>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(getCommendKey(),commend, type);
    }

    /**
     * Returns null both when nothing is cached under the current commend key and when the cached
     * response has no data. Callers cannot tell these two cases apart.
     */
    public static List<RecommendService> getCommend() {
        Type type = new TypeToken<ApiResponse<List<RecommendService>>>() {
        }.getType();
        ApiResponse<List<RecommendService>> foundApiResponse = SyncDiskCacheHelper.create().getGson(getCommendKey(), type);
        if (foundApiResponse != null&&foundApiResponse.getData()!=null) {
            return foundApiResponse.getData();
        }
        return null;
    }

    /**
     * 根据服务编码获取商品列表
     *
     * @param service_code 服务编号
     * @return 商品列表
     */
    public static List<Products> getCommendItem(String service_code) {
        // Scans the cached recommendations in order and returns the product list of the first
        // entry whose service code equals the argument. For example, with entries "A" and "B",
        // asking for "B" returns B's list. It returns null for a null code, an empty cache or no
        // match.
        List<RecommendService> commend = getCommend();
        if (service_code!=null && commend != null) {
            for (RecommendService item : commend) {
                if (service_code.equals(item.getService_code())) {
                    return item.getProList();
                }
            }
        }
        return null;
    }

    // 租用盒子项目常用的------------------------------------------------
    public static void putCloudpcOfenUsed(List<Products>  CloudpcOfenUsed) {
        // Uses one fixed key regardless of user type, unlike the often-used list above.
        Type type = new TypeToken<List<Products>>() {}.getType();
        SyncDiskCacheHelper.create().putGson(Cloudpc_OfenUsed_Key,CloudpcOfenUsed, type);
    }


    public static List<Products> getCloudpcOfenUsed() {
        Type type = new TypeToken<List<Products>>() {}.getType();
        return SyncDiskCacheHelper.create().getGson(Cloudpc_OfenUsed_Key, type);
    }

    // push推送bean的缓存
    public static void putPushBean(PushBean bean){
        Type type = new TypeToken<PushBean>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(KEY_PUSHBEAN,bean,type);
    }

    public static PushBean getPushBean(){
        Type type = new TypeToken<PushBean>() {
        }.getType();
      return  SyncDiskCacheHelper.create().getGson(KEY_PUSHBEAN,type);
    }

    /**
     * Accepts either one product code or several codes joined by commas. It removes matching
     * entries from the cached rented-product list and writes the result back.
     */
    public static void delCloudpcOfenUsed(String product) {
        //初始化数据
        if (product==null||"".equals(product)) {
            return;
        }
        //判断是否包含多个编码
        String [] id = null;
        // Splitting happens only when a comma is present. "a,b" gives ["a","b"], while "a" keeps
        // id null and takes the single-code branch. Codes are compared exactly, so "a, b" produces
        // " b", which does not match "b".
        if (product.contains(",")){
            id = product.split(",");
        }

        Type type = new TypeToken<List<Products>>() {
        }.getType();
        //获取缓存数据并把删除的数据删除
        List<Products>  plist = SyncDiskCacheHelper.create().getGson(Cloudpc_OfenUsed_Key, type);
        // An absent or empty cached list ends the method before anything is written.
        if (plist==null||plist.size()==0){
            return;
        }

        if(id==null){ //单个编码
            // Removes only the first product whose code matches. The break right after remove() is
            // required because continuing a for-each loop over a list modified this way throws
            // ConcurrentModificationException.
            for (Products pr:plist){

                if (pr == null || !product.equals(pr.getProductcode())){
                    continue;
                }
                plist.remove(pr);
                break;
            }
        }else{//多个编码
            // Each code in the split array removes at most one product. Duplicate products with
            // the same code survive unless that code is listed again.
            for (String ids:id) {
                if(ids==null) continue;
                for (Products pr:plist){
                    if (pr == null || !ids.equals(pr.getProductcode())){
                        continue;
                    }
                    plist.remove(pr);
                    break;
                }
            }
        }
        //还回数据
        putCloudpcOfenUsed(plist);
        return;
    }

    /**
     * Concatenates the service code with the user-type suffix. For example, "g1" for a visitor
     * becomes "g1:V_ServiceList_Key", and a null code becomes "null:..." through Java string
     * concatenation.
     */
    public static String getServiceListCacheKey(String service_code){
        String userType = "visitor".equals(UserInfoCache.getUserType()) ? V_ServiceList_Key: M_ServiceList_Key;
        return service_code+userType;
    }

    public static String getServiceAdCacheKey(String service_code){
        return service_code+ServiceAd_Key;
    }

    // 游戏列表缓存
    public static void putServiceList(String service_code,ApiResponse<List<Products>> data) {
        Type type = new TypeToken<ApiResponse<List<Products>>>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(getServiceListCacheKey(service_code),data, type);
    }

    /**
     * Returns null when nothing is cached for this service and user type, or when the cached
     * response has no data.
     */
    public static List<Products> getServiceList(String service_code) {
        Type type = new TypeToken<ApiResponse<List<Products>>>() {
        }.getType();
        ApiResponse<List<Products>> foundApiResponse = SyncDiskCacheHelper.create().getGson(getServiceListCacheKey(service_code), type);
        if (foundApiResponse != null&&foundApiResponse.getData()!=null) {
            return foundApiResponse.getData();
        }
        return null;
    }

    /**
     * Uses the TestDelayServerData type under its own key. This is separate from
     * TestServerDelayData, which is stored under TEST_SERVER_DELAY_DATA_KEY.
     */
    public static void putTestDelayServerData(TestDelayServerData data) {
        Type type = new TypeToken<TestDelayServerData>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(TestDelayServerData_Key,data, type);
    }

    public static TestDelayServerData getTestDelayServerData() {
        Type type = new TypeToken<TestDelayServerData>() {
        }.getType();
        return SyncDiskCacheHelper.create().getGson(TestDelayServerData_Key, type);
    }

    public static void putTestServerDelayData(TestServerDelayData data) {
        Type type = new TypeToken<TestServerDelayData>() {}.getType();
        SyncDiskCacheHelper.create().putGson(TEST_SERVER_DELAY_DATA_KEY,data,type);
    }

    public static TestServerDelayData getTestServerDelayData() {
        Type type = new TypeToken<TestServerDelayData>() {}.getType();
        return SyncDiskCacheHelper.create().getGson(TEST_SERVER_DELAY_DATA_KEY,type);
    }

    /**
     * Stores TestServerDelayData.Extra. putDelayThreshold stores a different class,
     * TestDelayServerData.Extra, under another key.
     */
    public static void putDelayExtra(TestServerDelayData.Extra extra) {
        Type type = new TypeToken<TestServerDelayData.Extra>() {}.getType();
        SyncDiskCacheHelper.create().putGson(TEST_SERVER_DELAY_EXTRA_KEY,extra,type);
    }

    public static TestServerDelayData.Extra getDelayExtra() {
        Type type = new TypeToken<TestServerDelayData.Extra>() {}.getType();
        return SyncDiskCacheHelper.create().getGson(TEST_SERVER_DELAY_EXTRA_KEY,type);
    }

    /**
     * Stores UseableIdc items. putUsableIdc below stores a different class, UsableIdc, under
     * UsableIdc_Key, and the two lists are independent.
     */
    public static void putUseableIdc(List<UseableIdc> list) {
        Type type = new TypeToken<List<UseableIdc>>() {}.getType();
        SyncDiskCacheHelper.create().putGson(TEST_SERVER_USEABLE_IDC_KEY,list,type);
    }

    public static List<UseableIdc> getUseableIdc() {
        Type type = new TypeToken<List<UseableIdc>>() {}.getType();
        return SyncDiskCacheHelper.create().getGson(TEST_SERVER_USEABLE_IDC_KEY,type);
    }

    /**
     * Writes the same key and type as putTestServerDelayData, so the two methods are
     * interchangeable.
     */
    public static void putLastTestServerDelayData(TestServerDelayData data){
        Type type = new TypeToken<TestServerDelayData>() {}.getType();
        SyncDiskCacheHelper.create().putGson(TEST_SERVER_DELAY_DATA_KEY,data,type);
    }

    public static TestServerDelayData getLastTestServerDelayData(){
        Type type = new TypeToken<TestServerDelayData>() {}.getType();
        return SyncDiskCacheHelper.create().getGson(TEST_SERVER_DELAY_DATA_KEY,type);
    }

    public static void putUserMealCode(List<String> mealList) {
        Type type = new TypeToken<List<String>>() {}.getType();
        SyncDiskCacheHelper.create().putGson(UserMealCode_Key, mealList, type);
    }

    public static List<String> getUserMealCode() {
        Type type = new TypeToken<List<String>>() {}.getType();
        return SyncDiskCacheHelper.create().getGson(UserMealCode_Key, type);
    }

    public static void setUserInfo(UserInfo userinfo) {
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(USERINFO_KEY,userinfo,type);
    }

    public static UserInfo getUserInfo() {
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        return SyncDiskCacheHelper.create().getGson(USERINFO_KEY,type);
    }

    /**
     * Only builds the key string and does not read or write the cache.
     */
    public static String getPluginKey(String pluginId) {
        return pluginId+Plugin_Key;
    }

   //获取推送列表
    public static List<PushMessage> getPushMessages() {
        Type type = new TypeToken<List<PushMessage>>() {}.getType();
        return SyncDiskCacheHelper.create().getGson(PushMessage_Key,type);
    }

    //保存推送数据
    public static void putPushMessage(PushMessage pushMessage) {
        List<PushMessage> messages = getPushMessages();
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(0,pushMessage);
        Type type = new TypeToken<List<PushMessage>>() {}.getType();
        SyncDiskCacheHelper.create().putGson(PushMessage_Key,messages,type);
    }

    /**
     * Marks every message with the given id as read by setting "yes", not just the first one. The
     * list is written back even when no id matched.
     */
    public static void setPushMessageReaded(int id) {
        List<PushMessage> messages = getPushMessages();
        if (messages == null) {
            return;
        }
        for (PushMessage message: messages) {
            if (message.getmId()==id) {
                message.setStrOpenState("yes");
            }
        }
        Type type = new TypeToken<List<PushMessage>>() {}.getType();
        SyncDiskCacheHelper.create().putGson(PushMessage_Key,messages,type);
    }

    /**
     * Parses msgId after trimming, so " 42 " matches id 42. A null or non-numeric msgId throws
     * inside the try, the exception is swallowed, and the stored list is left untouched.
     */
    public static void RemovePushMessage(String msgId,int position) {
        List<PushMessage> messages = getPushMessages();
        if (messages == null) {
            return;
        }
        try {
            for (PushMessage message: messages) {
                if (message.getmId()==Integer.parseInt(msgId.trim())) {
                    // Only the first message with the id is removed. The break stops the for-each
                    // loop before it can fail on the modified list.
                    messages.remove(message);
                    break;
                }
            }
            Type type = new TypeToken<List<PushMessage>>() {}.getType();
            SyncDiskCacheHelper.create().putGson(PushMessage_Key, messages, type);
        }catch (Exception e){

        }
    }
    /**
     * Replaces the stored IP rather than accumulating them. A stored ["old"] loses index 0 and
     * then becomes ["new"], so a list written only by this method holds exactly one entry.
     */
    public static void putUserIp(String userip) {
        //初始化数据
        Type type1 = new TypeToken<List<String>>() {
        }.getType();
        List<String> iplist = SyncDiskCacheHelper.create().getGson(UserIpList_Key,type1);
        if (iplist==null){
            iplist = new ArrayList<>(1);
        }
        if (iplist.size()>=1){
            iplist.remove(0);
        }
        iplist.add(0,userip);
        //保存IP缓存
        SyncDiskCacheHelper.create().putGson(UserIpList_Key,iplist,type1);
    }

    public static List<String> getUserIpList(){
        Type type1 = new TypeToken<List<String>>() {
        }.getType();
        return SyncDiskCacheHelper.create().getGson(UserIpList_Key,type1);
    }

    /**
     * Stores TestDelayServerData.Extra under DelayThreshold_Key. This is not the same slot or
     * class as putDelayExtra.
     */
    public static void putDelayThreshold(TestDelayServerData.Extra extra) {
        Type type = new TypeToken<TestDelayServerData.Extra>() {}.getType();
        SyncDiskCacheHelper.create().putGson(DelayThreshold_Key,extra,type);
    }

    public static TestDelayServerData.Extra getDelayThreshold() {
        Type type = new TypeToken<TestDelayServerData.Extra>() {}.getType();
        return SyncDiskCacheHelper.create().getGson(DelayThreshold_Key,type);
    }

    public static void putUsableIdc(List<UsableIdc> list) {
        Type type = new TypeToken<List<UsableIdc>>() {}.getType();
        SyncDiskCacheHelper.create().putGson(UsableIdc_Key,list,type);
    }

    public static List<UsableIdc> getUsableIdc() {
        Type type = new TypeToken<List<UsableIdc>>() {}.getType();
        return SyncDiskCacheHelper.create().getGson(UsableIdc_Key,type);
    }

    /**
     * Unlike the commend and service list getters, getHomeBoxAdList returns the wrapper itself.
     * Callers must unwrap it and check it for null.
     */
    public static void putHomeBoxAdList(ApiResponse<List<HomeBoxAd>> bean) {
        Type type = new TypeToken<ApiResponse<List<HomeBoxAd>>>() {}.getType();
        SyncDiskCacheHelper.create().putGson(HomeBoxAdList_Key, bean, type);
    }

    public static ApiResponse<List<HomeBoxAd>> getHomeBoxAdList() {
        Type type = new TypeToken<ApiResponse<List<HomeBoxAd>>>() {}.getType();
        return SyncDiskCacheHelper.create().getGson(HomeBoxAdList_Key, type);
    }

    public static void putLoginInfo(CheckLoginBean vo) {
        Type type = new TypeToken<CheckLoginBean>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(KEY_LOGIN_INFO, vo, type);
    }

    public static CheckLoginBean getLoginInfo() {
        Type type = new TypeToken<CheckLoginBean>() {
        }.getType();
        return SyncDiskCacheHelper.create().getGson(KEY_LOGIN_INFO, type);
    }

    /**
     * 获取游戏教程
     */
    public static ArrayList<String> getGameTeach(String id) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return SyncDiskCacheHelper.create().getGson(KEY_GAME_TEACH+id, type);
    }
    public static String getGamTeachTitle(String id) {
        return SyncDiskCacheHelper.create().getString(KEY_GAME_TEACH_TITLE+id);
    }

    /**
     * Writes two entries, the tutorial list and the title string, each keyed by the same id. The
     * two writes are separate calls rather than one operation.
     */
    public static void putGameTeach(String id, ArrayList<String> list,String title) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(KEY_GAME_TEACH+id, list, type);
        SyncDiskCacheHelper.create().putString(KEY_GAME_TEACH_TITLE+id,title);

    }

    public static void putString(String key, String value) {
        SyncDiskCacheHelper.create().putString(key, value);
    }

    /**
     * Booleans are persisted as the strings "1" and "0".
     */
    public static void setHasReadAppInfo(boolean hasRead) {
        SyncDiskCacheHelper.create().putString(KEY_HAS_READ_APP_INFOS, hasRead ? "1" : "0");
    }

    /**
     * True for any non-empty stored value other than "0", for example "1". It is false when the
     * key is absent, empty or "0".
     */
    public static boolean isHasReadAppInfo() {
        String result = SyncDiskCacheHelper.create().getString(KEY_HAS_READ_APP_INFOS);
        return !TextUtils.isEmpty(result) && !"0".equals(result);
    }

    public static void setHasFirstReadAppInfo(boolean hasRead) {
        SyncDiskCacheHelper.create().putString(KEY_HAS_FIRST_READ_APP_INFOS, hasRead ? "1" : "0");
    }

    public static boolean isHasFirstReadAppInfo() {
        String result = SyncDiskCacheHelper.create().getString(KEY_HAS_FIRST_READ_APP_INFOS);
        return !TextUtils.isEmpty(result) && !"0".equals(result);
    }

    public static String getString(String key){
        return SyncDiskCacheHelper.create().getString(key);
    }
    public static void remove(String key) {
        SyncDiskCacheHelper.create().remove(key);
    }
    /**
     * Holds a single JSON string, so each call replaces the previous error rather than appending
     * to it.
     */
    public static void putError(String error_json) {
        SyncDiskCacheHelper.create().putString(Error_Key,error_json);
    }
    public static String getError() {
        return SyncDiskCacheHelper.create().getString(Error_Key);

    }

    public static void deleteError() {
        SyncDiskCacheHelper.create().remove(Error_Key);
    }

    /**
     * Expects the stored value to be a JSON object and returns its "last_modify_time" string. For
     * example, {"last_modify_time":"123"} gives "123". The default "0" is returned for an absent
     * or empty entry, a value that is not JSON, or a missing field, because parse errors are
     * swallowed.
     */
    public static String getTime(String key){
        String last_time = SyncDiskCacheHelper.create().getString(key);
        String time = "0";
        if (last_time != null && !"".equals(last_time)) {
            try {
                JSONObject json = new JSONObject(last_time);
                MLog.i("ming", "cacheTime:" + json.getString("last_modify_time"));
                time = json.getString("last_modify_time");
            } catch (Exception e) {
            }
        }
        return time;
    }
    /**
     * Only updates an entry that already exists. It parses the stored JSON, sets
     * "last_modify_time" and saves it again. An empty time, an absent entry or a value that is not
     * JSON leaves the cache unchanged, and no new entry is ever created here.
     */
    public static void setTime(String key,String time){
        if (time==null||"".equals(time)) {
            return;
        }
        String data = SyncDiskCacheHelper.create().getString(key);
        if (data!=null&&!"".equals(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.put("last_modify_time", time);
                SyncDiskCacheHelper.create().putString(key, jsonObject.toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 缓存虚拟键盘背景
     */
    public static void putVkeyboardBg(VkeyboardBgBean bgBeans) {
        Type type = new TypeToken<VkeyboardBgBean>() {
        }.getType();
        SyncDiskCacheHelper.create().putGson(KEY_VKEYBOARD_BG, bgBeans, type);
    }
    public static VkeyboardBgBean getVkeyboardBg() {
        Type type = new TypeToken<VkeyboardBgBean>() {
        }.getType();
        return SyncDiskCacheHelper.create().getGson(KEY_VKEYBOARD_BG, type);
    }

    /**
     * Calls the helper's delete() and then records a launch. If delete() removed the counter and
     * the date, the record step writes today's date and a count of "1".
     */
    public static void clear(){
        SyncDiskCacheHelper.create().delete();
        recordLaunchCount();
    }

    /**
     * Called only from clear. First it bumps the daily count: an empty count becomes "1", a digit
     * string becomes n+1, and any other value is left alone. Then, if no date is stored or
     * DateEx.compare reports a positive result against it, it stores today's date and resets the
     * count to "1". For example, "3" from an earlier day becomes "4" and is then reset to "1".
     */
    private static void recordLaunchCount() {
        DateEx today = new DateEx("yyyy/MM/dd", System.currentTimeMillis());
        String lastDate = getString(KEY_LAST_LAUNCH_APP_TIME);
        String countStr = getString(KEY_LAUNCH_APP_COUNT_PER_DAY);
        if (TextUtils.isEmpty(countStr)) {
            putString(KEY_LAUNCH_APP_COUNT_PER_DAY, "1");
        } else if (TextUtils.isDigitsOnly(countStr)) {
            int count = Integer.parseInt(countStr);
            putString(KEY_LAUNCH_APP_COUNT_PER_DAY, count + 1 + "");
        }
        if (TextUtils.isEmpty(lastDate) || today.compare(lastDate) > 0) {
            putString(KEY_LAST_LAUNCH_APP_TIME, today.toString());
            putString(KEY_LAUNCH_APP_COUNT_PER_DAY, "1");
        }
    }
    /**
     * Returns 0 for an absent, empty or non-digit value. A digit string too large for an int makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    public static int getLaunchCountPerDay() {
        String countStr = getString(KEY_LAUNCH_APP_COUNT_PER_DAY);
        if (!TextUtils.isEmpty(countStr) && TextUtils.isDigitsOnly(countStr)) {
            return Integer.parseInt(countStr);
        } else {
            return 0;
        }
    }
    //记录是否点击了菜单栏
    public static void putOptionClickState(Set<String> optionMessage) {
        SPUtils.put("mine_click_options", GsonUtil.ToJsonString(optionMessage));
    }

    /**
     * Never returns null. When the stored JSON is empty or the conversion yields null, a new empty
     * HashSet is returned.
     */
    public static Set<String> getOptionClickState() {
        String SPutilsRead = SPUtils.get("mine_click_options", "");
        HashSet<String> stringHashSet = GsonUtil.jsonToHashSet(SPutilsRead);
        if (stringHashSet != null) {
            return stringHashSet;
        } else {
            return new HashSet<>();
        }
    }

    /**
     * 判断是否点击了充值按钮
     */
    public static boolean hasClickedCharge() {
        String countStr = getString(KEY_CLICKED_CHARGE_PER_DAY);
        if (TextUtils.isEmpty(countStr)) {
            putString(KEY_CLICKED_CHARGE_PER_DAY, "0");
            return false;
        } else {
            return TextUtils.isDigitsOnly(countStr) && Integer.parseInt(countStr) > 0;
        }
    }

}
