/*
 * Subclass of AppDatabase whose overrides each return a new object built from this instance or
 * from fixed values. The constructor builds a u02 from an OpenHelperCallback tagged 6. The others
 * hold the single table name chatsession, an empty list and set, and a one-entry map keyed by the
 * ChatSessionDao class.
 */
package org.briviza.localguide.data.local.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.ChatSessionDao;
import unnamed.OpenHelperCallback;
import unnamed.OpenHelperImpl;
import unnamed.am1;
import unnamed.f70;
import unnamed.tj1;
import unnamed.u02;
import unnamed.vn0;

public final class AppDatabase_Impl extends AppDatabase {
    public AppDatabase_Impl() {
        OpenHelperCallback daoFactory = new OpenHelperCallback(this, (byte) 6);
        new u02(daoFactory);
    }

    @Override
    public final vn0 d() {
        LinkedHashMap shadowTablesMap = new LinkedHashMap();
        LinkedHashMap viewTables = new LinkedHashMap();
        // chatsession is the only table name given here, unlike the two tables in
        // ChatDatabase_Impl.
        return new vn0(this, shadowTablesMap, viewTables, "chatsession");
    }

    @Override
    public final am1 e() {
        return new OpenHelperImpl(this);
    }

    @Override
    public final List c(LinkedHashMap autoMigrationSpecs) {
        // The map argument is ignored; the result is always an empty list.
        return new ArrayList();
    }

    @Override
    public final Set h() {
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap i() {
        LinkedHashMap map = new LinkedHashMap();
        map.put(tj1.a(ChatSessionDao.class), f70.e);
        return map;
    }
}
