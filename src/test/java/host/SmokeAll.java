package host;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeAll {
  @Test public void all() throws Exception {
    ProgramHost host = new ProgramHost();
    host.launch(ProgramHost.HOME, 20000);
    String m = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
    Matcher mt = Pattern.compile("<activity\\s+android:name=\"([^\"]+)\"").matcher(m);
    StringBuilder out = new StringBuilder();
    while (mt.find()) {
      String c = mt.group(1);
      try {
        Activity a = host.open(c, new android.os.Bundle(), 1500);
        out.append(a != null && a.getClass().getName().equals(c) ? "OK   " : "NOTSHOWN ").append(c).append(a==null?"":" -> "+a.getClass().getSimpleName()).append('\n');
      } catch (Throwable t) { out.append("FAIL ").append(c).append(" ").append(t).append('\n'); }
    }
    out.append(host.log());
    Files.write(Paths.get("target/smoke.txt"), out.toString().getBytes());
  }
}
