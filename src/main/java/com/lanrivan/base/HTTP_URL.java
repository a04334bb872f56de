/*
 * Collects the HTTP endpoint addresses the client calls, as public static strings built by joining
 * path text onto two roots, plus a few static methods that add query parameters to produce
 * complete request URLs. Every address starts with the text of BASEURL, either directly or through
 * USER. Constants ending in '?' or '=' are prefixes that callers finish by appending query text or
 * a single value, while the helper methods do that assembly themselves by plain concatenation.
 * Nothing here is instance state: the non-final fields, TOKEN and x_access_no among them, are
 * shared globals any code can reassign.
 */
package com.lanrivan.base;

/**
 * All members are static, so no instance is needed; the non-final fields only reference the
 * constant roots, so the order in which class initialization evaluates them does not change their
 * values.
 */
public class HTTP_URL {

    /**
     * BASEURL is a compile-time constant, and so is every final field built from it with literals,
     * so the Java compiler copies their text into the classes that use them; changing this value
     * means recompiling those callers, while non-final fields such as RELEASE_MARKET are read at
     * run time.
     */
    public static final String BASEURL = "https://www.farm-market.example/";// 基础接口
    /**
     * Written as its own literal, not as BASEURL + "user/"; the two texts match today, but editing
     * BASEURL alone would leave every USER-based address below on the old root.
     */
    public static final String USER = "https://www.farm-market.example/user/";//用户地址前缀
    /**
     * The query code=platform is already part of the string, so callers use it as is; any extra
     * parameter would have to be joined with '&', not '?'.
     */
    public static final String GET_WULIU_PAICE = BASEURL + "sy/dict/dict-get?code=platform";//获取物流公司
    /**
     * Unlike the final fields, this and the other non-final addresses are ordinary static
     * variables set once at class initialization; any code may reassign them, and every later read
     * sees the new text.
     */
    public static String RELEASE_MARKET = BASEURL + "goods/goods/add-push-quotation";//发布报价
    public static String GET_MARKET = BASEURL + "goods/goods/push-quotation-page";//查询我的报价
    public static final String CHANGE_PHONE = USER + "user/user-update-phone";//更换手机
    public static final String LOGIN2 = USER + "user/login";//登录
    public static String MARKET_LIST = BASEURL + "goods/goods/all-quotation1";//报价总列表
    public static String MARKET_BARRAGE = BASEURL + "goods/qauotation/barrage-get";    //弹幕
    public static String BANK_ADD_PUB = BASEURL + "user/account/addCompanyAccountBank";//添加对公账户
    public static String BANK_ADD_USER = BASEURL + "user/account/add-bank";//添加事业人个人账户
    public static String BANK_ADD_USER2 = BASEURL + "user/account/addPersonAccountBank";//添个人账户
    public static String BANK_CARD_LIST = BASEURL + "user/account/show-account";//查询银行卡列表
    /**
     * The trailing '?' makes this a prefix: the caller appends key=value pairs joined by '&', and
     * appending nothing leaves a bare '?' at the end of the URL.
     */
    public static String CONTRACT_LIST = BASEURL + "user/contract/my-contract?";//查询协议列表
    /**
     * Ends in 'id=', so the caller appends only the value; an id of 42 yields
     * user/contract/contract-detail?id=42 after the root.
     */
    public static String CONTRACT_DETAIL = BASEURL + "user/contract/contract-detail?id=";//查询协议详情
    public static String DISCOUNT_ALL = BASEURL + "user/coupon/getUserAllCoupon";//优惠券总列表
    public static String DISCOUNT_OUT = BASEURL + "user/coupon/coupon-expire-get";    //已过期
    /**
     * The status value is appended directly after 'status='; the other coupon addresses around it
     * take no query in the string.
     */
    public static String DISCOUNT_STATUS = BASEURL + "user/coupon/coupon-status-get?status=";    //根据状态查询
    public static String DISCOUNT_ALL_GET = BASEURL + "user/coupon/coupon-receivable";    //所有优惠券
    public static String DISCOUNT_GET = BASEURL + "user/coupon/add";    //领取优惠券
    public static String DISCOUNT_GET_STATUS = BASEURL + "user/coupon/recived?activeCode=";    //查询优惠券
    /**
     * From here many addresses use USER, so USER + "account/exist-password" resolves to the root
     * followed by user/account/exist-password even though the literal itself omits user/.
     */
    public static String DEAL_PSW = USER + "account/exist-password";    //查询设置密码
    public static String BANK_CARD_DELETE = USER + "account/del-bank-card";    //删除银行卡
    public static String FAQ_URL = USER + "Issue/selectCommonIssue";//查看常见错误

