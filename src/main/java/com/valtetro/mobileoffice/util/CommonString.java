/*
 * Holds app-wide settings as static members of one class: server base addresses and the endpoint
 * URLs built from them, storage key names, language codes, and paired entry/exit action codes. It
 * also has mutable fields that screens use to hand session data and query results to each other.
 * Every URL_ constant is the compile-time concatenation of IP_ADDRESS and a path. LG_PARAM,
 * OS_INFO and the two radar lists are created at class load; other mutable fields start as null,
 * empty, zero, false or a shown literal. Nothing here is persisted, so every static value lasts
 * only as long as the process.
 */
package com.valtetro.mobileoffice.util;

import android.graphics.Bitmap;

import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AttendenceInfo;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.BussinessHelpBean;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.MeetingQueryBean;
import com.valtetro.mobileoffice.bean.MeritInfo;
import com.valtetro.mobileoffice.bean.OSInfoBean;
import com.valtetro.mobileoffice.bean.RadarMapDataInfo;
import com.valtetro.mobileoffice.bean.TicketInfoBean;
import com.valtetro.mobileoffice.bean.TrainInfo;
import com.valtetro.mobileoffice.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * 常量类
 */
public class CommonString {


    /**
     * HELPDATA has no initializer, so it stays null until some code assigns it; readers must check
     * for null first.
     */
    public static BussinessHelpBean HELPDATA;

    /**
     * IP地址
     */
    public static final String TEST_IP_ADDRESS = "https://test.office.example/oapp";//测试url
    /**
     * Unlike the other two base addresses, this one has no trailing path segment; none of the URL
     * constants below is built from either test address.
     */
    public static final String TEST_IP_ADDRESS_WITHOUT = "https://test.office-cn.example";//测试url

    /**
     * Each URL_ constant below is a constant expression built on this value, so javac inlines the
     * full string into every class that uses it; after changing it, recompile all callers or they
     * keep the old address.
     */
    public static final String IP_ADDRESS = "https://office-cn.example/oapp";//正式url

    /**
     * 相关存储Key
     */
    public static final String SHAREDPREFERENCES_NAME = "share_common_date";
    /**
     * These are storage key names, not values; renaming one after release means data already saved
     * under the old name is no longer found.
     */
    public static final String PUSH_MESSAGE_SOUND_KEY = "push_message_sound";
    public static final String PUSH_MESSAGE_VIBRATE_KEY = "push_message_vibrate";
    public static final String REVEICE_PUSH_MESSAGE_KEY = "receive_push_message";
    /**
     * LANGUAGE_SWITCH is a string key and is separate from the integer language codes below.
     */
    public static final String LANGUAGE_SWITCH = "switch_language";
    public static final String KEY_GUIDE_ACTIVITY = "guide_activity";


    /**
     * 支持语言
     */
    public static final int LANGUAGE_CN = 1;
    /**
     * The language codes start at 1; LANGUAGETYPE below has no initializer, so until something
     * assigns it, it holds 0, which matches none of these three.
     */
    public static final int LANGUAGE_FR = 2;
    public static final int LANGUAGE_EN = 3;

