// Stand-in for the Umeng social SDK: share content for QZone; only kept, never sent.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
