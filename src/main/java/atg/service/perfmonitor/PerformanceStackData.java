/*
 * Holds one measured operation: its name, a parameter, a start time in milliseconds and the free
 * heap in kilobytes. reset clears an instance so a pool can reuse it, and assertMatchesExpected
 * checks that the record names the operation and parameter the caller expects.
 */
package atg.service.perfmonitor;

import atg.core.util.BeanUtils;

public class PerformanceStackData implements Resetable {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/perfmonitor/PerformanceStackData.java#3 $$Change: 788278 $";

	public PerformanceStackData() {
	}

	public PerformanceStackData(String pOperation, String pParameter) {
		this.mOperation = pOperation;
		this.mParameter = pParameter;
	}

	public void markStartTime() {
		this.mStartTime = System.currentTimeMillis();
	}

	public void markFreeMemory() {
		// Converts bytes to kilobytes; for example, 2,097,152 free bytes divided by 1024.0 gives
		// 2048.0.
		this.mFreeMemory = (Runtime.getRuntime().freeMemory() / 1024.0D);
	}

	public void increaseStartTime(long pIncreaseTime) {
		this.mStartTime += pIncreaseTime;
	}

	public void decreaseFreeMemory(double pDecreaseMemory) {
		this.mFreeMemory -= pDecreaseMemory;
	}

	public void reset() {
		this.mOperation = null;
		this.mParameter = null;
		// -1 marks the time and memory as not recorded, the same values the fields start with.
		this.mStartTime = -1L;
		this.mFreeMemory = -1.0D;
	}

	String mOperation = null;

	public void setOperation(String pOperation) {
		this.mOperation = pOperation;
	}

	public String getOperation() {
		return this.mOperation;
	}

	String mParameter = null;

	public void setParameter(String pParameter) {
		this.mParameter = pParameter;
	}

	public String getParameter() {
		return this.mParameter;
	}

	long mStartTime = -1L;

	public long getStartTime() {
		return this.mStartTime;
	}

	double mFreeMemory = -1.0D;

	public double getFreeMemory() {
		return this.mFreeMemory;
	}

	/**
	 * Both checks use null-safe equality, so two nulls count as a match. On either mismatch the
	 * exception carries this record and a new record built from the expected values.
	 */
	public void assertMatchesExpected(String pOpName, String pParameter)
			throws PerfStackMismatchException {
		if (!BeanUtils.nullSafeEquals(pOpName, getOperation()))
			throw new PerfStackMismatchException(this,
					new PerformanceStackData(pOpName, pParameter));
		if (!BeanUtils.nullSafeEquals(pParameter, getParameter()))
			throw new PerfStackMismatchException(this,
					new PerformanceStackData(pOpName, pParameter));
	}
}
