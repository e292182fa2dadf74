package atg.epub.project;

/** Home of the target definitions of the publishing repository */
public interface TargetDefHome extends javax.ejb.EJBLocalHome
{
}