    /**
     * Prefix ending in '?'; the caller supplies the whole query, as with DELIVERY_DETAIL below,
     * which expects just the id value.
     */
    public static String DELIVERY_LIST = USER + "userDelivery/getUserOrderDelivery?";//发货列表
    public static String DELIVERY_CHANGE = USER + "userDelivery/updateDeliveryStatus";//修改发货状态
    public static String DELIVERY_DELAY = USER + "userDelivery/addDelveryDetail";//延迟发货
    public static String DELIVERY_LIST2 = USER + "userDelivery/getDeliveryChange";//发货列表2
    public static String DELIVERY_DETAIL = USER + "userDelivery/getOrderDeliveryDetail?id=";//发货单详情
    public static String DELIVERY_LOOK = USER + "userDelivery/showDeliveryPage";//显示物流单
    public static String SHOP_CAR = USER + "shopCart/userGoodShopCart";//显示购物车
    /**
     * Both cart mutation prefixes end in '?' and rely on the caller's query text; nothing here
     * checks that parameters were added.
     */
    public static String SHOP_CAR_add2dele = USER + "shopCart/update-shopcart?";//修改购物车商品数量
    public static String SHOP_CAR_delete = USER + "shopCart/delUserShopCart?";//删除购物车
    public static String RELEASE_AGREMENT = USER + "user/user-release-agreement";//发布入驻协议
    public static String ZHIJIAN_AGREMENT = USER + "user/user-quality-agreement";
    /**
     * Already complete, with the two parameters code and key joined by '&'.
     */
    public static String ZHIJIAN_PRICE = BASEURL + "sy/dict/dict-get-one?code=quality_service&key=text";
    public static String USER_AGREMENT = USER + "user/user-agreement";
    public static final String PAYPSW = USER + "account/set-pay-password";//设置支付密码
    public static final String PAYPSWRESET = USER + "account/update-pay-password";//更新支付密码
    public static String PAY_WULIU = USER + "logistics/payment";//支付物流
    public static String PAY_WULIU_CODE = USER + "logistics/authen";//支付物流
    public static String PAY_SUCERY = USER + "payment/bond/authen";//支付质保金
    public static String PAY_SUCERY_CODE = USER + "payment/bond/pay";//支付质保金
    public static String PAY_ZFB = USER + "logistics/aliPay";
    public static String PAY_ZFB_CB = USER + "logistics/payHandle";
    public static String PAY_ZFB_TEST = USER + "alipay/test";

    public static String PAY_SAFE = USER + "store/pay-authen";//支付交易保障
    public static String PAY_SAFE2 = USER + "store/pay-margin";//支付交易保障
    public static String CHANGE_PRICE = BASEURL + "order/update/price";//修改价格
    public static String SAFE_DETAIL = BASEURL + "order/order/select-risk-amount";//交易详情
    public static String LOOK_WULIU = BASEURL + "goods/order/detail/page";
    public static String MY_WULIU = USER + "logistics/personage/get";
    /**
     * Resolves to the root followed by user/car-add, since USER already supplies the user/
     * segment.
     */
    public static final String ADD_WULIU = USER + "car-add";
    public static String DELETE_WULIU = USER + "logistics/personage/get";


