/*
 * Starts TabMainActivity under Robolectric and checks three things after setup: it registers
 * itself as IApplication.mTabActivity, its tab host holds three tabs (each tag with its label and
 * the activity its content intent opens), and the home tab is the one selected.
 */
package com.dravevel.android.quanyu;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.ui.Activity_news2;
import com.dravevel.android.quanyu.ui.TabIndexNewActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.dravevel.android.quanyu.ui.TabNearActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {
    @Test
    public void holdsThreeTabsWithTheirScreens() {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        assertSame(main, IApplication.mTabActivity);
        ShadowTabHost tabs = Shadow.extract(main.getTabHost());
        // Each row holds a tab tag, the indicator label that tab must show and the class name its
        // content intent must target.
        String[][] want = {{"index", "首页", TabIndexNewActivity.class.getName()},
                {"gonglue", "攻略", Activity_news2.class.getName()}, {"near", "发现", TabNearActivity.class.getName()}};
        for (String[] tab : want) {
            // getSpecByTag finds the TabSpec the activity added under that tag, and the shadow
            // exposes its label and intent without anything being drawn.
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(tab[0]));
            assertEquals(tab[1], spec.getIndicatorLabel());
            assertEquals(tab[2], spec.getContentAsIntent().getComponent().getClassName());
        }
        assertEquals("首页", ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.getCurrentTabSpec())).getIndicatorLabel());
    }
}
