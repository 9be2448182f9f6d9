/*
 * Saves model objects through the user tables of the common and master databases, reads them back
 * through DatabaseManager, and checks which fields survive the round trip. setUp registers a new
 * DbCommon and DbMaster before each test, and tearDown uninits them so the next setUp can register
 * them again. TableUserCard keeps a user's relations apart from the card itself. TableFriend is
 * changed with column-keyed ContentValues and filtered by friend type. TableMaster and
 * TableMasterEx keep a session id that was synced before the first save.
 */
package cn.velmeria.common.yuwan.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.velmeria.common.yuwan.base.model.Friend;
import cn.velmeria.common.yuwan.base.model.Master;
import cn.velmeria.common.yuwan.base.model.UserCard;
import cn.velmeria.common.yuwan.base.model.UserRelationFriend;
import cn.velmeria.common.yuwan.db.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserTablesTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager.init(Arrays.asList(new DbCommon(context, 9, null), new DbMaster(context)));
    }

    @After
    public void tearDown() {
        // DatabaseManager is static, so it must be uninit'ed after each test or the next init
        // would meet the databases still registered.
        DatabaseManager.uninit();
    }

    @Test
    public void cardsKeepTheirRelationsAndStaleOnesArePurged() {
        TableUserCard table = DatabaseManager.getDataTable(DbCommon.class, TableUserCard.class);
        UserCard card = new UserCard(9);
        card.setUserName("n");
        // Card 9 gets a refresh time of now, but card 8 is saved with none, and the assertions
        // below expect card 8 to be gone when the cards are loaded.
        card.setLastRefreshDT(System.currentTimeMillis());
        table.saveUserCard(card);
        table.saveUserCard(new UserCard(8));
        UserRelationFriend relation = new UserRelationFriend();
        relation.setRelationId(3);
        relation.setRelationType(1);
        relation.setRelationRemark("x");
        // Relations are stored in their own call for user 9, yet they come back in the loaded
        // card's getUserRelationList.
        table.insertRelation(9, Collections.singletonList(relation));

        List<UserCard> cards = table.loadAllUserCard();
        assertEquals(1, cards.size());
        assertNull(table.loadUserCard(8));
        UserCard loaded = table.loadUserCard(9);
        assertEquals("n", loaded.getUserName());
        UserRelationFriend read = loaded.getUserRelationList().get(0);
        assertEquals(3, read.getRelationId());
        assertEquals(1, read.getRelationType());
        assertEquals("x", read.getRelationRemark());
    }

    @Test
    public void friendsAreUpdatedAndRemovedByType() {
        TableFriend table = DatabaseManager.getDataTable(DbCommon.class, TableFriend.class);
        Friend a = new Friend(1);
        a.setFriendType(1);
        Friend b = new Friend(2);
        b.setFriendType(2);
        table.saveFriendInfo(Arrays.asList(a, b));
        ContentValues values = new ContentValues();
        values.put(TableFriend.FIELD_USER_NAME, "renamed");
        // The ContentValues are keyed by the column-name constant, so only the user name of friend
        // 1 changes.
        table.updateFriend(1, values);
        // Removes every friend of type 2, so friend b goes and friend a stays.
        table.removeFriendByType(2);

        assertEquals("renamed", table.loadAllFriendWithType(1).get(0).getUserName());
        // A bare new Friend(1), with no name or type set, is expected to match the loaded friend,
        // so the set lookup must go by user id alone.
        assertTrue(new HashSet<>(table.loadAllFriendWithType(1)).contains(new Friend(1)));
        assertEquals(0, table.loadAllFriendWithType(2).size());
        table.removeFriend(1);
        // With friend 2 removed by type and friend 1 by id, the table holds no rows.
        assertEquals(0, table.getLineCount());
    }

    @Test
    public void masterRowsKeepASessionSyncedBeforeTheFirstSave() {
        TableMaster table = DatabaseManager.getDataTable(DbCommon.class, TableMaster.class);
        Master master = new Master();
        master.setSessionId("s");
        // The session id is synced before any row is saved, and the assertion below expects it to
        // survive the later saveMaster.
        table.syncMasterSessionId(master);
        master.setUserId(5);
        master.setAccount("a");
        master.setLatitude(39.9);
        table.saveMaster(master);
        Master loaded = new Master();
        // loadMaster fills the object passed in instead of returning a new one.
        table.loadMaster(loaded);
        assertEquals(5, loaded.getUserId());
        assertEquals("a", loaded.getAccount());
        assertEquals(39.9, loaded.getLatitude(), 0);
        assertEquals("s", loaded.getSessionId());

        TableMasterEx tableEx = DatabaseManager.getDataTable(DbMaster.class, TableMasterEx.class);
        tableEx.syncMasterSessionId(master);
        Master loadedEx = new Master();
        // The extra table is read by user id, so the id must be set before loadMaster.
        loadedEx.setUserId(5);
        tableEx.loadMaster(loadedEx);
        assertEquals("s", loadedEx.getSessionId());
    }
}