    /**
     * OK_ORDER and BUYSELL_YES hold the same text, order/confirm under the root, so either name
     * reaches one endpoint.
     */
    public static String OK_ORDER = BASEURL + "order/confirm";
    public static String AFFIRM = BASEURL + "order/confirm/receive";//确认收货
    public static String GET_BILL_LIST = USER + "bill-page";//事业人账单
    public static String GET_BILL_DETAIL = USER + "bill/bill-get?id=";//事业人账单详情

    public static String RELEASE_AGREEEMENT = BASEURL + "user/contract/agreement";//发布合同
    public static String GET_RELEASE_AGREEEMENT = BASEURL + "user/contract/agreement-get?";//查询合同
    /**
     * The goods id is appended straight after 'goodsId='; no encoding is applied to what the
     * caller adds.
     */
    public static String GET_SUCERY = BASEURL + "user/user/get-deposit?goodsId=";//查询所需的质保金
    public static String GET_ICODE = USER + "invite/icode-get";//查询邀请码 邀请

    public static String GET_LUCK_STATUS = BASEURL + "order/active/617no-get";
    public static String GET_WALLET = BASEURL + "user/account/my-wallet-get";//我的钱包

    public static String GET_MONEY = BASEURL + "user/cash-withdrawal";//提现
    public static String BRROW_REQUST = BASEURL + "user/credit-add";//借款
    public static String BUYSELL_CANCEL = BASEURL + "order/order/order-cancel";//改变订单状态
    public static String BUYSELL_YES = BASEURL + "order/confirm";//改变订单状态
    public static String ORDER_DETAIL = BASEURL + "order/order/order-info-get?";//查询订单详情
    public static String SUBMIT_ORDER = BASEURL + "order/order/create-order";//生成订单
    public static String ADDRESS_MANAGE = USER + "address/address-all-get";//收货地址列表获取
    public static String ADD_ADDRESS = USER + "address/address-add";//地址添加
    public static String DEL_ADDRESS = USER + "address/address-del";//地址删除
    public static String EDIT_ADDRESS = USER + "address/address-update";   //地址修改
    public static String WULIU = BASEURL + "order/order/order-logistic";   //第三方物流获取
    public static String MONEY_DETAIL = BASEURL + "order/order/select-count";   //钱包明细
    public static String ORDER_PAY = BASEURL + "order/trans/pay-authen";   //交易支付密码认证
    public static String ORDER_PAY_CODE = BASEURL + "order/trans/paymen";   //交易支付密码认证2
    /**
     * Prefix ending in '?'; getBuySellList at the end of the class produces this same path with
     * its query filled in.
     */
    public static String BUYSELL_LIST = BASEURL + "order/order/order-goods?";   //求购卖出列表
    public static String ADD_CAR = BASEURL + "goods/shopping/cart/add";   //添加购物车
    /**
     * Ends in 'needType=', so the caller adds only the value; MY_COLLECTD_DELETE on the next line
     * likewise takes a list of ids after 'ids='.
     */
    public static String MY_COLLECT = USER + "userCollect/userSell?needType=";   //我的卖出列表
    public static String MY_COLLECTD_DELETE = USER + "userCollect/delCollect?ids=";   //删除卖出
    public static String ADD_COLLECT = USER + "userCollect/addUserCollection";   //添加收藏
    public static String DEL_COLLECT = USER + "userCollect/delCollect";   //删除收藏
    public static String GETAC_INFO = USER + "certificate/certificate-get-list";   //获取所有证书
    public static final String SEND_STORE_REPLY = BASEURL + "goods/comments/add-comments";   //店铺评论
    public static String GETCASHINFO = USER + "user/store-get";

    public static String STORE_LIST = USER + "store-list-get";//店铺列表
    public static String STORE_LIST_TOP = USER + "store-list-top-get";//店铺列表顶部

    public static final String SEND_CRASH = BASEURL + "sy/crash/log";   //上传崩溃

