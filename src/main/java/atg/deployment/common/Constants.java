package atg.deployment.common;

/** Constants shared by deployment clients; it holds none of its own yet. */
public interface Constants {
}
