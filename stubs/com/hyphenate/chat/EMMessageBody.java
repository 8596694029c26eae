package com.hyphenate.chat;

import java.io.Serializable;

/** Stand-in for the chat SDK's message body: the content of one message. */
public abstract class EMMessageBody implements Serializable {
}