    public static String MY_WULIU_DETAIL = USER + "logistics/person/get";

    public static String ACUSER = USER + "certificate/certificate-personal-company?";    //提交个人认证或企业认证

    public static String AC_MASTER = USER + "certificate/certificate-mechanic?";    //提交技师认证
    public static String AC_MASTER_TYPE = USER + "mechanic/mechanic-get-info";    //获取类型


    public static final String DELETE_ZIZHI = USER + "del-certificate";    //删除资质

    public static String GET_TAGS = BASEURL + "sy/goods/tags-get";    //获取热点标签


    /**
     * BANNER, FIRST_BUY, FIRST_NEWS, FIRST_RAW and STARTIMG all resolve to the same
     * photo-movephoto-get address, so requests made through these names reach one endpoint and
     * differ only in what the caller appends or sends.
     */
    public static final String BANNER = BASEURL + "sy/photo/photo-movephoto-get";//首页滚动图
    public static final String BANNER_ACTIV = BASEURL + "sy/home/activt-ui";// 下面滚动图
    public static final String HOT_SEARCH = BASEURL + "sy/hot-search-get";// 热门搜索
    public static final String LOGIN = USER + "user/register-and-login";//登录注册
    public static final String LOGIN_MSG = USER + "user/send-identify-sms";//登录获取验证码
    public static final String REGIST = USER + "user/register";//注册
    public static final String GETCODE = USER + "user/identify-send";//获取验证码
    public static final String GETUSERINFO = USER + "user/user-info-get";//获取用户信息
    public static final String UPDATA_USERINFO = USER + "user/update-user-info";//修改用户信息
    public static final String UPDATA_ZIZHI = BASEURL + "user/certificate/certificate-add";//添加资质
    public static final String GET_ZIZHI = BASEURL + "user/certificate/certificate-page-list?";//获取资质/证书
    /**
     * The goods type value is appended after 'goodsType='; this prefix gives the same text that
     * getFarmMaterList builds from SEARCH_LIST.
     */
    public static final String GOODS_LIST = BASEURL + "goods/goods/page-list?goodsType=";//获取货源
    public static final String GOODS_LIST_DETAIL = BASEURL + "goods/goods/goods-info-get?id=";//获取货源详情
    /**
     * Takes no query in the string, unlike GOODS_LIST_DETAIL above, whose text ends in 'id='.
     */
    public static final String GOODS_LIST_DETAIL_NEW = BASEURL + "goods/new/goods-info-get";//获取货源详情
    public static final String GOODS_LIST_DETAIL_NEW_RECOMMEND = BASEURL + "goods/new/goods-recommend-list";//推荐列表
    public static final String SEARCH_LIST = BASEURL + "goods/goods/page-list";//搜索列表
    public static final String SEARCH_LIST_NEW = BASEURL + "goods/goods/new/page-list";//搜索列表
    public static final String GOODS_TOP = BASEURL + "sy/config/tabs-get";    //货源页头部滑动标签
    /**
     * The caller appends the key value after 'key='.
     */
    public static final String GOODS_LIST_FIT = BASEURL + "sy/config/search-config-get?key=";    //查询货源资产匹配项
    /**
     * The query type=2 is fixed in the string; VARIETY on the next line leaves the type value open
     * for the caller.
     */
    public static final String GOODS_TYPE = BASEURL + "goods/goods/type?type=2";    //查询所有品种
    public static final String VARIETY = BASEURL + "goods/goods/get-type?type=";
    public static final String get_RELEASE_SPOT = BASEURL + "goods/goods/quick-add?id=";//发布成本价
    public static final String RELEASE_SPOT_NEW = BASEURL + "goods/goods/new/add-goods";//发布成本价
    public static final String UPDATE_SPOT_NEW = BASEURL + "goods/goods/new/update-goods";//编辑成本价
    public static final String RELEASE_SELL = BASEURL + "goods/goods/add-goods";//发布信息
    public static final String UPDATE_GOODS = BASEURL + "goods/goods/update-goods";//编辑货源信息
    public static final String FEED_BACK = BASEURL + "sy/feedback";//意见反馈
    public static final String UPLOAD_FILE = BASEURL + "sy/file/upload";//上传图片
    public static final String GETUNITS = BASEURL + "sy/dict/units-get";//获取单位
    /**
     * The caller appends the version code, so 15 gives sy/app/version?vercode=15 after the root.
     */
    public static final String UPDATA_APK = BASEURL + "sy/app/version?vercode=";//检查版本更新
    public static final String GOODS_PUTAWAY = BASEURL + "goods/goods/new/update-sale";
    public static final String SEND_STORE_DETAIL = BASEURL + "goods/comments/show-comment-page";
    public static final String GOODS_DETAIL_COMMENT = BASEURL + "goods/comments/get-all-comments";
    /**
     * CELL_PUTAWAY and CELL_PUTAWAY_OFF both end in '?' and expect the caller's query text; they
     * differ only in the on-sale and off-sale path.
     */
    public static final String CELL_PUTAWAY = BASEURL + "goods/goods/on-sale?";
    public static final String DELETE_GOODS = BASEURL + "goods/goods/goods-del";
    public static final String DELETE_GOODS_NEW = BASEURL + "goods/goods/new/goods-del";
    public static final String CELL_PUTAWAY_OFF = BASEURL + "goods/goods/off-sale?";
    public static final String LOGISTIS_DRIVER = BASEURL + "goods/demand/rental-list";    //求车列表
    public static final String LOGISTIS_DRIVER_DETIAL = BASEURL + "goods/demand/rental-details-get?id=";    //求车列表详情
    public static final String LOGISTIS_OWNER = BASEURL + "goods/demand/need-page-get";    //车主排队列表
    public static final String LOGISTIS_OWNER_DETIAL = BASEURL + "goods/demand/need-details-get?id=";    //车主排队列表详情
    public static final String RELEASE_DRIVER = BASEURL + "goods/demand/rental-add";    //车主求车发布

