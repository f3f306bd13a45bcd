/*
 * Checks how CacheManager routes values by type: 1 reads and writes memory only, 2 disk only, 3
 * both, and a type-3 read falls back to disk once memory is emptied. An unknown type 7 stores
 * nothing yet is still recorded in typeMap under key_cache plus the key, and an object that is not
 * serializable never reaches disk.
 */
package read.cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import read.memory.MemoryCache;

import static com.lordara.readsdk.ReadTestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    CacheManager cache;

    @Before
    public void setUp() {
        reset(RuntimeEnvironment.getApplication());
        cache = CacheManager.getInstance();
    }

    @Test
    public void eachTypeStoresWhereItSays() {
        cache.put("memory", "m", 1);
        cache.put("disk", "d", 2);
        cache.put("both", "b", 3);
        cache.put("unknown", "u", 7);
        cache.put("notSerializable", new Object(), 3);

        assertEquals("m", cache.get("memory", 1));
        assertNull(cache.get("memory", 2));
        assertNull(cache.get("disk", 1));
        assertEquals("d", cache.get("disk", 2));
        // A type-3 read finds the value written with type 2.
        assertEquals("d", cache.get("disk", 3));
        assertEquals("b", cache.get("both", 1));
        assertEquals("b", cache.get("both", 2));
        assertNull(cache.get("unknown", 1));
        assertNull(cache.get("unknown", 2));
        assertNull(cache.get("notSerializable", 2));
        assertEquals(Integer.valueOf(7), cache.typeMap.get("key_cacheunknown"));

        MemoryCache.getInstance().values.clear();
        assertNull(cache.get("both", 1));
        assertEquals("b", cache.get("both", 3));
    }
}