    /**
     * 相关Key及常量
     */
    public static String GESTUREPW = "gesture_pw";// 设置手势密码标志
    /**
     * From here on the keys are not final, so they are not compile-time constants; any code can
     * reassign one, and every later lookup then uses the new value.
     */
    public static String GESTUREPWDEFAULT = "0123456789"; // 手势密码默认key
    /**
     * OPERATEPLATFORM is a value rather than a key: a fixed platform name this class supplies.
     */
    public static String OPERATEPLATFORM = "Android"; // 操作平台
    public static String LOGINUSERNAME = "login_username"; // 用户名key
    public static String LOGINPWD = "login_pwd"; // 用户密码key
    public static String USERNAME = "username"; // 用户工号
    public static String ENCRYPTEDPW = "encryed_pt"; // 加密后的密码
    /**
     * Like its neighbours, this only names where the count is stored; the count itself is not held
     * in this class.
     */
    public static String PASSWORD_ERROR_COUNT_KEY = "pwd_error_count"; // 登录密码输入错误次数
    public static String IMAGE_VERSION_KEY = "imgVer"; // 系统图片版本
    public static String IMAGE_LOGIN_URL_KEY = "imgLogin"; // 登录图片url
    public static String IMAGE_BG_URL_KEY = "imgBG";// 背景图片url
    public static String IMAGE_BANNER_URL_KEY = "imgBanner";// banner图片url
    public static String REGISTRATION_ID_KEY = "registration_id"; // 推送注册id
    /**
     * This is a String, not an int, so server status codes must be compared with equals rather
     * than ==.
     */
    public static String RESPONSESUCCESSCODE = "200";
    /**
     * UserIcon and bitmap are independent fields for the same avatar; updating one does not change
     * the other.
     */
    public static String UserIcon;  //头像
    /**
     * A static Bitmap keeps its pixel memory reachable for the life of the process, until the
     * field is set to null.
     */
    public static Bitmap bitmap; //头像

    /**
     * [个人类接口] 1234接口名 S 子节点编号 0001 具体编号 B/E 入口/出口 [业务类接口] 1234接口名 B 子节点编号 0001 具体编号
     * B/E 入口/出口 [员工系统接口] 1234接口名 F 子节点编号 0001 具体编号 B/E 入口/出口 [全局类接口] 1234接口名 C 子节点编号
     * 0001 具体编号 B/E 入口/出口
     */

    public static String USER_ID = ""; // 用户名

    /**
     * 基础信息页（个人一级信息项接口）
     */
    public static final String ACTION_PERSONAL_INFORMATION_IN = "S0001B";// 入口
    /**
     * Worked example of the scheme above: S0001E splits into group letter S (personal), number
     * 0001 and suffix E (exit), and pairs with S0001B on the line before.
     */
    public static final String ACTION_PERSONAL_INFORMATION_OUT = "S0001E"; // 出口
    public static final String ACTION_FAMILY_INFORMATION_IN = "S0003B"; // 入口
    public static final String ACTION_FAMILY_INFORMATION_OUT = "S0003E";// 出口
    public static final String ACTION_TRAINED_INFORMATION_IN = "S0004B";// 入口
    public static final String ACTION_TRAINED_INFORMATION_OUT = "S0004E";// 出口
    public static final String ACTION_EDUCATION_INFORMATION_IN = "S0005B";// 入口
    public static final String ACTION_EDUCATION_INFORMATION_OUT = "S0005E";// 出口
    public static final String ACTION_PERFORMANCE_RELATED_INFORMATION_IN = "S0006B";// 入口
    public static final String ACTION_PERFORMANCE_RELATED_INFORMATION_OUT = "S0006E";// 出口
    public static final String ACTION_TIME_INFORMATION_IN = "S0007B";// 入口
    public static final String ACTION_TIME_INFORMATION_OUT = "S0007E";// 出口
    public static final String ACTION_SALARY_INFORMATION_IN = "S0008B";// 入口
    public static final String ACTION_SALARY_INFORMATION_OUT = "S0008E";// 出口
    public static final String ACTION_INSTITUTIONAL_CALENDAR_INFORMATION_IN = "S0009B";// 入口
    public static final String ACTION_INSTITUTIONAL_CALENDAR_INFORMATION_OUT = "S0009E";// 出口
    public static final String ACTION_DOCUMENT_QUERY_INFORMATION_IN = "S0010B";// 入口
    public static final String ACTION_DOCUMENT_QUERY_INFORMATION_OUT = "S0010E";// 出口
    public static final String ACTION_PHONE_IN = "S0011B";// 入口
    public static final String ACTION_PHONE_OUT = "S0011E";// 出口
    public static final String ACTION_IMPORTANT_NEWS_IN = "S0012B";// 入口
    public static final String ACTION_IMPORTANT_NEWS_OUT = "S0012E";// 出口
    public static final String ACTION_MERIT_INFO_IN = "S0013B";// 入口
    public static final String ACTION_MERIT_INFO_OUT = "S0013E";// 出口
    public static final String ACTION_QUESTIONNAIRE_SURVEY_IN = "S0014B";// 问卷入口
    public static final String ACTION_QUESTIONNAIRE_SURVEY_OUT = "S0014E";// 问卷出口
    /**
     * Numbers do not follow line order here, since S0002 sits after S0014. Search by value, not
     * position, before adding a code; every code string in this class is currently distinct.
     */
    public static final String ACTION_BASIC_INFORMATION_IN = "S0002B"; // 入口
    public static final String ACTION_BASIC_INFORMATION_OUT = "S0002E";// 出口
    public static final String ACTION_CTRIP_TRAVEL_IN = "S0015B"; // 入口
    public static final String ACTION_CTRIP_TRAVEL_OUT = "S0015E";// 出口

