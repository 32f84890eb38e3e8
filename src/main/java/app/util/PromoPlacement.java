package app.util;

/**
 * Prefix names the audience: edu for education users, normal for ordinary users. The trailing
 * comma after ai is legal Java.
 */
public enum PromoPlacement {
    edu_recent_icon,      //教育  recent   图标
    edu_me_actioncenter,      //教育 设置  ActionCenter的功能项
    edu_me_bonusbutton,      //教育 设置  bonus按钮

    normal_recent_banner,      //普通用戶  recent   下方banner
    normal_recent_guidepaypop,      //普通用戶  recent   引导付费popview
    normal_recent_newfreepop,      //普通用戶  recent   免费新功能引导popview
    normal_me_cloudstorage,      //普通用戶  设置  图标
    normal_library_cloudlogo,      //普通用戶  library cloud图标
    normal_me_sync,      //普通用戶  设置  Syns Data功能项
    normal_redeem,      //普通用戶   redeem 按钮
    normal_me_actioncenter,      //普通用戶  设置   ActionCenter的功能项

    normal_faq_signing,
    guide_from_greenscan,

    reset_password_signinpop,
    paidusers_logout_pop, //付费用户 logout弹窗
    ai, //ai入口
    me_banner,
}
