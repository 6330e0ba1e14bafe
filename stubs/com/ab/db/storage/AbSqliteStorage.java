/* Stand-in for AndBase's AbSqliteStorage: the app only declares a field of this type and never calls it. */
package com.ab.db.storage;

public class AbSqliteStorage {
}
