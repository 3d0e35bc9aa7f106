/*
 * Checks that the app's database helper, once initDB has run, stores and returns a user, a lock
 * ad, a queued ad action and a task, each checked by one field read back.
 */
package net.sydavik.zd;

import static org.junit.Assert.assertEquals;

import net.sydavik.zd.model.ModelAction;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.model.ModelRenWuHongBao;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.utils.DbOperate;

import org.junit.Test;

public class DbOperateTest extends AppTest {

	@Test
	public void initDbThenWritesAndReadsBackUserAdActionAndTask() {
		DbOperate db = SqAdApplication.getInstance().dbOperate;
		db.initDB();
		ModelUser user = new ModelUser();
		user.setUUID("zd42");
		user.setMobile("13800000001");
		db.insertUserInfo(user);
		assertEquals("13800000001", db.findUserInfo().getMobile());

		ModelLockAd ad = new ModelLockAd();
		ad.setAdsid("ad7");
		ad.setLock_iconStyle(2);
		db.insertLockAd(ad);
		// Only the first lock ad is read, so this holds only if the ad just inserted comes first
		// in the table.
		assertEquals(2, db.findAllLockAd().get(0).getLock_iconStyle());

		db.insertActon(new ModelAction("51", "ad7", "UNLOCK"));
		// Likewise, the action inserted here must be the first one returned.
		assertEquals("UNLOCK", db.findAllAction().get(0).getAction());

		ModelRenWuHongBao task = new ModelRenWuHongBao();
		task.setName("签到红包");
		db.insertRenWu(task);
		assertEquals("签到红包", db.findRenWu().get(0).getName());
	}
}
