/*
 * Holds field-name strings as public static final constants, so other code can refer to a field by
 * a Java name instead of retyping a literal. Each field is a compile-time constant, which means
 * its value is copied into the code that uses it when that code is compiled; after a value
 * changes, the code that uses it must be recompiled or it keeps the old string. Many constants
 * share a value with another constant under a different Java name. Such twins can be swapped for
 * each other when used as map keys, but editing one leaves the other as it was. There is no state
 * and there are no methods.
 */
package app.api;

public class RequestKeys {
    /**
     * The values are the exact spellings, in lowercase and sometimes with underscores or brackets,
     * and the other side must match them character for character; the Java names are only labels.
     */
    public final static String userIdKey = "userid";
    public final static String appIdKey = "appid";
    public final static String codeKey = "code";
    public final static String usernameKey = "username";
    public final static String unionIdKey = "unionid";
    public final static String scoreKey = "score";
    public final static String screenKey = "screen";
    public final static String birthdayKey = "birthday";
    public final static String cityKey = "city";
    public final static String msgKey = "msg";
    public final static String uidKey = "uid";
    public final static String photoKey = "photo";
    public final static String authCodeKey = "authcode";

    public final static String phoneKey = "phone";
    public final static String verifyCodeKey = "verifycode";
    /**
     * This holds the same string as typeKey further down. Because both are constants with equal
     * values, they cannot both appear as case labels in one switch, since Java rejects duplicate
     * labels.
     */
    public final static String type = "type";
    public final static String signKey = "sign";
    public final static String nonceStrKey = "nonce_str";
    /**
     * This holds the same value as timestampKey.
     */
    public final static String timestamp = "timestamp";
    public final static String prepayIdKey = "prepay_id";

    /**
     * This holds the same value as unionIdKey above.
     */
    public static final String wxUnionIdKey = "unionid";
    public static final String scopeKey = "scope";
    public static final String macIdKey = "macid";
    public static final String versionKey = "version";

    public static final String userKey = "user";
    public static final String pNameKey = "pname";
    public static final String priceKey = "price";
    public static final String statusKey = "status";
    public static final String mobileKey = "mobile";

    public static final String avatarKey = "avatar";

    public static final String grantIdKey = "grantid";
    public static final String grantTypeKey = "granttype";
    public static final String nicknameKey = "nickname";
    public static final String headImgKey = "headimg";

    public static final String urlKey = "url";
    public static final String url2Key = "url2";
    public static final String contentKey = "content";
    public static final String tagKey = "tag";
    public static final String typeKey = "type";

    public static final String lockMoneyKey = "lockmoney";

    public static final String catTypeKey = "cattype";
    public static final String pageKey = "page";

    public static final String titleKey = "title";
    public static final String messageKey = "message";
    public static final String thumbsKey = "thumbs";
    public static final String attentionKey = "attention";
    public static final String fansKey = "fans";
    public static final String expersKey = "expers";
    public static final String hNameKey = "hname";
    public static final String followKey = "follow";
    public static final String imgsKey = "imgs";
    public static final String descKey = "desc";
    public static final String usersKey = "users";
    public static final String commentKey = "comment";
    public static final String thumbKey = "thumb";
    public static final String prodThumbKey = "prod_thumb";
    public static final String descriptionKey = "description";
    public static final String timestampKey = "timestamp";

    public static final String authorKey = "author";
    public static final String toUserKey = "touser";
    public static final String cTimeKey = "ctime";

    public static final String categoryIdKey = "catid";

    public static final String attachmentKey = "attachment";
    public static final String tagIdKey = "tagid";

    /**
     * This holds the same value as userIdKey, so the two name the same field.
     */
    public static final String userIdFollowKey = "userid";
    public static final String prodNameKey = "prod_name";
    public static final String prodUrlKey = "prod_url";

    public static final String followersKey = "followers";
    public static final String updateTimeKey = "updatetime";

    public static final String endTimesKey = "end_times";
    public static final String endTimeKey = "end_time";
    public static final String applyUsersKey = "apply_users";
    public static final String viewUsersKey = "view_users";
    public static final String curTimeKey = "cur_time";

