/*
 * Configures the social service that UMServiceFactory returns for com.umeng.share, then opens its
 * share panel. Each doShare overload builds one content object per target: WeiXin friend and
 * circle, Sina, Tencent Weibo, SMS, mail, QQ and QZone. It passes each object to setShareMedia and
 * registers the matching handler with addToSocialSDK. openShare comes last, so every setting has
 * to be made before that call. The first overload takes its values from the caller; the second
 * builds them from AppConst and the current user's share code.
 */
package net.sydavik.zd.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;

public class ShareUtil {

    /**
     * Null values are handled in two ways. WeiXin friend, Sina, Tencent Weibo and QQ skip a null
     * title, text or URL. Circle, SMS, mail and QZone pass the values on unchanged, null included.
     * img reaches each target that is given an image, with no null check.
     */
    public static void doShare(Activity context, String title, String shareText, String shareUrl, UMImage img){
        final UMSocialService mController = UMServiceFactory
                .getUMSocialService("com.umeng.share");

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        if(title!=null)weixinContent.setTitle(title);
        if(shareUrl!=null)weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(img);
        if(shareText!=null)weixinContent.setShareContent(shareText);
        mController.setShareMedia(weixinContent);
        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();

        circleMedia.setShareContent(shareText);
        // 设置朋友圈标题
        circleMedia.setTitle(title);
        circleMedia.setShareImage(img);
        circleMedia.setTargetUrl(shareUrl);
        mController.setShareMedia(circleMedia);
        //////////两个微信
        String appID = "YOUR_WEIXIN_APP_ID";
        // The same id and secret serve both WeiXin handlers; the second differs only in
        // setToCircle(true), which marks it for the circle target.
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, appID, appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        SinaShareContent sinaShareContent = new SinaShareContent();
        if(title!=null)sinaShareContent.setTitle(title);
        sinaShareContent.setShareImage(img);
        if(shareUrl!=null) sinaShareContent.setTargetUrl(shareUrl);
        // Joined whenever either value is non-null, leaving out a null part. For
        // example, text null and URL "u" give "u".
        if(shareText!=null||shareUrl!=null)sinaShareContent.setShareContent(joinNonNull(shareText, shareUrl));
        mController.setShareMedia(sinaShareContent);

        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();

        mController.getConfig().setSsoHandler(sinaSsoHandler);
        sinaSsoHandler.addToSocialSDK();

        TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
        if(title!=null)tencentWbShareContent.setTitle(title);
        tencentWbShareContent.setShareImage(img);
        if(shareUrl!=null)tencentWbShareContent.setTargetUrl(shareUrl);
        // Same null handling as Sina: text and URL are joined by joinNonNull, and the content is
        // left unset when both are null.
        if(shareText!=null||shareUrl!=null)tencentWbShareContent.setShareContent(joinNonNull(shareText, shareUrl));
        mController.setShareMedia(tencentWbShareContent);
        ////////腾讯微博
        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();

        mController.getConfig().setSsoHandler(tencentWBSsoHandler);
        tencentWBSsoHandler.addToSocialSDK();

        ////////发送到短信

        SocializeConfig config = mController.getConfig();
        // This one config object, fetched once, receives both the SMS switch here and the mail
        // switch below.
        config.setShareSms(true);
        SmsShareContent smsShareContent = new SmsShareContent();
        // Plain concatenation, unlike joinNonNull, so a null part becomes the text null: "hi" with
        // a null URL gives "hi null". Mail and QZone build their text the same way.
        smsShareContent.setShareContent(shareText+" "+shareUrl);// 短信的分享内容
        mController.setShareMedia(smsShareContent);

        ////////发送到email
        config.setShareMail(true);
        MailShareContent mailShareContent=new MailShareContent();
        mailShareContent.setShareContent(shareText+" "+shareUrl);

        mailShareContent.setShareImage(img);
        mController.setShareMedia(mailShareContent);
        SmsHandler handler=new SmsHandler();
        handler.addToSocialSDK();

        EmailHandler handler2=new EmailHandler();
        handler2.addToSocialSDK();

        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP
        // kEY.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP
        // kEY.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // 设置QQ空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();

        // 设置QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
        // Uses joinNonNull like Sina and Tencent Weibo, so a missing part never shows up here as
        // the text null.
        if (shareText != null || shareUrl != null) qqShareContent.setShareContent(joinNonNull(shareText, shareUrl));
        if (title != null) qqShareContent.setTitle(title);
        qqShareContent.setShareImage(img);
        if (shareUrl != null) qqShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(qqShareContent);
        // Registered only after the QQ content is set; the QZone handler built above is registered
        // the same way, at the end.
        qqSsoHandler.addToSocialSDK();

        qzone.setShareContent(shareText + " " + shareUrl);
        // 设置跳转的链接URL
        qzone.setTargetUrl(shareUrl);
        qzone.setTitle(title);
        qzone.setShareImage(img);
        mController.setShareMedia(qzone);
        qZoneSsoHandler.addToSocialSDK();

        // Opens the panel on the given Activity once every target above is configured and
        // registered.
        mController.openShare(context, false);
    }