    /**
     * 业务类
     */
    public static final String ACTION_BILLING_DATA_IN = "B0001B";// 入口
    /**
     * Business codes use B as both the group letter and the entry suffix, so B0001B reads as group
     * B, number 0001, entry.
     */
    public static final String ACTION_BILLING_DATA_OUT = "B0001E";// 出口
    public static final String ACTION_DELIVERY_DATA_IN = "B0002B";// 入口
    public static final String ACTION_DELIVERY_DATA_OUT = "B0002E";// 出口
    public static final String ACTION_CUE_ANALYSIS_IN = "B0003B";// 入口
    public static final String ACTION_CUE_ANALYSIS_OUT = "B0003E";// 出口
    public static final String ACTION_NEW_ORDERS_IN = "B0004B";// 入口
    public static final String ACTION_NEW_ORDERS_OUT = "B0004E";// 出口
    public static final String ACTION_INTERNAL_INVENTORY_IN = "B0005B";// 入口
    public static final String ACTION_INTERNAL_INVENTORY_OUT = "B0005E";// 出口
    public static final String ACTION_DOT_STOCK_IN = "B0006B";// 入口
    public static final String ACTION_DOT_STOCK_OUT = "B0006E";// 出口
    public static final String ACTION_AFTERSALES_SERVICES_CANCELLED_IN = "B0007B";// 入口
    public static final String ACTION_AFTERSALES_SERVICES_CANCELLED_OUT = "B0007E";// 出口
    public static final String ACTION_AFTER_PRODUCTION_IN = "B0008B";// 入口
    public static final String ACTION_AFTER_PRODUCTION_OUT = "B0008E";// 出口
    public static final String ACTION_W2_IN = "B0009B";// 入口
    public static final String ACTION_W2_OUT = "B0009E";// 出口
    public static final String ACTION_AFTER_CHECKING_IN = "B0010B";// 入口
    public static final String ACTION_AFTER_CHECKING_OUT = "B0010E";// 出口
    public static final String ACTION_CASE_TRACKING_IN = "B0011B";// 入口
    public static final String ACTION_CASE_TRACKING_OUT = "B0011E";// 出口
    public static final String ACTION_NOW_SALAS_CHECKING_IN = "B0012B";// 入口
    /**
     * B0012 is the highest business number in use, so the next free business number is B0013.
     */
    public static final String ACTION_NOW_SALAS_CHECKING_OUT = "B0012E";// 出口

