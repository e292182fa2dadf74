/*
 * Pipeline processor that does no work and returns a configurable code, 1 by default.
 */
package atg.service.pipeline.processor;

import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

public class EmptyProcessor implements PipelineProcessor {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/pipeline/processor/EmptyProcessor.java#2 $$Change: 768621 $";

  int mReturnValue = 1;

  public void setReturnValue (int pReturnValue) { mReturnValue = pReturnValue;}
  public int getReturnValue () { return mReturnValue;}
  
  int[] mRetCodes;

  public int[] getRetCodes() {
     
    // The array is built from the return value on the first call and then reused. A later
    // setReturnValue therefore changes runProcess but not the reported codes.
    if (mRetCodes == null) {
      mRetCodes = new int[1];
      mRetCodes[0] = getReturnValue();
    }
    return mRetCodes;
  }
  
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception {
    return getReturnValue();
  }
}
