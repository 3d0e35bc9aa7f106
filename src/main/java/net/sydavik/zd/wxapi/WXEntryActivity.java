/*
 * Activity that adds nothing to the Umeng WXCallbackActivity it extends.
 */
package net.sydavik.zd.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity
{
}
