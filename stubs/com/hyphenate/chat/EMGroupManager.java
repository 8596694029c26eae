package com.hyphenate.chat;

/** Stand-in for the chat SDK's group manager. Groups live on the vendor's server; none exist here. */
public class EMGroupManager {
    /**
     * Empty in this stub, while the SDK loads the user's groups from its local database into
     * memory.
     */
    public void loadAllGroups() {
    }
}