    public static final String RELEASE_OWNER = BASEURL + "goods/demand/need-add";    //车主求车排队发布


    public static final String RELEASE_LET = BASEURL + "goods/wharehouse/wharehouse-add";    //释放货源发布
    public static final String RELEASE_LET_LIST = BASEURL + "goods/wharehouse/wharehouse-page";    //查询货源列表
    public static final String RELEASE_LET_LIST_DETAIL = BASEURL + "goods/wharehouse/wharehouse-get?id=";    //查询货源列表详情
    public static final String RELEASE_WAHTED = BASEURL + "goods/wharehouse/need-add";    //求购发布
    public static final String RELEASE_WAHTED_LIST = BASEURL + "goods/wharehouse/need-page";    //查询求购列表
    public static final String RELEASE_WAHTED_LIST_DETAIL = BASEURL + "goods/wharehouse/need-get?id=";    //查询求购列表详情
    public static final String RELEASE_CHANGE = BASEURL + "goods/infoManage/update-infoManage";    //修改发布信息


    public static final String RELEASE_ASKQ = BASEURL + "user/question/add";    //技术问答发布
    public static final String RELEASE_ASKQ_LIST = BASEURL + "user/question/pageList";    //技术问答列表
    public static final String RELEASE_ASKQ_DETAIL = BASEURL + "user/question/answer-info-get?questionId=";    //技术问答列表详情
    public static final String RELEASE_ASKQ_DETAIL_ZAN = BASEURL + "user/question/question-like-update?";    //问题点赞
    public static final String RELEASE_ASKQ_DETAIL_ZAN_REPLY = BASEURL + "user/question/answer-like-update?";    //回答点赞
    public static final String RELEASE_ASKQ_DETAIL_REPLY = BASEURL + "user/question/comment";    //评论
    public static final String RELEASE_ASKQ_LIST_HOT = BASEURL + "user/question/recom";    //热门推荐列表
    public static final String RELEASE_ASKQ_LIST_BANNER = BASEURL + "user/question/hot-question";    //热门推荐列表横行

