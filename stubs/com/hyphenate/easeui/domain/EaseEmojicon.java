package com.hyphenate.easeui.domain;

/** Stand-in for the chat UI kit's emoji item. This kit has no emoji panel, so none is ever picked. */
public class EaseEmojicon {
    private final String name;
    private final String identityCode;

    public EaseEmojicon(String name, String identityCode) {
        this.name = name;
        this.identityCode = identityCode;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
