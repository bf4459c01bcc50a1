package com.norvivel.android.mdm.logout.client;

//todo: Copy to your client code
public interface TT_Callback {
    /**
     * Null means nothing to show; otherwise the text to display.
     */
    void onResult(String errorToShow);
}
