package app.util;

/**
 * Every constant is an analytics event. name() and toString() return the identifier exactly as
 * spelled, so renaming one changes that string, and valueOf() with the old spelling throws
 * IllegalArgumentException. ordinal() follows declaration order, so inserting a constant mid-list
 * shifts every later ordinal.
 */
public enum AnalyticsEvent {
    /**
     * Six of the seven sub_ click events have a sub_..._success twin declared just after the
     * group, in the same order. sub_redeemcode has none. Add or remove twins in pairs.
     */
    sub_settingbanner, // 设置主界面vip入口点击和底部专业版入口点击
    sub_settingupgrade, // 点击设置页面右上升级
    sub_upgradeaccount, // 点击账户管理页面vip入口点击和底部升级专业点击
    sub_upgradeplan, //  点击appsubscriptionpageFlipBook购买页面 (点击handleUpgradePlan内监听到购买后才记录)
    sub_upgradenow, // 点击升级iapSubscription弹窗（点击showSubscriptionDialog内监听到点击后才记录）
    sub_cloudicon, // 点击上传文件按钮（点击moveToCloud内监听到点击后,方法名是moveToCloud）
    sub_redeemcode, // 设置界面的输入兑换码
    /**
     * Success twins of the sub_ click events above, in the same order, with no twin for
     * sub_redeemcode.
     */
    sub_settingbanner_success, // 点击设置页面vip入口点击和底部专业版入口点击 成功
    sub_settingupgrade_success, // 点击设置页面右上升级 成功
    sub_upgradeaccount_success, // 点击账户管理页面vip入口点击和底部升级专业点击 成功
    sub_upgradeplan_success, // 点击appsubscriptionpageFlipBook购买页面 (点击handleUpgradePlan内监听到购买后才记录) 成功
    sub_upgradenow_success, // 点击升级iapSubscription弹窗（点击showSubscriptionDialog内监听到点击后才记录）成功
    sub_cloudicon_success, // 点击上传文件按钮（点击moveToCloud内监听到点击后,方法名是moveToCloud）成功
    //  Cloud Sync
    enter_signin,//登陆（如果绑定email隐私协议那个界面才点击了enter才算）
    enter_signin_code,//验证码输入页面
    enter_verficationcode,//重置密码输入验证密码那个页面
    enter_userinfo,//输入first name，last name
    enter_userinfo_sort,//选择照片类型
    enter_changepassword,//myaccount的change password
    enter_account,//myaccount的myaccount那个页面
    enter_cloudsync,//enter cloud sync页面
    guide_cancel,//迎新页面的skip
    dashboard_cloudicon,//点击dashboard的按钮
    setting_signin,//从设置主界面点击登录信息都算
    setting_account,//从设置主界面点击账户点击vip入口点击也算
    setting_cloudsync,//从设置主界面点击cloud sync 点击免费或者付费的cloud sync 都算
    signin_next,//登陆页面点击下一步
    signin_cancel,//登陆页面的skip
    signin_createaccount,//登陆页面的create account
    signin_forgetpassword,//登陆页面的forget password
    signup_code_next,// 输入验证码页面点击下一步
    signup_code_cancel,//输入验证码页面的skip
    verficationcode_return,//验证码输入页面返回
    verficationcode_confirm,//验证码输入页面confirm
    userinfo_send,//输入first name，last name页面的send
    userinfo_skip,//输入first name，last name页面的skip
    forgetpassword_send,//忘记密码again页面的send
    forgetpassword_cancel,//忘记密码again页面的cancel
    forgetpassword_send_ok,//忘记密码send之后
    forgetpassword_send_cancel,//忘记密码send之后ok按钮
    changepassword_change,//修改密码页面的change
    changepassword_cancel,//修改密码页面的cancel
    myaccount_signout,//myaccount的signout按钮
    myaccount_delete,//myaccount的delete按钮
    /**
     * Three-part names chain a screen, the dialog it opened and that dialog's button, so
     * myaccount_signout_signout is a different event from myaccount_signout.
     */
    myaccount_signout_signout,//myaccount点击sign out后的sign out
    myaccount_change,//myaccount点击change password按钮
    myaccount_signout_cancel,//myaccount sign out弹窗的cancel
    deletewarning_delete,//myaccount delete警告弹窗的delete
    deletewarning_cancel,//myaccount delete警告弹窗的cancel
    discloudsync_diabled,//Disabled cloud sync弹窗的disable按钮
    discloudsync_keep,//Disabled cloud sync弹窗的keep按钮
    /**
     * Sign-in success is split by route into three constants rather than one event carrying the
     * route.
     */
    sign_success_apple,//四个登录注册页面Apple注册成功
    sign_success_google,//四个登录注册页面Google注册成功
    sign_success_email, //四个登录注册页面判断最后email登录成功
    choose_job, //输入first name，last name页面重写choose job事件
    type,//进入迎新页面是free还是pre用户
    forgetpassword_success,//忘记密码接口返回成功
    changepassword_success,//修改密码接口返回成功
    signout_success,//signout接口返回成功
    deleteaccount_success,//delete note接口返回成功
    /**
     * open_ and pause_ pair up per switch: open_X fires when switch X turns on and pause_X when it
     * turns off, for both cloudsync and pausesync.
     */
    open_cloudsync,//cloudsync开关开启
    pause_cloudsync,//cloudsync开关关闭
    open_pausesync,//pause sync开关开启
    pause_pausesync,//pause sync开关关闭
    sync_success,//cloudsync成功
    sync_fail,//cloudsync失败
    enter_guidescan,//进入引导页面scan按钮
    enter_fullscreenpopup,//进入full screen popup
    enter_edge_photo,//从scan photo图像原始大小正方形按钮进入多页scan界面
    enter_edge_doc,//从scan document图像原始大小正方形按钮进入多页scan界面
    guidescan_add,//引导页面的add button
    fullscreenpopup_loveit,//fullscreenpopup love it button
    fullscreenpopup_close,//fullscreenpopup close按钮
    photo_size,//从scan photo图像原始大小正方形按钮进入多页界面生成图片
    doc_size,//从scan doc图像原始大小正方形按钮进入多页界面生成图片
    photo_auto,//从scan photo图像自动按钮进入多页界面生成图片
    photo_manual,//从scan photo图像手动按钮进入多页界面调整图片方向生成图片
    photo_manualcrop,//从scan photo图像手动按钮进入多页界面裁剪按钮跳转裁剪界面
    edge_auto,//targetpagefragment（多页scan界面）edge自动按钮
    edge_manual,//targetpagefragment（多页scan界面）edge手动按钮
    photo_size_finish,//从多页scan界面点击finish进入edit界面保存
    doc_size_finish,//从多页scan界面点击finish进入edit界面保存
    /**
     * free_ and pre_ split the same action by free versus professional users. Every free_ constant
     * down to cloudfull has a pre_ twin, so add them in pairs.
     */
    free_register_subcloud,//注册成功以后免费用户激活免费subcloud
    pre_register_subcloud,//注册成功以后专业用户激活专业subcloud
    free_nosubcloud,//free用户选择no subcloud is available
    pre_nosubcloud,//专业用户选择no subcloud is available
    free_subcloud_month,//free用户选择10个月subcloud
    free_subcloud_year,//free用户选择100个月subcloud
    pre_subcloud_month,//专业用户选择10个月subcloud
    pre_subcloud_year,//专业用户选择100个月subcloud
    free_cloudfull,//All subclouds on your account are full.
    pre_cloudfull,//All subclouds on your account are full.
    cloudsync_learnmore,//rigistion页面点击learn more
    //Me Page
    homepage_recents,//底部recents
    homepage_library,//底部library
    homepage_photo,//底部拍照
    homepage_action,//底部action
    homepage_me,//底部me
    recents_select,//recent页面的select
    recents_share,//多选recent点击share
    recents_documents,//多选recent点击documents
    library_search,//library界面的search
    library_files,//library界面的files
    library_photos,//library界面的photos
    library_folder,//library界面的新建文件夹+
    library_view,//library页面list或网格切换按钮
    library_select,//library界面的select
    library_file,//library界面的文件夹更多
    library_document,//library界面的file更多点击向下箭头
    library_more,//library界面点击more下的按钮
    /**
     * One constant per sort key, so a new sort option needs its own library_sort_ constant.
     */
    library_sort_name,//library界面Sort By By name
    library_sort_datecreated,//library界面Sort By By created
    library_sort_datemodified,//library界面Sort By By datemodified
    library_share,//Share file的share按钮
    //Doc Detail界面
    detail_otheraddpage,//选择分享加页后的弹窗点击other
    detail_rename,//detail界面的重命名
    detail_ocr,//detail界面的ocr
    detail_share,//detail界面的分享
    detail_edit,//detail界面的edit
    detail_addpage,//detail界面的加页
    detail_sign,//detail界面的签名
    detail_more,//detail界面的更多
    detailmore_rename,//点击更多里面的rename
    detailmore_tag,//点击更多里面的tag
    detailmore_addtext,//更多里面的add text
    detailmore_insertimage,//更多里面的插入图像
    detailmore_date,//更多里面的date
    detailmore_insertshapes,//更多里面的插入形状
    detailmore_watermark,//更多里面的watermark
    detailmore_blur,//更多里面的blur
    detailmore_anticounterfeit,//更多里面的anti counterfeit
    detailmore_password,//更多里面的 password
    detailmore_size,//更多里面的页大小
    detailmore_delete,//更多里面的delete
    /**
     * edit_photo_ and edit_detail_ carry the same four actions, crop, filter, size and delete,
     * under two prefixes, so the two paths are counted apart. Only edit_photo_ has return and
     * ensure.
     */
    edit_photo_crop,// edit 界面选中图片的 crop
    edit_photo_filter,// edit 界面选中图片的 filter
    edit_photo_size,// edit 界面选中图片的 page size
    edit_photo_delete,// edit 界面选中图片的 delete
    edit_photo_return,// edit 界面的返回按钮
    edit_photo_ensure,// edit 界面保存按钮
    enter_edit_photo,// 图像点击进入编辑界面
    edit_detail_crop,// edit 界面选中图片的 crop
    edit_detail_filter,// edit 界面选中图片的 filter
    edit_detail_size,// edit 界面选中图片的 page size
    edit_detail_delete,// edit 界面选中图片的 delete
    filter_applytoall,// filter正在修改中，点击apply to all
    contrast_applytoall,// 对比度修改中，点击 apply to all
    size_applytoall,//页大小调整中，点击apply all
    action_documents,//action界面的documents
    action_idcard,//action界面的id card
    action_password,//action界面的instant password
    action_ocr,//action界面的ocr
    action_qrcode,//action界面的qrcode
    action_signature,//action界面的signature
    action_addtext,//action界面的add text
    action_addimage,//action界面的add image
    action_addshape,//action界面的add shape
    action_adddate,//action界面的add date
    action_watermark,//action界面的add watermark
    action_antitheft,//action界面的anti-theft
    action_totext,//action界面的pdf to doc
    action_toimage,//action界面的pdf to img
    action_merge,//action界面的merge files
    action_split,//action界面的split files
    action_footer,//action界面的header and footer
    action_numbering,//action界面的page number
    share_pdf,//文件的分享界面的pdf
    share_jpg,//文件的分享界面的jpg
    share_txt,//文件的分享界面的txt
    share_word,//文件的分享界面的word
    share_link,//文件的分享界面的share link
    generate_link,//文件的分享界面的generate link
    photo_cancel,//从scan photo图像原始大小正方形按钮进入多页scan界面点击cancel
    scan_document,//scan界面scan document按钮
    scan_idcard,//scan界面id card按钮
    scan_passport,//scan界面passport按钮
    scan_ocr,//scan界面ocr按钮
    scan_qr,// scan 界面的 qr 按钮
    /**
     * A second free_/pre_ pair set, declared apart from the earlier one.
     */
    free_enterregister,//free跳转注册界面
    pre_enterregister,//pre跳转注册界面
    free_entersubcloud,//free跳转subcloud界面
    pre_entersubcloud,//pre跳转subcloud界面
    share_app,//setting expand share
    open_app,//手机端首页入口
    guide_nextcontinue,//点击续点继续按钮
    /**
     * Paywall funnel for a suffix X: pay_begin_X fires when the page opens and pay_purchase_P_X
     * when plan P is selected. pay_finish_P_X fires when it is bought, and pay_finish_P_X_trail
     * covers the trial state. P is week, year, month or lifetime, but not every X declares every
     * P, and valueOf() on an undeclared combination throws IllegalArgumentException.
     */
    pay_begin_guide,// AppIAPGuideActivityNew 处于引导页
    pay_purchase_year_guide,// AppIAPGuideActivityNew 选中年会员
    pay_purchase_week_guide,// AppIAPGuideActivityNew 选中周会员
    pay_finish_year_guide,// AppIAPGuideActivityNew 年会员点击 year
    pay_finish_week_guide,// AppIAPGuideActivityNew 周会员点击 week
    /**
     * The week trial for this paywall is pay_finish_week_guide_trail, declared in the later block
     * of week trial constants, not here.
     */
    pay_finish_year_guide_trail,// AppIAPGuideActivityNew 年会员点击 year 和 lifetime,试用状态
    /**
     * The year and month constants of the discount paywall are declared further down, after the
     * magic funnel.
     */
    pay_begin_discount,// AppIAPDiscountActivityNew.java 处于打折界面
    pay_purchase_week_discount,// AppIAPGuideActivityNew 选中周会员
    pay_finish_week_discount,// AppIAPDiscountActivityNew.java 周会员点击 week
    pay_finish_week_discount_trail,// AppIAPDiscountActivityNew.java 周会员点击 week,试用状态
    /**
     * The banner paywall spreads over several suffixes. Its begin events use banneryear and
     * bannerweek, purchase and finish mostly use banner, and a later year pair uses banneryear.
     * pay_purchase_year_banner and pay_purchase_year_banneryear are separate constants.
     */
    pay_begin_banneryear,// AppBannerActivityNew.java 处于常规页面
    pay_purchase_year_banner,// AppBannerActivityNew.java 选中年会员
    pay_finish_year_banner,// AppBannerActivityNew.java 年会员点击 year
    pay_finish_year_banner_trail,// AppBannerActivityNew.java 年会员点击 year,试用状态
    /**
     * From here each feature paywall declares the same eight constants in the same order: begin,
     * then year, week and lifetime purchase, the same three finishes, then the year trial. Its
     * week trial and month constants live in the later blocks.
     */
    pay_begin_idcard,// AppIDCardBannerActivityNew.java 处于活动页
    pay_purchase_year_idcard,// AppIDCardBannerActivityNew.java 选中年会员
    pay_purchase_week_idcard,// AppIDCardBannerActivityNew.java 选中周会员
    pay_purchase_lifetime_idcard,// AppIDCardBannerActivityNew.java 选中永久会员
    pay_finish_year_idcard,// AppIDCardBannerActivityNew.java 年会员点击 year
    pay_finish_week_idcard,// AppIDCardBannerActivityNew.java 周会员点击 week
    pay_finish_lifetime_idcard,// AppIDCardBannerActivityNew.java 终身会员点击
    pay_finish_year_idcard_trail,// AppIDCardBannerActivityNew.java 年会员点击 year,试用状态
    pay_begin_passport,// AppPassportBannerActivityNew.java 来到 passport 详情界面
    pay_purchase_year_passport,// AppPassportBannerActivityNew.java 点击 Passport 选中年会员
    pay_purchase_week_passport,// AppPassportBannerActivityNew.java 点击 Passport 选中周会员
    pay_purchase_lifetime_passport,// AppPassportBannerActivityNew.java 点击 Passport 选中终身会员
    pay_finish_year_passport,// AppPassportBannerActivityNew.java 点击 Passport 年会员点击 year,不是试用状态
    pay_finish_week_passport,// AppPassportBannerActivityNew.java 点击 Passport 周会员点击 week,不是试用状态
    pay_finish_lifetime_passport,// AppPassportBannerActivityNew.java 点击 Passport 永久会员点击
    pay_finish_year_passport_trail,// AppPassportBannerActivityNew.java 点击 Passport 年会员点击 year,是试用状态
    pay_begin_book,// AppBookBannerActivityNew.java 来到 book 详情界面
    pay_purchase_year_book,// AppBookBannerActivityNew.java 点击 book 选中年会员
    pay_purchase_week_book,// AppBookBannerActivityNew.java 点击 book 选中周会员
    pay_purchase_lifetime_book,// AppBookBannerActivityNew.java 点击 book book 选中终身会员
    pay_finish_year_book,// AppBookBannerActivityNew.java 点击 book 年会员点击 year,不是试用状态
    pay_finish_week_book,// AppBookBannerActivityNew.java 点击 book 周会员点击 week,不是试用状态
    pay_finish_lifetime_book,// AppBookBannerActivityNew.java 点击 book 永久会员点击
    pay_finish_year_book_trail,// AppBookBannerActivityNew.java 点击 book 年会员点击 year,是试用状态
    pay_begin_watermark,// AppWatermarkBannerActivityNew.java 来到 watermark 详情界面
    pay_purchase_year_watermark,// AppWatermarkBannerActivityNew.java 点击 watermark 选中年会员
    pay_purchase_week_watermark,// AppWatermarkBannerActivityNew.java 点击 watermark 选中周会员
    pay_purchase_lifetime_watermark,// AppWatermarkBannerActivityNew.java 点击 watermark book 选中终身会员
    pay_finish_year_watermark,// AppWatermarkBannerActivityNew.java 点击 watermark 年会员点击 year,不是试用状态
    pay_finish_week_watermark,// AppWatermarkBannerActivityNew.java 点击 watermark 周会员点击 week,不是试用状态
    pay_finish_lifetime_watermark,// AppWatermarkBannerActivityNew.java 点击 watermark 永久会员点击
    pay_finish_year_watermark_trail,// AppWatermarkBannerActivityNew.java 点击 watermark 年会员点击 year,是试用状态
    pay_begin_ocr, // AppOCRBannerActivityNew.java 来到 ocr 详情界面
    pay_purchase_year_ocr, // AppOCRBannerActivityNew.java 点击 ocr 选中年会员
    pay_purchase_week_ocr, // AppOCRBannerActivityNew.java 点击 ocr 选中周会员
    pay_purchase_lifetime_ocr, // AppOCRBannerActivityNew.java 点击 ocr 选中终身会员
    pay_finish_year_ocr, // AppOCRBannerActivityNew.java 点击 ocr 年会员点击 year,不是试用状态
    pay_finish_week_ocr, // AppOCRBannerActivityNew.java 点击 ocr 周会员点击 week,不是试用状态
    pay_finish_lifetime_ocr, // AppOCRBannerActivityNew.java 点击 ocr 永久会员点击
    pay_finish_year_ocr_trail,// AppOCRBannerActivityNew.java 点击 ocr 年会员点击 year,是试用状态
    pay_begin_pdf, // AppPDFBannerActivityNew.java 来到 pdf 详情界面
    pay_purchase_year_pdf, // AppPDFBannerActivityNew.java 点击 pdf 选中年会员
    pay_purchase_week_pdf, // AppPDFBannerActivityNew.java 点击 pdf 选中周会员
    pay_purchase_lifetime_pdf, // AppPDFBannerActivityNew.java 点击 pdf book 选中终身会员
    pay_finish_year_pdf, // AppPDFBannerActivityNew.java 点击 pdf 年会员点击 year,不是试用状态
    pay_finish_week_pdf, // AppPDFBannerActivityNew.java 点击 pdf 周会员点击 week,不是试用状态
    pay_finish_lifetime_pdf, // AppPDFBannerActivityNew.java 点击 pdf 永久会员点击
    pay_finish_year_pdf_trail,// AppPDFBannerActivityNew.java 点击 pdf 年会员点击 year,是试用状态
    pay_begin_addtext, // AppAddTextBannerActivityNew.java 来到 addtext banner 详情界面
    pay_purchase_year_addtext, // AppAddTextBannerActivityNew.java 点击 addtext 选中年会员
    pay_purchase_week_addtext, // AppAddTextBannerActivityNew.java 点击 addtext 选中周会员
    pay_purchase_lifetime_addtext, // AppAddTextBannerActivityNew.java 点击 addtext 选中终身会员
    pay_finish_year_addtext, // AppAddTextBannerActivityNew.java 点击 addtext 年会员点击 year,不是试用状态
    pay_finish_week_addtext, // AppAddTextBannerActivityNew.java 点击 addtext 周会员点击 week,不是试用状态
    pay_finish_lifetime_addtext, // AppAddTextBannerActivityNew.java 点击 addtext 永久会员点击
    pay_finish_year_addtext_trail,// AppAddTextBannerActivityNew.java 点击 addtext 年会员点击 year,是试用状态
    pay_begin_addshape, // AppAddShapeBannerActivityNew.java 来到 addshape banner 详情界面
    pay_purchase_year_addshape, // AppAddShapeBannerActivityNew.java 点击 addshape 选中年会员
    pay_purchase_week_addshape, // AppAddShapeBannerActivityNew.java 点击 addshape 选中周会员
    pay_purchase_lifetime_addshape, // AppAddShapeBannerActivityNew.java 点击 addshape book 选中终身会员
    pay_finish_year_addshape, // AppAddShapeBannerActivityNew.java 点击 addshape 年会员点击 year,不是试用状态
    pay_finish_week_addshape, // AppAddShapeBannerActivityNew.java 点击 addshape 周会员点击 week,不是试用状态
    pay_finish_lifetime_addshape, // AppAddShapeBannerActivityNew.java 点击 addshape 永久会员点击
    pay_finish_year_addshape_trail,// AppAddShapeBannerActivityNew.java 点击 addshape 年会员点击 year,是试用状态
    pay_begin_addimage, // AppAddImageBannerActivityNew.java 来到 addimage banner 详情界面
    pay_purchase_year_addimage, // AppAddImageBannerActivityNew.java 点击 addimage 选中年会员
    pay_purchase_week_addimage, // AppAddShapeBannerActivityNew.java 点击 addimage 选中周会员
    pay_purchase_lifetime_addimage, // AppAddShapeBannerActivityNew.java 点击 addimage book 选中终身会员
    pay_finish_year_addimage, // AppAddShapeBannerActivityNew.java 点击 addimage 年会员点击 year,不是试用状态
    pay_finish_week_addimage, // AppAddShapeBannerActivityNew.java 点击 addimage 周会员点击 week,不是试用状态
    pay_finish_lifetime_addimage, // AppAddShapeBannerActivityNew.java 点击 addimage 永久会员点击
    pay_finish_year_addimage_trail,// AppAddShapeBannerActivityNew.java 点击 addimage 年会员点击 year,是试用状态
    /**
     * The setting paywall later gets two week trial constants with different names,
     * pay_finish_week_setting_trial and pay_finish_week_setting_trail.
     */
    pay_begin_setting, // AppSettingsBannerActivityNew.java 来到 setting banner 详情界面
    pay_purchase_year_setting, // AppSettingsBannerActivityNew.java 点击 setting 选中年会员
    pay_purchase_week_setting, // AppSettingsBannerActivityNew.java 点击 setting 选中周会员
    pay_purchase_lifetime_setting, // AppSettingsBannerActivityNew.java 点击 setting book 选中终身会员
    pay_finish_year_setting, // AppSettingsBannerActivityNew.java 点击 setting 年会员点击 year,不是试用状态
    pay_finish_week_setting, // AppSettingsBannerActivityNew.java 点击 setting 周会员点击 week,不是试用状态
    pay_finish_lifetime_setting, // AppSettingsBannerActivityNew.java 点击 setting 永久会员点击
    pay_finish_year_setting_trail,// AppSettingsBannerActivityNew.java 点击 setting 年会员点击 year,是试用状态
    pay_begin_adddate, // AppAddDateBannerActivityNew.java 来到 setting banner 详情界面
    pay_purchase_year_adddate, // AppAddDateBannerActivityNew.java 点击 setting 选中年会员
    pay_purchase_week_adddate, // AppAddDateBannerActivityNew.java 点击 setting 选中周会员
    pay_purchase_lifetime_adddate, // AppAddDateBannerActivityNew.java 点击 setting book 选中终身会员
    pay_finish_year_adddate, // AppAddDateBannerActivityNew.java 点击 setting 年会员点击 year,不是试用状态
    pay_finish_week_adddate, // AppAddDateBannerActivityNew.java 点击 setting 周会员点击 week,不是试用状态
    pay_finish_lifetime_adddate, // AppAddDateBannerActivityNew.java 点击 setting 永久会员点击
    pay_finish_year_adddate_trail,// AppAddDateBannerActivityNew.java 点击 setting 年会员点击 year,是试用状态
    pay_begin_spotwm, // AppSpotLightBannerActivityNew.java 来到 spot light banner 详情界面
    pay_purchase_year_spotwm, // AppSpotLightBannerActivityNew.java 点击 spot light 选中年会员
    pay_purchase_week_spotwm, // AppSpotLightBannerActivityNew.java 点击 spot light 选中周会员
    pay_purchase_lifetime_spotwm, // AppSpotLightBannerActivityNew.java 点击 spot light book 选中终身会员
    pay_finish_year_spotwm, // AppSpotLightBannerActivityNew.java 点击 spot light 年会员点击 year,不是试用状态
    pay_finish_week_spotwm, // AppSpotLightBannerActivityNew.java 点击 spot light 周会员点击 week,不是试用状态
    pay_finish_lifetime_spotwm, // AppSpotLightBannerActivityNew.java 点击 spot light 永久会员点击
    pay_finish_year_spotwm_trail,// AppSpotLightBannerActivityNew.java 点击 spot light 年会员点击 year,是试用状态
    pay_begin_account, // AppAccountBannerActivityNew.java 来到 account banner 详情界面
    pay_purchase_year_account, // AppAccountBannerActivityNew.java 点击 account 选中年会员
    pay_purchase_week_account, // AppAccountBannerActivityNew.java 点击 account 选中周会员
    pay_purchase_lifetime_account, // AppAccountBannerActivityNew.java 点击 account book 选中终身会员
    pay_finish_year_account, // AppAccountBannerActivityNew.java 点击 account 年会员点击 year,不是试用状态
    pay_finish_week_account, // AppAccountBannerActivityNew.java 点击 account 周会员点击 week,不是试用状态
    pay_finish_lifetime_account, // AppAccountBannerActivityNew.java 点击 account 永久会员点击
    pay_finish_year_account_trail,// AppAccountBannerActivityNew.java 点击 account 年会员点击 year,是试用状态
    pay_begin_upload, // AppUploadBannerActivityNew.java 来到 upload banner 详情界面
    pay_purchase_year_upload, // AppUploadBannerActivityNew.java 点击 upload 选中年会员
    pay_purchase_week_upload, // AppUploadBannerActivityNew.java 点击 upload 选中周会员
    pay_purchase_lifetime_upload, // AppUploadBannerActivityNew.java 点击 upload book 选中终身会员
    pay_finish_year_upload, // AppUploadBannerActivityNew.java 点击 upload 年会员点击 year,不是试用状态
    pay_finish_week_upload, // AppUploadBannerActivityNew.java 点击 upload 周会员点击 week,不是试用状态
    pay_finish_lifetime_upload, // AppUploadBannerActivityNew.java 点击 upload 永久会员点击
    pay_finish_year_upload_trail,// AppUploadBannerActivityNew.java 点击 upload 年会员点击 year,是试用状态
    /**
     * The double paywall declares only begin, year purchase, year finish and year trial. No week,
     * month or lifetime constants exist for it.
     */
    pay_begin_double, // AppCloudSyncBannerActivityNew.java 来到 doublesync banner 详情界面
    pay_purchase_year_double, // AppCloudSyncBannerActivityNew.java 点击 doublesync 选中年会员
    pay_finish_year_double, // AppSharefileBannerActivityNew.java 点击 doublesync 年会员点击 year,不是试用状态
    pay_finish_year_double_trail,// AppCloudSyncBannerActivityNew.java 点击 doublesync 年会员点击 year,是试用状态
    /**
     * Sharefile and sharelink declare year and week but no lifetime constants, and their month
     * constants come later.
     */
    pay_begin_sharefile, // AppSharefileBannerActivityNew.java 来到 sharefile banner 详情界面
    pay_purchase_year_sharefile, // AppSharefileBannerActivityNew.java 点击 sharefile 选中年会员
    pay_purchase_week_sharefile, // AppSharefileBannerActivityNew.java 点击 sharefile 选中周会员
    pay_finish_year_sharefile, // AppSharefileBannerActivityNew.java 点击 sharefile 年会员点击 year,不是试用状态
    pay_finish_week_sharefile, // AppSharefileBannerActivityNew.java 点击 sharefile 周会员点击 week,不是试用状态
    pay_finish_year_sharefile_trail,// AppSharefileBannerActivityNew.java 点击 sharefile 年会员点击 year,是试用状态
    /**
     * Not a pay_ event, even though it sits inside the sharefile funnel.
     */
    sharefile_allplans,// sharefile 点击 allplans 进入IAP页
    pay_begin_sharelink, // AppSharelinkBannerActivityNew.java 来到 sharelink banner 详情界面
    pay_purchase_year_sharelink, // AppSharelinkBannerActivityNew.java 点击 sharelink 选中年会员
    pay_purchase_week_sharelink, // AppSharelinkBannerActivityNew.java 点击 sharelink 选中周会员
    pay_finish_year_sharelink, // AppSharelinkBannerActivityNew.java 点击 sharelink 年会员点击 year,不是试用状态
    pay_finish_week_sharelink, // AppSharelinkBannerActivityNew.java 点击 sharelink 周会员点击 week,不是试用状态
    pay_finish_year_sharelink_trail,// AppSharelinkBannerActivityNew.java 点击 sharelink 年会员点击 year,是试用状态
    sharelink_allplans,// sharelink 点击 allplans 进入IAP页
    //专业版
    pay_begin_upgrade, //CutomerServiceActivity来到insterdisk结束界面
    pay_purchase_month10_upgrade, //CutomerServiceActivity来到insterdisk结束界面并点击10个月会员
    pay_purchase_month100_upgrade, //CutomerServiceActivity来到insterdisk结束界面并点击年会员
    pay_purchase_year10_upgrade, //CutomerServiceActivity来到insterdisk结束界面并点击一年10个月会员
    pay_purchase_year100_upgrade, //CutomerServiceActivity来到insterdisk结束界面并点击一年10个月会员
    pay_finish_month10_upgrade, //CutomerServiceActivity来到insterdisk结束界面点击10个月会员成功后（月）
    pay_finish_month100_upgrade, //CutomerServiceActivity来到insterdisk结束界面点击100个月会员成功后（月）
    pay_finish_year10_upgrade, //CutomerServiceActivity来到insterdisk结束界面点击10个月成功后（年次）
    pay_finish_year100_upgrade, //CutomerServiceActivity来到insterdisk结束界面点击100个月成功后（年次）
    //点击升级iapSubscription弹窗保存黑边进入  （IAPSubscriptionDialog）
    pay_begin_upplan, //AppSubscriptionToPerformanceActivity来到insterdisk结束界面
    pay_purchase_month10_upplan, //AppSubscriptionToPerformanceActivity来到insterdisk结束界面并点击10个月会员
    pay_purchase_month100_upplan, //AppSubscriptionToPerformanceActivity来到insterdisk结束界面并点击年会员
    pay_purchase_year10_upplan, //AppSubscriptionToPerformanceActivity来到insterdisk结束界面并点击一年10个月会员
    pay_purchase_year100_upplan, //AppSubscriptionToPerformanceActivity来到insterdisk结束界面并点击一年10个月会员
    pay_finish_month10_upplan, //AppSubscriptionToPerformanceActivity来到insterdisk结束界面点击10个月会员成功后（月）
    pay_finish_month100_upplan, //AppSubscriptionToPerformanceActivity来到insterdisk结束界面点击100个月会员成功后（月）
    pay_finish_year10_upplan, //AppSubscriptionToPerformanceActivity来到insterdisk结束界面点击10个月成功后（年次）
    pay_finish_year100_upplan, //AppSubscriptionToPerformanceActivity来到insterdisk结束界面点击100个月成功后（年次）
    //点击上传文件按钮（点击moveToCloud内监听到点击后）
    pay_begin_upnow, //AppInsterDiskEndActivityNew来到insterdisk结束界面
    pay_purchase_month10_upnow, //AppInsterDiskEndActivityNew来到insterdisk结束界面并点击10个月会员
    pay_purchase_month100_upnow, //AppInsterDiskEndActivityNew来到insterdisk结束界面并点击年会员
    pay_purchase_year10_upnow, //AppInsterDiskEndActivityNew来到insterdisk结束界面并点击一年10个月会员
    pay_purchase_year100_upnow, //AppInsterDiskEndActivityNew来到insterdisk结束界面并点击一年10个月会员
    pay_finish_month10_upnow, //AppInsterDiskEndActivityNew来到insterdisk结束界面点击10个月会员成功后（月）
    pay_finish_month100_upnow, //AppInsterDiskEndActivityNew来到insterdisk结束界面点击100个月会员成功后（月）
    pay_finish_year10_upnow, //AppInsterDiskEndActivityNew来到insterdisk结束界面点击10个月成功后（年次）
    pay_finish_year100_upnow, //AppInsterDiskEndActivityNew来到insterdisk结束界面点击100个月成功后（年次）
    //入口为设置
    pay_begin_cloud, //AppUpgradeActivityNew来到yellowpage页面
    pay_purchase_month10_cloud, //AppUpgradeActivityNew来到yellowpage页面并点击10个月会员
    pay_purchase_month100_cloud, //AppUpgradeActivityNew来到yellowpage页面并点击年会员
    pay_purchase_year10_cloud, //AppUpgradeActivityNew来到yellowpage页面并点击一年10个月会员
    pay_purchase_year100_cloud, //AppUpgradeActivityNew来到yellowpage页面并点击一年10个月会员
    pay_finish_month10_cloud, //AppUpgradeActivityNew来到yellowpage页面点击10个月会员成功后（月）
    pay_finish_month100_cloud, //AppUpgradeActivityNew来到yellowpage页面点击100个月会员成功后（月）
    pay_finish_year10_cloud, //AppUpgradeActivityNew来到yellowpage页面点击10个月成功后（年次）
    pay_finish_year100_cloud, //AppUpgradeActivityNew来到yellowpage页面点击100个月成功后（年次）

