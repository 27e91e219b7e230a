/*
 * Implements ChatDatabase for Room over the tables chatsession and chatmessage. Each DAO comes
 * from a Kotlin Lazy whose initializer is a DaoProvider. The nested open delegate creates, drops
 * and validates both tables at schema version 1. When the database opens, Room uses that delegate,
 * onOpen starts the invalidation tracker, and onValidateSchema checks the tables on disk against
 * the expected columns. No auto-migrations, migration specs or type converters are declared.
 */
package org.briviza.localguide.data.local.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import unnamed.ChatMessageDao;
import unnamed.ChatSessionDao;
import unnamed.DaoProvider;

public final class ChatDatabase_Impl extends ChatDatabase {
    /**
     * Lazy holders: the first getValue runs the DaoProvider and caches its result, so each
     * accessor returns the same DAO instance afterwards.
     */
    public final Lazy sessionDao;
    public final Lazy messageDao;

    public ChatDatabase_Impl() {
        // The two providers differ only in their byte tag, 0 for sessions and 1 for messages, and
        // both receive this database.
        this.sessionDao = LazyKt.lazy(new DaoProvider(this, (byte) 0));
        this.messageDao = LazyKt.lazy(new DaoProvider(this, (byte) 1));
    }

    @Override
    public final ChatSessionDao chatSessionDao() {
        return (ChatSessionDao) this.sessionDao.getValue();
    }

    @Override
    public final ChatMessageDao chatMessageDao() {
        return (ChatMessageDao) this.messageDao.getValue();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps stay empty because the schema has no FTS shadow tables and no views; only the
        // two listed tables are observed for changes.
        LinkedHashMap shadowTablesMap = new LinkedHashMap();
        LinkedHashMap viewTables = new LinkedHashMap();
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "chatsession", "chatmessage");
    }

    @Override
    public final RoomOpenDelegateMarker createOpenDelegate() {
        return new OpenHelperImpl(this);
    }

    @Override
    public final List createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap getRequiredTypeConverterClasses() {
        // One entry per DAO interface, each with no type converters.
        LinkedHashMap map = new LinkedHashMap();
        map.put(Reflection.getOrCreateKotlinClass(ChatSessionDao.class), CollectionsKt.emptyList());
        map.put(Reflection.getOrCreateKotlinClass(ChatMessageDao.class), CollectionsKt.emptyList());
        return map;
    }

    @Override
    public void clearAllTables() {
        // The flag is Room's hasForeignKeys, and false fits this schema because neither table
        // declares a foreign key.
        super.performClear(false, "chatsession", "chatmessage");
    }

    /** Room's open delegate: the schema of chatsession and chatmessage as the entities lay it out. */
    private static final class OpenHelperImpl extends RoomOpenDelegate {
        // MD5 of the two CREATE TABLE statements below; Room writes it to room_master_table.
        private static final String IDENTITY_HASH = "32a24ead7cd51fc0457da69c5a603b3c";
        private final ChatDatabase_Impl db;

        OpenHelperImpl(ChatDatabase_Impl db) {
            // The version 1 here matches the @Database version, and the same hash is passed as
            // both the identity hash and the legacy hash.
            super(1, IDENTITY_HASH, IDENTITY_HASH);
            this.db = db;
        }

        @Override
        public void createAllTables(SQLiteConnection connection) {
            // Column names, types and NOT NULL flags here must stay in step with the validate
            // calls in onValidateSchema, or opening the database fails validation; sessionId
            // carries no foreign key and no index.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `chatsession` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `taskType` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)");
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `chatmessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `thinking` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        }

        @Override
        public void dropAllTables(SQLiteConnection connection) {
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `chatsession`");
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `chatmessage`");
        }

        @Override
        public void onCreate(SQLiteConnection connection) {
        }

        @Override
        public void onOpen(SQLiteConnection connection) {
            // Without this step the invalidation tracker never starts, so observers of chatsession
            // or chatmessage would not see changes.
            db.internalInitInvalidationTracker(connection);
        }

        @Override
        public void onPreMigrate(SQLiteConnection connection) {
            // This is Room's standard step before migrating; the schema declares no FTS tables.
            DBUtil.dropFtsSyncTriggers(connection);
        }

        @Override
        public void onPostMigrate(SQLiteConnection connection) {
        }

        @Override
        public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
            // chatsession is checked first, and if it fails, its result is returned without
            // checking chatmessage; the argument order must stay name, type, name, type.
            RoomOpenDelegate.ValidationResult result = validate(connection, "chatsession",
                    "id", "INTEGER", "title", "TEXT", "taskType", "TEXT", "createdAt", "INTEGER");
            return result.isValid ? validate(connection, "chatmessage", "id", "INTEGER", "sessionId", "INTEGER",
                    "role", "TEXT", "content", "TEXT", "thinking", "TEXT", "timestamp", "INTEGER") : result;
        }

        /** Compares the table with the expected (name, type) columns, all NOT NULL, id the key. */
        private static RoomOpenDelegate.ValidationResult validate(SQLiteConnection connection, String table, String... columns) {
            Map<String, TableInfo.Column> expectedColumns = new HashMap<>();
            // Columns arrive as pairs, so the array length must be even, or columns[i + 1] runs
            // past the end; for {"id","INTEGER","title","TEXT"}, i = 0 gives id with key position
            // 1 and i = 2 gives title with key position 0.
            for (int i = 0; i < columns.length; i += 2) {
                expectedColumns.put(columns[i], new TableInfo.Column(columns[i], columns[i + 1], true, i == 0 ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
            }
            // The expected table has no foreign keys and no indices.
            TableInfo expected = new TableInfo(table, expectedColumns, new HashSet<>(), new HashSet<>());
            TableInfo existing = TableInfo.read(connection, table);
            if (!expected.equals(existing)) {
                // The message puts the expected and found layouts side by side, which is what Room
                // reports when validation fails.
                return new RoomOpenDelegate.ValidationResult(false, table + "\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
    }
}
