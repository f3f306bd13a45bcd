/*
 * Covers three mini-game pieces. The first is the withdraw history fragment, whose tab bar and
 * pager stay in step in both directions. The second is GameCache, which keeps icons only for
 * sections whose compact value is 19, along with per-game ticket counts. The third is the fixed
 * codes and debug data returned by the coin scene and result beans.
 */
package com.vallavan.lib;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.tablayout.CommonTabLayout;
import com.vallavan.lib.leto.mgc.WithdrawHistoryFragmentV2;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.bean.GameLevelResultBean;
import com.vallavan.lib.minigame.bean.GameCenterResponse;
import com.vallavan.lib.minigame.bean.TicketInfo;
import com.vallavan.lib.minigame.cache.GameCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {

    @Test
    public void theWithdrawHistoryTabsAndPagerStayOnTheSamePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment immediately, so its views can be found right after.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WithdrawHistoryFragmentV2.create()).commitNow();
        CommonTabLayout tabs = activity.findViewById(MResource.getIdByName(activity, "R.id.tabs"));
        ViewPager pager = activity.findViewById(MResource.getIdByName(activity, "R.id.viewPager"));
        // The tab bar holds three tab views, and the third is labelled 提现记录.
        assertEquals(3, tabs.getChildCount());
        assertEquals("提现记录", ((TextView) tabs.getChildAt(2)).getText().toString());

        tabs.getChildAt(2).performClick();
        // Lets the pager's page change run before the pager is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab's text turns 0xFF333333 while the other tabs show 0xFF999999.
        assertEquals(0xFF333333, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        // Changing the page from the pager side moves the tab selection as well.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabs.getCurrentTab());
    }

    @Test
    public void theGameCacheKeepsIconsOfCompactSectionsAndTickets() {
        // Three sections: compact 19 with g1, compact 12 with g2, and a compact 19 section with no
        // game list.
        GameCenterResponse response = new Gson().fromJson("{\"gameCenterData\":["
                + "{\"compact\":19,\"gameList\":[{\"gameId\":\"g1\",\"icon\":\"http://host/g1.png\"}]},"
                + "{\"compact\":12,\"gameList\":[{\"gameId\":\"g2\",\"icon\":\"http://host/g2.png\"}]},"
                + "{\"compact\":19}]}", GameCenterResponse.class);
        GameCache.cacheIcons(response);
        assertEquals("http://host/g1.png", GameCache.getIcon("g1"));
        // The icon from the compact 12 section is not kept, and the section without a game list
        // causes no error.
        assertNull(GameCache.getIcon("g2"));

        // An unknown game reads as 0 tickets until a TicketInfo is stored for it.
        assertEquals(0, GameCache.getTicket("g1"));
        GameCache.putTicket("g1", new TicketInfo(3));
        assertEquals(3, GameCache.getTicket("g1"));
    }

    @Test
    public void coinScenesGiveTheirCodesAndTheBeansTheirDebugData() {
        // getScene's extra boolean arguments change the code for PLAY_GAME: 3 with two trues, 2
        // with one true, and 1 with false.
        assertEquals(3, CoinDialogScene.getScene(CoinDialogScene.PLAY_GAME, true, true));
        assertEquals(2, CoinDialogScene.getScene(CoinDialogScene.PLAY_GAME, true));
        assertEquals(1, CoinDialogScene.getScene(CoinDialogScene.PLAY_GAME, false));
        assertEquals(18, CoinDialogScene.getScene(CoinDialogScene.ROOKIE_LOCAL_LIMIT, false));
        assertEquals(3, CoinDialogScene.getScene(CoinDialogScene.OTHER, false));
        assertEquals("openhb", CoinDialogScene.getBenefitTypeByScene(CoinDialogScene.LOTTERY));
        // debugFakeData builds a coin result with 1111 total coins and a list of four level
        // results.
        assertEquals(1111, AddCoinResultBean.debugFakeData().getTotal_coins());
        assertEquals(4, GameLevelResultBean.debugFakeData().size());
    }
}
