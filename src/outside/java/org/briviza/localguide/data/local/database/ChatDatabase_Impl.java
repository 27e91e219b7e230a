package org.briviza.localguide.data.local.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.ChatMessageDao;
import unnamed.ChatSessionDao;
import unnamed.DaoProvider;
import unnamed.OpenHelperImpl;
import unnamed.am1;
import unnamed.f70;
import unnamed.tj1;
import unnamed.u02;
import unnamed.vn0;

public final class ChatDatabase_Impl extends ChatDatabase {
    public final u02 sessionDaoProvider$delegate;
    public final u02 messageDaoProvider$delegate;

    public ChatDatabase_Impl() {
        // The two providers differ only in the byte. Byte 0 feeds chatSessionDao and byte 1 feeds
        // chatMessageDao.
        this.sessionDaoProvider$delegate = new u02(new DaoProvider(this, (byte) 0));
        this.messageDaoProvider$delegate = new u02(new DaoProvider(this, (byte) 1));
    }

    @Override
    public final ChatSessionDao chatSessionDao() {
        // The cast depends on the byte-0 provider yielding a ChatSessionDao. If the bytes are
        // swapped, this fails at runtime with ClassCastException.
        return (ChatSessionDao) this.sessionDaoProvider$delegate.getValue();
    }

    @Override
    public final ChatMessageDao chatMessageDao() {
        return (ChatMessageDao) this.messageDaoProvider$delegate.getValue();
    }

    @Override
    public final vn0 d() {
        LinkedHashMap shadowTablesMap = new LinkedHashMap();
        LinkedHashMap viewTables = new LinkedHashMap();
        // Both tables are listed, chatsession and chatmessage, and both maps are empty.
        return new vn0(this, shadowTablesMap, viewTables, "chatsession", "chatmessage");
    }

    @Override
    public final am1 e() {
        return new OpenHelperImpl(this);
    }

    @Override
    public final List c(LinkedHashMap autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final Set h() {
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap i() {
        // One entry per DAO interface, and both map to the same f70.e.
        LinkedHashMap map = new LinkedHashMap();
        map.put(tj1.a(ChatSessionDao.class), f70.e);
        map.put(tj1.a(ChatMessageDao.class), f70.e);
        return map;
    }
}