    //订阅
    enter_share, //设置内点击发送邮件
    sharefile_sendfax,//点击发送邮件
    sharefile_share,//分享
    sharelink_share,//分享按钮
    sharelink_copy,//复制链接
    enter_photo_detial,
    open_sharelink, //通过链接打开  Pay Begin
    /**
     * The share funnel has week, year and lifetime, but a trial constant only for week. Its month
     * constants come later.
     */
    pay_begin_share, //设置内分享页
    pay_purchase_year_share, // 设置内分享页选中年会员
    pay_purchase_week_share, // 设置内分享页选中周会员
    pay_purchase_lifetime_share, // 设置内分享无内购终身会员
    pay_finish_year_share, // 设置内分享购买年会员
    pay_finish_week_share, // 设置内分享购买周会员
    pay_finish_lifetime_share, // 设置内分享购买永久会员
    pay_finish_week_share_trail, // 设置内分享购买周会员,带trail标识
    // Start   BannerActivity 点击入口载入
    pay_begin_bannerweek, //AppBannerActivity 处于周会员页面
    pay_purchase_week_banner, // AppBannerActivity 选中周会员
    pay_finish_week_banner, // AppBannerActivity 周会员点击 week
    pay_finish_week_banner_trail, // AppBannerActivity 周会员点击 week,带trail标识
    // Start AppIAPGuideActivityNew 点击入口载入
    pay_finish_week_guide_trail, // AppIAPGuideActivityNew 周会员点击 week,带trail标识
    /**
     * Spelled trial. pay_finish_week_setting_trail, declared near the end, is a separate constant
     * with a different name().
     */
    pay_finish_week_setting_trial, // AppSettingsBannerActivityNew 周会员点击 week,带trail标识
    // Start AppIDCardBannerActivityNew.java 点击入口载入
    pay_finish_week_idcard_trail, // AppIDCardBannerActivityNew.java 周会员,带trail标识
    // Start AppPassportBannerActivityNew.java 点击入口载入
    pay_finish_week_passport_trail, //  AppPassportBannerActivityNew.java 周会员,带trail标识
    // Start AppBookBannerActivityNew.java 点击入口载入
    pay_finish_week_book_trail, //  AppBookBannerActivityNew.java 周会员,带trail标识
    // Start AppWatermarkBannerActivityNew.java 点击入口载入
    pay_finish_week_watermark_trail, //  AppWatermarkBannerActivityNew.java 周会员,带trail标识
    // Start AppOCRBannerActivityNew.java 点击入口载入
    pay_finish_week_ocr_trail, //  AppOCRBannerActivityNew.java 周会员,带trail标识
    // Start AppPDFBannerActivityNew.java 点击入口载入
    pay_finish_week_pdf_trail, //  AppPDFBannerActivityNew.java 周会员,带trail标识
    // Start AppAddTextBannerActivityNew.java 点击入口载入
    pay_finish_week_addtext_trail, //  AppAddTextBannerActivityNew.java 周会员,带trail标识
    // Start AppAddShapeBannerActivityNew.java 点击入口载入
    pay_finish_week_addshape_trail, //  AppAddShapeBannerActivityNew.java 周会员,带trail标识
    // Start AppAddImageBannerActivityNew.java 点击入口载入
    pay_finish_week_addimage_trail, //  AppAddImageBannerActivityNew.java 周会员,带trail标识
    // Start AppAddDateBannerActivityNew.java 点击入口载入
    pay_finish_week_adddate_trail, //  AppAddDateBannerActivityNew.java 周会员,带trail标识
    // Start AppSpotLightBannerActivityNew.java 点击入口载入
    pay_finish_week_spotwm_trail, //  AppSpotLightBannerActivityNew.java 周会员,带trail标识
    // Start AppSharefileBannerActivityNew.java 点击入口载入
    pay_finish_week_sharefile_trail, //  AppSharefileBannerActivityNew.java 周会员,带trail标识
    // Start AppSharelinkBannerActivityNew.java 点击入口载入
    pay_finish_week_sharelink_trail, //  AppSharelinkBannerActivityNew.java 周会员,带trail标识
    pay_finish_week_account_trail, // AppAccountBannerActivityNew 周会员点击 week,带trail标识
    pay_finish_week_upload_trail, // AppUploadBannerActivityNew 周会员点击 week,带trail标识
    /**
     * It carries no paywall suffix, so it is distinct from every per-paywall week trial constant.
     */
    pay_finish_week_trail,