    /**
     * 全局类
     */
    public static final String ACTION_LANGUAGE_SWITCH_IN = "C0008B";// 入口
    /**
     * Global numbers C0001 to C0015 are all taken, some with an entry code only, so the next free
     * global number is C0016.
     */
    public static final String ACTION_LANGUAGE_SWITCH_OUT = "C0008E";// 出口
    public static final String ACTION_PUSH_MANAGER_IN = "C0009B";// 入口
    public static final String ACTION_PUSH_MANAGER_OUT = "C0009E";// 出口
    public static final String ACTION_FEEDBACK_IN = "C0010B";// 入口
    public static final String ACTION_FEEDBACK_OUT = "C0010E";// 出口
    public static final String ACTION_CHECK_VERSION_IN = "C0012B";// 入口
    public static final String ACTION_CHECK_VERSION_OUT = "C0012E";// 出口
    public static final String ACTION_AUTO_LOGIN_IN = "C0002B";// 入口
    public static final String ACTION_LOGIN_IN = "C0001B";// 入口
    public static final String ACTION_ACTIVATE_IN = "C0003B";// 入口
    public static final String ACTION_ACTIVATE_OUT = "C0003E";// 出口
    public static final String ACTION_FORGET_PWD_IN = "C0004B";// 入口
    public static final String ACTION_FORGET_PWD_OUT = "C0004E";// 出口
    public static final String ACTION_MODIFY_PWD_IN = "C0005B";// 入口
    public static final String ACTION_MODIFY_PWD_OUT = "C0005E";// 出口
    public static final String ACTION_SECURITY_ISSUES_IN = "C0007B";// 入口
    public static final String ACTION_SECURITY_ISSUES_OUT = "C0007E";// 出口
    public static final String ACTION_GESTURE_PWD_IN = "C0006B";// 入口
    public static final String ACTION_GESTURE_PWD_OUT = "C0006E";// 出口
    public static final String ACTION_USER_HELP_IN = "C0011B";// 入口
    public static final String ACTION_USER_HELP_OUT = "C0011E";// 出口
    public static final String ACTION_REFRESH_IN = "C0015B";// 入口
    public static final String ACTION_REFRESH_OUT = "C0015E";// 出口
    public static final String ACTION_LOGOUT_OUT = "C0014B";// 出口


    /**
     * 强制登出
     */
    public static final String ACTION_FORCE_LOGOUT_IN = "C0013B";// 入口
    /**
     * Forced logout uses C0013, which is separate from the C0014 logout code above.
     */
    public static final String ACTION_FORCE_LOGOUT_OUT = "C0013E";// 出口

    /**
     * 审批类
     */
    public static final String ACTION_TRAVEL_APPROVAL_INFORMATION_IN = "F0001B";// 入口
    /**
     * F is the staff-system group letter from the scheme comment; this is the only F pair in the
     * class.
     */
    public static final String ACTION_TRAVEL_APPROVAL_INFORMATION_OUT = "F0001E";// 出口

    /**
     * app调用系统时间
     */
    public static final String ACTION_APP_TIME_IN = "A0001B";// 入口
    /**
     * A is not one of the four group letters listed in the scheme comment; this is the only A pair
     * here.
     */
    public static final String ACTION_APP_TIME_OUT = "A0001E";// 出口

    /**
     * 封装数据
     */
    // 用户信息
    public static UserInfoBean USERINFO;
    //语言
    public static int LANGUAGETYPE;
    // 登录参数
    public static LgParamBean LG_PARAM = new LgParamBean("", 0);

    // 操作系统
    public static OSInfoBean OS_INFO = new OSInfoBean();

    /**
     * isNewVersion is false at class load and stays false until some code sets it; like every
     * static here, it resets when the process restarts.
     */
    public static boolean isNewVersion = false;
    /**
     * ticketInfo is explicitly null until assigned, so readers must check it first.
     */
    public static TicketInfoBean ticketInfo = null;
    // 消息推送
    public static String extraMsgId = "";


    /**
     * URL地址
     */
    // 图片区域URL
    public static final String URL_GET_SYSTEM_IMAGE = IP_ADDRESS
            + "/memacct/getSystemImgs";

    // 验证安全问题
    public static final String URL_CHECK_QUESTION = IP_ADDRESS
            + "/memacct/checkQuestion";
    public static final String URL_GET_ROLELIST = IP_ADDRESS
            + "/memacct/getRolelist";