    public static final String scoreMsgKey = "scoremsg";
    public static final String newScoreKey = "newscore";

    public static final String nameKey = "name";
    public static final String docNameLabelKey = "docname";
    public static final String docLevelKey = "doclevel";
    public static final String logsKey = "logs";
    public static final String hideHKey = "hide_h";
    public static final String hideDKey = "hide_d";

    public static final String topicPostIdKey = "tpid";
    public static final String itemIdKey = "itemid";

    public static final String addrKey = "addr";

    public static final String dataKey = "data";

    public static final String tasksKey = "tasks";
    public static final String costKey = "cost";
    public static final String contentsKey = "contents";
    public static final String targetKey = "target";
    /**
     * This holds the same value as updateTimeKey.
     */
    public static final String updateTimeKeyLabel = "updatetime";
    public static final String inviteCodeKey = "invitecode";

    public static final String photosKey = "photos";

    public static final String minFeeKey = "minfee";

    public static final String firstChKey = "firstch";
    public static final String dNameKey = "dname";
    public static final String areaKey = "area";
    public static final String topAreaKey = "toparea";
    public static final String areaListKey = "arealist";

    public static final String readFlagKey = "readflag";
    public static final String commentTypeKey = "commenttype";
    public static final String itemNameKey = "itemname";

    /**
     * This holds the same value as contentKey.
     */
    public static final String contentKey1 = "content";

    public static final String lengthKey = "length";

    /**
     * These keys keep their underscores in the value, while the Java names drop them, so a search
     * for the Java name will not find the literal.
     */
    public static final String msgIdKey = "msg_id";
    public static final String chatTypeKey = "chat_type";
    public static final String filenameKey = "filename";
    public static final String secretKey = "secret";
    public static final String bodiesKey = "bodies";
    public static final String fileLengthKey = "file_length";
    public static final String thumbSecretKey = "thumb_secret";

    public static final String latKey = "lat";
    public static final String lngKey = "lng";

    public static final String optimeKey = "optime";
    public static final String hisitemKey = "hisitem";
    public static final String drugidKey = "drugid";
    public static final String doc_nameKey = "doc_name";

    /**
     * This holds the same value as categoryIdKey.
     */
    public static final String tCatIdKey = "catid";
    public static final String photoNamesKey = "photonames";
    /**
     * The trailing "[]" is part of the key. It follows the common form-encoding convention for
     * sending several values under one field name, so each element goes out under this exact
     * string. photosKey, without the brackets, is a separate key.
     */
    public static final String photosArrayKey = "photos[]";
    public static final String productListKey = "products";

    public static final String painKey = "pain";
    public static final String swellingKey = "swelling";
    public static final String feelingKey = "feeling";
    public static final String personalKey = "personal";
    /**
     * This uses the same bracket convention as photosArrayKey. painKey, swellingKey, feelingKey
     * and personalKey above appear again further down under other Java names with identical
     * values.
     */
    public static final String tagsArrayKey = "tags[]";

    public static final String leftBtnKey = "l_btn";
    public static final String rightBtnKey = "r_btn";
    public static final String leftUrlKey = "l_url";
    public static final String rightUrlKey = "r_url";
    public static final String secKillsKey = "seckills";

    public static final String saleStartKey = "sale_start";
    public static final String saleEndKey = "sale_end";
    public static final String unitKey = "unit";
    public static final String topSnsKey = "topsns";

    public static final String filtersKey = "filters";
    public static final String uFromKey = "ufrom";
    public static final String itemsKey = "items";

    public static final String ordersKey = "orders";
    public static final String orderNoKey = "orderno";
    /**
     * This holds the same value as itemIdKey.
     */
    public static final String itemIdKey1 = "itemid";

    public static final String payFeeKey = "payfee";
    public static final String notifyUrlKey = "notifyurl";
    public static final String moneyKey = "money";
    public static final String remainFeeKey = "remainfee";

    public static final String topActsKey = "topacts";

    public static final String spNameKey = "spname";
    public static final String couponFeeKey = "couponfee";
    public static final String cNameKey = "cname";
    public static final String maxFeeKey = "maxfee";
    public static final String expireTimeKey = "expiretime";
    public static final String limitRangeKey = "limitrange";
    public static final String cValueKey = "cvalue";
    public static final String overduesKey = "overdues";

