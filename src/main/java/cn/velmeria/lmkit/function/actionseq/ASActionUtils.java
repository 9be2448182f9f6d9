/*
 * Builds composite actions from arrays or lists. asSeq chains actions with then, so each result
 * feeds the next action. asSpawn gathers actions into one ASActionSpawn that runs them all on the
 * same input. An empty array, or a null or empty list, yields null rather than an empty composite.
 */
package cn.velmeria.lmkit.function.actionseq;

import java.util.List;

public class ASActionUtils {

    @SuppressWarnings("unchecked")
    public static <P, T> ASAction<P, T> asSeq(ASAction<P, T> asAction) {
        return asAction;
    }

    public static <T> ASAction<T, T> asSeq(ASAction<T, T>... actions) {
        ASAction<T, T> seq = null;
        if (actions.length == 0) {
            return seq;
        }
        seq = asSeq(actions[0]);

        for (int i = 1; i < actions.length; i++) {
            // Each then wraps the chain so far. For [a, b, c] the result is (a then b) then c, so
            // c runs last with b's result.
            seq = seq.then(actions[i]);
        }
        return seq;
    }

    public static <T> ASAction<T, T> asSeq(List<ASAction<T, T>> actions) {
        ASAction<T, T> seq = null;
        if (actions == null || actions.isEmpty()) {
            return seq;
        }
        seq = asSeq(actions.get(0));

        for (int i = 1; i < actions.size(); i++) {
            seq = seq.then(actions.get(i));
        }
        return seq;
    }

    public static <P, T> ASActionSpawn<P, T> asSpawn(ASAction<P, T> asAction) {
        // Starts a new spawn holding just this action, so more can be added with spawn.
        return new ASActionSpawn<P, T>().spawn(asAction);
    }

    public static <T> ASActionSpawn<T, T> asSpawn(ASAction<T, T>... actions) {
        ASActionSpawn<T, T> all = null;
        if (actions.length == 0) {
            return all;
        }
        all = asSpawn(actions[0]);

        for (int i = 1; i < actions.length; i++) {
            // spawn returns the same instance, so every action collects in one spawn.
            all = all.spawn(actions[i]);
        }
        return all;
    }

    public static <T> ASActionSpawn<T, T> asSpawn(List<ASAction<T, T>> actions) {
        ASActionSpawn<T, T> all = null;
        if (actions == null || actions.isEmpty()) {
            return all;
        }
        all = asSpawn(actions.get(0));

        for (int i = 1; i < actions.size(); i++) {
            all = all.spawn(actions.get(i));
        }
        return all;
    }
}
