/*
 * Mutable holder for one file's details, such as name, path, size, block layout and date and time
 * strings, plus optional content bytes. It has no logic: FolderLoader passes instances to
 * FlashAirClient, and each accessor reads or writes a single field.
 */
package app.protocol.receive;

public class FileInfo {
    private String name;
    private int attributes;
    private String path;
    private String owner;
    /**
     * Public and without accessors, so callers set and read it directly.
     */
    public boolean selected;
    private String label;
    private int blockCount;
    private long size;
    private int blockSize;
    /**
     * Starts at 0 until setStatus is called.
     */
    private byte status = 0;
    /**
     * Null until setData is called, so getData can return null.
     */
    private byte[] data = null;
    private long lastModified;
    private long offset;
    private String date;
    private String time;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public long getSize() {
        return size;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getAttributes() {
        return attributes;
    }

    public String getPath() {
        return path;
    }

    public String getOwner() {
        return owner;
    }

    public byte[] getData() {
        return data;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setBlockSize(int block_size) {
        this.blockSize = block_size;
    }

    public void setAttributes(int attributes) {
        this.attributes = attributes;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public byte getStatus() {
        return this.status;
    }


    /**
     * Keeps the caller's array itself, so later changes to that array show through getData.
     */
    public void setData(byte[] buffer) {
        this.data = buffer;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    /**
     * Date and time are kept as strings and are never parsed here.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The offset is stored as given; nothing here checks it against size.
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }
}
