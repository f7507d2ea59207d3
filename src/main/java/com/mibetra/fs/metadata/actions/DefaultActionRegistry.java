/*
 * Keeps actions keyed by event name and passes the host's lifecycle calls on to them. Activity
 * results and context attachment go to each ActivityAction. State saving and restoring go to each
 * action that implements ISaveActivityResult, and restore with a post result goes to each
 * IActionSaveActResult. Saved state is one Bundle with a sub-bundle per event key, so an action
 * only finds its state again if it is registered under the same key it had when saved.
 */
package com.mibetra.fs.metadata.actions;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.actions.basic.IAction;
import com.mibetra.fs.metadata.actions.basic.IActionRegistry;
import com.mibetra.fs.metadata.actions.basic.IActionSaveActResult;
import com.mibetra.fs.modelviews.ISaveActivityResult;
import com.mibetra.fs.modelviews.MultiContext;

import java.util.HashMap;
import java.util.Map;

public class DefaultActionRegistry<T extends IAction> implements IActionRegistry<T> {
    /**
     * HashMap gives no iteration order, so the loops below reach the actions in no fixed order.
     */
    private Map<String, T> actions = new HashMap<>();

    @Override
    public void register(String event, T action) {
        // Registering an event again replaces the earlier action. Null actions may be stored but
        // every loop skips them.
        actions.put(event, action);
    }

    @Override
    public T findAction(String event) {
        return actions.get(event);
    }

    /**
     * Every registered ActivityAction receives every result, so each action must check the request
     * code itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, T> entry : actions.entrySet()) {
            if (entry.getValue() != null
                    && entry.getValue() instanceof ActivityAction) {
                ((ActivityAction) entry.getValue()).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void attach(@NonNull MultiContext context) {
        for (Map.Entry<String, T> entry : actions.entrySet()) {
            if (entry.getValue() != null
                    && entry.getValue() instanceof ActivityAction) {
                ((ActivityAction) entry.getValue()).setContext(context);
            }
        }
    }

    @Override
    public Bundle assembleInstanceState() {
        // The result is never null. With no saving actions it is an empty Bundle.
        Bundle result = new Bundle();
        for (Map.Entry entry : actions.entrySet()) {
            if (entry.getValue() != null
                    && entry.getValue() instanceof ISaveActivityResult) {
                // Each action's state sits under its own event key. For example, an action
                // registered as "addMember" is saved at result.getBundle("addMember").
                result.putBundle((String) entry.getKey(), ((ISaveActivityResult) entry.getValue()).assembleInstanceState());
            }
        }
        return result;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle bundle) {
        // Without a saved bundle the actions keep their current state.
        if (bundle == null) {
            return;
        }
        for (Map.Entry entry : actions.entrySet()) {
            // An action with no entry in the bundle receives null from getBundle and must handle
            // it, as AbsAddTeamMemberAction does.
            if (entry.getValue() != null
                    && entry.getValue() instanceof ISaveActivityResult) {
                ((ISaveActivityResult) entry.getValue()).restoreInstanceState(bundle.getBundle((String) entry.getKey()));
            }
        }
    }

    /**
     * This uses the same per-key lookup as restoreInstanceState, but also passes the same
     * postResult to every IActionSaveActResult. It cannot be overridden.
     */
    @Override
    public final void restore(@Nullable Bundle bundle, Object postResult) {
        if (bundle == null) {
            return;
        }
        for (Map.Entry entry : actions.entrySet()) {
            if (entry.getValue() != null
                    && entry.getValue() instanceof IActionSaveActResult) {
                ((IActionSaveActResult) entry.getValue()).restore(bundle.getBundle((String) entry.getKey()), postResult);
            }
        }
    }
}