    send_survey, //点击问卷调查链接
    //Edu
    setting_edu,//设置界面Edu
    edu_next,//跳转Edu界面
    edu_photo,
    edu_upload,
    edu_great,
    edu_share,
    //Expand
    setting_expand,//设置界面Share with Friends
    invite_copy, //分享界面邀请码选项copy按钮
    invite_verify, //输入邀请码界面的verify按钮
    invite_share,//Menu里面的Invite Code选项
    enter_cloudinvite, //进入invite界面(设置内Share with Friends)
    //Review
    review_loveit,//Review界面的loveit
    review_cancel,//Review界面的maybelater
    enter_review,//进入review界面
    enter_score,
    score_cancel, //评分界面Cancel
    score_review,//评分界面Rate us
    sharefile_file,//sharefileBindingModel
    sharelink_link,//sharelink die
    /**
     * The magic funnel has its week constants here and its month constants later, but no year or
     * lifetime ones.
     */
    pay_begin_magic, // AppMagicBannerActivityNew.java 来到 magic banner 详情界面
    pay_purchase_week_magic, // AppMagicBannerActivityNew.java 点击 magic 选中周会员
    pay_finish_week_magic, // AppMagicBannerActivityNew.java 点击 magic 周会员点击 week
    pay_finish_week_magic_trail, // AppMagicBannerActivityNew.java 点击 magic 周会员点击 week,带trail标识

