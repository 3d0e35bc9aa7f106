// Stand-in for the Umeng social SDK: share content for Sina Weibo; only kept, never sent.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
