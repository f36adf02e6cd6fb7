package com.core.sdk.ui.fragmentation;

import android.os.Bundle;

/**
 * A screen that the support delegates can load, start and pop.
 */
public interface ISupportFragment {
    /**
     * Receives new arguments for a screen that is already shown.
     */
    void onNewBundle(Bundle args);
}
