/*
 * Reads a table laid out in a ByteBuffer. init finds the table's vtable by subtracting the signed
 * int stored at the table position, and getShortSlot reads short entries from that vtable, giving
 * 0 for slots past its size.
 */
package buffers.table;

import java.nio.ByteBuffer;

import app.ui.common.AppUtils;

public class TableReader {
    public ByteBuffer buffer;
    public int tablePos;
    public int vtableOffset;
    public int vtableSize;

    public TableReader() {
        if (AppUtils.instance == null) {
            AppUtils.instance = new AppUtils();
        }
    }

    public final void init(int i, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.tablePos = i;
            // The vtable lies at the table position minus the offset stored there
            int i2 = i - byteBuffer.getInt(i);
            this.vtableOffset = i2;
            // The vtable's first short is its size, which getShortSlot compares against byte
            // offsets; e.g. a table at 100 storing 20 puts the vtable at 80.
            this.vtableSize = this.buffer.getShort(i2);
        } else {
            this.tablePos = 0;
            this.vtableOffset = 0;
            this.vtableSize = 0;
        }
    }

    public final int getShortSlot(int i) {
        return i < this.vtableSize ? this.buffer.getShort(this.vtableOffset + i) : 0;
    }
}
