/*
 * Constants naming promotion and upgrade placements. Some names differ only in letter case, such
 * as upgradenow and UpgradeNow or howtouse and HowToUse; these are distinct constants, and name()
 * returns each spelling as written.
 */
package app.util;

public enum PromoKind {
    pre_guide, guide, discount, banner, howtouse, idcard, passport, book, watermark, ocr, pdf, addtext, addshape, addimage, setting, adddate, spotwatermark, share, freeshare, upgrademyaccount,
    autoupload, magic, separate, cloud, upgradeplan, upgradenow, icon, batch, education,invite,upgrade,currrentplan,UpgradeNow,HowToUse,GetFreeStorage,holiday,slashPrice
    ,rewardedT3_Ocr, rewardedT3_IdCard, rewardedT3_Passport,rewardedT3_Book, rewardedT3_Share,share_upgrade,login
    ,identity,me_banner,share_pop,math,count
    ,rewarded_ocr, rewarded_idcard, rewarded_passport,rewarded_book, rewarded_share,to_word,to_excel,ai,ai_upgrade,rewarded_exchangeable,rewarded_unexchangeable
    ,rewarded_insufficient_points
    ,sub_upgradeaccount, sub_settingupgrade, setting_account, setting_expand, setting_cloudsync, share_app
}