    /**
     * Year constants for the banner and discount paywalls. The banner pair here uses the
     * banneryear suffix, while its month set below uses banner.
     */
    pay_purchase_year_banneryear, // AppBannerActivity 选中年会员
    pay_finish_year_banneryear, // AppBannerActivity 年会员点击 year
    pay_purchase_year_discount, // AppBannerActivity 选中年会员
    pay_finish_year_discount, // AppBannerActivity 年会员点击 year
    pay_finish_year_discount_trail, // AppBannerActivity 年会员点击 year,带trail标识
    pay_purchase_month_discount, // AppBannerActivity 选中半月会员
    pay_finish_month_discount, // AppBannerActivity 半月会员点击 year
    pay_finish_month_discount_trail, // AppBannerActivity 半月会员点击 year,带trail标识
    pay_purchase_month_banner, // AppBannerActivity 选中半月会员
    pay_finish_month_banner, // AppBannerActivity 半月会员点击 year
    pay_finish_month_banner_trail, // AppBannerActivity 半月会员点击 year,带trail标识
    /**
     * The use funnel is split. Its month and week constants are here, its begin and year constants
     * further down, and there is no year trial.
     */
    pay_purchase_month_use, // AppUsesBannerActivityNew 选中半月会员
    pay_purchase_week_use, // AppUsesBannerActivityNew 选中周月会员
    pay_finish_month_use, // AppUsesBannerActivityNew 月会员点击 month
    pay_finish_week_use, // AppUsesBannerActivityNew 周会员点击 week
    pay_finish_month_use_trail, // AppUsesBannerActivityNew 月会员点击 month,带trail标识
    pay_finish_week_use_trail, // AppUsesBannerActivityNew 周会员点击 week,带trail标识
    /**
     * Month block: each paywall suffix gets three constants in the same order, purchase, finish,
     * finish trial.
     */
    pay_purchase_month_idcard, // AppIDCardBannerActivity 选中半月会员
    pay_finish_month_idcard, // AppIDCardBannerActivity 半月会员点击 month
    pay_finish_month_idcard_trail, // AppIDCardBannerActivity 半月会员点击 month
    pay_purchase_month_passport, // AppPassportBannerActivityNew 选中半月会员
    pay_finish_month_passport, // AppPassportBannerActivityNew 半月会员点击 month
    pay_finish_month_passport_trail, // AppPassportBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_book, // AppBookBannerActivityNew 选中半月会员
    pay_finish_month_book, // AppBookBannerActivityNew 半月会员点击 month
    pay_finish_month_book_trail, // AppBookBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_watermark, // AppWatermarkBannerActivityNew 选中半月会员
    pay_finish_month_watermark, // AppWatermarkBannerActivityNew 半月会员点击 month
    pay_finish_month_watermark_trail, // AppWatermarkBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_ocr, // AppOCRBannerActivityNew 选中半月会员
    pay_finish_month_ocr, // AppOCRBannerActivityNew 半月会员点击 month
    pay_finish_month_ocr_trail, // AppOCRBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_pdf, // AppPDFBannerActivityNew 选中半月会员
    pay_finish_month_pdf, // AppPDFBannerActivityNew 半月会员点击 month
    pay_finish_month_pdf_trail, // AppPDFBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_addtext, // AppAddTextBannerActivityNew 选中半月会员
    pay_finish_month_addtext, // AppAddTextBannerActivityNew 半月会员点击 month
    pay_finish_month_addtext_trail, // AppAddTextBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_addshape, // AppAddShapeBannerActivityNew 选中半月会员
    pay_finish_month_addshape, // AppAddShapeBannerActivityNew 半月会员点击 month
    pay_finish_month_addshape_trail, // AppAddShapeBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_addimage, // AppAddImageBannerActivityNew 选中半月会员
    pay_finish_month_addimage, // AppAddImageBannerActivityNew 半月会员点击 month
    pay_finish_month_addimage_trail, // AppAddImageBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_setting, // AppSettingsBannerActivityNew 选中半月会员
    pay_finish_month_setting, // AppSettingsBannerActivityNew 半月会员点击 month
    pay_finish_month_setting_trail, // AppSettingsBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_adddate, // AppAddDateBannerActivityNew 选中半月会员
    pay_finish_month_adddate, // AppAddDateBannerActivityNew 半月会员点击 month
    pay_finish_month_adddate_trail, // AppAddDateBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_spotwm, // AppSpotLightBannerActivityNew 选中半月会员
    pay_finish_month_spotwm, // AppSpotLightBannerActivityNew 半月会员点击 month
    pay_finish_month_spotwm_trail, // AppSpotLightBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_sharefile, // AppSharefileBannerActivityNew 选中半月会员
    pay_finish_month_sharefile, // AppSharefileBannerActivityNew 半月会员点击 month
    pay_finish_month_sharefile_trail, // AppSharefileBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_sharelink, // AppSharelinkBannerActivityNew 选中半月会员
    pay_finish_month_sharelink, // AppSharelinkBannerActivityNew 半月会员点击 month
    pay_finish_month_sharelink_trail, // AppSharelinkBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_share, // AppShareBannerActivityNew 选中半月会员
    pay_finish_month_share, // AppShareBannerActivityNew 半月会员点击 month
    pay_finish_month_share_trail, // AppShareBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_account, // AppAccountBannerActivityNew 选中半月会员
    pay_finish_month_account, // AppAccountBannerActivityNew 半月会员点击 month
    pay_finish_month_account_trail, // AppAccountBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_upload, // AppUploadBannerActivityNew 选中半月会员
    pay_finish_month_upload, // AppUploadBannerActivityNew 半月会员点击 month
    pay_finish_month_upload_trail, // AppUploadBannerActivityNew 半月会员点击 month,带trail标识
    pay_purchase_month_magic, // AppMagicBannerActivityNew 选中半月会员
    pay_finish_month_magic, // AppMagicBannerActivityNew 半月会员点击 month
    pay_finish_month_magic_trail, // AppMagicBannerActivityNew 半月会员点击 month,带trail标识
    /**
     * The separate funnel is declared in one place with week, year and month, but has trial
     * constants only for week and month.
     */
    pay_begin_separate,//进入多页分离
    pay_purchase_week_separate,// 多页分离购买周会员
    pay_purchase_year_separate,// 多页分离购买年会员
    pay_purchase_month_separate,// 多页分离购买月会员
    pay_finish_week_separate,// 多页分离购买周会员成功
    pay_finish_week_separate_trail,// 多页分离购买周会员成功带trail标识
    pay_finish_year_separate,// 多页分离购买年会员成功
    pay_finish_month_separate,//多页分离购买月会员成功
    pay_finish_month_separate_trail,//多页分离购买月会员成功带trail标识
    /**
     * Begin and year constants of the use funnel whose month and week constants appear above.
     */
    pay_begin_use,// AppUsesBannerActivityNew来到insterdisk结束界面
    pay_purchase_year_use,// AppUsesBannerActivityNew来到insterdisk结束界面并点击周会员
    pay_finish_year_use, // AppUsesBannerActivityNew来到insterdisk结束界面点击周会员成功后（周）
    /**
     * Spelled trail. pay_finish_week_setting_trial, declared earlier, is a separate constant.
     */
    pay_finish_week_setting_trail, // AppSettingsBannerActivityNew 周会员点击 week,带trail标识
    /**
     * The star funnel offers week, year, month and lifetime, with trial constants only for week
     * and month. math sits among them but is not part of it.
     */
    pay_begin_star, // AppRateActivityNew.java 来到 star banner 详情界面
    math, // 点击 自动json 上架 按钮
    pay_purchase_week_star, // AppRateActivityNew.java 点击 star 选中周会员
    pay_purchase_year_star, // AppRateActivityNew.java 点击 star 选中年会员
    pay_purchase_month_star, // AppRateActivityNew.java 点击 star 选中半月会员
    pay_purchase_lifetime_star, // AppRateActivityNew.java 点击 star 选中永久会员
    pay_finish_week_star, // AppRateActivityNew.java 点击 star 周会员点击 week
    pay_finish_week_star_trail, // AppRateActivityNew.java 点击 star 周会员点击 week 试用
    pay_finish_year_star, // AppRateActivityNew.java 点击 star 年会员点击 year
    pay_finish_month_star, // AppRateActivityNew.java 点击 star 半月会员点击 month
    pay_finish_month_star_trail, // AppRateActivityNew.java 点击 star 半月会员点击 month 试用
    pay_finish_lifetime_star, // AppRateActivityNew.java 点击 star 永久会员点击
}
