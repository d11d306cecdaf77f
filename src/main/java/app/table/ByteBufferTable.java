package app.table;

import java.nio.ByteBuffer;

/**
 * Base for tables read out of a ByteBuffer; a field is read only when its offset lies inside the
 * vtable length.
 */
public abstract class ByteBufferTable {
    public ByteBuffer buffer;
    public int tableOffset;
    public int vtableLength;
    public int fieldCount;

    /**
     * The shared Utf8 instance is made once, by whichever table is built first; later constructors
     * leave it as is.
     */
    public ByteBufferTable() {
        if (Utf8.DEFAULT == null) {
            Utf8.DEFAULT = new Utf8(9);
        }
    }

    // Reads a short at tableOffset + fieldOffset, or 0 when the offset lies past vtableLength
    public final int readShort(int fieldOffset) {
        return fieldOffset < this.vtableLength ? this.buffer.getShort(this.tableOffset + fieldOffset) : 0;
    }
}