    // 验证账号
    public static final String URL_VERIFY_ACCOUNT = IP_ADDRESS
            + "/memacct/verifyAccount";

    // 登录URL
    public static final String URL_LOGIN = IP_ADDRESS + "/memacct/login";

    // 验证手机验证码
    public static final String URL_COMPARE_VERIFICATION = IP_ADDRESS
            + "/memacct/compareVerification";
    // 发送手机验证码
    public static final String URL_SMS_Verification = IP_ADDRESS
            + "/memacct/getVerification";

    // 注销URL
    public static final String URL_LOGOUT = IP_ADDRESS + "/memacct/logout";
    // 差旅审批
    public static final String URL_BPM_APPROVAL = IP_ADDRESS
            + "/finance/travelApproval";
    // 上传发票URL
    public static final String URL_INVOICE_UPLOAD = IP_ADDRESS
            + "/finance/invoiceUpload";

    // 查询发票URL
    public static final String URL_RECEIPTS_QUERY = IP_ADDRESS
            + "/finance/receiptsQuery";
    // 账单URL
    public static final String URL_BILLING_DATA = IP_ADDRESS
            + "/business/getInvoice";
    // 查询安全问题URL
    public static final String URL_GET_SECURITYISSUES = IP_ADDRESS
            + "/memacct/getQlist";
    // 保存安全问题URL
    public static final String URL_SET_SECURITYISSUES = IP_ADDRESS
            + "/memacct/setQuestion";
    // 设置密码URL
    public static final String URL_SET_PASSWORD = IP_ADDRESS
            + "/memacct/setPassword";
    // 保存手势密码URL
    public static final String URL_SET_GESTUREPASSWORD = IP_ADDRESS
            + "/memacct/setGesturePassword";

    // 验证密码URL
    public static final String URL_CHECK_PASSWORD = IP_ADDRESS
            + "/memacct/checkPassword";
    // 验证身份证号码URL
    public static final String URL_CHECK_IDCARD = IP_ADDRESS
            + "/memacct/checkIdentity";
    // 重置密码
    public static final String URL_RESET_PASSWORD = IP_ADDRESS
            + "/memacct/resetPassword";
    // 激活账号
    public static final String URL_SET_ACTIVATION = IP_ADDRESS
            + "/memacct/setAccount";
    // 验证激活状态
    public static final String URL_CHECK_ACTIVATION = IP_ADDRESS
            + "/memacct/checkAccount";
    // 员工手册URL
    public static final String URL_SET_EMPLOYEEMANUAL = IP_ADDRESS
            + "/memacct/setEmployeeManual";
    // 意见反馈URL
    public static final String URL_FEEDBACK_MESSAGE = IP_ADDRESS
            + "/memacct/feedbackMessage";
    // 获取用户图标
    public static final String URL_USERICON = IP_ADDRESS
            + "/memacct/getUserIcon";


    // 用户信息URL
    public static final String URL_USERINFO = IP_ADDRESS
            + "/userInfo/getUserInfo";
    // 员工培训
    public static final String URL_TRAININFO = IP_ADDRESS
            + "/userInfo/getTrain";
    //查询是否有在线培训权限
    public static final String URL_ONLINE_TRAIN_PERMISSION = IP_ADDRESS
            + "/memacct/getOnlineTrainPermission";
    //对外URL
    public static final String URL_FOREIGN = IP_ADDRESS
            + "/memacct/getForeignUrl";
    // 员工绩效
    public static final String URL_MERITINFO = IP_ADDRESS
            + "/userInfo/getPerformanc";
    // 员工考勤
    public static final String URL_ATTENDENCEINFO = IP_ADDRESS
            + "/userInfo/getWorkCheckList";
    //个人中心，查询当前工作二维码数据
    public static final String URL_CODE_GENERATE = IP_ADDRESS
            + "/userInfo/codeGenerate";
    //个人中心，二维码信息确认
    public static final String URL_QR_EXPORT = IP_ADDRESS
            + "/userInfo/codeExport";

