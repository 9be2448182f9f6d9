/*
 * Static facade that hands user-card lookups to one registered IUserCardDelegate. Without a
 * delegate, the synchronous lookup returns null and the callback form does nothing, so that
 * callback is never invoked; getUserName builds on the synchronous lookup.
 */
package cn.velmeria.common.yuwan.base.manager;

import cn.velmeria.common.yuwan.base.model.Callback;
import cn.velmeria.common.yuwan.base.model.UserCard;

public class UserCardManager2 {
    /**
     * Shared by all callers; setDelegate replaces it.
     */
    private static IUserCardDelegate sDelegate;

    public interface IUserCardDelegate {
        UserCard getUserCard(int userId);

        void getUserCard(int userId, Callback<UserCard> callback, boolean getLocalData, boolean getContainsPhoneNumber);
    }

    public static void setDelegate(IUserCardDelegate delegate) {
        sDelegate = delegate;
    }

    public static UserCard getUserCard(int userId) {
        return sDelegate != null ? sDelegate.getUserCard(userId) : null;
    }

    public static void getUserCard(int userId, Callback<UserCard> callback, boolean getLocalData, boolean getContainsPhoneNumber) {
        if (sDelegate != null) {
            sDelegate.getUserCard(userId, callback, getLocalData, getContainsPhoneNumber);
        }
    }

    /**
     * "" when there is no delegate or it has no card for the id.
     */
    public static String getUserName(int userId) {
        UserCard card = getUserCard(userId);
        return card != null ? card.getUserName() : "";
    }
}
