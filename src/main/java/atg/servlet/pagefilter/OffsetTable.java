/*
 * Stores link couplets in two parallel, growable int arrays, appended in call order; the parser
 * calls it in page order. The index accessors are meaningful only below numberOfCouplets.
 */
package atg.servlet.pagefilter;

/**
 * The places of the links in a page, as the HtmlFilterParser found them:
 * couplets of offset and length in the page's source, in ascending order.
 * With it a cached page can be written out again with its links encoded
 * for another session, without parsing it again. The creation time is the
 * last-modified time of the page the table was made from.
 */
public class OffsetTable
{
  long mCreationTime;
  /**
   * Slot i of each array describes the same link; slots at or beyond mCount hold no data.
   */
  int[] mOffsets = new int[16];
  int[] mLengths = new int[16];
  int mCount;

  public OffsetTable(long pCreationTime) {
    mCreationTime = pCreationTime;
  }

  /** Returns the last-modified time of the page this table was made from */
  public long getCreationTime() { return mCreationTime; }

  /** Returns the number of links */
  public int numberOfCouplets() { return mCount; }

  /** Returns the offset of link pIndex in the page */
  public int getCoupletOffset(int pIndex) { return mOffsets[pIndex]; }

  /** Returns the length of link pIndex in the page */
  public int getCoupletLength(int pIndex) { return mLengths[pIndex]; }

  /** Adds a link at pOffset of pLength */
  public void addCouplet(int pOffset, int pLength) {
    if (mCount == mOffsets.length) {
      // The arrays double when full, 16 to 32 to 64. The max with 16 lets a table trimmed to size
      // 0 grow again.
      mOffsets = java.util.Arrays.copyOf(mOffsets, Math.max(16, mCount * 2));
      mLengths = java.util.Arrays.copyOf(mLengths, Math.max(16, mCount * 2));
    }
    mOffsets[mCount] = pOffset;
    mLengths[mCount] = pLength;
    mCount++;
  }

  /** Drops the spare room, for a table that is kept */
  public void trimToSize() {
    // After trimming, the next addCouplet finds the arrays full and grows them again.
    mOffsets = java.util.Arrays.copyOf(mOffsets, mCount);
    mLengths = java.util.Arrays.copyOf(mLengths, mCount);
  }
}
