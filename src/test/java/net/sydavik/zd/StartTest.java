package net.sydavik.zd;

import static org.junit.Assert.assertEquals;

import net.sydavik.zd.activity.GuideActivity;
import net.sydavik.zd.activity.LogoActivity;
import net.sydavik.zd.activity.MainHomeActivity3;

import org.junit.Test;

public class StartTest extends AppTest {

	/** A first run shows the guide, whose button leads home; a later run goes straight home. */
	@Test
	public void firstRunShowsGuideLaterRunGoesHome() {
		Host.launch(LogoActivity.class);
		Host.next(GuideActivity.class).findViewById(R.id.startBt).performClick();
		Host.next(MainHomeActivity3.class);
		Host.launch(LogoActivity.class);
		assertEquals(MainHomeActivity3.class, Host.nextOf(GuideActivity.class, MainHomeActivity3.class).getClass());
	}
}
