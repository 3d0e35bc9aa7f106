package net.sydavik.zd;

import android.app.Notification;
import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/** Android's own rule, which Robolectric's shadow lacks: startForeground with id 0 changes nothing. */
@Implements(Service.class)
public class AndroidService extends ShadowService {

	@Implementation
	@Override
	protected void startForeground(int id, Notification notification) throws Exception {
		if (id != 0) {
			super.startForeground(id, notification);
		}
	}
}
