// Stand-in for support-sqlite's SupportSQLiteStatement (android.arch.persistence.db).
package android.arch.persistence.db;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    int executeUpdateDelete();

    long executeInsert();

    void close();
}
