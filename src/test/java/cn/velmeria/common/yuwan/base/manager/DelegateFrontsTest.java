/*
 * Checks that the static fronts FriendManager2, UserCardManager2 and PpcpRequestProxy give fixed
 * empty answers while no delegate is set, and forward every call once one is. MasterManager's name
 * lookup goes through the card delegate as well. Delegates are static, so tearDown sets all three
 * back to null and later tests see the empty answers again.
 */
package cn.velmeria.common.yuwan.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.velmeria.common.yuwan.base.model.Callback;
import cn.velmeria.common.yuwan.base.model.Friend;
import cn.velmeria.common.yuwan.base.model.UserCard;
import cn.velmeria.common.yuwan.utils.PpcpRequestProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelegateFrontsTest {

    @After
    public void tearDown() {
        FriendManager2.setDelegate(null);
        UserCardManager2.setDelegate(null);
        PpcpRequestProxy.setDelegate(null);
    }

    @Test
    public void frontsForwardToTheDelegateOrAnswerEmpty() {
        // With no delegate, the answers are null, false, the empty string and null.
        assertNull(FriendManager2.getFriends());
        assertFalse(FriendManager2.isFriend(1));
        assertEquals("", FriendManager2.getUserDisplayName(1));
        assertNull(UserCardManager2.getUserCard(1));
        assertNull(PpcpRequestProxy.request("x", Collections.emptyMap()));

        final Friend friend = new Friend(1);
        FriendManager2.setDelegate(new FriendManager2.IFriendDelegate() {
            public List<Friend> getFriends() { return Collections.singletonList(friend); }
            public Friend getFriend(int userId) { return friend; }
            public boolean isFriend(int userId) { return userId == 1; }
            public Friend getBlacklist(int userId) { return null; }
            public boolean isBlacklist(int userId) { return false; }
            public String getUserDisplayName(int userId) { return "f" + userId; }
        });
        final UserCard card = new UserCard(2);
        card.setUserName("card");
        UserCardManager2.setDelegate(new UserCardManager2.IUserCardDelegate() {
            public UserCard getUserCard(int userId) { return card; }
            // Only the synchronous getUserCard is used here, so the callback form is left empty.
            public void getUserCard(int userId, Callback<UserCard> callback, boolean local, boolean phone) { }
        });
        // Answers the command followed by the number of parameters, so "x" with an empty map gives
        // "x0".
        PpcpRequestProxy.setDelegate((cmd, params) -> cmd + params.size());

        assertSame(friend, FriendManager2.getFriends().get(0));
        assertTrue(FriendManager2.isFriend(1));
        assertEquals("f1", FriendManager2.getUserDisplayName(1));
        // getUserName finds the name through the card delegate's getUserCard.
        assertEquals("card", UserCardManager2.getUserName(2));
        // The card delegate returns the same card for any id, so the master's name is "card"
        // whatever the master's user id is.
        assertEquals("card", MasterManager.getMasterName());
        assertEquals("x0", PpcpRequestProxy.request("x", Collections.emptyMap()));
    }
}
