package scratch;

import android.app.Activity;
import host.ProgramHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class ProbeTC {
    @Test
    public void probe() throws Exception {
        String[] names = new String(Files.readAllBytes(Paths.get("/tmp/tC_probe.txt"))).trim().split("\\s+");
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        StringBuilder out = new StringBuilder("HOME " + home + "\n");
        for (String n : names) {
            out.append("=== ").append(n).append('\n');
            try {
                Activity a = host.open(n, null, 3000);
                out.append("shown: ").append(a == null ? null : a.getClass().getName()).append('\n');
                if (a != null && a.getClass().getName().equals(n)) out.append(ProgramHost.screen(a));
            } catch (Throwable t) {
                out.append("EXC ").append(t).append('\n');
            }
        }
        out.append("\nLOG\n").append(host.log());
        Files.write(Paths.get("/tmp/tC_probe_out.txt"), out.toString().getBytes());
    }
}
