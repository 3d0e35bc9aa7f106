// Stand-in for the Umeng social SDK: share content for QQ; only kept, never sent.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
