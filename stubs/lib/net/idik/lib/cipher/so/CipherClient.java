// Stand-in for the CipherSo client: the app's hidden strings. Each method answers the value its
// name has in cipher.properties (beside this class, on the class path), else its own name. It
// decodes nothing.
package net.idik.lib.cipher.so;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Every method is plain Java reading a properties file, whereas the CipherSo client's methods
 * fetch their values through its native library.
 */
public final class CipherClient {
    private static final Properties SETTINGS = load();

    private CipherClient() {
    }

    private static Properties load() {
        Properties settings = new Properties();
        try (InputStream in = CipherClient.class.getResourceAsStream("cipher.properties")) {
            if (in != null) {
                settings.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return settings;
    }

    private static String value(String name) {
        return SETTINGS.getProperty(name, name);
    }

    public static String ad_platform_am() { return value("ad_platform_am"); }
    public static String ad_platform_fan() { return value("ad_platform_fan"); }
    public static String adidtype_ao() { return value("adidtype_ao"); }
    public static String adidtype_ba() { return value("adidtype_ba"); }
    public static String adidtype_in() { return value("adidtype_in"); }
    public static String adtype() { return value("adtype"); }
    public static String adtypeold() { return value("adtypeold"); }
    public static String ans() { return value("ans"); }
    public static String app_name() { return value("app_name"); }
    public static String banner_height() { return value("banner_height"); }
    public static String blckedcheck() { return value("blckedcheck"); }
    public static String callid() { return value("callid"); }
    public static String callty() { return value("callty"); }
    public static String cdate() { return value("cdate"); }
    public static String checknum() { return value("checknum"); }
    public static String cturld() { return value("cturld"); }
    public static String cturlg() { return value("cturlg"); }
    public static String cuid() { return value("cuid"); }
    public static String cuimg() { return value("cuimg"); }
    public static String cuname() { return value("cuname"); }
    public static String flag_which() { return value("flag_which"); }
    public static String info_chat() { return value("info_chat"); }
    public static String info_qb() { return value("info_qb"); }
    public static String info_rtc() { return value("info_rtc"); }
    public static String init() { return value("init"); }
    public static String ip() { return value("ip"); }
    public static String iub2() { return value("iub2"); }
    public static String ivcall() { return value("ivcall"); }
    public static String key_acck() { return value("key_acck"); }
    public static String key_admob_aop() { return value("key_admob_aop"); }
    public static String key_admob_ban() { return value("key_admob_ban"); }
    public static String key_admob_int() { return value("key_admob_int"); }
    public static String key_appid() { return value("key_appid"); }
    public static String key_auth_key() { return value("key_auth_key"); }
    public static String key_auth_secret() { return value("key_auth_secret"); }
    public static String key_fan_ban() { return value("key_fan_ban"); }
    public static String key_fan_int() { return value("key_fan_int"); }
    public static String lclans() { return value("lclans"); }
    public static String lclofr() { return value("lclofr"); }
    public static String lclsetlcl() { return value("lclsetlcl"); }
    public static String lclsetlcldes() { return value("lclsetlcldes"); }
    public static String livetalk() { return value("livetalk"); }
    public static String lpc() { return value("lpc"); }
    public static String lsr() { return value("lsr"); }
    public static String nc() { return value("nc"); }
    public static String ncurld() { return value("ncurld"); }
    public static String ncurlg() { return value("ncurlg"); }
    public static String ocurld() { return value("ocurld"); }
    public static String ocurlg() { return value("ocurlg"); }
    public static String offraudio() { return value("offraudio"); }
    public static String offrvedio() { return value("offrvedio"); }
    public static String ofr() { return value("ofr"); }
    public static String onam() { return value("onam"); }
    public static String opuid() { return value("opuid"); }
    public static String picurl() { return value("picurl"); }
    public static String plat_ban() { return value("plat_ban"); }
    public static String plat_int() { return value("plat_int"); }
    public static String platform_type() { return value("platform_type"); }
    public static String qu_account_key() { return value("qu_account_key"); }
    public static String qu_account_key_key() { return value("qu_account_key_key"); }
    public static String qu_app_id() { return value("qu_app_id"); }
    public static String qu_app_id_key() { return value("qu_app_id_key"); }
    public static String qu_authorization_key() { return value("qu_authorization_key"); }
    public static String qu_authorization_key_key() { return value("qu_authorization_key_key"); }
    public static String qu_authorization_secret() { return value("qu_authorization_secret"); }
    public static String qu_authorization_secret_key() { return value("qu_authorization_secret_key"); }
    public static String rfc() { return value("rfc"); }
    public static String rjc() { return value("rjc"); }
    public static String rtcjsn() { return value("rtcjsn"); }
    public static String ru() { return value("ru"); }
    public static String ru2() { return value("ru2"); }
    public static String sdp() { return value("sdp"); }
    public static String sdpind() { return value("sdpind"); }
    public static String sdpmd() { return value("sdpmd"); }
    public static String servicefg() { return value("servicefg"); }
    public static String tcondpar() { return value("tcondpar"); }
    public static String typ() { return value("typ"); }
    public static String up_info() { return value("up_info"); }
    public static String up_priority() { return value("up_priority"); }
    public static String vcptcc() { return value("vcptcc"); }
    public static String version_cd() { return value("version_cd"); }
    public static String wpwd() { return value("wpwd"); }
    public static String wsturi() { return value("wsturi"); }
    public static String wturi() { return value("wturi"); }
    public static String wun() { return value("wun"); }
}
