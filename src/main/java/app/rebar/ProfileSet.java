/*
 * Splits a flat int array into a compact profile followed by an extended profile, consuming values
 * in order with one shared cursor. Each profile takes two bytes and two shorts, then compactCount
 * or extendedCount shorts. With the default counts the array needs at least 124 + 204 = 328
 * values, or the constructor throws ArrayIndexOutOfBoundsException.
 */
package app.rebar;

public class ProfileSet {
	/**
	 * These counts are public and mutable. Each values array is sized from them when its profile
	 * is created, and the constructor loops read the same counts.
	 */
	public static int compactCount = 120;
	public static int extendedCount = 200;	
	public CompactProfile compact = null;
	public ExtendedProfile extended = null;
	
	public static class CompactProfile {
		public byte majorA;
		public byte majorB;
		public short minorA;
		public short minorB;
		public short[] values = new short[compactCount];
	}
	
	public static class ExtendedProfile {		
		public byte majorA;
		public byte majorB;
		public short minorA;
		public short minorB;
		public short[] values = new short[extendedCount];
	}
	
	public ProfileSet(int[] values){
		int src = 0;
		//compact
		{
			var result = new CompactProfile();			
			// Narrowing casts keep only the low bits: 300 cast to byte gives 44, and 70000 cast to
			// short gives 4464.
			result.majorA = (byte) values[src++];
			result.majorB = (byte) values[src++];
			result.minorA = (short) values[src++];
			result.minorB = (short) values[src++];
			
			for (int i=0; i<compactCount; i++)
				result.values[i] = (short) values[src++]; 			
			
			this.compact = result;
		}
		
		//extend
		{
			// The cursor src continues where the compact profile ended, at 124 with the default
			// counts.
			var result = new ExtendedProfile();			
			result.majorA = (byte) values[src++];
			result.majorB = (byte) values[src++];
			result.minorA = (short) values[src++];
			result.minorB = (short) values[src++];
			
			for (int i=0; i<extendedCount; i++)
				result.values[i] = (short) values[src++]; 

			this.extended = result;
		}
	}
}
