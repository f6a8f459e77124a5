/*
 * Shared string constants naming the JSON field keys used in request and response data, so writers
 * and readers spell each key the same way. The first four are short envelope keys for uploaded
 * data. The rest name fields read from server replies and from device, user and payment details.
 * Changing a value changes the key on the wire for every piece of code that uses that constant.
 */
package cn.mj.sdk.entry;

public class Keys {
    //***************************客户端上传所需要使用的参数常量*************************************
    /**
     * json中加密key值json-key的统一前段
     */
    public static final String U = "u";

    /**
     * 上传字段中P
     */
    public static final String P = "p";

    /**
     * 字段json中的k
     */
    public static final String K = "k";

    /**
     * 字段json中的s
     */
    public static final String S = "s";


    //*************************从服务器解析返回数据需要的参数常量***********************************
    public static final String FROM_ID = "from_id";// 渠道号
    public static final String GAME_ID = "game_id";// 游戏id
    /**
     * Same names as the literal code, data and message keys that InitResult.parseJson reads from
     * the response envelope.
     */
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String MESSAGE = "message";
    public static final String USER = "user";
    public static final String CONFIG = "config";
    /**
     * User.parseJson reads the literal keys user_id and old_id, not these uid and old_uid values,
     * so the two do not line up.
     */
    public static final String UID = "uid";
    public static final String OLD_UID = "old_uid";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String TIMESTAMP = "timestamp";
    public static final String SIGN = "sign";
    /**
     * Together with KEY, TOKEN_ID, BARGAINOR_ID and VERSION_CODE, this matches a key that
     * Result.pareJsonCFT reads; rand there seeds the key that decrypts the key field.
     */
    public static final String RAND = "rand";
    public static final String GAME = "game";
    public static final String SERVICE = "service";
    public static final String MONEY = "money";
    public static final String NOTICE = "notice";
    /**
     * UserInfoList.toJson uses this value as the name of its wrapping list.
     */
    public static final String LIST = "list";
    public static final String REMARK = "remark";
    public static final String INFO = "info";
    public static final String NUMBER = "number";
    /**
     * Matches the prompt key read from pay_cfg in InitResult.
     */
    public static final String PROMPT = "prompt";

    public static final String ID = "id";
    public static final String VIEW = "view";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String IMG = "img";
    public static final String IMG2 = "img2";
    public static final String GOURL = "gourl";
    public static final String FEE = "fee";
    public static final String AREA_ID = "area_id";
    public static final String AREA_NAME = "area_name";
    public static final String ROLE_ID = "role_id";
    public static final String CALLBACK_INFO = "callback_info";
    public static final String NOTIFY_URL = "notify_url";
    public static final String FROM_ACTIVITY = "from_activity";
    /**
     * Matches the tn field that pareJsonYl copies into Result.tn.
     */
    public static final String TN = "tn";
    public static final String TOKEN_ID = "token_id";
    public static final String BARGAINOR_ID = "bargainor_id";
    public static final String VERSION_CODE = "version_code";
    /**
     * Matches the encrypted field that pareJsonZFB decrypts into Result.key.
     */
    public static final String RSA_ALIPAY_PUBLIC = "rsa_alipay_public";
    public static final String KEY = "key";
    public static final String CARD_TYPE = "card_type";
    public static final String PAY_TYPE = "pay_type";
    public static final String IS_VIEW = "is_view";
    public static final String SIZE = "size";
    public static final String ICON = "icon";
    public static final String STAR = "star";
    /**
     * Same key name as pay_mod.version, which InitResult reads into UpdateInfo.code.
     */
    public static final String VERSION = "version";
    public static final String INTRO = "intro";
    public static final String PLATFORM = "platform";
    public static final String IMAGES = "images";
    public static final String IS_END = "is_end";
    public static final String IMAGE_URL = "image_url";
    public static final String MOBILE = "mobile";
    public static final String PHONE_TYPE = "phone_type";
    public static final String OPERATORS = "operators";
    public static final String NET = "net";
    public static final String SYSVERSION = "sysversion";
    public static final String HAS_SD = "has_sd";
    public static final String SCREEN = "screen";
    public static final String ACTIVATION = "activation";
    public static final String INSTALL_PACKAGE_NAME = "install_package_name";
    public static final String APP_ID = "app_id";
    public static final String IMAGE_INDEX = "image_index";
    public static final String SECRET = "secret";

}
