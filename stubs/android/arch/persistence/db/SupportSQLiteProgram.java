// Stand-in for support-sqlite's SupportSQLiteProgram (android.arch.persistence.db): only long bindings are used.
package android.arch.persistence.db;

public interface SupportSQLiteProgram {
    void bindLong(int index, long value);
}
