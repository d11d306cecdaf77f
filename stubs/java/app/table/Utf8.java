package app.table;

/**
 * Stand-in for a merged library's UTF-8 codec, made once and shared by all tables; classId picks
 * the merged class.
 */
public final class Utf8 {
    public static Utf8 DEFAULT;
    public final int classId;

    public Utf8(int classId) {
        this.classId = classId;
    }
}
