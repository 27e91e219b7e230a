/*
 * Declares the Room database over the session and message entities, with one abstract accessor per
 * DAO, which ChatDatabase_Impl implements.
 */
package org.briviza.localguide.data.local.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import org.briviza.localguide.data.local.database.entities.ChatMessageEntity;
import org.briviza.localguide.data.local.database.entities.ChatSessionEntity;

import unnamed.ChatMessageDao;
import unnamed.ChatSessionDao;

/**
 * Version 1 must match the version that ChatDatabase_Impl's open delegate passes to Room;
 * exportSchema false means no schema file is written.
 */
@Database(entities = {ChatSessionEntity.class, ChatMessageEntity.class}, version = 1, exportSchema = false)
public abstract class ChatDatabase extends RoomDatabase {
    public abstract ChatSessionDao chatSessionDao();
    public abstract ChatMessageDao chatMessageDao();

    /** The app's chat history database, file chat.db; Room instantiates ChatDatabase_Impl. */
    public static ChatDatabase build(Context context) {
        return Room.databaseBuilder(context, ChatDatabase.class, "chat.db").build();
    }
}
