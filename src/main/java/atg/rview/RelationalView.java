package atg.rview;

/**
 * A view of database rows as beans, defined by a relational-view definition file. Beans hold
 * their subviews (for instance a person's interests) as RelationalView properties. The engine
 * that fills views is not part of this build; only the type is.
 */
public interface RelationalView {
}