    public static final String FIRST_CELL = BASEURL + "goods/goods/popul-list";//首页企业自销列表
    public static final String FIRST_CELL2 = BASEURL + "goods/goods/popul-sell-list";//首页企业自销详情
    public static final String FIRST_BUY = BASEURL + "sy/photo/photo-movephoto-get";//首页采购入口
    public static final String FIRST_BUY2 = BASEURL + "goods/goods/popul-buy-list";//首页采购入口
    public static final String FIRST_NAVI = BASEURL + "sy/home/config";//首页导航
    public static final String FIRST_NEWS = BASEURL + "sy/photo/photo-movephoto-get";//首页资讯
    public static final String FIRST_NEWS2 = BASEURL + "news/news/popul-list";//首页资讯
    public static final String FIRST_RAW = BASEURL + "sy/photo/photo-movephoto-get";//首页原材料
    public static final String FIRST_RAW2 = BASEURL + "goods/goods/popul-material-list";//首页原材料


    public static final String MASTER_TOP = BASEURL + "user/mechanic/type-get-one";//首原料师头部
    /**
     * Starts empty and is not final, so at any moment it holds whatever code last assigned; no
     * method in this class reads or writes it.
     */
    public static String x_access_no = "";

    public static final String INFOMATRE_TOP = BASEURL + "news/news/news-heand-get";//资讯头部

    public static final String INFOMATRE_TOP_LIST = BASEURL + "news/news/news-get?";//资讯列表
    public static final String STARTIMG = BASEURL + "sy/photo/photo-movephoto-get";//闪屏
    public static final String WEL_GUIDE = BASEURL + "sy/app/app-install-images";//引导页
    public static final String CAN_GET_TIME = BASEURL + "sy/dict/dict-get?code=available_lead_time";

    /**
     * Same kind of field as x_access_no: a static mutable string not used by any method here, so
     * an assignment is visible to every reader in the process.
     */
    public static String TOKEN = "";

    /**
     * The caller appends the value after 'tid='.
     */
    public static final String SPECI = BASEURL + "goods/goods/project-spec-list?tid=";


    public static String MSG_MANAGE = BASEURL + "sy/dict/dict-get?code=infoManage";//信息管理
    public static String FARMMATER_TOP = BASEURL + "goods/agriculture/get-list";//农资头部标签

    public static String ADD_GRADE = BASEURL + "goods/grading/grading-add";//添加分级

    public static final String STOR_HEAD = BASEURL + "user/store/store-get?storeId=";//店铺头部
    public static final String STOR_EDIT = BASEURL + "user/store/store-update-remark";//店铺编辑

