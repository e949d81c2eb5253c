package com.hp.belderia.domain;

/**
 * An installed app as the app manager describes it.
 */
public class App {

    private final String id;
    private final String version;

    public App(String id, String version) {
        this.id = id;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }
}
