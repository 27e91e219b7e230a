package org.briviza.localguide.data.local.database;

import unnamed.xl1;

/**
 * Abstract database type. AppDatabase_Impl supplies the concrete members.
 */
public abstract class AppDatabase extends xl1 {
}