    public static final String STOR_NEWS = BASEURL + "user/certificate/certificate-page-three?storeId=";//店铺资质
    public static final String STOR_COLLECT = BASEURL + "user/userCollect/addUserAttentionStore";//收藏
    public static final String STOR_RAW = BASEURL + "goods/goods/store-material-get?storeId=";//店铺原料列表
    /**
     * Has no '?', so getStorList adds one before its parameters; STOR_HEAD, STOR_NEWS and STOR_RAW
     * instead end in 'storeId=' and take just the value.
     */
    public static final String STOR_LIST = BASEURL + "goods/goods/new/store-goods-get";//店铺货源列表列表
    public static final String BARN_ALL_ADDRESS = BASEURL + "goods/barn/barn-get-address";
    /**
     * The barn prefixes end either in '?' for a caller-built query or in '=' for a single value,
     * as BARN_BANNER_LIST does with ncCode.
     */
    public static final String BARN_ALL = BASEURL + "goods/barn/barn-page?";
    public static final String BARN_BANNER = BASEURL + "goods/barn/barn-page-get";
    public static final String BARN_COLLECT = BASEURL + "goods/barn/barn-update?";
    public static final String BARN_BANNER_LIST = BASEURL + "goods/barn/barn-sell-goods?ncCode=";
    public static final String BARN_BANNER_LIST2 = BASEURL + "goods/barn/goods-list?";
    public static final String BARN_BANNER_LIST_NEW = BASEURL + "goods/barn/new/goods-list?";
    public static final String BARN_DETAIL_LIST = BASEURL + "goods/barn/barn-sell-detail?";
    public static String PUT_WAY = BASEURL + "goods/infoManage/update-info";
    public static String BARN_CHOICE = BASEURL + "goods/barn/option-get";
    public static String ATTENTION_STOR = BASEURL + "user/store/get-all-attention-store";//关注的店铺
    public static String ATTENTION_STOR_CANCEL = BASEURL + "user/store/cancel-store?";//取消关注店铺
    /**
     * USER-based, resolving to user/shopDetail/showShopIntroduce?id= followed by the caller's id.
     */
    public static String PARWNSTOR_DETAIL = USER + "shopDetail/showShopIntroduce?id=";//合作商详情
    public static String PARWNSTOR_GOODS = USER + "shopDetail/showGoodShop";//商品
    public static String PARWNSTOR_HOT = USER + "shopDetail/showHotShop";//热门
    public static String MASTER_DETAIL = USER + "mechanic/mechanic-get-detail?";


    /**
     * The three defensive addresses are non-final plain paths with no query in the string.
     */
    public static String Illegal_List = BASEURL + "sy/defensive/list-select";// 风控查询列表

    public static String Illegal_detail = BASEURL + "sy/defensive/details-get";// 详情


    public static String Illegal_add = BASEURL + "sy/defensive/add";// 添加

    /**
     * Inserts both arguments as they are, with no URL encoding, so a value containing '&' or a
     * space alters the query, and a null argument becomes the text null, as Java string
     * concatenation does; userId 7 and storeId 9 give user/chat/account-get?userId=7&storeId=9
     * after the root.
     */
    public static String getUserName(String userId, String storeId) {//获取聊天商铺id
        return USER + "chat/account-get?userId=" + userId + "&storeId=" + storeId;
    }

    /**
     * goodsId a1 with type 2 gives goods/goods/goods-detail-get?goodsId=a1&type=2 after the root.
     */
    public static String getRelease(String goodsId, String type) {//获取发布详情
        return BASEURL + "goods/goods/goods-detail-get?goodsId=" + goodsId + "&type=" + type;
    }

    /**
     * Same path as getRelease; the only change is that totalId is sent in place of goodsId.
     */
    public static String getReleaseNew(String totalId, String type) {//获取发布详情
        return BASEURL + "goods/goods/goods-detail-get?totalId=" + totalId + "&type=" + type;
    }

    /**
     * Uses the goods/goods/new/ path with the same totalId and type parameters as getReleaseNew.
     */
    public static String getReleaseSpotNew(String totalId, String type) {//获取发布详情
        return BASEURL + "goods/goods/new/goods-detail-get?totalId=" + totalId + "&type=" + type;
    }

    /**
     * storId is the first parameter but goes last in the query, and count fills needType; storId 5
     * and count 1 give store-goods-get?needType=1&storeId=5.
     */
    public static String getStorCell(String storId, String count) {//店铺货源列表
        return BASEURL + "goods/goods/store-goods-get?needType=" + count + "&storeId=" + storId;
    }

    /**
     * Builds the whole paged query in one string; page 1, number 20, storId 5, status 0 and count
     * 1 give store-goods-page?pageNum=1&pageSize=20&storeId=5&status=0&needType=1.
     */
    public static String getStorCellList(String page, String number, String storId, String status, String count) {//店铺货源列表
        return BASEURL + "goods/goods/store-goods-page?pageNum=" + page + "&pageSize=" + number + "&storeId=" + storId + "&status=" + status + "&needType=" + count;
    }