    //会议签到查询
    public static final String URL_MEETINGQUERY = IP_ADDRESS
            + "/userInfo/meetingQuery";

    //会议签到
    public static final String URL_MEETINGSIGN = IP_ADDRESS
            + "/userInfo/meetingSign";

    //导出会议签到
    public static final String URL_MEETING_EXPORT = IP_ADDRESS
            + "/userInfo/meetingExport";

    // 工资区间查询
    public static final String URL_SALARY_INTERVAL_RESULT = IP_ADDRESS
            + "/wage/getSalaryList";
    // 按月工资查询
    public static final String URL_SALARY_RESULT = IP_ADDRESS
            + "/wage/getSalaryWithMonth";


    // W+2查询URL
    public static final String URL_W2 = IP_ADDRESS
            + "/business/getWPlus2Datas";
    // 地区查询URL
    public static final String URL_AREA = IP_ADDRESS
            + "/business/getAreaList";
    //品牌查询
    public static final String URL_AUDI = IP_ADDRESS
            + "/business/getBrandList";

    // 权限查询
    public static final String URL_AUTHORITY = IP_ADDRESS
            + "/business/getAuthority";

    /**
     * AuthorityBrand and the two lists below have no initializer, so they are null, not empty,
     * until a screen stores results in them; check for null before iterating.
     */
    public static String AuthorityBrand;
    public static ArrayList<BrandInfo.Brand> brandList;
    public static ArrayList<AreaInfoBean.AreaList> areaList;

    // 配送信息查询URL
    public static final String URL_DELIVERY_DATA = IP_ADDRESS
            + "/business/getDelivery";
    // 库存信息查询URL
    public static final String URL_INTERNAL_INVENTORY = IP_ADDRESS
            + "/business/getInventory";
    // 销售分析查询URL
    public static final String URL_CUE_ANALYSIS = IP_ADDRESS
            + "/business/getCule";
    // 点位库存查询URL
    public static final String URL_POINT_INVENTORY = IP_ADDRESS
            + "/business/getPointInventory";
    // 点位订单查询URL
    public static final String URL_DOT_ORDER = IP_ADDRESS
            + "/business/getOrderPlaceQuery";
    // 订单查询URL
    public static final String URL_ORDER = IP_ADDRESS
            + "/business/getOrderQuery";
    // 售后详情
    public static final String URL_AFTER_SALE_VALUES = IP_ADDRESS
            + "/business/getAfterSaleValues";
    // 售后服务detail单-巡检办理接口
    public static final String URL_RESULTS_DETAILS = IP_ADDRESS
            + "/patrol/aftersale/patrolDetail";
    // 售后服务detail单-检查记录接口
    public static final String URL_SITE_CHECK = IP_ADDRESS
            + "/patrol/aftersale/patrolItemList";
    // 售后服务detail单-不合格项接口
    public static final String URL_UNQUALIFIED = IP_ADDRESS
            + "/patrol/aftersale/unqualifiedList";
    // 售后服务detail单-复检按钮接口
    public static final String URL_SITE_CHECK_AGAIN = IP_ADDRESS
            + "/patrol/aftersale/rePatrol";
    // 售后服务detail单-审核项拍照保存接口
    public static final String URL_UPLOAD_PIC = IP_ADDRESS
            + "/patrol/aftersale/uploadPatrolPic";
    // 售后服务detail单-审核项逐项保存接口
    public static final String URL_ITEM_CHECK = IP_ADDRESS
            + "/patrol/aftersale/patrolItemsVerify";
    // 售后服务detail单-审核项一键OK接口
    public static final String URL_ONE_CLICK_OK = IP_ADDRESS
            + "/patrol/aftersale/patrolOneKeyOK";
    // 售后服务detail单-销售经理签名接口
    public static final String URL_SIGNATURE = IP_ADDRESS
            + "/patrol/aftersale/patrolSubmit";
    // 售后服务detail单-邮件发送接口
    public static final String URL_SALES_EMAIL = IP_ADDRESS
            + "/patrol/aftersale/patrolMailExp";
    /**
     * URL_CHECK_VERIFY_CODE, two lines down, uses the account path even though it sits among the
     * patrol URLs.
     */
    public static final String URL_ONLINE_ANSWER = IP_ADDRESS
            + "/patrol/aftersale/patrolWebMailExp";
    public static final String URL_CHECK_VERIFY_CODE = IP_ADDRESS
            + "/memacct/sendpwdRecovery";
    /**
     * URL_PLAN and URL_INSPECTION_PLAN point at different paths, so one cannot replace the other.
     */
    public static final String URL_PLAN = IP_ADDRESS
            + "/patrol/aftersale/getPatrolScheduleList";
    // 售后状态查询注销URL
    public static final String URL_AFTER_SALES_SERVICES_CANCELLED = IP_ADDRESS
            + "/business/getAfterSaleAmounts";
    //获取微信分享的次数
    public static final String URL_WEIXIN_SHARE_TASK = IP_ADDRESS
            + "/memacct/sendWxShareMessage";
    //获取首页新闻点击的次数
    public static final String URL_ARTICLE_ICON_URL_TASK = IP_ADDRESS
            + "/memacct/clickTitle";
    //试驾任务列表
    public static final String URL_TRIAL_DRIVING_TASK = IP_ADDRESS
            + "/patrol/sale/getTrialDrivingTaskList";
    //试驾巡检上传图片
    public static final String URL_TEST_DRIVE_UPLOAD_PIC = IP_ADDRESS
            + "/patrol/sale/uploadTrialDrivingPatrolPic";

