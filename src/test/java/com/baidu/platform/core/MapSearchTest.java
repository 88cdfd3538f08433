/*
 * Runs the map SDK's suggestion search and POI detail share search under Robolectric against a
 * StubServer started anew for each test. The server's base address goes into xieshi.server, the
 * property Constants.serverUrl reads to rewrite request hosts. Each search hands its result to a
 * listener that stores it in an AtomicReference. await then drives the main looper until the
 * answer is there.
 */
package com.baidu.platform.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.PoiDetailShareURLOption;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.platform.base.SearchType;
import com.baidu.platform.core.e.g;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/** The SDK's own suggestion (core.f) and share-link (core.e) searches against the stub server's map search. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // Set before any search, so that each request made in the test goes to this server.
        System.setProperty("xieshi.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so no later test sees this server's address.
        System.clearProperty("xieshi.server");
        server.stop();
    }

    @Test
    public void suggestionReturnsThePlacesOfTheCityWhoseNameHoldsTheKeyword() throws Exception {
        // For "人民" in 上海 the stub gives two places, 人民广场 (黄浦区) before 人民公园.
        SuggestionResult result = suggest("人民", "上海");
        assertEquals(SearchResult.ERRORNO.NO_ERROR, result.error);
        assertEquals(2, result.getAllSuggestions().size());
        SuggestionResult.SuggestionInfo first = result.getAllSuggestions().get(0);
        assertEquals("人民广场", first.key);
        assertEquals("黄浦区", first.district);
        assertEquals("p-rmgc", first.uid);
        assertEquals(31.2355, first.pt.latitude, 1e-9);
        assertEquals(121.4802, first.pt.longitude, 1e-9);
        assertEquals("人民公园", result.getAllSuggestions().get(1).key);

        // A keyword that matches no place gives RESULT_NOT_FOUND. An empty keyword is still sent
        // but refused as SEARCH_OPTION_ERROR.
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, suggest("外滩", "上海").error);
        assertEquals(SearchResult.ERRORNO.SEARCH_OPTION_ERROR, suggest("", "上海").error);
    }

    @Test
    public void withoutAServerTheSearchReportsANetworkError() throws Exception {
        // Clearing here as well as in stopServer does no harm, since clearing an absent property
        // is allowed.
        System.clearProperty("xieshi.server");
        assertEquals(SearchResult.ERRORNO.NETWORK_ERROR, suggest("人民", "上海").error);
    }

    @Test
    public void poiDetailShareGivesTheShortLinkTheServerMadeForTheDetailPage() throws Exception {
        AtomicReference<ShareUrlResult> answer = new AtomicReference<>();
        g search = new g();
        search.a(new OnGetShareUrlResultListener() {
            @Override
            public void onGetPoiDetailShareUrlResult(ShareUrlResult result) {
                answer.set(result);
            }

            @Override
            public void onGetLocationShareUrlResult(ShareUrlResult result) {
            }

            @Override
            public void onGetRouteShareUrlResult(ShareUrlResult result) {
            }
        });
        assertTrue(search.a(new PoiDetailShareURLOption().poiUid("p-dfmz")));
        // await gives null if no answer comes in about five seconds, and the next line would then
        // fail.
        ShareUrlResult result = await(answer);

        assertEquals(SearchResult.ERRORNO.NO_ERROR, result.error);
        // The link is on the stub's own base address, so the short link the SDK returned came from
        // the stub.
        assertEquals(server.baseUrl() + "/s/1", result.getUrl());
        assertEquals(SearchType.POI_DETAIL_SHARE.ordinal(), result.getType());
        // The stub's store records the long URL it shortened. Its first entry is the detail page
        // for uid p-dfmz.
        String shared = server.store.all("shareLinks").getJSONObject(0).getString("url");
        // The actual URL is the assertion message, so a failure shows what the SDK sent.
        assertTrue(shared, shared.startsWith("http://wapmap.baidu.com/s?tn=Detail&pid=p-dfmz&smsf=3&os=android"));
    }

    private static SuggestionResult suggest(String keyword, String city) throws InterruptedException {
        AtomicReference<SuggestionResult> answer = new AtomicReference<>();
        SuggestionSearch search = SuggestionSearch.newInstance();
        // answer::set is called on the main thread, which await drives.
        search.setOnGetSuggestionResultListener(answer::set);
        assertTrue(search.requestSuggestion(new SuggestionSearchOption().city(city).keyword(keyword)));
        return await(answer);
    }

    /** Results come on the main thread once the background request is answered. */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, then returns whatever is there, null
        // included.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            // Robolectric's main looper does not run by itself; idle runs the tasks posted to it,
            // such as the result callback.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }
}
