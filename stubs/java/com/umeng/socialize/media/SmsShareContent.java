// Stand-in for the Umeng social SDK: share content for SMS; only kept, never sent.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