    // 确认整改
    public static final String URL_CONFIRM_RECTIFICATIONN = IP_ADDRESS
            + "/patrol/aftersale/confirmRectify";
    //获取雷达图的数据
    public static final String URL_RADAR_MAP = IP_ADDRESS
            + "/patrol/aftersale/patrolReportRadar";
    //获取复检图
    public static final String URL_RECTIFYPIC = IP_ADDRESS
            + "/patrol/aftersale/getRectifyPic";
    //上传复检图
    public static final String URL_UPLOAD_RECTIFYPIC = IP_ADDRESS
            + "/patrol/aftersale/uploadRectifyPic";
    //删除整般计划
    public static final String URL_DELETE_PLAN = IP_ADDRESS
            + "/patrol/aftersale/delPatrolSchedule";
    //添加整般计划
    public static final String URL_NEW_PLAN = IP_ADDRESS
            + "/patrol/aftersale/addPatrolSchedule";
    //整般报表
    public static final String URL_INSPECTION_REPORT = IP_ADDRESS
            + "/patrol/aftersale/patrolReport";
    //整般报表
    public static final String URL_INSPECTION_REPORT_TASK = IP_ADDRESS
            + "/patrol/aftersale/patrolTaskList";
    //整般计划
    public static final String URL_INSPECTION_PLAN = IP_ADDRESS
            + "/patrol/aftersale/patrolScheduleList";
    //获取手机号码
    public static final String URL_OLD_PHONE_NUM = IP_ADDRESS
            + "/userInfo/getUserMobile";
    //设置手机号码
    public static final String URL_NEW_PHONE_NUM = IP_ADDRESS
            + "/userInfo/updateUserMobile";
    //完善个人信息
    public static final String URL_SET_PLATFORMINFO = IP_ADDRESS
            + "/memacct/sendPlatformInfo";
    public static final String URL_CHECK_VERSION = IP_ADDRESS
            + "/upgrade/checkVersion";//版本更新
    //上传文件
    public static final String URL_UPLOAD_FILE = IP_ADDRESS
            + "/file/uploadfile";
    //获取AES码
    public static final String URL_GETAES = IP_ADDRESS
            + "/memacct/getAESCode";
    //获取用户邮箱地址
    public static final String URL_GET_MAIL_ADDRESS = IP_ADDRESS
            + "/memacct/getMailAddress";


