/*
 * Saves a holder's state to a Bundle and restores it; restore may receive null.
 */
package com.mibetra.fs.modelviews;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface ISaveInstanceState {
    Bundle assembleInstanceState();

    void restoreInstanceState(@Nullable Bundle instanceState);
}
