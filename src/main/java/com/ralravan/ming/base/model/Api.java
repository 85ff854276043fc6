/*
 * Holds the server base address, a debug switch and the relative endpoint paths the client
 * requests, all as static String or boolean fields. Each path starts with a module segment such as
 * member, pet, order, information, notice, wx, ali, file, setting or area, then a resource name,
 * then an action such as index, add, update, status or info. Several constants hold identical
 * paths, so different names can reach one endpoint. No path carries a host; a request URL comes
 * from putting a path after BASE_URL.
 */
package com.ralravan.ming.base.model;

/**
 * Every member is static and there is no instance state. Most fields are static final Strings
 * initialised with literals, which makes them compile-time constants that javac copies into each
 * class using them, so editing one here takes effect only after those classes are recompiled.
 */
public class Api {
    /**
     * Ends in a slash so that a path without a leading slash, such as getcode_url, can follow it
     * directly with exactly one slash between host and member/sms/send.
     */
    public static final String BASE_URL = "https://www.app.example/";
    /**
     * A final boolean set to a literal is a compile-time constant, so javac drops the body of any
     * if statement guarded by it, and callers keep the value they were compiled with.
     */
    public final static boolean DEBUG = false;

    //微信登录
    public static final  String Wchat_login = "member/login/wechat";
    // 微信token 更新
    public static final String token_wx = "wx/cp-member-wx/refresh";
    //微信绑定
    public static final  String member_wx = "wx/cp-member-wx/bind";
    //微信登录绑定手机号
    public static final  String wx_member_bind = "wx/cp-member-wx/member/bind";
    //微信登录绑定手机号状态
    public static final  String member_wx_bind_status = "wx/cp-member-wx/bind/status";
    //判断手机号是否已被注册
    public static final String member_judge_phone = "member/cp-member/judge/phone";
    //微信登录绑定手机号修改手机号
    public static final String member_update_phone ="member/cp-member/update/phone";
    //    提现基础信息
    public static final String member_moner_base = "member/cp-member-extract-money/base/info";
    //  解除支付宝绑定
    public static final String cp_member_alipay_clear = "ali/cp-member-alipay/clear/bind";
    //    获取验证码
    public static final String getcode_url = "member/sms/send";
    //短信登录
    public static final String login_url = "member/login/sms";
    //发布动态
    public static final String addInformation_url = "information/cp-information/add";
    //    宠物基本资料主键和验证
    public static String addPet_url = "pet/cp-pet/add";
    //获取商品价格
    public static final String cp_role_rights_price_index = "order/cp-role-rights-price/index";

    //会员订单列表
    public static final String cp_role_rights_order_index = "order/cp-role-rights-order/index";

