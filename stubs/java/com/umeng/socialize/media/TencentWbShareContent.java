// Stand-in for the Umeng social SDK: share content for Tencent Weibo; only kept, never sent.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
