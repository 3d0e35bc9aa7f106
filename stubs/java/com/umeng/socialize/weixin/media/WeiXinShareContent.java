// Stand-in for the Umeng social SDK: share content for a WeChat chat; only kept, never sent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
