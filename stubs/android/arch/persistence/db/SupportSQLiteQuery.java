// Stand-in for support-sqlite's SupportSQLiteQuery (android.arch.persistence.db): SQL plus its bindings.
package android.arch.persistence.db;

public interface SupportSQLiteQuery {
    String getSql();

    void bindTo(SupportSQLiteProgram program);
}
