/*
 * Tests MasterManager, which holds one static Master that it saves to and loads from the main
 * master table and the extra table, and which asks PpcpRequestProxy whether the user is online.
 * setUp inits AppUtils and the databases for user 5. tearDown undoes the databases, the held
 * Master and the proxy delegate, since all of them are static.
 */
package cn.velmeria.common.yuwan.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.velmeria.common.yuwan.base.db.DbCommon;
import cn.velmeria.common.yuwan.base.db.DbMaster;
import cn.velmeria.common.yuwan.db.DatabaseManager;
import cn.velmeria.common.yuwan.utils.AppUtils;
import cn.velmeria.common.yuwan.utils.PpcpRequestProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MasterManagerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app, 0, 0);
        DatabaseManager.init(Arrays.asList(new DbCommon(app, 5, null), new DbMaster(app)));
    }

    @After
    public void tearDown() {
        DatabaseManager.uninit();
        MasterManager.resetMaster();
        PpcpRequestProxy.setDelegate(null);
    }

    @Test
    public void accountIsSavedLoadedAndAskedOnline() {
        MasterManager.getMaster().setUserId(5);
        MasterManager.getMaster().setAccount("a");
        // Both tables are saved with session "ex"; then the session becomes "s" and updateSid
        // writes it. The loads below give "s" from the main table and "ex" from the extra table,
        // so updateSid touches only the main one.
        MasterManager.getMaster().setSessionId("ex");
        MasterManager.saveMaster();
        MasterManager.saveMasterEx();
        MasterManager.getMaster().setSessionId("s");
        MasterManager.updateSid();
        MasterManager.resetMaster();
        // After resetMaster the held Master is no longer normal until it is loaded again.
        assertFalse(MasterManager.isNormal());

        MasterManager.loadMaster();
        assertTrue(MasterManager.isMaster(5));
        assertEquals("a", MasterManager.getMaster().getAccount());
        assertEquals("s", MasterManager.getSessionId());
        MasterManager.resetMaster();
        MasterManager.loadMasterEx(5);
        assertEquals("ex", MasterManager.getSessionId());

        // With no proxy delegate, isUserOnline answers true; a delegate that answers "false" for
        // CONST_FUNC_USER_ONLINE makes it answer false.
        assertTrue(MasterManager.isUserOnline());
        PpcpRequestProxy.setDelegate((cmd, params) -> MasterManager.CONST_FUNC_USER_ONLINE.equals(cmd) ? "false" : null);
        assertFalse(MasterManager.isUserOnline());
    }

    @Test
    public void namesWithoutACardAreEmpty() {
        MasterManager.getMaster().setUserId(5);
        // No card exists for user 5, so both names fall back to the empty string.
        assertEquals("", MasterManager.getMasterName());
        assertEquals("", UserCardManager2.getUserName(5));
    }
}
