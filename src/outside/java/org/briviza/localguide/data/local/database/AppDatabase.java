/*
 * Abstract Room database base type that declares no members itself.
 */
package org.briviza.localguide.data.local.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
}
