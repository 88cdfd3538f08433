/*
 * Rebuilds a file from numbered packets, tracking which byte ranges have arrived and returning an
 * acknowledgement for each accepted frame. A frame holds a 16-byte machine name at offset 2 and
 * the id at 20, followed by the little-endian file length, the packet's byte offset, the payload
 * and 2 trailing bytes. A frame whose machine name, id or file length differs from the current one
 * discards any partial data and starts a new file.
 */
package cn.com.quavilia.connection;

import android.util.SparseIntArray;

public class ReceiveData {
    private final int POS_FILE_LENGTH;
    private final int POS_CURRENT_INDEX;
    private final int POS_DATA;

    private static final int POS_ID = 20;
    private static final int POS_MACHINE_NAME = 2;

    private final int MAX_PACKET_LENGTH;
    private final int MAX_FILE_LENGTH;

    private final byte[] mId;
    private final byte[] mMachineName;
    private byte[] mData;
    private final SparseIntArray mDictionary;
    private boolean mIsReceiveAll;

    protected ReceiveData(int idLength, int maxPacketLength, int maxFileLength) {
        // Offsets follow the id: with idLength 12, the file length sits at 32, the offset at 36
        // and the payload at 40.
        POS_FILE_LENGTH = POS_ID + idLength;
        POS_CURRENT_INDEX = POS_FILE_LENGTH + 4;
        POS_DATA = POS_CURRENT_INDEX + 4;
        MAX_PACKET_LENGTH = maxPacketLength;
        MAX_FILE_LENGTH = maxFileLength;
        mId = new byte[idLength];
        mMachineName = new byte[16];
        mData = new byte[0];
        mDictionary = new SparseIntArray();
        mIsReceiveAll = false;
    }

    public byte[] getId() {
        return mId;
    }

    public byte[] getBytes() {
        return mData;
    }

    public byte[] addFrame(byte[] frame) {
        // The payload excludes the header and the 2 trailing bytes, so a 140-byte frame with
        // POS_DATA 40 carries 98 bytes.
        int len = frame.length - POS_DATA - 2;
        if (len < 0 || len > MAX_PACKET_LENGTH) return null;
        int fileLength = getInt(frame, POS_FILE_LENGTH);
        if (fileLength > MAX_FILE_LENGTH || fileLength <= 0) return null;
        if (!isSameData(frame)) {
            System.arraycopy(frame, POS_MACHINE_NAME, mMachineName, 0, mMachineName.length);
            System.arraycopy(frame, POS_ID, mId, 0, mId.length);
            mData = new byte[fileLength];
            mDictionary.clear();
            mIsReceiveAll = false;
        }
        int index = getInt(frame, POS_CURRENT_INDEX);
        // index is the packet's byte offset in the file, and the payload must fit inside the
        // declared length.
        if (index + len > mData.length || index < 0) return null;
        System.arraycopy(frame, POS_DATA, mData, index, len);
        // A packet resent at the same offset replaces its earlier entry.
        mDictionary.put(index, len);
        checkDictionary();
        // The acknowledgement is id, file length and offset copied from the frame; once the file
        // is complete, the offset slot is overwritten with the file length.
        byte[] bytes = new byte[mId.length + 8];
        System.arraycopy(frame, POS_ID, bytes, 0, bytes.length);
        if (mIsReceiveAll) {
            bytes[mId.length + 4] = frame[POS_FILE_LENGTH];
            bytes[mId.length + 5] = frame[POS_FILE_LENGTH + 1];
            bytes[mId.length + 6] = frame[POS_FILE_LENGTH + 2];
            bytes[mId.length + 7] = frame[POS_FILE_LENGTH + 3];
        }
        return bytes;
    }

    public float getReceiveProgress() {
        if (mDictionary.size() == 0 || mData.length == 0) return 0;
        if (mIsReceiveAll) return 1;
        int length = 0;
        for (int i = 0; i < mDictionary.size(); i++) {
            length += mDictionary.valueAt(i);
        }
        return (float) length / mData.length;
    }

    public boolean isAllReceived() {
        return mIsReceiveAll;
    }

    private void checkDictionary() {
        // Quick rejection happens when even all recorded packets at maximum size could not cover
        // the file. Otherwise it walks offsets from 0, for example {0:100, 100:50} with length 150
        // goes 0 to 100 to 150 and is complete.
        if (mDictionary.size() == 0 || MAX_PACKET_LENGTH * mDictionary.size() < mData.length) {
            mIsReceiveAll = false;
            return;
        }
        int index = 0;
        while (index != mData.length) {
            int length = mDictionary.get(index, -1);
            // A gap, or a walk that jumps past the end, finds no entry and so counts as
            // incomplete.
            if (length <= 0) {
                mIsReceiveAll = false;
                return;
            }
            index += length;
        }
        mIsReceiveAll = true;
    }

    private boolean isSameData(byte[] frame) {
        for (int i = 0; i < mMachineName.length; i++) {
            if (mMachineName[i] != frame[i + POS_MACHINE_NAME]) return false;
        }
        for (int i = 0; i < mId.length; i++) {
            if (mId[i] != frame[i + POS_ID]) return false;
        }
        // Even with the same machine and id, a different declared length counts as a new file.
        return getInt(frame, POS_FILE_LENGTH) == mData.length;
    }

    private static int getInt(byte[] bs, int pos) {
        // Reads 4 bytes as an unsigned little-endian int, so bytes 10 00 00 00 give 16.
        return (bs[pos] & 0xff) | (((int) bs[pos + 1] & 0xff) << 8) | (((int) bs[pos + 2] & 0xff) << 16) | (((int) bs[pos + 3] & 0xff) << 24);
    }
}