    // 业务帮助信息
    public static final String URL_HPLE = IP_ADDRESS
            + "/business/getBusinessHelpInfo";
    // 巡检网点列表
    public static final String URL_AFTER_CHECKING = IP_ADDRESS
            + "/patrol/aftersale/patrolPlaceList";

    /**
     * These result lists are null until filled. Each is a single shared slot, so a later query
     * that stores its results replaces the earlier data for every reader.
     */
    public static ArrayList<DeliveryDataInfo.DeliveryInfo> deliveryList;
    public static ArrayList<DeliveryDataInfo.DeliveryInfo> deliveryAreaList;
    public static ArrayList<BusinessData.Record> businessList;
    public static ArrayList<MeetingQueryBean.Array> meetingQueryArray; // 会议签到查询结果
    public static ArrayList<MeritInfo.Merit> MERITLIST; // 绩效列表
    public static ArrayList<TrainInfo.Train> TRAINLIST; // 培训列表
    /**
     * ETDELIST and ETJLLIST come from the same AttendenceInfo type but are separate lists; nothing
     * in this class keeps their contents in step.
     */
    public static ArrayList<AttendenceInfo.EtDeList> ETDELIST; // 迟到
    public static ArrayList<AttendenceInfo.EtJlList> ETJLLIST; // 旷工


    /**
     * These are plain identifier strings, not URLs. They are not final, so reassigning one changes
     * it for all later readers.
     */
    public static String DELIVERYDATA = "deliveryData"; // 配送信息
    public static String INTERNALINVENTORYINFO = "InternalInventoryInfo"; // 库存信息
    public static String CUEANALYSIS = "cueanalysis"; // 销售分析
    public static String AFTERSALES = "aftersales"; // 售后信息
    /**
     * Defaults to false and keeps whatever value was last set until the process ends or code
     * resets it.
     */
    public static boolean isInquiriesSalary = false; //公司绩效状态标识--进入查询饭碗结果页面
    /**
     * DETAILEDHUASHU, REWORDHUASHU and the fields after them start as empty strings, not null, so
     * isEmpty() can be called on them until something assigns null.
     */
    public static String DETAILEDHUASHU = "";
    public static String REWORDHUASHU = "";
    /**
     * UserId and UserPsw are separate from USER_ID and from the key names above; writing one does
     * not update the others.
     */
    public static String UserId = "";
    public static String UserPsw = "";
    public static String OnlinTrainUrl = ""; //培训地址链接
    public static boolean isHomeBack = false; // pc端消息推送返回标识
    public static String type = ""; // pc端消息推送类型
    public static String GoalTime = "";


    /**
     * Created at class load, so unlike the result lists above it is never null unless reassigned.
     * clear() empties it for every holder of the reference, while reassigning the field leaves old
     * references pointing at the old list.
     */
    public static ArrayList<ArrayList<RadarMapDataInfo.RadarMapData.RadarMap>> radarMapDataList = new ArrayList<ArrayList<RadarMapDataInfo.RadarMapData.RadarMap>>(); //雷达图数据
    /**
     * This list is separate from radarMapDataList; nothing in this class keeps their sizes in
     * step.
     */
    public static ArrayList<String> nameArray = new ArrayList<String>(); //雷达图名称


    /**
     * ISBIGCUSTOMERSDATA is a string flag, not a boolean: it defaults to "0" and must be compared
     * with equals.
     */
    public static String ISBIGCUSTOMERSDATA = "0"; //大集团数据
    public static String PARAMS_SHARE_TO_MOMENTS = "share_to_Moments"; // 区别显示多级分享

}