    //会员下单
    public static final String cp_role_rights_order_add = "order/cp-role-rights-order/add";
    //本地购买
    public static final String cp_role_rights_order_buy = "order/cp-role-rights-order/buy";
    /**
     * Detail lookup for a role-rights order; together with the index, add and buy paths above, it
     * makes up the set under order/cp-role-rights-order.
     */
    public static final String cp_role_rights_order_info = "order/cp-role-rights-order/info";
    /**
     * Goes one level deeper than its siblings, ending in commission/index on the same
     * order/cp-role-rights-order resource.
     */
    public static final String cp_role_rights_commission = "order/cp-role-rights-order/commission/index";
    //  我的推荐人数 
    public static final String cp_role_rights_order = "order/cp-role-rights-order/member/count";
    //设置推荐码
    public static final String inviteCode_url = "member/cp-member/need/inviteCode";
    //验证推荐码
    public static final String exist_inviteCode_url = "member/cp-member/exist/inviteCode";
    //    查看黑名单
    public static final String blacklist_url = "member/cp-member-blacklist/index";
    /**
     * Adds a blacklist entry; blacklist_url lists entries and remove_blacklist_url changes an
     * entry's status, all three on member/cp-member-blacklist.
     */
    public static final String cp_member_blacklist_add = "member/cp-member-blacklist/add";
    //    宠物列表主人头像
    public static final String cp_information_index_pet = "information/cp-information/index/pet";
    //    上传文件
    public static final String upload_url = "file/cp-file/uploads";
    //    上传文件 cp-file
    public static final String file_upload = "file/cp-file/upload";
    //首页列表 非登录状态
    public static final String cp_information_home_label = "information/cp-information/home/label";
    //首页列表 -------- 非登录状态
    public static final String cp_information_home_group = "information/cp-information/home/group";
    /**
     * Holds the same path as cp_information_home_group but is not final, so it is not inlined into
     * callers and any code can reassign it at runtime, changing what every later reader gets.
     */
    public static String information_home_group_url = "information/cp-information/home/group";
    //首页列表 未登录状态
    public static final String home_url = "information/cp-information/home";
    //    标签列表组
    public static final String label_url = "information/cp-information-group/all";
    //    投诉类型列表
    public static final String cp_member_report_type="member/cp-member-report-type/index";
    //  投诉添加  cp-member-report
    public static final String cp_member_report_add="member/cp-member-report/add";
    // 首页列表
    public static final String cp_information_index = "information/cp-information/index";
    /**
     * Points at the member module's listing, member/cp-member/index, although the information
     * paths on either side of it belong to the information module.
     */
    public static final String index_url = "member/cp-member/index";
    //首页关注
    public static final String information_group_url = "information/cp-information-group/index";
    //    自己关注别人
    public static final String follow_add_url = "member/cp-member-follow/add";
    //    查看标签内容
    public static final String information_group_info_url = "information/cp-information-group/info";
    //    更新标签
    public static final String updatelaber_url = "member/cp-member/update/all";
    //    更新头像等信息
    public static final String updateinfo_url = "member/cp-member/update/all";
    //    获取用户标签
    public static final String userlabel_url = "member/cp-member-label/index";
    //    标签id查询
    public static final String cp_information_label_info = "information/cp-information-label/info";
    //   cp_information_label
    public static final String cp_information_label = "information/cp-information-label/group";
    //    获取所有种类
    public static final String petKind_url = "pet/cp-pet-kind/index";
    //    宠物列表
    public static final String petlist_url = "pet/cp-pet/index";
    //退出登录
    public static final String exit_login = "member/login/exit";
    //    宠物详情
    public static String petDetails_url = "pet/cp-pet/info";
    //    删除动态
    public static final String denlete_id = " information/cp-information/status";
    //    获取通知
    public static final String getNotice_url = "notice/cp-notice/not/read";
    //1  点赞与评论
    public static final String follow_likes_comments_url = "notice/cp-notice/not/read";// 地址重复
    //    动态详情
    public static final String getDynamicDetail_url = "information/cp-information/info";
    //    移除黑名单
    public static final String remove_blacklist_url = "member/cp-member-blacklist/status";
    //    关注订单试图（会员充值）
    public static final String getPetMembersOrderActivity_url = "order/cp-role-rights-order/buy ";
    //    通知已读状态
    public static final String notice_read_status_url = "notice/cp-notice/read/status";
 //   cp-comment-cp-comment-index-notice
    public static final String getCp_comment_index_notice = "member/cp-comment/index/notice";
    //申请企业套餐
    public static final String cp_member_apply_add = "member/cp-member-insurance-apply/add";
    /**
     * Update counterpart of cp_member_apply_add on the same member/cp-member-insurance-apply
     * resource.
     */
    public static final String cp_member_apply_update = "member/cp-member-insurance-apply/update";
    //    个人保险
    public static final String cp_member_insurance = "member/cp-member-insurance/index";
    //推荐下单
    public static final String cp_member_insurance_order = "order/cp-member-insurance-order/add";
    //个人保险个人信息
    public static final String cp_member_insurance_infor = "member/cp-member-insurance/order/info";
    //保险套餐列表
    public static final String cp_member_insurance_index = "member/cp-member-insurance-package/index";
    //购买个人保险
    public static final String cp_member_insurance_order_buy = "order/cp-member-insurance-order/buy";
//    社交列表
    public static final String cp_member_follow_index = "member/cp-member-follow/index";
    /**
     * Sits under the order module, while the address add, update, status and index paths below all
     * sit under member/cp-member-address.
     */
    public static final String cp_rights_order_address = "order/cp-member-address-order/index";
    // 设置状态（删除）
    public static final String cp_member_address_delete = "member/cp-member-address/status";
    // 获取地址列表(全部)
    public static final String get_member_address_index = "member/cp-member-address/index";
    //判断是否关注
    public static final String cp_member_follow_memberStatus = "member/cp-member-follow/memberStatus";
    //判断是否收藏
    public static final String cp_collection_status = "member/cp-collection/status";
    //收藏数量
    public static final String cp_collection_count = "member/cp-collection/count";
    //收藏列表
    public static final String cp_collection_index = "member/cp-collection/index";
    //添加收藏
    public static final String cp_collection_add = "member/cp-collection/add";
    //添加评论
    public static final String cp_comment_add = "member/cp-comment/add";
    //添加地址
    public static final String cp_member_address = "member/cp-member-address/add";
    //修改地址
    public static final String cp_member_address_update = "member/cp-member-address/update";
    //获取账户余额信息
    public static final String cp_member_account_info = "member/cp-member-account/info";
    //提现
    public static final String cp_extract_money= "member/cp-member-extract-money/index";
    //cp-pet-weight
    public static final String cp_pet_weight = "pet/cp-pet-weight/index";
    //获取提现金额
    public static final String cp_member_money_info = "member/cp-member-extract-money/info";
    //提现
    public static final String cp_member_extract_add = "member/cp-member-extract-money/add";
    //会员角色信息
    public static final String cp_member_role = "member/cp-member-role/info";
    // 提现确认
    public static final String member_extract_money = "member/cp-member-extract-money/confirm";
    // 绑定支付宝
    public static final String alipay_member_bind = "ali/cp-member-alipay/bind";
    // 资讯视频列表（公共数据）
    public static final String cp_infromation_video_index = "information/cp-information/video/index";
    //搜索框搜索
    public static final String cp_member_search = "member/cp-member-search/search";
    //通知粉丝信息
    public static final String cp_member_follow_fans = "member/cp-member-follow/fans/index";
    //通知分组数量
    public static final String cp_member_follow_group_index = "member/cp-member-follow/group/index";
//    cp_pet_vaccine
    public static final String cp_pet_vaccine_add = "/pet/cp-pet-vaccine/add";
    /**
     * Vaccine time lookup on the pet/cp-pet-vaccine resource that the add, status and index
     * constants around it also use.
     */
    public static final String cp_pet_vaccine_time =  "pet/cp-pet-vaccine/time";
//    cp_pet_vaccine_status
    public static final String cp_pet_vaccine_status = "/pet/cp-pet-vaccine/status";
    /**
     * Searches pet kinds; petKind_url lists them from the same pet/cp-pet-kind resource.
     */
    public static final String cp_pet_kind_seach = "pet/cp-pet-kind/search";
    /**
     * Lists vaccine records, the read side of cp_pet_vaccine_add.
     */
    public static final String cp_pet_vaccine_index = "/pet/cp-pet-vaccine/index";
    /**
     * Updates a pet record; addPet_url creates one and petDetails_url reads one, all on
     * pet/cp-pet.
     */
    public static final String cp_pet_update = "pet/cp-pet/update";
    /**
     * Status change on a pet record, the same status action used for addresses, blacklist entries
     * and comments on their own resources.
     */
    public static final String cp_pet_status = "pet/cp-pet/status";
    /**
     * Same path as petlist_url, so both names reach one endpoint.
     */
    public static final String cp_pet_index = "pet/cp-pet/index";
    //是否购买保险
    public static final String cp_pet_cardStatus = "pet/cp-pet/cardStatus";
    /**
     * The four pet card order paths repeat the buy, index, info and add actions used for
     * role-rights orders, here on order/cp-pet-card-order.
     */
    public static final String cp_pet_card_order_buy = "order/cp-pet-card-order/buy";
    public static final String cp_pet_card_order_index = "order/cp-pet-card-order/index";
    public static final String cp_pet_card_order_info = "order/cp-pet-card-order/info";
    public static final String cp_pet_card_order_add = "order/cp-pet-card-order/add";
    /**
     * A judge action on pet/cp-pet ending in generate, next to cardStatus and idCard on the same
     * resource.
     */
    public static final String cp_pet_judge_generate = "pet/cp-pet/judge/generate";
    /**
     * Adds an entry on member/cp-member-help.
     */
    public static final String cp_member_help_add = "member/cp-member-help/add";
    /**
     * Lists entries on member/cp-approval; cp_approval_update on the next line changes them.
     */
    public static final String cp_approval_index = "member/cp-approval/index";
    public static final String cp_approval_update = "member/cp-approval/update";
    /**
     * Member listing nested under member/cp-member/member, distinct from index_url, which is
     * member/cp-member/index.
     */
    public static final String cp_member_member = "member/cp-member/member/index";
    /**
     * Submits the identity card on member/cp-member; member_authStatus reads the resulting status
     * from the same resource.
     */
    public static final String cp_member_authIdCard = "/member/cp-member/authIdCard";
    /**
     * Path ends in pet/cp-pet/idCard.
     */
    public static final String cp_pet_isCard = "pet/cp-pet/idCard";
    public static final String member_authStatus = "member/cp-member/authStatus";
    /**
     * Clears the binding on wx/cp-member-wx; member_wx binds and token_wx refreshes on the same
     * resource.
     */
    public static final String wx_member_clear = "wx/cp-member-wx/clear/bind";
    /**
     * Lists advertisements from the setting module.
     */
    public static final String cp_advertisemenet= "setting/cp-advertisement/index";
    /**
     * Lists nearby pets from the area module; cp_nearby_pet on the next line updates them on
     * area/cp-nearby-pet.
     */
    public static final String cp_nearby_pet_index= "area/cp-nearby-pet/index";
    public static final String cp_nearby_pet = "area/cp-nearby-pet/update";
    /**
     * Check action on setting/cp-api-setting.
     */
    public static final String setting_check_status = "setting/cp-api-setting/check";
    /**
     * Not final, so unlike its neighbours it can be reassigned at runtime and is read fresh on
     * each access.
     */
    public  static String comment_status_rul = "member/cp-member/commentStatus";
    /**
     * Reads rule configuration from setting/cp-api-rule-config.
     */
    public  static final String cp_setting_rule_config_info  = "setting/cp-api-rule-config/info";
    /**
     * A reduced member info path on member/cp-member, separate from the update and index paths on
     * that resource.
     */
    public  static final String member_very_simple_info = "member/cp-member/very/simple/info";
    /**
     * Lists comments; cp_comment_add, cp_comment_status and cp_comment_info cover adding, status
     * changes and detail on member/cp-comment.
     */
    public  static final String cp_comment_index = "member/cp-comment/index";
    /**
     * Phone authentication under member/login, the same prefix as login_url, Wchat_login and
     * exit_login.
     */
    public  static final String login_phone_auth = "member/login/phone/auth";
    public  static final String cp_comment_status = "member/cp-comment/status";
    public  static final String cp_comment_info = "member/cp-comment/info";
}
