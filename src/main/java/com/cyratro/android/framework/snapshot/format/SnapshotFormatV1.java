/*
 * Fills a fresh snapshot record from bridge lookups keyed by fixed paths, including dotted paths
 * for the nested bundle, and stamps it with the current time. The instance that receives generate
 * serves only as a template.
 */
package com.cyratro.android.framework.snapshot.format;

import com.cyratro.android.framework.snapshot.SnapshotDataBridge;

public class SnapshotFormatV1 implements SnapshotFormat {
    public int    s;
    public String sid;
    public float  n;
    public float  cpu;
    public Bundle bundle;
    public long   ts;

    public SnapshotFormatV1() {
        s = 0;
    }

    @Override
    public SnapshotFormat generate(SnapshotDataBridge bridge, String method) {
        SnapshotFormatV1 f = new SnapshotFormatV1();

        f.sid = dataBridgeGet("sid", String.class, bridge);
        f.n = dataBridgeGet("n", float.class, bridge);
        f.cpu = dataBridgeGet("cpu", float.class, bridge);

        f.bundle = new Bundle();
        f.bundle.appId = dataBridgeGet("bundle.appId", String.class, bridge);
        f.bundle.page = dataBridgeGet("bundle.page", String.class, bridge);

        // The timestamp is taken at generation time in epoch milliseconds rather than read from
        // the bridge.
        f.ts = System.currentTimeMillis();
        return f;
    }

    private static <T> T dataBridgeGet(String path, Class<T> clz, SnapshotDataBridge bridge) {
        // An empty path or a missing argument gives null without calling the bridge.
        if (path == null || path.length() == 0) return null;
        if (clz == null || bridge == null) return null;

        return bridge.get(path, clz);
    }

    public static class Bundle {
        public String appId;
        public String page;
    }
}
