package atg.purge;

/**
 * A <code>PurgeSummary</code> contains related purge information for a configuration (<code>PurgeConfig</code>).
 *
 */
public class PurgeSummary {
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/purge/PurgeSummary.java#2 $$Change: 791340 $";

	/**
	 * Item type name.
	 */
	String mItemType;

	public String
	getItemType() {
		return mItemType;
	}
	public void
	setItemType(String pItemType) {
		mItemType = pItemType;
	}

	/**
	 * Estimated number of items to be purged.
	 */
	Integer mEstimatedCount;

	/**
	 * Null until set. Nothing here keeps the estimate at or below the total, so the percentage may
	 * exceed 100%.
	 */
	public Integer
	getEstimatedCount() {
		return mEstimatedCount;
	}
	public void
	setEstimatedCount(Integer pEstimatedCount) {
		mEstimatedCount = pEstimatedCount;
	}

	/**
	 * Total number of items in the repository of this type.
	 */
	Integer mTotalCount;

	public Integer
	getTotalCount() {
		return mTotalCount;
	}
	public void
	setTotalCount(Integer pTotalCount) {
		mTotalCount = pTotalCount;
	}

	/**
	 * Criteria.
	 */
	String mCriteria;

	public String
	getCriteria() {
		return mCriteria;
	}
	public void
	setCriteria(String pCriteria) {
		mCriteria = pCriteria;
	}

	/**
	 * Related criteria.
	 */
	String mRelatedCriteria;

	public String
	getRelatedCriteria() {
		return mRelatedCriteria;
	}
	public void
	setRelatedCriteria(String pRelatedCriteria) {
		mRelatedCriteria = pRelatedCriteria;
	}

	/**
	 * Returns estimated count as a percentage of total count.
	 * @return The formatted percentage, or "N/A" if it cannot be calculated
	 */
	public String
	getEstimatedPercentage() {
		// Returns "N/A" when either count is null or the total is zero. For example, 25 of 200
		// gives 0.125, which prints as 12.5%.
		return PurgeUtils.formatPercent(getEstimatedCount(),getTotalCount());
	}

	/**
	 * Returns the purge summary as a human-readable string.
	 */
	@Override
	public String
	toString() {
		// Null fields print as "null". The percentage is recomputed on each call, never stored.
		StringBuilder sb = new StringBuilder();

		sb.append("purgeSummary: itemType=")
			.append(getItemType())
			.append(", estimatedCount=")
			.append(getEstimatedCount())
			.append(", totalCount=")
			.append(getTotalCount())
			.append(", estimatedPercentage=")
			.append(getEstimatedPercentage())
			.append(", criteria=")
			.append(getCriteria())
			.append(", relatedCriteria=")
			.append(getRelatedCriteria());

		return sb.toString();
	}
}
