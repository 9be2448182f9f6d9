/*
 * Static facade that forwards friend and blacklist queries to one registered IFriendDelegate kept
 * in a shared static field. Until setDelegate is given a non-null delegate, every lookup answers
 * with a neutral default: null for objects, false for checks and an empty string for display
 * names, so callers must handle those values.
 */
package cn.velmeria.common.yuwan.base.manager;

import cn.velmeria.common.yuwan.base.model.Friend;

import java.util.List;

public class FriendManager2 {

    /**
     * Replaced wholesale by setDelegate; passing null brings back the default answers.
     */
    private static IFriendDelegate sDelegate;

    public interface IFriendDelegate {
        List<Friend> getFriends();

        Friend getFriend(int userId);

        boolean isFriend(int userId);

        Friend getBlacklist(int userId);

        boolean isBlacklist(int userId);

        String getUserDisplayName(int userId);
    }

    public static void setDelegate(IFriendDelegate delegate) {
        sDelegate = delegate;
    }

    public static List<Friend> getFriends() {
        return sDelegate != null ? sDelegate.getFriends() : null;
    }

    public static Friend getFriend(int userId) {
        return sDelegate != null ? sDelegate.getFriend(userId) : null;
    }

    public static boolean isFriend(int userId) {
        return sDelegate != null && sDelegate.isFriend(userId);
    }

    public static Friend getBlacklist(int userId) {
        return sDelegate != null ? sDelegate.getBlacklist(userId) : null;
    }

    public static boolean isBlacklist(int userId) {
        return sDelegate != null && sDelegate.isBlacklist(userId);
    }

    public static String getUserDisplayName(int userId) {
        return sDelegate != null ? sDelegate.getUserDisplayName(userId) : "";
    }
}
