/*
 * Byte ring buffer in which inIndex is the next slot to write and outIndex is the slot last read
 * while isEmpty is true. At either boundary, setByte and getByte keep their index and set
 * isOverflow or isEmpty instead. insert returns false as soon as a byte overflows.
 */
package com.bravimex;

public class recursive_fifo {
	
	private byte[] 	fifo 		= null;
	private int 	fifo_len 	= 0;
	private int 	inIndex		= 0;

	private int 	outIndex 	= 0;
	
	public boolean isOverflow	= false;
	public boolean isEmpty		= true;
	public boolean isValid		= false;

	public recursive_fifo(int len) {
		fifo_len = len;
		fifo = new byte[fifo_len];

		inIndex  = 0;
		// outIndex starts one slot behind inIndex so the first getByte, seeing isEmpty, steps to
		// slot 0; e.g. len 4: in 0, out 3; writing A fills slot 0, then getByte moves out to 0 and
		// returns A.
		outIndex = fifo_len - 1;
	}
	public boolean insert(byte[] data, int len) {
		for(int i=0;i< len;i++) {
			setByte(data[i]);
			if(isOverflow) {
				return false;
			}
		}
		return true;
	}
	public void setByte(byte data)
	{
		int nextIndex = getNextIndex(inIndex);
		
		// While overflowing, a write is dropped if the reader has not moved; otherwise it steps
		// past the slot filled when overflow began.
		if(isOverflow) {
			if(nextIndex == outIndex) 
				return;
			else
				inIndex = nextIndex;
			nextIndex = getNextIndex(inIndex);
		}
		
		fifo[inIndex] = data;
		if(nextIndex == outIndex) {
			isOverflow = true;
		}else {
			inIndex = nextIndex;
			isOverflow = false;
		}
	}
	
	public byte getByte()
	{
		int nextIndex = getNextIndex(outIndex);
		
		// While empty, outIndex holds an already-read byte; with nothing new, return 0 and set
		// isValid false. While overflowing, the byte at inIndex is unread too.
		if(isEmpty) {
			if(isOverflow ? outIndex == inIndex : nextIndex == inIndex) {
				isValid = false;
				return 0;
			}
			else
				outIndex = nextIndex;
			nextIndex = getNextIndex(outIndex);
		}
		
		byte data = fifo[outIndex];
		if(isOverflow ? outIndex == inIndex : nextIndex == inIndex) {
			isEmpty = true;
		}else {
			outIndex = nextIndex;
			isEmpty = false;
		}
		
		isValid = true;
		return data;
	}
	
	private int getNextIndex(int index)
	{
		int nextIndex = index+1;
		return nextIndex > (fifo_len-1) ? 0:nextIndex;
	}
}
