// Stand-in for the Umeng social SDK: the common type of what can be handed to the share service.
package com.umeng.socialize.media;

public interface UMediaObject {
}
