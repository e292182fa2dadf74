package atg.repository;

/**
 * The rules by which a query is narrowed to the items of the current contexts (such as sites);
 * passed to QueryBuilder.addContextMembershipFilters.
 */
public class ContextFilteringRules
{
}
