/*
 * Checks that a service start initializes the support and recommendations modules in that order,
 * plus the notification center with its push icon. Results are read from the library's log lines.
 * A second test shows the support module reporting a failed init when its options bundle is
 * absent.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MRGServiceTest {
    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
    }

    /**
     * Keeps only messages under the library tag that contain " init: ", in the order they were
     * logged.
     */
    private static List<String> initResults() {
        return ShadowLog.getLogsForTag(MRGSLog.LOG_TAG).stream().map(item -> item.msg)
                .filter(msg -> msg.contains(" init: ")).collect(Collectors.toList());
    }

    @Test
    public void serviceStartsModulesAndNotificationCenter() {
        Fixtures.start();

        // Each module logs its name, version and init result; the list pins both order and count.
        assertEquals(List.of("MRGSSupportModule 4.5.4:11316 init: true", "MRGSRecommendationsModule 4.5.4:11316 init: true"), initResults());
        assertTrue(MRGSSupportModule.isInitialized());
        assertTrue(MRGSNotificationCenterImpl.isInitialized());
        assertEquals("push_icon", MRGSNotificationCenterImpl.getInstance().getPushIcon());
    }

    @Test
    public void supportInitFailsWithoutItsOptions() {
        final Bundle external = new Bundle();
        external.putBundle("OtherSdk", new Bundle());
        // Passes null options and an external bundle without "MyGamesSupport", so support init
        // gets no options.
        MRGService.service(Fixtures.context(), null, external);

        assertTrue(initResults().contains("MRGSSupportModule 4.5.4:11316 init: false"));
        // The module still counts as initialized although its init returned false.
        assertTrue(MRGSSupportModule.isInitialized());
        assertFalse(new MRGSSupportModule().init(null, null, null));
    }
}
