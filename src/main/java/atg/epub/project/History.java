package atg.epub.project;

/** An entry of a project's history: what was done to the project, by whom and when */
public interface History extends javax.ejb.EJBLocalObject
{
}