    public static final String actsKey = "acts";

    public static final String custAdviceKey = "custadvice";
    public static final String posAdviceKey = "posadvice";
    public static final String hotAdviceKey = "hotadvice";

    public static final String docLevelsKey = "doclevels";

    public static final String parentItemKey = "parent_item";
    /**
     * This holds the same value as optimeKey. On the next line, hisItemKey repeats hisitemKey; the
     * two differ only in the case of the Java name.
     */
    public static final String operateTimeKey = "optime";
    public static final String hisItemKey = "hisitem";
    public static final String favItemKey = "favitem";
    /**
     * This holds the same value as favItemKey, so both constants name one field.
     */
    public static final String favItemListKey = "favitem";
    public static final String preopsKeyLabel = "preops";

    public static final String casesKeyLabel = "cases";
    public static final String lastItemKey = "lastitem";

    public static final String payTypeKey = "paytype";

    public static final String pushFlagKey = "pushflag";
    /**
     * This holds the same value as docLevelKey.
     */
    public static final String docLevelParamKey = "doclevel";
    public static final String orderKey = "order";
    public static final String newCityKey = "newcity";
    /**
     * This holds the same value as mobileKey.
     */
    public static final String orderMobileKey = "mobile";
    public static final String cTypeKey = "ctype";
    public static final String topKey = "top";
    public static final String groupIdKey = "groupid";
    public static final String likesKey = "likes";
    public static final String viewsKey = "views";
    public static final String commentsKey = "comments";
    /**
     * This holds the same value as topicPostIdKey.
     */
    public static final String tpidKey = "tpid";
    public static final String replysKey = "replys";
    public static final String subTagsKey = "subtags";
    /**
     * This holds the same value as orderKey.
     */
    public static final String orderByKey = "order";
    public static final String nowKey = "now";
    public static final String reloginKey = "relogin";
    /**
     * This holds the same value as orderNoKey.
     */
    public static final String payOrderNoKey = "orderno";
    public static final String numKey = "num";
    public static final String subItemsKey = "subitems";
    public static final String myTasksKey = "mytasks";
    /**
     * This holds the same value as personalKey.
     */
    public static final String personalDataKey = "personal";
    public static final String editKey = "edit";
    public static final String daysKey = "days";
    /**
     * This constant and the three below it repeat photosKey, painKey, swellingKey and feelingKey
     * with identical values.
     */
    public static final String diaryPhotosKey = "photos";
    public static final String diaryPainKey = "pain";
    public static final String diarySwellingKey = "swelling";
    public static final String diaryFeelingKey = "feeling";
    /**
     * This and userCityKey repeat birthdayKey and cityKey.
     */
    public static final String userBirthdayKey = "birthday";
    public static final String userCityKey = "city";
    public static final String valueTypeKey = "valuetype";
    public static final String couponsKey = "coupons";
    public static final String boboFeeKey = "bobofee";

    // Empty placeholder keys
    public static final String emptyLeadingKey = "";
    public static final String emptyKeyAfterPhone = "";
    public static final String emptyKeyAfterScope = "";
    public static final String emptyKeyAfterScope2 = "";
    public static final String emptyKeyAfterHeadImg = "";
    public static final String emptyKeyAfterPayType = "";
    public static final String emptyKeyAfterOptime = "";
    public static final String emptyKeyAfterCatId = "";
    public static final String emptyKeyAfterTpid = "";
    public static final String emptyKeyAfterInviteCode = "";
    public static final String emptyKeyAfterContents = "";
    public static final String emptyKeyAfterHName = "";
    public static final String emptyKeyAfterNum = "";
    public static final String emptyKeyAfterMsg = "";
    public static final String emptyKeyAfterAddr = "";
    public static final String emptyKeyAfterEdit = "";
    public static final String emptyKeyAfterFeeling = "";
    public static final String emptyKeyAfterImgs = "";
    public static final String emptyKeyAfterUFrom = "";
    public static final String emptyKeyAfterChatType = "";
}
