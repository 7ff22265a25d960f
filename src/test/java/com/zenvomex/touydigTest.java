/*
 * Checks under Robolectric that touydig.init hands fixed ids and keys to both ad managers and
 * turns on push messages, and that touydig.destroy recycles the ad manager.
 */
package com.zenvomex;

import static org.junit.Assert.*;

import android.content.Context;

import com.kuguo.ad.KuguoAdsManager;

import net.crazymedia.iad.AdPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class touydigTest {

	@Test
	public void initTurnsTheAdsOnWithoutOnlineConfigurationAndDestroyRecycles() {
		Context context = RuntimeEnvironment.getApplication();
		touydig.init(context);
		// getInstance returns one shared object, so the same reference later shows what destroy
		// changed.
		KuguoAdsManager kuguo = KuguoAdsManager.getInstance();
		assertEquals("YOUR_COO_ID", kuguo.cooId);
		assertTrue(kuguo.pushMessages);
		assertEquals("YOUR_APP_KEY", AdPushManager.appKey);
		assertEquals("YOUR_APP_ID", AdPushManager.appId);
		// Asserting false before destroy shows that the recycle comes from destroy and not from
		// init.
		assertFalse(kuguo.recycled);
		touydig.destroy(context);
		assertTrue(kuguo.recycled);
	}
}
