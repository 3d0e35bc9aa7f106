// Stand-in for the Umeng social SDK: share content for email; only kept, never sent.
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
}
