// Stand-in for the Umeng social SDK: share content for WeChat Moments; only kept, never sent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
