package org.briviza.localguide.data.local.database;

import unnamed.ChatMessageDao;
import unnamed.ChatSessionDao;
import unnamed.xl1;

/**
 * Declares the session and message DAOs. ChatDatabase_Impl supplies both.
 */
public abstract class ChatDatabase extends xl1 {
    public abstract ChatSessionDao chatSessionDao();
    public abstract ChatMessageDao chatMessageDao();
}
