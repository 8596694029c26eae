package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Umeng push 2.x message: the fields the app's handlers read. */
public class UMessage {

    public String title;
    public String text;
    public String ticker;
    public Map<String, String> extra = new HashMap<>();
}