    /**
     * Maps arguments to the same keys as getStorCellList but starts from STOR_LIST, whose text has
     * no '?', so this method supplies it and the target path becomes
     * goods/goods/new/store-goods-get.
     */
    public static String getStorList(String page, String number, String storId, String status, String count) {//店铺货源列表
        return STOR_LIST + "?pageNum=" + page + "&pageSize=" + number + "&storeId=" + storId + "&status=" + status + "&needType=" + count;
    }

    /**
     * count fills status and no needType is sent; page 2, number 10, storId 5 and count 1 give
     * store-material-page?pageNum=2&pageSize=10&storeId=5&status=1.
     */
    public static String getStorRawList(String page, String number, String storId, String count) {//店铺原料列表
        return BASEURL + "goods/goods/store-material-page?pageNum=" + page + "&pageSize=" + number + "&storeId=" + storId + "&status=" + count;
    }

    /**
     * The arguments fill the query in the order id, pageNum, pageSize; id 3, count 1 and page 20
     * produce user/mechanic/mechanic-page?id=3&pageNum=1&pageSize=20 after the root.
     */
    public static String getMasterList(String id, String count, String page) {//技师列表
        return USER + "mechanic/mechanic-page?id=" + id + "&pageNum=" + count + "&pageSize=" + page;
    }

    /**
     * The int arguments become decimal text through concatenation with no range check, so a
     * negative value keeps its minus sign; page 1 and number 10 give
     * goods/qauotation/address-page?pageNum=1&pageSize=10.
     */
    public static String getMarketList(int page, int number) {//报价地址列表
        return BASEURL + "goods/qauotation/address-page?pageNum=" + page + "&pageSize=" + number;
    }

    /**
     * type fills gradingStatus; arguments 1, 10 and 2 give
     * grading-page-get?pageNum=1&pageSize=10&gradingStatus=2.
     */
    public static String getGradeList(int page, int number, int type) {//分级列表
        return BASEURL + "goods/grading/grading-page-get?pageNum=" + page + "&pageSize=" + number + "&gradingStatus=" + type;
    }

    /**
     * The first int goes into gradingId and the second into gradingStatus; arguments 8 and 1 give
     * grading-deail-get?gradingId=8&gradingStatus=1.
     */
    public static String getGradeDetailList(int page, int type) {//分级详情
        return BASEURL + "goods/grading/grading-deail-get?gradingId=" + page + "&gradingStatus=" + type;
    }

    /**
     * Sends pageNum and code only, with no pageSize; page 3 with type a gives
     * goods/infoManage/get-page?pageNum=3&code=a.
     */
    public static String getMsgManageList(int page, String type) {//信息管理列表
        return BASEURL + "goods/infoManage/get-page?pageNum=" + page + "&code=" + type;
    }

    /**
     * The argument becomes the goodsType value, so the result equals GOODS_LIST followed by that
     * value; argument 4 gives goods/goods/page-list?goodsType=4.
     */
    public static String getFarmMaterList(String page) {//化肥农药列表
        return SEARCH_LIST + "?goodsType=" + page;
    }

    /**
     * Same construction as getFarmMaterList, applied to SEARCH_LIST_NEW, so argument 4 gives
     * goods/goods/new/page-list?goodsType=4.
     */
    public static String getFarmMaterListNew(String page) {//化肥农药列表
        return SEARCH_LIST_NEW+ "?goodsType=" + page;
    }

    /**
     * page 1, number 10, count 2 and code s give
     * order/order/order-goods?pageNum=1&pageSize=10&status=2&type=s after the root.
     */
    public static String getBuySellList(int page, int number, String count, String code) {//求购卖出列表
        // The path here is built directly rather than from BUYSELL_LIST, though both name the
        // same path. The arguments map to pageNum, pageSize, status and type.
        return BASEURL + "order/order/order-goods?pageNum=" + page + "&pageSize=" + number + "&status=" + count + "&type=" + code;
    }


}