    /**
     * Joins two strings with one space and drops a null side: ("a", "b") gives "a b" and ("t",
     * null) gives "t". Two nulls give null, which callers avoid by first checking that at least
     * one value is non-null.
     */
    private static String joinNonNull(String a, String b) {
        if (a == null) return b;
        if (b == null) return a;
        return a + " " + b;
    }



    /**
     * Shares the app itself, so SqAdApplication.modelUser must be non-null, since getSharecode is
     * called on it without a check. titleText and shareText come from concatenation and are never
     * null, which lets every target take them without the null checks of the other overload.
     */
    public static void doShare(Activity activity) {
        final UMSocialService mController = UMServiceFactory
                .getUMSocialService("com.umeng.share");

        // The text ends with the download URL, so the refid suffix added below extends that URL
        // inside the text as well.
        String shareText= AppConst.SHAREAPK_TXT + AppConst.SHAREAPK_URL;
        String titleText="找到App";
        String targetUrl=AppConst.SHAREAPK_URL;

        // With share code "A1", the title gains 【推荐码：A1】 and both shareText and targetUrl gain
        // ?refid=A1. With a null or empty code, all three keep their base values.
        if(SqAdApplication.modelUser.getSharecode()!=null && !SqAdApplication.modelUser.getSharecode().equals("")){
            titleText+="【推荐码："+SqAdApplication.modelUser.getSharecode()+"】";
            shareText+="?refid="+SqAdApplication.modelUser.getSharecode();
            targetUrl+="?refid="+SqAdApplication.modelUser.getSharecode();
        }

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        weixinContent.setTitle(titleText);
        weixinContent.setTargetUrl(targetUrl);
        // Each target gets its own new UMImage of the open_app drawable rather than one shared
        // instance.
        weixinContent.setShareImage(new UMImage(activity, R.drawable.open_app));
        weixinContent.setShareContent(shareText);
        mController.setShareMedia(weixinContent);
        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();

        circleMedia.setShareContent(shareText);
        // 设置朋友圈标题
        circleMedia.setTitle(titleText);
        circleMedia.setShareImage(new UMImage(activity, R.drawable.open_app));
        circleMedia.setTargetUrl(targetUrl);
        mController.setShareMedia(circleMedia);
        //////////两个微信
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(activity, appID, appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle(titleText);
        sinaShareContent.setShareImage(new UMImage(activity, R.drawable.open_app));
        sinaShareContent.setTargetUrl(targetUrl);
        sinaShareContent.setShareContent(shareText);
        mController.setShareMedia(sinaShareContent);

        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();

        mController.getConfig().setSsoHandler(sinaSsoHandler);
        sinaSsoHandler.addToSocialSDK();

        TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
        tencentWbShareContent.setTitle(titleText);
        tencentWbShareContent.setShareImage(new UMImage(activity, R.drawable.open_app));
        tencentWbShareContent.setTargetUrl(targetUrl);
        tencentWbShareContent.setShareContent(shareText);
        mController.setShareMedia(tencentWbShareContent);
        ////////腾讯微博
        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();

        mController.getConfig().setSsoHandler(tencentWBSsoHandler);
        tencentWBSsoHandler.addToSocialSDK();

        ////////发送到短信

        SocializeConfig config = mController.getConfig();
        config.setShareSms(true);
        SmsShareContent smsShareContent = new SmsShareContent();
        // SMS and mail get shareText alone, which already holds the URL, instead of the text plus
        // a space and the URL as in the other overload.
        smsShareContent.setShareContent(shareText);// 短信的分享内容
        mController.setShareMedia(smsShareContent);

        ////////发送到email
        config.setShareMail(true);
        MailShareContent mailShareContent=new MailShareContent();
        mailShareContent.setShareContent(shareText);
        mailShareContent.setShareImage(new UMImage(activity, R.drawable.open_app));
        mController.setShareMedia(mailShareContent);
        SmsHandler handler=new SmsHandler();
        handler.addToSocialSDK();

        EmailHandler handler2=new EmailHandler();
        handler2.addToSocialSDK();

        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP
        // kEY.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP
        // kEY.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // 设置QQ空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();

        // 设置QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareText);
        qqShareContent.setTitle(titleText);
        qqShareContent.setShareImage(new UMImage(activity, R.drawable.open_app));
        qqShareContent.setTargetUrl(targetUrl);
        mController.setShareMedia(qqShareContent);
        qqSsoHandler.addToSocialSDK();

        qzone.setShareContent(shareText);
        // 设置跳转的链接URL
        qzone.setTargetUrl(targetUrl);
        qzone.setTitle(titleText);
        qzone.setShareImage(new UMImage(activity, R.drawable.open_app));
        mController.setShareMedia(qzone);
        qZoneSsoHandler.addToSocialSDK();

        mController.openShare(activity, false);
    }
}
