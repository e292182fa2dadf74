/*
 * Builds a java command from the current JVM's home and class path and starts it with standard
 * error merged into standard output. It feeds the optional standard input, collects all output as
 * UTF-8 and returns it with the exit code once the process ends. The short overload passes no
 * extra JVM arguments or environment.
 */
package atg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runs a class's main in a new JVM, the way a user runs the command, with
 * this build's class path and the JVM flags that stubs/ needs.
 */
public class RunMain {

  /** The exit code of the last run. */
  public final int exitCode;
  /** What the run wrote to standard output and standard error. */
  public final String output;

  private RunMain(int pExitCode, String pOutput) {
    exitCode = pExitCode;
    output = pOutput;
  }

  public static RunMain run(String pStdin, String pClassName, String... pArgs) throws Exception {
    return run(null, null, pStdin, pClassName, pArgs);
  }

  /**
   * Same, with extra JVM arguments (such as -Dname=value) before the class
   * name and extra environment variables; either may be null.
   */
  public static RunMain run(List<String> pJvmArgs, Map<String, String> pEnv, String pStdin,
                            String pClassName, String... pArgs) throws Exception {
    List<String> cmd = new ArrayList<String>();
    cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    // When the patch.dir system property is set, java.base is patched from that directory and
    // java.security.acl is exported to class path code.
    String patch = System.getProperty("patch.dir");
    if (patch != null) {
      cmd.add("--patch-module=java.base=" + patch);
      cmd.add("--add-exports=java.base/java.security.acl=ALL-UNNAMED");
    }
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    if (pJvmArgs != null)
      cmd.addAll(pJvmArgs);
    cmd.add(pClassName);
    cmd.addAll(Arrays.asList(pArgs));
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    if (pEnv != null)
      pb.environment().putAll(pEnv);
    Process p = pb.start();
    // Standard input is closed right after writing, even with no input, so a child that reads it
    // sees end of stream instead of waiting.
    try (OutputStream in = p.getOutputStream()) {
      if (pStdin != null)
        in.write(pStdin.getBytes(StandardCharsets.UTF_8));
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Output is drained fully before waitFor, so a child that fills its pipe buffer cannot block
    // while the parent waits for it.
    try (InputStream is = p.getInputStream()) {
      byte[] buf = new byte[4096];
      int n;
      while ((n = is.read(buf)) > 0)
        out.write(buf, 0, n);
    }
    return new RunMain(p.waitFor(), out.toString("UTF-8"));
  }
}
