/*
 * Pipeline processor that sleeps the calling thread for a random delay between minSleepMillis and
 * maxSleepMillis, then returns a configurable code, 1 by default.
 */
package atg.service.pipeline.processor;

import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Random;

public class RandomDelayProcessor implements PipelineProcessor {

  public static String CLASS_VERSION =
 "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/processor/RandomDelayProcessor.java#2 $$Change: 768621 $";

  int mReturnValue = 1;

  public void setReturnValue (int pReturnValue) { mReturnValue = pReturnValue;}
  public int getReturnValue () { return mReturnValue;}

  Random mRandomNumberGenerator = new Random();
  
  public void setRandomNumberGenerator(Random pRandomNumberGenerator) { mRandomNumberGenerator = pRandomNumberGenerator;}
  public Random getRandomNumberGenerator() { return mRandomNumberGenerator;}


  int mMinSleepMillis = 0;

  public void setMinSleepMillis(int pMinSleepMillis) { mMinSleepMillis = pMinSleepMillis;}
  public int getMinSleepMillis() { return mMinSleepMillis;}


  /**
   * With the default bounds of 0 and Integer.MAX_VALUE, a delay can reach nearly 25 days.
   */
  int mMaxSleepMillis = Integer.MAX_VALUE;

  public void setMaxSleepMillis(int pMaxSleepMillis) { mMaxSleepMillis = pMaxSleepMillis;}
  public int getMaxSleepMillis() { return mMaxSleepMillis;}

  int[] mRetCodes;
  public int[] getRetCodes() {
     
    // Cached on the first call, so a later setReturnValue does not change this array.
    if (mRetCodes == null) {
      mRetCodes = new int[1];
      mRetCodes[0] = getReturnValue();
    }
    return mRetCodes;
  }
  
  protected long getRandomDelayMillis() {
    int minSleepMillis = getMinSleepMillis();
    int maxSleepMillis = getMaxSleepMillis();
    // The delay lies in [min, max). For min 100 and max 500, width is 400, offset is 0 to 399, and
    // the delay is 100 to 499 ms. Random.nextInt throws IllegalArgumentException unless width is
    // positive, so max must exceed min without the difference overflowing int.
    int width = maxSleepMillis - minSleepMillis;
    Random rnd = getRandomNumberGenerator();
    int offset = rnd.nextInt(width);
    return minSleepMillis + offset;
  }
  
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception {


    Thread.sleep(getRandomDelayMillis());


    return getReturnValue();
  }

}
